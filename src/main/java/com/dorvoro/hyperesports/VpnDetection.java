/*
 * Returns true only when the active network has a VPN transport. With no active network, or no
 * readable capabilities for it, the result is false.
 */
package com.dorvoro.hyperesports;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class VpnDetection {
	
	public static boolean IsVpnConnected(Context _context) {
		ConnectivityManager _manager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network _network = _manager.getActiveNetwork();
		NetworkCapabilities _capabilities = _network == null ? null : _manager.getNetworkCapabilities(_network);
		return _capabilities != null && _capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
	}
}
