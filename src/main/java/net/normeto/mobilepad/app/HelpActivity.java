/*
 * Loads a localized help page into a web view. The URL is built from a prefix resource, a locale
 * code and an extension resource.
 */
package net.normeto.mobilepad.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.util.Locale;

import net.normeto.mobilepad.util.LogTags;
import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;

public class HelpActivity extends Activity {

	private final static String TAG = LogTags.tagFor(HelpActivity.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_help);
		Locale locale = Locale.getDefault();
		String text;
		// Hong Kong uses only the language code. The listed Chinese locales use the full locale
		// string, such as zh_CN. Every other locale falls back to en.
		if ("HK".equals(locale.getCountry()))
			text = locale.getLanguage();
		else if (Locale.CHINA.equals(locale) || Locale.CHINESE.equals(locale)
				|| Locale.PRC.equals(locale) || Locale.TAIWAN.equals(locale)
				|| Locale.SIMPLIFIED_CHINESE.equals(locale)
				|| Locale.TRADITIONAL_CHINESE.equals(locale))
			text = locale.toString();
		else
			text = Locale.ENGLISH.getLanguage();
		// For example, a Taiwan locale gives prefix + "zh_TW" + extension.
		text = getResources().getText(StringIds.help_file_prefix)
				.toString()
				+ text
				+ getResources().getText(StringIds.help_file_extension)
						.toString();
		Log.d(TAG, "help uri = " + text);
		((WebView) findViewById(ViewIds.webviewHelp))
				.loadUrl(text);
	}
}
