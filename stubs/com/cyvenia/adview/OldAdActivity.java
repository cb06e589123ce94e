package com.cyvenia.adview;

import android.app.Activity;

/**
 * Stand-in for the CyveNia SDK's full-screen ad activity.
 */
public class OldAdActivity extends Activity {
}
