package com.obnemex.SDK;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the bundled certificate pages from the cache folder in a full-screen web view. It also
 * reports its start and stop to SealManager so the seal notification tracks visible activities.
 */
public class CertificateActivity extends Activity {

	private WebView webView;
	
	/**
	 * Unpack the certificate.zip in the cache folder.
	 * It performs a check by using version code, so if we change the version code the zip will be unpacked again.
	 * @throws IOException
	 */
	private void unpackCertificate() throws IOException {
		File certificateFolder = new File(getCacheDir(), "certificate");
		if (needsUnpack(certificateFolder.getAbsolutePath())) {
			// Old contents are removed first, so files dropped from a newer zip do not linger.
			SdkUtils.deleteRecursively(certificateFolder);
			SdkUtils.ensureDirExists(certificateFolder);
		    AssetManager assetManager = getResources().getAssets();
		    InputStream assetIn = assetManager.open("certificate.zip");
		    boolean extracted = SdkUtils.extractZip(assetIn, certificateFolder.getAbsolutePath() + "/");
		    assetIn.close();
		    if (!extracted)
		        throw new IOException("certificate.zip could not be extracted");
		    // The version code is stored only after extraction succeeds. If extraction fails, a
		    // mismatching stored code makes the next create unpack again.
		    try {
				int code = SdkUtils.getVersionCode(this);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putInt("versionCode", code);
				editor.commit();
			} catch (NameNotFoundException e) {
				SdkUtils.logDebug("Version not found: "+e.getMessage());
			}
		}
	}

	/**
	 * Checks if the folder is already unpacked or needs to be unpacked again (version code).
	 * @param outputPath name of the folder containing the certificate
	 * @return true if the certificate needs to be unpacked
	 */
	private boolean needsUnpack(String outputPath) {
		File folder = new File(outputPath);
		boolean needsUnpack = !folder.exists();
		if (!needsUnpack) {
			//validate version code to see if we have to unpack it
			try {
				// Defaults to 0, so a folder without a stored code is unpacked again unless the
				// app's version code is itself 0.
				int storedVersionCode = PreferenceManager.getDefaultSharedPreferences(this).getInt("versionCode", 0);
				int versionCode = SdkUtils.getVersionCode(this);
				needsUnpack = storedVersionCode != versionCode;
			} catch (NameNotFoundException e) {
				// If the version code cannot be read, the existing folder is reused as is.
				SdkUtils.logDebug("Version not found: "+e.getMessage());
			}
		}
		return needsUnpack;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout rl = new RelativeLayout(this);
		rl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		webView = new WebView(this);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligning to all four parent edges stretches the web view to fill the layout despite
		// WRAP_CONTENT.
		int[] rules = new int[] { RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.ALIGN_PARENT_BOTTOM };
		for (int rule : rules) {
			params.addRule(rule);
		}
		webView.setLayoutParams(params);
		webView.getSettings().setJavaScriptEnabled(true);
		rl.addView(webView);
        setContentView(rl);
        try {
			unpackCertificate();
			// Loads the extracted index page as a file URI; if unpacking fails, nothing is loaded.
			String url = new File(getCacheDir(), "certificate/index.html").toURI().toString();
			webView.loadUrl(url);
		} catch (IOException e) {
			SdkUtils.logDebug("Fail to unpack certificate zip: "+e.getMessage());
		}

    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        // Back walks the web history first and closes the activity only when there is none.
	        // The key is consumed either way.
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					this.finish();
				}
				return true;
	        }
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with activityStopped in onStop so the notification is shown only while an activity
        // is started.
        SealManager.getInstance().activityStarted();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        SealManager.getInstance().activityStopped();
    }
    
}
