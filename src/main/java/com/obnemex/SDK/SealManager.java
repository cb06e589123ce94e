package com.obnemex.SDK;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a seal request, displays the result and counts the user if needed.
 */
public class SealManager {
	
	/**
	 * Package private. Parsed seal.json summary.
	 */
	SealSummary summary;
	
	/**
	 * Cached SharedPreferences "Is this user already counted?" value.
	 */
	private Boolean counted;
	
	/**
	 * SharedPreferences UUID identifier.
	 */
	private String userId;
	
	/**
	 * App Key to request the seal.
	 */
	private String appKey;
	
	/**
	 * Cached instance of context. It is used to store the userId and the counting.
	 */
	Context context;
	
	/**
	 * The current certificate is valid or not.
	 */
	private boolean valid = true;
	
	/**
	 * Subscribed listeners to validity changes.
	 */
	private ArrayList<ValidityListener> listeners = new ArrayList<ValidityListener>();
	/**
	 * Number of started activities not yet stopped. The notification is shown only while this is
	 * above zero.
	 */
	private int activityCount = 0;

	/**
	 * Keeps further activity starts from showing the notification again. It is reset when the
	 * count returns to zero.
	 */
	private boolean notificationShown = false;

	/**
	 * Set once a summary has been handled, whether it was valid or not.
	 */
	private boolean ready = false;

	/**
	 * Package private. The listener that waits for a data connection, once requestSeal has set one.
	 */
	DataConnectionListener dataConnectionListener;

	private static SealManager instance;

	// methods
	
	/**
	 * Private constructor for singleton use.
	 */
	private SealManager() {
		listeners = new ArrayList<ValidityListener>();
	}
	
	/**
	 * Singleton pattern. 
	 * @return instance of this type using a lazy initialization
	 */
	public static SealManager getInstance() {
		if(instance == null) {
			instance = new SealManager();
		}
		return instance;
	}
	
	/**
	 * Init the SDK with a context and your App Key.
	 * @param context - used for get application resources like the icon.
	 * @param appkey - the app key used to request the seal.json file.
	 */
	public static void init(Context context, String appkey) { 
		SealManager manager = SealManager.getInstance();
		manager.context = context;
		manager.appKey = appkey;
		// Context and key must be assigned first, since requestSeal reads both.
		manager.requestSeal();
	}
	
	/**
	 * Handle the seal JSON request made by requestSeal(), invoked as callback method.
	 * If valid == false, then will invoke setValid(false); 
	 * @param obj parsed json object representing the seal.
	 */
	void handleSummary(JSONObject obj) {
		try {
			summary = new SealSummary(obj);
			// An invalid summary skips the certificate check and the user count. It still marks
			// the manager ready so the red notification can show.
			if (!summary.isValid()) {
				setValid(false);
				markReady();
			} else {
				verifyCertificate();
			}
		} catch (JSONException e) {
			// On parse, hashing or asset failure the manager never becomes ready, so no
			// notification appears.
			SdkUtils.logDebug("Fail to parse JSON: "+e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			SdkUtils.logDebug("Couldn't generate SHA1 :"+e.getMessage());
		} catch (IOException e) {
			SdkUtils.logDebug("Fail to open ZIP file: "+e.getMessage());
		}
	}
	
	/**
	 * Store person Id. 
	 * @param id
	 */
	private void setUserId(String id) {
		this.userId = id;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("userUUID", userId);
		editor.commit();
	}
	
	/**
	 * Stores if the user was counted.
	 * @param isCounted
	 */
	void setCounted(boolean isCounted) {
		this.counted = isCounted;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("isCounted", isCounted);
		editor.commit();
	}
	
	/**
	 * Modify valid state and notify the listeners.
	 * @param valid
	 */
	private void setValid(boolean valid) {
		this.valid = valid;
		for (ValidityListener l : listeners) {
			l.onValidityChanged(valid);
		}
	}
	
	/**
	 * Checks if the user was counted.
	 * @return true if the user was counted.
	 */
	private boolean isCounted() {
		// Read from preferences only once, defaulting to false; afterwards the cached value is
		// used.
		if (counted == null) {
			counted = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isCounted", false);
		}
		return counted;
	}
	
	/**
	 * Returns the stored user identifier, generating a random UUID if none is stored yet.
	 * @return id as String
	 */
	private String getUserId() {
		if (userId == null) {
			// The UUID is generated once and persisted, so the same identifier is reused across
			// restarts.
			userId = PreferenceManager.getDefaultSharedPreferences(context).getString("userUUID", null);
			if (userId == null)
				setUserId(UUID.randomUUID().toString());
		}
		return userId;
	}
	
	/**
	 * Request the seal summary. If there is no network connection a listener is set,
	 * so the request is made again once the data connection is established.
	 */
	final void requestSeal() {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Only a network that is both available and connected triggers the request; otherwise a
		// listener requests again later.
		boolean connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		if (connected) {
			try {
				// Joined with slashes, e.g. base/package/versionCode/appKey/seal.json.
				String[] path = {"https://content.sealservice.example/seals", context.getApplicationInfo().packageName, Integer.toString(SdkUtils.getVersionCode(context)), appKey, "seal.json"};
				com.a.a.a.a restService = new com.a.a.a.a();
			    restService.a(FileEntry.join(path, "/"), new SealCallback(this));
			} catch (NameNotFoundException e) {
				// without a version code the seal cannot be requested
			}
		} else { 
			TelephonyManager telephonyManager =((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)); 
			// The listener calls requestSeal again when the data connection becomes connected.
			if (dataConnectionListener == null)
				dataConnectionListener = new DataConnectionListener(this);
			telephonyManager.listen(dataConnectionListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
	}
	
	private void markReady() {
		ready = true;
		// If no activity is started yet, activityStarted shows the notification later.
		if (activityCount > 0)
			showNotification();
	}

	private void showNotification() {
		notificationShown = true;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Drawables named greenlock and redlock must exist in the app package; the icon follows
		// the current validity.
		String lock = isValid()?"greenlock":"redlock";
		builder  .setSmallIcon(context.getResources().getIdentifier(lock, "drawable", context.getPackageName()))
				.setContentTitle(summary.getTitle())
				.setContentText(summary.getMessage())
				.setTicker(summary.getTicker());
		Intent baseActivity = new Intent(context, CertificateActivity.class);
		// Tapping the notification opens CertificateActivity.
		PendingIntent p = PendingIntent.getActivity(context, 0, baseActivity, 0);
		builder.setContentIntent(p);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 101 is also used by the cancel in activityStopped; both must change together.
		notificationManager.notify(101, builder.build());
	}
	
	/**
	 * Verify if the bundled certificate matches the hashes of the seal summary and update the validity.
	 * @throws IOException - usually unlikely because is reading the assets.
	 * @throws NoSuchAlgorithmException - unlikely because SHA1 is hardcoded.
	 */
	private void verifyCertificate() throws IOException, NoSuchAlgorithmException {
		FileEntry file = summary.getFile("certificate.zip");
        if (file == null) {
        	SdkUtils.logDebug("Certificate file with name certificate.zip not found");
        }
        AssetFileDescriptor fd = context.getResources().getAssets().openFd("certificate.zip");
        long length = fd.getLength();
        byte[] bytes = new byte[(int)length];
		InputStream in = new AssetFileDescriptor.AutoCloseInputStream(fd);
		try {
			in.read(bytes);
		} finally {
			in.close();
		}
        // Both the SHA-1 and the MD5 of the whole asset must match the summary entry for the
        // certificate to count as valid; a summary without the entry leaves it invalid.
        boolean newvalidity = file != null && SdkUtils.hashSha1(bytes).equals(file.getSha1()) && SdkUtils.hashMd5(bytes).equals(file.getMd5());
        setValid(newvalidity);
        // Counting and readiness come after the validity update, so the notification shows the new
        // lock state.
        sendUserCount();
        markReady();
	}
	
	/**
	 * Sends the user count to the server if the summary asks for it and the user was not counted yet.
	 */
	private void sendUserCount() {
        // Sends only while not yet counted. A count that is not confirmed is sent again on the
        // next verification.
        if (summary.isCountUsers() && !isCounted()) {
        	// Every MyID in the URL is replaced with the persisted user UUID.
        	String url = summary.getCountUsersUrl().replaceAll("MyID", getUserId());
        	com.a.a.a.a restService = new com.a.a.a.a();
        	restService.a(url, new CountCallback(this));
        }
	}
	
	/**
	 * Subscribe a listener to validity changes.
	 * @param listener
	 */
	public void addValidityListener(ValidityListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Check if the certificate is valid or not.
	 * @return true if the certificate is valid.
	 */
	public boolean isValid() {
		return valid;
	}
	
    /**
     * Start the SDK, must be called from {Activity#onStart()}.
     */
    public void activityStarted() {
		activityCount++;
		// Shown only when the summary is ready and the notification is not already shown.
		if (activityCount > 0 && !notificationShown && ready)
			showNotification();
    }
    
    /**
     * Stop the SDK, must be called from {Activity#onStop()}.
     */
    public void activityStopped() {
		activityCount--;
		// Stopping the last started activity removes the notification and lets the next start show
		// it again.
		if (activityCount == 0) {
			notificationShown = false;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(101);
		}
    }
    
}
