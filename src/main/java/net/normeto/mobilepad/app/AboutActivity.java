/*
 * Fills an about screen with the app name and its installed version, and makes links in the
 * content text tappable. The version comes from the package manager. If reading it or filling the
 * views throws, a short toast shows the exception, and the content text is still set up
 * afterwards.
 */
package net.normeto.mobilepad.app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.obnemex.SDK.SealManager;

import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;

public class AboutActivity extends Activity {

	private boolean isSdkEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_about);

		PackageInfo pinfo;
		// Any exception in this block is caught below, such as a failed package lookup or a null
		// view. The title bar may then stay unset while the rest of onCreate still runs.
		try {
			pinfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			String appName = getResources().getText(StringIds.app_name)
					.toString();
			TextView textView = (TextView) findViewById(ViewIds.tvAppsInfo);
			String aboutName = getResources().getText(StringIds.about_name)
					.toString();
			String aboutVersion = getResources().getText(StringIds.about_version)
					.toString();
			// The strings are joined with no separators, as in about_name + app_name +
			// about_version + versionName, so any spacing must come from the string resources
			// themselves.
			textView.setText(aboutName + appName + aboutVersion
					+ pinfo.versionName);

			((TextView) findViewById(ViewIds.textviewTitleBarAbout))
					.setText(appName + " v" + pinfo.versionName);

		} catch (Exception e) {
			Toast.makeText(this, "Exception: " + e.toString(),
					Toast.LENGTH_SHORT).show();
		}

		TextView textView = (TextView) findViewById(ViewIds.tvAboutContent);
		// LinkMovementMethod makes link spans in the content text respond to taps. Without it they
		// would show but not be clickable.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		if (isSdkEnabled())
			SealManager.init(this, "00000000-0000-0000-0000-000000000000");
	}

	@Override
	public void onStart() {
		super.onStart();

		if (isSdkEnabled())
			SealManager.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();

		if (isSdkEnabled())
			SealManager.getInstance().activityStopped();
	}
}
