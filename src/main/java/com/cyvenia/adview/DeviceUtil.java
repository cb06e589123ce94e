/*
 * Supplies a device id, an MD5 of it, the network operator name and the WebView user-agent string.
 * The user agent, installation id and device id results sit in static fields, so the first two are
 * computed once per process. getDeviceId uses the telephony id and falls back to a UUID persisted
 * in the app's files directory. getInstallationId is synchronized; getUserAgent is not.
 */
package com.cyvenia.adview;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtil {

	private static String userAgentCache = null;
	private static String installationIdCache = null;
	
	public static String getUserAgent(Context context) {
		
        if (userAgentCache == null) {
        	try {
        		// Builds WebSettings through its declared (Context, WebView) constructor by
        		// reflection to avoid creating a full WebView. Any exception, including a missing
        		// constructor, falls back to a real WebView.
        		Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
        		constructor.setAccessible(true);
        		try {
        			WebSettings settings = constructor.newInstance(context, null);
        			userAgentCache = settings.getUserAgentString();
                } 
        		finally {
        			constructor.setAccessible(false);
        		}
        	}
        	catch (Exception e) {
        		WebView webView = new WebView(context);
            	userAgentCache = webView.getSettings().getUserAgentString();
        	}
        }
        return userAgentCache;
	}
	
	private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        // The file length is cast to int, and the bytes are decoded with the platform default
        // charset.
        byte [] raw = new byte[(int) f.length ()];
        f.readFully(raw);
        f.close();
        return new String(raw);
	}
	
	/**
	 * Hashes the default-charset bytes of s and returns 32 hex characters, one pair per digest
	 * byte, or null if MD5 is unavailable.
	 */
	public static String md5(String s) {
	    try {
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        return toHex(messageDigest);
	    } 
	    catch (NoSuchAlgorithmException e) {}
	    
	    return null;
	}

	public static String toHex(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();
		int len = bytes.length;
		for (int ix = 0; ix < len; ++ix){
			int b = bytes[ix];
			// Masking turns the sign-extended byte into 0–255, so byte -1 becomes 255, printed
			// "ff". Values below 16 get a leading zero, so 10 prints as "0a".
			b = (b & 0xff);
			if (b < 0x10) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(b));
		}
		return hexString.toString();		
	}
	
	public synchronized static String getInstallationId(Context context) {
        
		if (installationIdCache == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                	writeInstallationFile(installation);
            	}
                // Re-reading an id written on an earlier run keeps it the same across launches for
                // as long as the file exists.
                installationIdCache = readFile(installation);
            } catch (Exception e) {
               // The fallback is cached as well, so later calls return it without retrying.
               installationIdCache = "1234567890";
            }
        }
        return installationIdCache;
	}
	private static void writeInstallationFile(File installation) throws IOException {
	    FileOutputStream out = new FileOutputStream(installation);
	    String id = UUID.randomUUID().toString();
	    try {
	        out.write(id.getBytes());
	    } catch (IOException e) {
	        // no partial id is left to be read later
	        installation.delete();
	        throw e;
	    } finally {
	        out.close();
	    }
	}

	/**
	 * Returns "unknown" only when the telephony lookup throws SecurityException. A null telephony
	 * id is replaced by the installation id.
	 */
	public static String getDeviceId(Context context) {
        
		String id = "unknown";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);
			id = telephonyManager.getDeviceId();
			if (id == null) {
				id = getInstallationId(context);
			}
		}
		catch (SecurityException e) {
			// permission denied
		}
		return id;
	}

	public static String getHashedDeviceId(Context context) {
		
		String id = getDeviceId(context);
		// Compares references, so only the literal assigned in getDeviceId is returned unhashed.
		if (id != "unknown") {
			id = md5(id);
		}
		return id;
	}
	
	public static String getNetworkOperatorName(Context context) {
		
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getNetworkOperatorName();
	}

}
