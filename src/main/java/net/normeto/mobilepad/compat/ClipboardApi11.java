/*
 * Reads plain text from the primary clip of the API 11 clipboard service.
 */
package net.normeto.mobilepad.compat;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

@TargetApi(11)
class ClipboardApi11 extends Clipboard {
    ClipboardManager manager;

    ClipboardApi11(Context context)
    {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean hasText()
    {
        // Looks only at the primary clip's description, so a clip whose MIME types lack text/plain
        // reports false without the clip itself being fetched.
        if (manager.hasPrimaryClip())
        {
            ClipDescription description = manager.getPrimaryClipDescription();
            return description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
        }

        return false;
    }

    @Override
    public CharSequence getText()
    {
        ClipData clip = manager.getPrimaryClip();
        // Only the first item is read; any further items in the clip are ignored.
        ClipData.Item item = clip.getItemAt(0);
        return item == null ? null : item.getText();
    }
}
