/*
 * Robolectric tests of the Wi-Fi tab against a PadServer on the loopback address at its fixed
 * PORT. They cover entering the address, connecting, typing, pinyin, pasting up to the 30 free
 * characters, resending lost packets, errors and the network icon. A fresh server is started and
 * the app launched before each test, and the server is shut down after it, so every test starts
 * disconnected. AppDriver.waitFor polls a condition, while waitAdvancing also moves the main
 * looper's clock so that delayed messages fire. Several tests check whether message 211 is still
 * queued on MainActivityCore.handler after a disconnect, a cancel or a failure.
 */
package net.normeto.mobilepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.normeto.mobilepad.app.BuyActivity;
import net.normeto.mobilepad.app.MainActivityCore;
import net.normeto.mobilepad.connectivity.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import pcserver.PadServer;

/**
 * Wi-Fi link jobs against the stand-in PC server on 127.0.0.1:18628.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/**
	 * serverEndsTheConnection replaces this field; tearDown shuts down whichever server is current
	 * at the end.
	 */
	private PadServer server;
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = new PadServer();
		server.start(PadServer.PORT);
		main = AppDriver.launch();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * This is an unchecked generic cast: the caller's variable type picks the view class, and a
	 * wrong type fails with ClassCastException where the value is used.
	 */
	private <T> T view(int id) {
		return (T) main.findViewById(id);
	}

	private TabHost tabs() {
		return view(android.R.id.tabhost);
	}

	private void fill(String a, String b, String c, String d) {
		// The address fields are on tab 1; idling lets the tab switch settle before text is set.
		tabs().setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		((EditText) view(R.id.edIP1)).setText(a);
		((EditText) view(R.id.edIP2)).setText(b);
		((EditText) view(R.id.edIP3)).setText(c);
		((EditText) view(R.id.edIP4)).setText(d);
	}

	private void connect() {
		fill("127", "0", "0", "1");
		((Button) view(R.id.btConnect)).performClick();
		// A finished handshake switches to tab 0, the pad, so that tab change is the sign that the
		// connection is up.
		AppDriver.waitFor(() -> tabs().getCurrentTab() == 0);
	}

	private InputConnection pad() {
		// Each call makes a fresh InputConnection from the pad view, so calls are not tied to an
		// earlier connection's state.
		return ((android.view.View) view(R.id.singleWordView)).onCreateInputConnection(new EditorInfo());
	}

	private static String alertMessage() {
		// Idling first lets a posted alert show before its message is read.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	private int iconRes(int tab) {
		ImageView icon = (ImageView) tabs().getTabWidget().getChildTabViewAt(tab).findViewById(R.id.icon);
		// This is compared with R.drawable ids directly, unlike StartMenuTest's entry names.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** Waits as the clock runs on, so that timers such as the resend timer fire. */
	private static void waitAdvancing(BooleanSupplier condition) {
		AppDriver.waitFor(() -> {
			// Each poll moves the clock 100 ms, so a timer due in 1 s fires after about ten polls.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	private static void send(DatagramSocket socket, byte type) throws Exception {
		// The packet is sent with only its type set, from the caller's own socket rather than the
		// app's.
		Packet packet = new Packet();
		packet.type = type;
		byte[] bytes = packet.toBytes();
		socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), PadServer.PORT));
	}

	@Test
	public void connectTypeAndDisconnect() {
		tabs().setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		EditText ip1 = view(R.id.edIP1);
		ip1.requestFocus();
		// Robolectric's activity reports the focused view it is told of.
		shadowOf(main).setCurrentFocus(ip1);
		// Typing a third digit into the first octet moves focus to the second field.
		ip1.setText("127");
		assertTrue(((EditText) view(R.id.edIP2)).isFocused());
		((EditText) view(R.id.edPassword)).setText("secret");
		((CheckBox) view(R.id.cbShowPassword)).performClick();
		assertNull(((EditText) view(R.id.edPassword)).getTransformationMethod());

		fill("127", "0", "0", "1");
		((Button) view(R.id.btConnect)).performClick();
		// A progress dialog shows while connecting and is gone once tab 0 is current.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppDriver.waitFor(() -> tabs().getCurrentTab() == 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.green_light, iconRes(0));

		// Each composing update erases the previous text with backspaces before sending the new
		// text: he, two backspaces and hel, three backspaces and hello, Enter as \r, and x from
		// the key-up event. That is 2+2+3+3+5+1+1 = 17 characters.
		InputConnection input = pad();
		input.setComposingText("he", 1);
		input.setComposingText("hel", 1);
		input.commitText("hello", 1);
		input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		main.onKeyUp(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X));
		waitAdvancing(() -> server.receivedText().length() == 17);
		assertEquals("he\b\bhel\b\b\bhello\rx", server.receivedText());
		assertEquals("<ENTER>", ((TextView) view(R.id.singleWordView)).getText().toString());
		// Fifteen idle seconds lead to exactly one ping, which the server counts.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		AppDriver.waitFor(() -> server.pings() == 1);

		tabs().setCurrentTab(1);
		ShadowLooper.idleMainLooper();
		Button button = view(R.id.btConnect);
		// While connected, the button reads Disconnect and the address and password fields are
		// disabled.
		assertEquals("Disconnect", button.getText().toString());
		assertFalse(((EditText) view(R.id.edIP1)).isEnabled());
		assertFalse(((EditText) view(R.id.edPassword)).isEnabled());
		button.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Connect", button.getText().toString());
		assertTrue(((EditText) view(R.id.edIP1)).isEnabled());
		assertEquals(R.drawable.red_light, iconRes(0));
		// Six seconds after disconnecting, message 211 must no longer be queued.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertFalse(MainActivityCore.handler.hasMessages(211));
	}

	@Test
	public void cancelWhileConnecting() {
		// Dropping the next 100 packets leaves the handshake unanswered, so the progress dialog
		// stays up for the cancel.
		server.dropNext(100);
		fill("127", "0", "0", "1");
		((Button) view(R.id.btConnect)).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's positive button cancels: the tab stays 1 and Connect is usable again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(1, tabs().getCurrentTab());
		assertTrue(((Button) view(R.id.btConnect)).isEnabled());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertFalse(MainActivityCore.handler.hasMessages(211));
	}

	@Test
	public void pinyinOfTheLastChineseCharacter() {
		connect();
		CheckBox box = view(R.id.cbPinyin);
		box.performClick();
		TextView pinyin = view(R.id.txtPinyin);
		// Only the last three commits end up in the view: the second, third and fourth characters,
		// one line each separated by CR LF, with all readings of a character on its line.
		for (String text : new String[] { "\u4e2d", "a\u6587", "\u5b57", "\u597d" })
			pad().commitText(text, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("w\u00e9n w\u00e8n\r\nz\u00ec\r\nh\u01ceo h\u00e0o", pinyin.getText().toString());
		// Unticking the box clears the text, and later commits no longer fill it.
		box.performClick();
		assertEquals("", pinyin.getText().toString());
		pad().commitText("\u4e2d", 1);
		ShadowLooper.idleMainLooper();
		assertEquals("", pinyin.getText().toString());
	}

	@Test
	public void pasteInChunksUpToTheFreeLimit() {
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		shadowOf(main).clickMenuItem(R.id.menu_paste_text);
		// With no connection, the paste stops at a message; once connected, an empty clipboard
		// gives another message.
		assertEquals("Connect to a PC before pasting text.", alertMessage());

		connect();
		shadowOf(main).clickMenuItem(R.id.menu_paste_text);
		assertEquals("The clipboard holds no text to paste.", alertMessage());

		// 15 letters the PC does not answer and a paste of one chunk fill the send queue: the
		// paste waits for room before it ends
		server.dropNext(1000);
		for (char c = 'a'; c <= 'o'; c++)
			pad().commitText(String.valueOf(c), 1);
		ShadowLooper.idleMainLooper();
		clipboard.setPrimaryClip(ClipData.newPlainText("text", "0123456789"));
		shadowOf(main).clickMenuItem(R.id.menu_paste_text);
		Dialog progress = ShadowDialog.getLatestDialog();
		// After one second the progress dialog is still up, because the chunk is waiting for room
		// in the queue.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(progress.isShowing());
		// dropNext(0) stops dropping, so resends get through and all 15 + 10 = 25 characters
		// arrive.
		server.dropNext(0);
		waitAdvancing(() -> server.receivedText().length() == 25);
		assertFalse(progress.isShowing());
		// Resends may deliver the 15 letters in any order, so they are sorted before comparing;
		// the 10 pasted digits must follow in order.
		char[] typed = server.receivedText().substring(0, 15).toCharArray();
		java.util.Arrays.sort(typed);
		assertEquals("abcdefghijklmno0123456789", new String(typed) + server.receivedText().substring(15));

		// 25 characters have already been sent, so of this 62-character paste only the first 5 fit
		// the 30-character limit. After that, the Buy screen starts and main finishes.
		String text = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		shadowOf(main).clickMenuItem(R.id.menu_paste_text);
		progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		AppDriver.waitFor(() -> server.receivedText().length() == 30);
		assertEquals(text.substring(0, 5), server.receivedText().substring(25));
		assertFalse(progress.isShowing());
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** A turn of the phone keeps the activity, and with it the count of free characters. */
	@Test
	public void turningThePhoneKeepsTheFreeCount() {
		connect();
		// 25 characters go out before the turn: ten digits and a to o.
		pad().commitText("0123456789abcdefghijklmno", 1);
		waitAdvancing(() -> server.receivedText().length() == 25);
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change is applied through AppDriver.started, so the same instance must
		// carry on, which assertSame checks.
		AppDriver.started.configurationChange(landscape);
		assertSame(main, AppDriver.started.get());

		// Only p to t, 5 of these ten letters, fit under the limit of 30. The final ! is not sent,
		// and the Buy screen starts.
		pad().commitText("pqrstuvwxy", 1);
		pad().commitText("!", 1);
		waitAdvancing(() -> server.receivedText().length() >= 30);
		assertEquals("0123456789abcdefghijklmnopqrst", server.receivedText());
		assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void connectErrors() throws Exception {
		// 999 is not a valid octet, so the alert names the address exactly as typed.
		fill("999", "1", "1", "1");
		((Button) view(R.id.btConnect)).performClick();
		assertEquals("Failed to connect to 999.1.1.1", alertMessage());

		// With the handshake dropped, the progress dialog is still up at 59 s and the failure
		// alert shows by 64 s. This message names localhost rather than the typed digits.
		server.dropNext(1000);
		fill("127", "0", "0", "1");
		((Button) view(R.id.btConnect)).performClick();
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Failed to connect to localhost", alertMessage());
		// The failed attempt leaves no message 211 queued.
		assertFalse(MainActivityCore.handler.hasMessages(211));
	}

	@Test
	public void serverEndsTheConnection() throws Exception {
		// The old server is shut down before the new one binds the same port. A server made with
		// (byte) 2 makes the app report an unsupported version.
		PadServer old = server;
		server = new PadServer((byte) 2);
		old.shutdown();
		server.start(PadServer.PORT);
		fill("127", "0", "0", "1");
		((Button) view(R.id.btConnect)).performClick();
		// Waiting until the latest dialog is no longer a ProgressDialog means the result alert has
		// replaced it.
		AppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("The server does not support this version.", alertMessage());
		server.shutdown();

		server = new PadServer();
		server.start(PadServer.PORT);
		DatagramSocket other = new DatagramSocket();
		// Another socket sends type 2 and waits for the server's answer, so the server already has
		// a client before the app tries.
		send(other, (byte) 2);
		other.receive(new DatagramPacket(new byte[64], 64));
		((Button) view(R.id.btConnect)).performClick();
		AppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("The server already has a client.", alertMessage());
		// The other socket sends type 3 and waits for its answer before it closes, and only then
		// does connect() run.
		send(other, (byte) 3);
		other.receive(new DatagramPacket(new byte[64], 64));
		other.close();

		connect();
		// Shutting the server down while connected makes the app go back to tab 1, report the lost
		// connection and show Connect again.
		server.shutdown();
		AppDriver.waitFor(() -> tabs().getCurrentTab() == 1);
		assertEquals("The connection to the server is lost.", alertMessage());
		assertEquals("Connect", ((Button) view(R.id.btConnect)).getText().toString());
	}

	@Test
	public void lostPacketsAreResentAndTheWindowSlides() {
		connect();
		// Only the first packet, a, is dropped. b, c and d get through, but e and f are held back
		// until the advancing clock resends a, which gives bcdaef.
		server.dropNext(1);
		for (char c = 'a'; c <= 'f'; c++)
			pad().commitText(String.valueOf(c), 1);
		ShadowLooper.idleMainLooper();
		AppDriver.waitFor(() -> server.receivedText().equals("bcd"));
		waitAdvancing(() -> server.receivedText().length() == 6);
		assertEquals("bcdaef", server.receivedText());
		// Message 211 is still queued while the connection stays up.
		assertTrue(MainActivityCore.handler.hasMessages(211));
	}

	@Test
	public void networkBroadcastsDriveTheWifiIcon() {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(R.drawable.network_connect, iconRes(1));
		// A disconnected Wi-Fi network plus the connectivity broadcast swaps the icon, moves the
		// tab from 2 back to 1 and disables Connect.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		tabs().setCurrentTab(2);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.network_disconnect, iconRes(1));
		assertEquals(1, tabs().getCurrentTab());
		assertFalse(((Button) view(R.id.btConnect)).isEnabled());
		// A null active network is also handled as disconnected.
		shadowOf(manager).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.network_disconnect, iconRes(1));
		// A connected Wi-Fi network brings back the connect icon and enables the button.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.network_connect, iconRes(1));
		assertTrue(((Button) view(R.id.btConnect)).isEnabled());
	}
}
