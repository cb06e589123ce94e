/*
 * Routes each Message by its what code to a method on the single static MainActivityCore.instance,
 * passing arg1, arg2 and obj through where the target method takes them. Codes 2 to 501 cover app
 * actions, typed text, packets, ping, resend and paste. Codes 2001 to 2015 cover network state and
 * 3000 to 3023 cover Bluetooth state. The pairs 2014/3022 and 2015/3023 send both transports to
 * the same peer connected and disconnected methods. Codes that have a case but no body are dropped
 * quietly, while unknown codes are only logged.
 */
package net.normeto.mobilepad.app;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.normeto.mobilepad.connectivity.Packet;

@SuppressLint("HandlerLeak")
class MessageHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) 	{
		// Guard first: messages still queued after the activity is gone or finishing return here,
		// skipping even the super call at the end, so no method runs on a dead activity.
		if ( (MainActivityCore.instance == null) || MainActivityCore.instance.isFinishing()) 
			return;
		
		switch (msg.what) {
			case 2:
				MainActivityCore.instance.onExitRequested();
				break;
			case 3:
				MainActivityCore.instance.onConfigure();
				break;
				
			case 100:
				// Typed text is forwarded only when obj is a CharSequence and a connection object
				// exists; otherwise the message is dropped without logging.
				if ((msg.obj instanceof CharSequence) && (MainActivityCore.instance.connection != null))
					MainActivityCore.instance.onTextEntered((CharSequence)msg.obj);
				break;
			case 101:
				MainActivityCore.instance.notifyCurrentTab();
				break;
			case 200:
				if (msg.obj instanceof Packet) {
					// arg1 travels with the packet unchanged; a non-Packet obj is ignored.
					MainActivityCore.instance.handleReceivedPacket((Packet)msg.obj, msg.arg1);
				}
				break;
			case 204:
				MainActivityCore.instance.handleSendError();
				break;
			// Sends a ping and re-posts itself every 15000 ms while resumed and connected; once any
			// check fails the chain ends. Each extra 210 sent while a chain runs starts another
			// parallel chain.
			case 210:
				if (MainActivityCore.instance.resumed && (MainActivityCore.instance.connection != null) && 
					MainActivityCore.instance.connection.isConnected()) { // keep sending ping to server if the network is connected
					MainActivityCore.instance.connection.sendPing();
					MainActivityCore.handler.sendEmptyMessageDelayed(210, 15000L);
				} else {
					Log.d(MainActivityCore.TAG, "NetworkPing stopped");
				}
				break;
			case 211:
				// Resending the queue needs only a connection object, unlike the ping, which also
				// requires resumed and connected.
				if (MainActivityCore.instance.connection != null) {
					MainActivityCore.instance.connection.resendQueue();
				}
				break;
			case 500:
				MainActivityCore.instance.pasteClipboard();
				break;
			case 501:
				MainActivityCore.instance.continuePaste();
				break;				
				
			// network messages
			case 2001:
				MainActivityCore.instance.handleNetworkRfOff(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 2005:
				MainActivityCore.instance.handleNetworkRfDisconnect(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 2008:
				MainActivityCore.instance.handleNetworkIpUp(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 2009:
				MainActivityCore.instance.handleNetworkIpDown(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 2010:
				// Both codes go to one method, with the literal code passed so it receives which
				// of the two fired.
				MainActivityCore.instance.updateNetworkState(2010);
				break;
			case 2011:
				MainActivityCore.instance.updateNetworkState(2011);
				break;
			// 2012 and the other bare cases below are consumed without logging, so they never
			// reach the unsupported-message default.
			case 2012:
				break;
				
			////////////////////////////////////////////////////////
			// Bluetooth messages
				
			case 3000:
				MainActivityCore.instance.handleBluetoothRfOn(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 3001:
				MainActivityCore.instance.handleBluetoothRfOff(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 3002:
			case 3003:
				break;
			case 3004:
				MainActivityCore.instance.handleBluetoothRfConnected(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 3005:
				MainActivityCore.instance.handleBluetoothRfDisconnected(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 3006:
			case 3007:
				break;
			case 3008:
			case 3009:
			case 3010:
			case 3011:
				MainActivityCore.instance.handleBluetoothRfSearchDiscovery(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case 3020:
			case 3021:
				break;
				
			// peer connection state, from either network or Bluetooth
			case 2014:
			case 3022:
				MainActivityCore.instance.handlePeerConnected(msg.what);
				break;
			case 2015:
			case 3023:
				MainActivityCore.instance.handlePeerDisconnected(msg.what, msg.arg1, msg.obj);
				break;
				
			default:
				Log.d(MainActivityCore.TAG, "handleMessage: Unsupported message! " + msg.what);
				break;
		}
		// Reached for every message that passed the guard, whether handled, ignored or unknown.
		super.handleMessage(msg);
	}
}
