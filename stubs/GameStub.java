// Stand-in for a game server ("server DNS USERS": reports every 5 s until stopped)
// and a game client ("client": prints the server it gets).
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.ggi.paintballio.network.ClientConn;
import com.ggi.paintballio.network.Network;
import com.ggi.paintballio.network.ServerConn;

public class GameStub {

	public static void main(String[] args) throws Exception {
		Client client = new Client();
		Network.register(client);
		client.addListener(new Listener(){
			@Override
			public void received(Connection connection, Object object) {
				if(object instanceof ServerConn)
					System.out.println(((ServerConn) object).dns + " " + ((ServerConn) object).connections + " users");
			}
		});
		client.start();
		client.connect(5000, "localhost", 30001, 31112);
		if(args[0].equals("client")){
			client.sendTCP(new ClientConn());
			Thread.sleep(2000);
			System.exit(0);
		}
		ServerConn s = new ServerConn();
		s.dns = args[1];
		s.connections = Integer.parseInt(args[2]);
		while(true){
			s.lastRefresh = System.currentTimeMillis();
			client.sendTCP(s);
			Thread.sleep(5000);
		}
	}

}
