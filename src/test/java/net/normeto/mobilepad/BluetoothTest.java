/*
 * Tests the Bluetooth tab, a link to the PC, typing over it and every way the link ends. launch()
 * sets the adapter state and the paired PC before AppDriver.launch, so the app reads them on
 * start. nextSocket() creates the RFCOMM socket and lets PadServer read what the app writes and
 * write what the app reads, and connect() uses it to tap the PC and wait until the pad tab shows.
 * answer() writes a Packet into the app's input the way the PC would, and device events reach the
 * app only as broadcasts the test sends.
 */
package net.normeto.mobilepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.connectivity.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pcserver.PadServer;

/**
 * Bluetooth tab and link jobs on Robolectric's Bluetooth device; the stand-in PC server answers
 * on the RFCOMM socket's streams. The test sends the broadcasts the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * The paired PC's address, which appears in the list row and in the connected text.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";
	/**
	 * One server per test instance, which each new socket is served by in turn.
	 */
	private final PadServer server = new PadServer();
	private BluetoothAdapter adapter;
	private BluetoothDevice pc;
	private BluetoothSocket socket;
	private Activity main;

	@After
	public void tearDown() throws IOException {
		// the PC's end closes, so the app's reading thread sees the stream end
		if (socket != null)
			shadowOf(socket).getInputStreamFeeder().close();
	}

	/** Bluetooth in the given state with the PC paired; the app opened on its Bluetooth tab. */
	private void launch(int state) {
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Set before launch; AppDriver.device() keeps any state already set, so STATE_OFF holds.
		shadowOf(adapter).setState(state);
		pc = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(pc).setName("PC");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(pc)));
		main = AppDriver.launch();
		// Tab 2 is the Bluetooth tab.
		showTab(2);
	}

	private <T> T view(int id) {
		// Unchecked cast to the caller's type; a wrong type fails at the place where the value is
		// used.
		return (T) main.findViewById(id);
	}

	private TabHost tabs() {
		return view(android.R.id.tabhost);
	}

	private void showTab(int tab) {
		tabs().setCurrentTab(tab);
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		((View) view(id)).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The one of the three Bluetooth layouts that shows. */
	private int layout() {
		for (int id : new int[] { R.id.layoutBluetoothOff, R.id.layoutBluetoothDevicesList, R.id.layoutBluetoothConnected })
			if (((View) view(id)).getVisibility() == View.VISIBLE)
				return id;
		return 0;
	}

	private int iconRes(int tab) {
		ImageView icon = (ImageView) tabs().getTabWidget().getChildTabViewAt(tab).findViewById(R.id.icon);
		// Returns the resource that the tab's icon drawable was created from, so tests can compare
		// it with R.drawable values.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	private void send(Intent intent) {
		main.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog alert() {
		// Idles first so a dialog posted to the main looper has been shown before it is read.
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static boolean connected() {
		return ConnectivityManager2.getInstance().isConnected();
	}

	/** The socket the device makes for the next connection, the PC server on its streams. */
	private void nextSocket() throws IOException {
		// Closes the previous socket's input so its reading thread ends, and resets the shadow
		// device's state before this connection's socket is made.
		tearDown();
		ShadowBluetoothDevice.reset();
		socket = pc.createRfcommSocketToServiceRecord(Constants.appUuid);
		// The server reads the sink, which gets what the app writes, and writes into the feeder,
		// which the app reads.
		server.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
	}

	/** Taps the PC's row of the paired list. */
	private void tapPc() {
		// Rows read as name, newline, address; the PC's row is matched by its name and clicked
		// with a null view.
		ListView list = view(R.id.bluetoothPairedDevicesList);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).toString().startsWith("PC\n"))
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
		ShadowLooper.idleMainLooper();
	}

	private void connect() throws IOException {
		nextSocket();
		showTab(2);
		tapPc();
		// A successful connection shows as the app switching to the pad tab.
		AppDriver.waitFor(() -> tabs().getCurrentTab() == 0);
	}

	/** A server answer written into the socket, as the PC sends it. */
	private void answer(int type, int command) throws IOException {
		Packet packet = new Packet();
		packet.type = (byte) type;
		packet.command = (byte) command;
		// The bytes go into the app's input stream as if the PC had sent them.
		shadowOf(socket).getInputStreamFeeder().write(packet.toBytes());
	}

	@Test
	public void bluetoothTab() {
		launch(BluetoothAdapter.STATE_OFF);
		assertEquals(R.drawable.bluetooth_off, iconRes(2));
		assertEquals(R.id.layoutBluetoothOff, layout());
		// The turn-on button asks the system to enable Bluetooth instead of switching the adapter
		// on.
		click(R.id.bluetooth_button_turn_on);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started().getAction());
		click(R.id.bluetooth_button_setting);
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());

		// The adapter state is set first and then announced, because the app reacts to the
		// broadcast and reads the adapter.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON));
		assertEquals(R.drawable.bluetooth_on, iconRes(2));
		// Turning Bluetooth on moves the app to tab 1.
		assertEquals(1, tabs().getCurrentTab());
		showTab(2);
		assertEquals(R.id.layoutBluetoothDevicesList, layout());
		assertEquals("Paired devices (1)", text(R.id.bluetoothPairedDevicesTitle));
		assertEquals("PC\n" + ADDRESS, ((ListView) view(R.id.bluetoothPairedDevicesList)).getItemAtPosition(0));
		click(R.id.bluetoothButtonSetting);
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());

		click(R.id.bluetoothButtonScan);
		assertTrue(adapter.isDiscovering());
		// The label still reads "Scan" after the click; it changes only on the discovery
		// broadcasts.
		assertEquals("Scan", text(R.id.bluetoothButtonScan));
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		assertEquals("Stop scan", text(R.id.bluetoothButtonScan));
		click(R.id.bluetoothButtonScan);
		assertFalse(adapter.isDiscovering());
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertEquals("Scan", text(R.id.bluetoothButtonScan));

		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		click(R.id.bluetoothButtonDiscoverable);
		Intent request = started();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.getAction());
		// Becoming discoverable is requested for 120 s; stopping sends the same request with a
		// duration of 1.
		assertEquals(120, request.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		send(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED).putExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
				BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE));
		assertEquals("Stop discoverable", text(R.id.bluetoothButtonDiscoverable));
		click(R.id.bluetoothButtonDiscoverable);
		assertEquals(1, started().getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
	}

	@Test
	public void connectTypeAndDisconnect() throws IOException {
		// the last run saved an address and left the Bluetooth tab as the default one
		RuntimeEnvironment.getApplication().getSharedPreferences("PadState", 0).edit().putInt("defaultTab", 2)
				.putString("ipAddress", "127.0.0.1").commit();
		launch(BluetoothAdapter.STATE_ON);
		nextSocket();
		// Holds connect() back so the progress dialog can be seen while the connection is pending.
		shadowOf(socket).blockConnect();
		tapPc();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		shadowOf(socket).unblockConnect();
		AppDriver.waitFor(() -> tabs().getCurrentTab() == 0);
		assertFalse(dialog.isShowing());
		assertEquals(R.drawable.green_light, iconRes(0));
		((View) view(R.id.singleWordView)).onCreateInputConnection(new EditorInfo()).commitText("hi", 1);
		AppDriver.waitFor(() -> server.receivedText().equals("hi"));
		showTab(1);
		// The Wi-Fi tab's first field shows the first part of the saved ipAddress.
		assertEquals("127", text(R.id.edIP1));

		showTab(2);
		assertEquals(R.id.layoutBluetoothConnected, layout());
		assertEquals("Connected to\n\tPC\n\t" + ADDRESS, text(R.id.bluetoothConnectedDevice));
		// Disconnect closes the socket; the test then sends the ACL broadcast the device would,
		// after which the link, the icon and the layout show disconnected.
		click(R.id.bluetooth_button_disconnect);
		assertFalse(socket.isConnected());
		send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pc));
		assertFalse(connected());
		assertEquals(R.drawable.red_light, iconRes(0));
		assertEquals(R.id.layoutBluetoothDevicesList, layout());
	}

	@Test
	public void serverAnswersEndTheLink() throws IOException {
		launch(BluetoothAdapter.STATE_ON);
		// Each row of answers matches messages by index; for the row whose type is 7 the server is
		// shut down instead of being sent a packet.
		int[][] answers = { { 0, 2 }, { 0, 4 }, { 8, 0 }, { 7, 0 } };
		String[] messages = { "The password is incorrect.", "The server does not support this version.",
				"The server already has a client.", "The connection to the server is lost." };
		for (int i = 0; i < answers.length; i++) {
			// Each round uses a fresh socket and a new connection, because the earlier answer
			// ended the link.
			connect();
			if (answers[i][0] == 7)
				server.shutdown();
			else
				answer(answers[i][0], answers[i][1]);
			AppDriver.waitFor(() -> !connected());
			assertEquals(messages[i], shadowOf(alert()).getMessage().toString());
			assertEquals(R.drawable.red_light, iconRes(0));
			assertFalse(socket.isConnected());
		}
		// "configure" ends the link and leaves the rest to the activity's hook
		connect();
		answer(0, 3);
		AppDriver.waitFor(() -> !connected());
		assertFalse(socket.isConnected());
		((View) view(R.id.singleWordView)).onCreateInputConnection(new EditorInfo()).commitText("x", 1);
		ShadowLooper.idleMainLooper();
		assertEquals("Failed to send: x", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectRefusedOrFailed() throws IOException {
		launch(BluetoothAdapter.STATE_ON);
		// While discovery runs, a tap is refused with an alert and no connection is made.
		adapter.startDiscovery();
		tapPc();
		AlertDialog alert = alert();
		assertEquals("Please try again later.", shadowOf(alert).getTitle().toString());
		assertEquals("Cannot connect while searching for devices.", shadowOf(alert).getMessage().toString());
		assertFalse(connected());
		// Ending discovery lets the next tap go through to connect().
		adapter.cancelDiscovery();

		nextSocket();
		// With the connect exception set, the attempt fails and an error alert replaces the
		// progress dialog.
		shadowOf(socket).setConnectException(new IOException("Unable to start Service Discovery"));
		socket.close();
		tapPc();
		// Waits for the progress dialog to go before reading the alert that follows it.
		AppDriver.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("Failed to connect to the server. Please try again later.",
				shadowOf(alert()).getMessage().toString());
		assertEquals(R.drawable.red_light, iconRes(0));
		showTab(2);
		assertEquals(R.id.layoutBluetoothDevicesList, layout());
	}

	@Test
	public void bluetoothBroadcastsDriveIconsAndLayouts() throws IOException {
		launch(BluetoothAdapter.STATE_ON);
		shadowOf(adapter).setBondedDevices(new HashSet<>());
		// Leaving the tab and coming back makes the Bluetooth tab read the now empty paired list
		// again.
		showTab(1);
		showTab(2);
		assertEquals("No paired device. Pair the PC in the Bluetooth settings.", text(R.id.bluetoothMessage));
		BluetoothDevice laptop = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(pc, laptop)));
		Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_BOND_STATE,
				BluetoothDevice.BOND_BONDED);
		// The first bond broadcast, with the adapter not discoverable, hides the title; the same
		// broadcast after the scan mode changes shows the count of 2.
		send(bonded);
		assertEquals(View.GONE, ((View) view(R.id.bluetoothPairedDevicesTitle)).getVisibility());
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		send(bonded);
		assertEquals("Paired devices (2)", text(R.id.bluetoothPairedDevicesTitle));

		connect();
		// Turning Bluetooth off while connected ends the link, closes the socket and leaves the
		// app on the Bluetooth tab showing the off layout.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_OFF));
		assertFalse(connected());
		assertEquals(R.drawable.red_light, iconRes(0));
		assertEquals(R.drawable.bluetooth_off, iconRes(2));
		assertEquals(2, tabs().getCurrentTab());
		assertEquals(R.id.layoutBluetoothOff, layout());
		assertFalse(socket.isConnected());
	}
}
