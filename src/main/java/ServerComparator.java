/*
 * Orders ServerConn entries by ascending connections, so sorting puts the least-loaded server
 * first.
 */
import com.ggi.paintballio.network.ServerConn;

import java.util.Comparator;

public class ServerComparator implements Comparator<ServerConn>{

	@Override
	public int compare(ServerConn o1, ServerConn o2) {
		return o1.connections - o2.connections;
	}

}
