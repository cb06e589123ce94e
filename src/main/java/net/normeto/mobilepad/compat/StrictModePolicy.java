/*
 * Chooses a StrictMode setup by API level: nothing up to 8, permit-all from 9, reached through
 * ModernPolicy from 14; the chosen object acts only when apply() is called.
 */
package net.normeto.mobilepad.compat;

import android.os.Build;

import net.normeto.mobilepad.util.LogTags;

public abstract class StrictModePolicy {

    public abstract void apply();

    public static StrictModePolicy create() {
        if (Build.VERSION.SDK_INT <= 8) {
            return new LegacyPolicy();
        } else if (Build.VERSION.SDK_INT < 14) {
            return new GingerbreadPolicy();
        }

        return new ModernPolicy();
    }

    private static final String TAG = LogTags.tagFor(StrictModePolicy.class);

}
