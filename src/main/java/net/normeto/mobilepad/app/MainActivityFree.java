package net.normeto.mobilepad.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import junit.framework.Assert;

import net.normeto.mobilepad.core.PadState;
import net.normeto.mobilepad.ui.AdHost;
import net.normeto.mobilepad.util.Analytics;
import net.normeto.mobilepad.util.DeviceInfo;
import net.normeto.mobilepad.util.LogTags;

/**
 * Limits each activity instance to ALLOWED_CHARS_SENT characters before redirecting to
 * BuyActivity, and reports launch, first connect and expiry to the tracker.
 */
public class MainActivityFree extends MainActivityCore {
	private final static String TAG = LogTags.tagFor(MainActivityFree.class);

	/** 
	 * This is the number of chars that users may send using this free version.
	 */
	private final static int ALLOWED_CHARS_SENT = 30; 
	
	// Value reported with each tracker event.
	private int versionCode;
	
	// Report access to the tracker.
	private Analytics tracker;

	// To record how many chars sent in a single session.
	private int charsSent = 0;
	
	// Set once the trial-expired redirect has run.
	private boolean exitRequested = false;
	
	// To indicate if the "session start" event has been sent or not.
	private boolean reportedStart = false;
	
	// Ad banner
	protected AdHost adBanner = null;


	/**
	 * Guarded so the expired event and the redirect happen only once per instance.
	 */
	private void expireTrial()
	{
		if (!exitRequested) {
			exitRequested = true;

			// Session exit event tracker
			tracker.trackEvent(tracker.eventCategory, tracker.eventActionExpired, tracker.eventLabel, versionCode);
			tracker.flush();

			Intent intent = new Intent().setClass(instance, BuyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			instance.startActivity(intent);
			
			instance.finish();
		}
	}

    @Override
    public void onTextEntered(CharSequence s) {
		if (s != null) {
			if (charsSent >= ALLOWED_CHARS_SENT) {
				expireTrial();
			}

			// While the queue is full, the whole text is reposted as message 100 after 500 ms and
			// is not counted yet.
			if (connection.isTxQueueFull()) {
				Log.e(TAG, "onHandwriteKey isTxQueueFull=true!");
				Message msg = handler.obtainMessage(100, s);
				handler.sendMessageDelayed(msg, 500L);
			} else {
				int slen = s.length();
				// Text is truncated to the remaining allowance. With charsSent 28 and "hello",
				// "he" is sent and charsSent becomes 30. At the limit the length becomes 0 and no
				// Pinyin is looked up.
				int chars2beSent = ALLOWED_CHARS_SENT - charsSent;
				if (slen > chars2beSent) {
					s = s.subSequence(0, chars2beSent);
					slen = chars2beSent;
				}
				if (s != null) {
					charsSent = charsSent + slen;

					if (!connection.sendText(s)) {
						Log.e(TAG, "onHandwriteKey ErrorSendPacket!");
						handler.sendEmptyMessage(204);

						Toast.makeText(this, getResources().getText(StringResources.messagebox_fail_to_send).toString() + s,	Toast.LENGTH_LONG).show();
					}

					// show the Pinyin of the last letter on the pad tab
					int n = s.length();
					if (n > 0) {
						n--;
						char letter = s.charAt(n);
						String strPinyinLeters = keyMapper.getPinyin(letter);
						sendToFragmentByResource(StringResources.tab_pad, 102, 0, 0, strPinyinLeters);
					}
				}
			}
		}
    }

    @Override
    public void onExitRequested() {
        expireTrial();
    }
    
    @Override
	protected void onConnected() {
    	super.onConnected();
		// Reported only for the first connection of this instance.
		if (!reportedStart) {
			reportedStart = true;
			
			// Session start event tracker
			tracker.trackEvent(tracker.eventCategory, tracker.eventActionPeerConnected, tracker.eventLabel, versionCode);
			tracker.flush();
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		Assert.assertNotNull(connection);
		Assert.assertNotNull(adBanner);

		// Must run before super.onCreate(), which asserts that PadState exists.
		PadState.init(this);
        
        super.onCreate(savedInstanceState);

		versionCode = DeviceInfo.getVersionCode(this);
        tracker = Analytics.create(this);
        tracker.trackPage(this);
		tracker.trackEvent(tracker.eventCategory, tracker.eventActionLaunch, tracker.eventLabel, versionCode);
		tracker.flush();

		if (adBanner != null) {
			adBanner.attach(this);
		}
    }

	@Override
	public void onDestroy() {
		// Tracker and banner are released before the superclass tears down shared state.
		tracker.stop(this);
		tracker = null;

		if (adBanner != null) {
			adBanner.release();
			adBanner = null;
		}
		
		super.onDestroy();
	}
}
