/*
 * Picks a clipboard reader for the running Android version: the text-only legacy manager below API
 * 11, otherwise the ClipData-based one.
 */
package net.normeto.mobilepad.compat;

import android.content.Context;
import android.os.Build;

public abstract class Clipboard {
    public abstract boolean hasText();
    public abstract CharSequence getText();
    
    public static Clipboard create(Context context)
    {
        if (Build.VERSION.SDK_INT < 11)
        {
            return new ClipboardLegacy(context);
        }

        return new ClipboardApi11(context);
    }    

}
