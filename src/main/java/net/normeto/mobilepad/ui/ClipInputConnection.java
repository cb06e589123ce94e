/*
 * Turns input-method edits into character sequences sent to SingleWordView.showSequence. While a
 * word is being composed, each update is sent as one '\b' per character of the previous
 * composition, followed by the new text. For example, composing "he" sends "he", then "hel" sends
 * "\b\bhel", and committing "hello" sends "\b\b\bhello". freshInput and composingText hold this
 * state between calls. Commit and finish reset that state. Delete and Enter keys are sent as "\b"
 * and "\r" on key up.
 */
package net.normeto.mobilepad.ui;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class ClipInputConnection extends BaseInputConnection {
    SingleWordView view;
    private String composingText = null;
    /**
     * True when no composition is in progress, so the next text is sent as is, with nothing
     * erased.
     */
    private boolean freshInput = true;
    /**
     * Holds the key code of the last key-down, so a key-up is acted on only when its own key-down
     * came first.
     */
    private int lastKeyCode = 0;

    public ClipInputConnection(SingleWordView targetView, boolean fullEditor) {
        super(targetView, fullEditor);
        this.view = targetView;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (freshInput) {
            view.showSequence(text);
        } else {
            StringBuilder sb = new StringBuilder();

            if (composingText != null) {
                for (int i = 0; i < composingText.length(); ++i) {
                    sb.append('\b');
                }
            }
            sb.append(text);

            view.showSequence(sb.toString());
            composingText = null;
        }

        // Resetting here ensures the next composition does not erase the committed text.
        freshInput = true;
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean finishComposingText() {
        // Keeps whatever composed text has already been sent and only forgets it, so the next
        // composition appends rather than replaces.
        freshInput = true;
        composingText = null;
        return super.finishComposingText();
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        // IME_NULL is handled as Enter: it sends "\r" and returns without calling the base class.
        if (actionCode == EditorInfo.IME_NULL) {
            view.showSequence("\r");
            return true;
        }
        return super.performEditorAction(actionCode);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            lastKeyCode = keyCode;
            switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_ENTER:
                // These key-downs are consumed so the base class does not act on them. The key-up
                // below sends the character.
                return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (lastKeyCode == KeyEvent.KEYCODE_DEL) {
                    view.showSequence("\b");
                    lastKeyCode = 0;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (lastKeyCode == KeyEvent.KEYCODE_ENTER) {
                    view.showSequence("\r");
                    lastKeyCode = 0;
                    return true;
                }
                break;
            default:
                // A key-up for any other key clears the recorded key-down. A Delete or Enter
                // key-up with no matching key-down falls through to the base class.
                lastKeyCode = 0;
                break;
            }
        }

        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (freshInput) {
            view.showSequence(text);
        } else {
            StringBuilder sb = new StringBuilder();

            if (composingText != null) {
                for (int i = 0; i < composingText.length(); ++i) {
                    sb.append('\b');
                }
            }
            sb.append(text);

            view.showSequence(sb.toString());
        }
        // Recorded after sending, so the next update erases exactly this text's length.
        composingText = text.toString();

        freshInput = false;
        return super.setComposingText(text, newCursorPosition);
    }

}
