/*
 * Lifts every StrictMode thread restriction, but only for the thread that calls apply.
 */
package net.normeto.mobilepad.compat;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
class GingerbreadPolicy extends LegacyPolicy {
    @Override
    public void apply()
    {
        StrictMode.setThreadPolicy(
            new StrictMode.ThreadPolicy.Builder()
            .permitAll()
            .build()
        );
    }
}
