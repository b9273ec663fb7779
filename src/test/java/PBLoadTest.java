/*
 * Checks a load balancer on localhost, TCP 30001 and UDP 31112, by acting as a kryonet client that
 * sends ServerConn load reports and then a ClientConn, and reads the ServerConn sent back. The
 * balancer keeps reports across connections, so later asks still see earlier servers.
 */
import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.ggi.paintballio.network.ClientConn;
import com.ggi.paintballio.network.Network;
import com.ggi.paintballio.network.ServerConn;

public class PBLoadTest {

	/**
	 * Backdates lastRefresh by age milliseconds; an age of 0 makes the report look current.
	 */
	private ServerConn server(String dns, int connections, long age){
		ServerConn s = new ServerConn();
		s.dns = dns;
		s.connections = connections;
		s.lastRefresh = System.currentTimeMillis() - age;
		return s;
	}

	// sends the reports, then asks as a client over the same connection; null if dropped
	private String ask(ServerConn... reports) throws Exception {
		// Holds one answer: either the reply or the empty ServerConn from a disconnect, whose null
		// dns becomes the result.
		ArrayBlockingQueue<ServerConn> reply = new ArrayBlockingQueue<ServerConn>(1);
		Client client = new Client();
		Network.register(client);
		client.addListener(new Listener(){
			@Override
			public void received(Connection connection, Object object) {
				if(object instanceof ServerConn) reply.add((ServerConn) object);
			}
			@Override
			public void disconnected(Connection connection) {
				// offer rather than add, so a disconnect after a reply has filled the queue is
				// simply dropped.
				reply.offer(new ServerConn());
			}
		});
		client.start();
		client.connect(5000, "localhost", 30001, 31112);
		for(ServerConn s : reports) client.sendTCP(s);
		client.sendTCP(new ClientConn());
		String dns = reply.poll(5, TimeUnit.SECONDS).dns;
		client.stop();
		return dns;
	}

	@Test
	public void sendsClientsToLeastLoadedLiveServer() throws Exception {
		PBLoad lb = new PBLoad();
		assertEquals(null, ask());
		assertEquals("b", ask(server("a", 5, 0), server("b", 3, 0)));
		// a's earlier report of 5 still stands and beats b's new 9.
		assertEquals("a", ask(server("b", 9, 0)));
		// The stale server has only 1 user but is 31 s old, so it is passed over.
		assertEquals("a", ask(server("stale", 1, 31000)));
		// Consistent with (5 + 9) / 2 for a and b, with the stale entry left out.
		assertEquals(7, lb.getAvg());
	}

}
