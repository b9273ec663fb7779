/*
 * Registers both message classes with an endpoint's Kryo; every peer must call this, in identical
 * order, before exchanging them.
 */
package com.ggi.paintballio.network;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

public class Network {

	public static void register(EndPoint endPoint){
		Kryo kryo = endPoint.getKryo();
		kryo.register(ClientConn.class);
		kryo.register(ServerConn.class);
	}

}
