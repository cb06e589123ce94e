package net.normeto.mobilepad.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import net.normeto.mobilepad.util.LogTags;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.StringIds;

/**
 * Feeds text to the listener in chunks of at most CHUNK_SIZE characters. The caller drives
 * progress by calling pasteNextChunk once per chunk.
 */
public class PasteProgressDialog extends ProgressDialog {
	private static final String TAG = LogTags.tagFor(PasteProgressDialog.class);

	// Const
	private final static int CHUNK_SIZE = 50; // Size of pasting text chunk

	// Variable
	ChildListener listener;

	private CharSequence text = null;
	private int totalLength;
	private int offset;

	// Constructor
	public PasteProgressDialog(Activity activity) {
		super(activity);
		init(activity);
	}

	/**
	 * Initialize the object
	 * 
	 * @param activity
	 */
	private void init(Activity activity) {
		// Check if the activity implements ChildListener
		try {
			// The activity must implement ChildListener, or construction fails with a descriptive
			// ClassCastException.
			listener = (ChildListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implements ChildListener");
		}

		// Set some properties of the dialog
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so only the Cancel button below stops a paste.
		setCancelable(false);
		setMessage(activity.getResources().getText(StringIds.progressdialog_pasting_text).toString());
		setButton(BUTTON_POSITIVE, activity.getResources().getText(StringIds.messagebox_cancel).toString(), new CancelClickListener(this));
	}

	/**
	 * Paste a chunk
	 */
	private void pasteChunk() {
		if (text != null) {
			int oldOffset = offset;
			// The offset is clamped to the end. Example: 120 characters give chunks [0,50),
			// [50,100) and [100,120).
			offset += CHUNK_SIZE;
			if (offset > totalLength) {
				offset = totalLength;
			}
			try {
				CharSequence textToPaste = text.subSequence(oldOffset, offset);
				// Each chunk is delivered as event 100, with the text as the payload.
				listener.onChildEvent(100, 0, 0, textToPaste);
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Dismiss the dialog and set internal values to initial state<br>
	 * The object cannot be used after calling this method<br>
	 * A paste operation should never be restarted<br>
	 * 
	 */
	public void dismissAndRelease() {
		dismiss();
		listener = null;
	}

	/**
	 * Display the dialog and start firing paste texts
	 * 
	 * @param text
	 * @return True if pasting is started successfully; otherwise, False
	 */
	public boolean startPasting(CharSequence text) {
		boolean ret = false;
		if (text != null) {
			this.text = text;
			totalLength = text.length();
			offset = 0;

			// The bar's maximum is the character count, and progress is then set to the offset.
			setMax(totalLength);
			show();
			// The first chunk is sent at once. Empty text sends one empty chunk, and the next
			// pasteNextChunk call dismisses the dialog.
			pasteChunk();
			ret = true;
		}
		return ret;
	}

	/**
	 * Paste the next text chunk and advance text offset<br>
	 * When all text is pasted, dismiss the dialog and reset internal values
	 * 
	 * @return True if there is more text to be pasted
	 */
	public boolean pasteNextChunk() {
		boolean ret = false;
		if (text == null) {
			dismissAndRelease();
		} else {
			pasteChunk();
			// The dialog closes as soon as the last chunk is sent, so the progress bar never shows
			// full.
			if (offset >= totalLength) {
				dismissAndRelease();
			} else {
				setProgress(offset);
				ret = true;
			}
		}
		return ret;
	}
}
