/*
 * Passes both queries straight to the pre-API 11 text clipboard service, which Clipboard.create
 * picks below API 11.
 */
package net.normeto.mobilepad.compat;

import android.content.Context;
import android.text.ClipboardManager;

class ClipboardLegacy extends Clipboard {
    private ClipboardManager manager;
    
    ClipboardLegacy(Context context)
    {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean hasText()
    {
        return manager.hasText();
    }
    
    @Override
    public CharSequence getText()
    {
        return manager.getText();
    }
}
