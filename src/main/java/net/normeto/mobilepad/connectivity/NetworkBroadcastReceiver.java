/*
 * Turns each connectivity-change broadcast into one code for the listener: -1 when the system
 * service is unavailable, 2005 with no active network, otherwise 2008 or 2009 by whether the
 * active network is connected. Each forwarded code is logged first.
 */
package net.normeto.mobilepad.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.normeto.mobilepad.util.LogTags;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = LogTags.tagFor(NetworkBroadcastReceiver.class);
	private ConnectivityManager2 listener;

	public NetworkBroadcastReceiver(ConnectivityManager2 listener)
	{
		this.listener = listener;
	}

	private void notifyParent(int what, int arg1, int arg2, Object obj)
	{
		Log.d(TAG, "notifyParent: what=" + what);
		listener.notifyParent(what, arg1, arg2, obj);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null)
			{
				notifyParent(-1, 0, 0, null);
			}
			else
			{
				NetworkInfo info = manager.getActiveNetworkInfo();
				// A null active network means none at all, reported apart from one that exists but
				// is not connected.
				if (info == null)
				{
					notifyParent(2005, 0, 0, null);
				}
				else
				{
					if (info.isConnected())
					{
						notifyParent(2008, 0, 0, null);
					}
					else
					{
						notifyParent(2009, 0, 0, null);
					}
				}
			}
		}
	}

}
