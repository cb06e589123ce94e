/*
 * Chooses which advertising SDKs to load into an activity and keeps the created ad objects so they
 * can be released later. On screens whose size class is xlarge, attach loads the AdMob, TapForTap
 * and Brabebex banners together. On other screens it reads a provider index stored in the
 * "MobilePad" preferences under "Adview" and loads only that provider. In both cases it then
 * stores the next index, so each attach moves the rotation on. The loaders depend on the activity
 * field, so they work only between attach and release.
 */
package net.normeto.mobilepad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.pad.android.iappad.AdController;
import com.tapfortap.ag;
import com.brabebex.AdProvider;
import com.brabebex.AdView;

import net.normeto.mobilepad.util.LogTags;
import net.normeto.mobilepad.app.StringResources;
import net.normeto.mobilepad.app.ViewIds;

/**
 * Ad host used to load/display advertisement banners. SDK includes Google AdMob, TapForTap, Brabebex, Leadbolt or CyveNia
 * 
 */
public class AdManager extends AdHost {
	private static final String TAG = LogTags.tagFor(AdManager.class);

	/**
	 * Set by attach and cleared by release. Every loader and the preference calls read it, so
	 * loading is valid only while an activity is attached.
	 */
	private Activity activity;
	/**
	 * Each of these fields is assigned only after its view or controller has been created and, for
	 * banners, added to the layout. If a loader returns early, its field stays null.
	 */
	private com.google.ads.AdView adMobView = null;
	private com.tapfortap.b tapForTapView = null;
	private AdController leadBoltController = null;
	private AdView brabebexView = null;
	private com.cyvenia.adview.h cyveNiaView = null;

	/**
	 * Used on xlarge screens. All three banners are added to the same layout, and LeadBolt and
	 * CyveNia are not loaded here.
	 */
	private void loadAllAds() {
		loadAdMob();
		loadTapForTap();
		loadBrabebex();
	}

	/**
	 * Index 0 selects AdMob, 1 TapForTap, 3 Brabebex, 4 LeadBolt and 5 CyveNia. Any other stored
	 * value loads nothing.
	 */
	private void loadCurrentAd() {
		switch (getAdIndex()) {
		case 0:
			loadAdMob();
			break;
		case 1:
			loadTapForTap();
			break;
		case 3:
			loadBrabebex();
			break;
		case 4:
			loadLeadBolt();
			break;
		case 5:
			loadCyveNia();
			break;
		default:
			break;
		}
	}

	private void loadAdMob() {
		LinearLayout layoutAdview = (LinearLayout) activity.findViewById(ViewIds.layoutAdview);
		// Returns without creating a view when the current content has no ViewIds.layoutAdview
		// container.
		if (layoutAdview == null) {
			return;
		}
		String adMobId = activity.getResources().getText(StringResources.AdMobID).toString();
		if (adMobId != null) {
			com.google.ads.AdView localAdMobView = new com.google.ads.AdView(activity, AdSize.b, adMobId);
			// LinearLayout.LayoutParams takes raw pixel sizes, so this banner slot is 320 by 50
			// pixels whatever the screen density.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(320, 50);
			localAdMobView.setLayoutParams(lp);
			layoutAdview.addView(localAdMobView);
			localAdMobView.loadAd(new AdRequest());
			adMobView = localAdMobView;
		}
	}

	private void loadTapForTap() {
		LinearLayout layoutAdview = (LinearLayout) activity.findViewById(ViewIds.layoutAdview);
		if (layoutAdview == null) {
			return;
		}
		String tapId = activity.getResources().getText(StringResources.TapForTapID).toString();
		if (tapId != null) {
			ag.a(activity, tapId);
			com.tapfortap.b localTapForTapView = new com.tapfortap.b(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(320, 50);
			localTapForTapView.setLayoutParams(lp);
			layoutAdview.addView(localTapForTapView);
			localTapForTapView.a();
			tapForTapView = localTapForTapView;
		}
	}

	private void loadBrabebex() {
		LinearLayout layoutAdview = (LinearLayout) activity.findViewById(ViewIds.layoutAdview);
		if (layoutAdview == null) {
			return;
		}
		String brabebexId = activity.getResources().getText(StringResources.BrabebexID).toString();
		if (brabebexId != null) {
			AdProvider.setBrabebexId(brabebexId);
			AdView localBrabebexView = new AdView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(320, 50);
			localBrabebexView.setLayoutParams(lp);
			layoutAdview.addView(localBrabebexView);
			brabebexView = localBrabebexView;
		}
	}

	/**
	 * Unlike the banner loaders, this one needs no layout container. The controller gets this
	 * manager through a LeadBoltListener.
	 */
	private void loadLeadBolt() {
		String leadBoltId = activity.getResources().getText(StringResources.LeadBoltAppID).toString();
		AdController localLeadbolt = new AdController(activity, leadBoltId, new LeadBoltListener(this));
		localLeadbolt.setAdditionalDockingMargin(50);
		localLeadbolt.loadAd();
		leadBoltController = localLeadbolt;
	}

	private void loadCyveNia() {
		LinearLayout layoutAdview = (LinearLayout) activity.findViewById(ViewIds.layoutAdview);
		if (layoutAdview == null) {
			return;
		}
		com.cyvenia.adview.h localCyveNiaView = new com.cyvenia.adview.h(activity, "CYVENIA_ZONE_ID");
		localCyveNiaView.setOnAdDownload(new CyveNiaAdListener(this));
		layoutAdview.addView(localCyveNiaView);
		localCyveNiaView.e();
		cyveNiaView = localCyveNiaView;
	}

	/**
	 * Returns 0 when no activity is attached or no index has been stored yet, so a first run loads
	 * AdMob.
	 */
	private int getAdIndex() {
		int index = 0;
		if (activity != null) {
			SharedPreferences setting = activity.getSharedPreferences("MobilePad", Context.MODE_PRIVATE);
			index = setting.getInt("Adview", 0);
		}
		return index;
	}

	/**
	 * Store the index of the ad provider to use next time
	 */
	private void advanceAdIndex() {
		int index = getAdIndex();
		Log.d(TAG, "index = " + String.valueOf(index));
		// Index 0 becomes 1, 1 becomes 3, and 3 returns to 0. 4 becomes 5 and 5 returns to 0. For
		// example, a stored 1 loads TapForTap and then stores 3, so the next attach loads
		// Brabebex. Any other value is written back unchanged.
		switch (index) {
		case 0:
			index = 1;
			break;
		case 1:
			index = 3;
			break;
		case 3:
			index = 0;
			break;
		case 4:
			index = 5;
			break;
		case 5:
			index = 0;
			break;
		}

		// commit writes synchronously, so a getAdIndex call made right after this already sees the
		// new value.
		if (activity != null) {
			SharedPreferences setting = activity.getSharedPreferences("MobilePad", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefs = setting.edit();
			prefs.putInt("Adview", index);
			prefs.commit();
		}
	}

	@Override
	public void release() {
		// Banner views are only dereferenced and stay in the layout. Only LeadBolt and CyveNia get
		// an explicit destroy call.
		if (adMobView != null) {
			adMobView = null;
		}
		if (tapForTapView != null) {
			tapForTapView = null;
		}
		if (brabebexView != null) {
			brabebexView = null;
		}
		if (leadBoltController != null) {
			leadBoltController.destroyAd();
			leadBoltController = null;
		}
		if (cyveNiaView != null) {
			cyveNiaView.destroy();
			cyveNiaView = null;
		}
		activity = null;
	}

	@Override
	public void attach(Activity activity) {
		// The activity must be stored before loading, because every loader and getAdIndex read it.
		this.activity = activity;
		// Masks screenLayout down to its size bits, because the field also carries other layout
		// flags.
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			loadAllAds();
		} else {
			loadCurrentAd();
		}
		// The index advances after loading, so this attach uses the stored value. It also advances
		// on xlarge screens, even though the index was not used there.
		advanceAdIndex();
	}
}
