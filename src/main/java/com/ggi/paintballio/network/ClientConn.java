/*
 * Field-less message a client sends to ask for a server assignment.
 */
package com.ggi.paintballio.network;

public class ClientConn {

}
