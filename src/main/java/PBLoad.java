/*
 * Runs a KryoNet server that sends each client the registered game server reporting the fewest
 * connections. Game servers send ServerConn updates, and each update replaces the list entry with
 * the same dns or is added as a new one. After every update, entries that have not refreshed in 30
 * seconds are dropped. A client's ClientConn request sorts the shared list with ServerComparator,
 * is answered with the first entry over TCP, and is then closed. A background thread ends the
 * process after six hours, and every ten minutes it emails a scale-up or scale-down notice based
 * on the average load.
 */
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.ggi.paintballio.network.ClientConn;
import com.ggi.paintballio.network.Network;
import com.ggi.paintballio.network.ServerConn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class PBLoad {
	
	private Server server;
	private ArrayList<ServerConn> servers = new ArrayList<ServerConn>();
	/**
	 * startTime marks the six-hour shutdown; updateTime is reset after each ten-minute load check.
	 */
	private long startTime = System.currentTimeMillis();
	private long updateTime = System.currentTimeMillis();

	public PBLoad(){
		System.out.println("Starting Load Balancer...");
		printAll();
		runServer();
		
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				System.out.println("Thead running");
				
				while(true){
					
					// shut down after six hours
					if(System.currentTimeMillis() - startTime > 21600000)
						System.exit(0);
					
					// check the load every ten minutes
					if(System.currentTimeMillis() - updateTime> 600000){
						// The average is an integer, so two servers with 9 and 10 connections give
						// 19/2 = 9, which is above 8 and triggers the notice.
						if(getAvg() > 8){
							try{
								new SendMailSSL().send("admin1@mail.example", "Add Another Server To Paintball.io"
								, "The average users per server is "+getAvg());
								
								new SendMailSSL().send("admin2@mail.example", "Add Another Server To Paintball.io"
										, "The average users per server is "+getAvg());
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(getAvg() < 3){
							// A scale-down notice is only sent when more than one server is
							// registered.
							if(servers.size() > 1){
								try{
									new SendMailSSL().send("admin1@mail.example", "Remove A Server"
									, "The average users per server is "+getAvg());
									
									new SendMailSSL().send("admin2@mail.example", "Remove A Server"
											, "The average users per server is "+getAvg());
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
						// This resets even when sending mail fails, so the next check comes ten
						// minutes later.
						updateTime = System.currentTimeMillis();
					}
				}
			}	
		});
		t.start();
		
	}
	
	private void runServer() {
		server = new Server();
		server.start();
		try {
			// KryoNet takes the TCP port first and the UDP port second.
			server.bind(30001,31112);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
		Network.register(server);
		
		// ThreadedListener calls received on its own thread, not on the network update thread.
		server.addListener(new Listener.ThreadedListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				
				if(object instanceof ClientConn){
					
					// send the client the least loaded server
					Collections.sort(servers, new ServerComparator());
					
					// With no servers registered, the client gets no reply and is only
					// disconnected.
					if(!servers.isEmpty()) connection.sendTCP(servers.get(0));
					connection.close();
				}else if(object instanceof ServerConn){
					ServerConn o = (ServerConn) object;
					// Entries are matched by the dns string, so repeat reports from one server
					// update its single entry.
					int index = find(o);
					if(index >= 0) servers.set(index, o);
					else servers.add(o);
					printAll();
					checkServers();
				}
				
			}
			
			private int find(ServerConn o){
				for(int i = 0;i<servers.size();i++){
					if(servers.get(i).dns.equals(o.dns)){
						return i;
					}
				}
				return -1;
			}
			
			}));
	}
	
	protected synchronized int getAvg(){
		if(servers.isEmpty())
			return 0;
		int avg = 0;
		for(int i = 0;i<servers.size();i++){
			avg+=servers.get(i).connections;
		}
		// Integer division truncates, so the average rounds down.
		avg/=servers.size();
		return avg;
	}

	// drop servers that have not reported in the last 30 seconds
	protected synchronized void checkServers() {
		for(int i = 0;i<servers.size();i++){
			if(System.currentTimeMillis()-servers.get(i).lastRefresh > 30000){
				servers.remove(i);
				// Step back so the element shifted into slot i is checked too.
				i--;
			}
		}
	}

	protected void printAll(){
		System.out.println();
		System.out.printf("\n%-60s|%5s", "DNS", "Users");
		System.out.print("\n------------------------------------------------------------|-----");
		for(int i = 0;i<servers.size();i++)
			System.out.printf("\n%-60s|%5d", servers.get(i).dns,servers.get(i).connections);
		
	}
	
	public static void main(String[] args){
		new PBLoad();
	}
	
}
