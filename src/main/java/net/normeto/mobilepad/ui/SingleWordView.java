package net.normeto.mobilepad.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.normeto.mobilepad.app.MainActivityCore;

/**
 * Shows the most recent input sequence and forwards every sequence to the shared handler.
 */
public class SingleWordView extends TextView {
    // Variable
    final Handler handler = MainActivityCore.handler; // Handler to send a message to its parent
    private Context context;

    // Constructor
    public SingleWordView(Context context) {
        super(context);
        this.context = context;
    }

    // Constructor
    public SingleWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Constructor
    public SingleWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Show a sequence of text at one time
     * 
     * @param sequence
     */
    public void showSequence(CharSequence sequence) {
        // Every sequence is sent to the handler with what = 100 before it is displayed, control
        // characters included.
        Message msg = handler.obtainMessage(100, sequence);
        handler.sendMessage(msg);

        int length = sequence.length();
        // A single control character is shown as a label: both CR and LF show as <ENTER>, and
        // backspace shows as <BACK>.
        if (length == 1) {
            if ("\n".contentEquals(sequence) || "\r".contentEquals(sequence)) {
                this.setText("<ENTER>");
            } else {
                if ("\b".contentEquals(sequence)) {
                    this.setText("<BACK>");
                } else {
                    this.setText(sequence);
                }
            }
        } else {
            String s = sequence.toString();
            // Longer sequences may start with backspaces that erase earlier composing text, and
            // only the part after the last '\b' is shown. Example: "\b\bhi" displays "hi".
            int pos = s.lastIndexOf('\b');
            if (pos >= 0) {
                s = s.substring(pos + 1, length);
            }
            this.setText(s);
        }
    }

    /**
     * Called by the system to create a new InputConnection for an editor to operate on the text in this view.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.actionLabel = null;
        outAttrs.label = "HandwritePad";
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // With no extract UI, the keyboard stays as an overlay and does not take over the screen.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // All IME input for this view goes through ClipInputConnection, which turns edits into
        // showSequence calls.
        return new ClipInputConnection(this, true);
    }

    /**
     * Called by the system when the user performs a touch event on this view.
     * 
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Force the soft keyboard to show when the view is touched.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs on finger-up, before the normal TextView touch handling.
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
        return super.onTouchEvent(event);
    }

}
