package net.normeto.mobilepad.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockDialogFragment;

import net.normeto.mobilepad.core.StringIds;

/**
 * Wrapper of DialogFragment for a message box.
 */
public class MessageBox extends SherlockDialogFragment {
    // Fields for Dialog
    protected FragmentManager fragmentManager;
    /**
     * Resource IDs for the dialog parts. A value of 0 means "not set", and onCreateDialog then
     * leaves that part out.
     */
    protected int iconRes, titleRes, messageRes, positiveRes, negativeRes, neutralRes;
    protected DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;

    /**
     * Show a message box
     * 
     * @param manager
     * @param iconRes
     * @param titleRes
     * @param messageRes
     */
    public void showMessage(FragmentManager manager, int iconRes, int titleRes, int messageRes) {
        // Shows a single OK button with no listener. Passing 0 as the negative text means no
        // negative button is added.
        showMessageFull(manager, iconRes, titleRes, messageRes, StringIds.messagebox_ok, null, 0, null);
    }

    /**
     * Show a message box with a button
     * 
     * @param manager
     * @param iconRes
     * @param titleRes
     * @param messageRes
     * @param positiveTextRes
     * @param onClickListener
     */
    public void showMessageWithButton(FragmentManager manager, int iconRes, int titleRes, int messageRes, int positiveTextRes,
            DialogInterface.OnClickListener onClickListener) {
        showMessageFull(manager, iconRes, titleRes, messageRes, positiveTextRes, onClickListener, 0, null);
    }

    /**
     * Show a message box with buttons
     * 
     * @param manager
     * @param iconRes
     * @param titleRes
     * @param messageRes
     * @param positiveTextRes
     * @param positiveListener
     * @param negativeTextRes
     * @param negativeListener
     */
    public void showMessageFull(FragmentManager manager, int iconRes, int titleRes, int messageRes, int positiveTextRes,
            DialogInterface.OnClickListener positiveListener, int negativeTextRes, DialogInterface.OnClickListener negativeListener) {
        // These fields are only read later in onCreateDialog, so they must all be set before
        // show() is called.
        this.fragmentManager = manager;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveRes = positiveTextRes;
        this.positiveListener = positiveListener;
        this.negativeRes = negativeTextRes;
        this.negativeListener = negativeListener;
        // show() only schedules the fragment transaction. The dialog itself is built later in
        // onCreateDialog from the fields above.
        this.show(fragmentManager, "MessageBox");
    }

    /**
     * Show a MessageBox with text title and message
     * 
     * @param manager
     * @param iconRes
     * @param title
     * @param message
     */
    public void showText(FragmentManager manager, int iconRes, CharSequence title, CharSequence message) {
        showTextWithButton(manager, iconRes, title, message, StringIds.messagebox_ok, null);
    }

    /**
     * Show a MessageBox with text title and message, and a button
     * 
     * @param manager
     * @param iconRes
     * @param title
     * @param message
     * @param positiveTextRes
     * @param positiveListener
     */
    public void showTextWithButton(FragmentManager manager, int iconRes, CharSequence title, CharSequence message, int positiveTextRes,
            DialogInterface.OnClickListener positiveListener) {
        // Title and message text go into the arguments because the resource IDs are passed as 0
        // below, which makes onCreateDialog fall back to the "title" and "msg" keys. Null parts
        // are left out, so the dialog has no title or message.
        final Bundle arguments = new Bundle();
        if (title != null) {
            arguments.putCharSequence("title", title);
        }
        if (message != null) {
            arguments.putCharSequence("msg", message);
        }
        // Arguments must be set before the fragment is shown.
        setArguments(arguments);
        // Zero titleRes and messageRes make onCreateDialog use the texts stored in the arguments.
        showMessageFull(manager, iconRes, 0, 0, positiveTextRes, positiveListener, 0, null);
    }

    /**
     * Creates the dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // icon
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // title
        if (titleRes != 0) {
            // A nonzero resource ID takes priority over the "title" argument. The same rule
            // applies to the message.
            builder.setTitle(titleRes);
        } else {
            final Bundle arguments = getArguments();
            if (arguments != null) {
                final CharSequence title = arguments.getCharSequence("title");
                if (title != null) {
                    builder.setTitle(title);
                }
            }
        }
        // message
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        } else {
            final Bundle arguments = getArguments();
            if (arguments != null) {
                final CharSequence message = arguments.getCharSequence("msg");
                if (message != null) {
                    builder.setMessage(message);
                }
            }
        }
        // positive button
        if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, positiveListener);
        }
        // negative button
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, negativeListener);
        }
        // neutral button
        if (neutralRes != 0) {
            builder.setNeutralButton(neutralRes, neutralListener);
        }

        return builder.create();
    }
}
