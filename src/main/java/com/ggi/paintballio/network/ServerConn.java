/*
 * Load report holding a server address, its user count and when it reported, in epoch
 * milliseconds.
 */
package com.ggi.paintballio.network;

public class ServerConn {

	public String dns;
	public int connections;
	public long lastRefresh;

}
