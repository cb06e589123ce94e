/*
 * Shows the typing pad: a connected or disconnected panel chosen from ConnectivityManager2, a
 * pinyin text area that keeps its last three lines, and a paste context menu on the single-word
 * view. The parent activity pushes events into onParentEvent to redraw the panels, append pinyin
 * or retry keyboard focus. The fragment sends event 500 to the parent when paste is chosen. The
 * checkbox state and the last checked id are saved into the PadState singleton in onDestroyView
 * and read back in onViewCreated, so they survive a recreated view.
 */
package net.normeto.mobilepad.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import junit.framework.Assert;

import net.normeto.mobilepad.util.LogTags;
import net.normeto.mobilepad.app.MainActivityCore;
import net.normeto.mobilepad.connectivity.ConnectivityManager2;
import net.normeto.mobilepad.core.ChildListener;
import net.normeto.mobilepad.core.LayoutIds;
import net.normeto.mobilepad.core.PadState;
import net.normeto.mobilepad.core.ParentEventListener;
import net.normeto.mobilepad.core.StringIds;
import net.normeto.mobilepad.core.ViewIds;
import net.normeto.mobilepad.ui.SingleWordView;

public class PadFragment extends SherlockFragment implements CheckBox.OnCheckedChangeListener, ParentEventListener {
    private static final String TAG = LogTags.tagFor(PadFragment.class);
    /**
     * Shared handler, used here only to schedule keyboard retries.
     */
    private final Handler handler = MainActivityCore.handler;
    private ChildListener parentListener;
    /**
     * Bound in bindViews; its checked state is restored from PadState and saved back to it.
     */
    CheckBox pinyinCheckBox = null;
    private View connectedView;
    private View disconnectedView;
    private TextView pinyinText;
    /**
     * Id of the last compound button reported as checked; onDestroyView stores it in PadState.
     */
    private int lastCheckedId;
    /**
     * Mirrors the pinyin visibility; while it is false, setPinyinContent clears the text instead
     * of appending.
     */
    private boolean pinyinShown;
    /**
     * Keyboard attempts left; onResume sets it to 5, and each failed attempt decrements it.
     */
    private int retryCount;

    private void registerContextMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            SingleWordView padView = (SingleWordView) activity.findViewById(ViewIds.singleWordView);
            if (padView != null)
                registerForContextMenu(padView);
        }
    }

    /**
     * Fixes the pinyin view at 3 lines, matching the limit that appendPinyin keeps.
     */
    private void bindViews(View view) {
        if (view != null) {
            connectedView = view.findViewById(ViewIds.fragment_pad_connected);
            disconnectedView = view.findViewById(ViewIds.fragment_pad_disconnected);
            pinyinCheckBox = (CheckBox) view.findViewById(ViewIds.cbPinyin);
            pinyinText = (TextView) view.findViewById(ViewIds.txtPinyin);
            pinyinText.setLines(3);
        }
    }

    // Appends a line, keeping at most the last 3 lines
    private void appendPinyin(String content) {
        // Empty content becomes a space, so an empty update still takes up a line.
        if (content.equals(""))
            content = " ";
        String text = pinyinText.getText().toString();
        if (!text.equals("")) {
            String[] lines = text.split("\r\n");
            if (lines.length >= 3) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < 3; ++i) {
                    sb.append(lines[i]);
                    sb.append("\r\n");
                }
                text = sb.toString();
            } else {
                text += "\r\n";
            }
            text += content;
        } else {
            text = content;
        }
        pinyinText.setText(text);
    }

    /**
     * The flag is stored even when the views are not bound yet. Hiding also clears the text, so
     * showing it again starts empty.
     */
    final void setPinyinVisible(boolean visible) {
        pinyinShown = visible;
        if (pinyinCheckBox != null && pinyinText != null)
            if (visible) {
                pinyinText.setVisibility(View.VISIBLE);
                pinyinCheckBox.setText(StringIds.show_pinyin_checked);
            } else {
                pinyinText.setVisibility(View.GONE);
                pinyinCheckBox.setText(StringIds.show_pinyin_unchecked);
                pinyinText.setText("");
            }
    }

    private void unregisterContextMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            SingleWordView padView = (SingleWordView) activity.findViewById(ViewIds.singleWordView);
            if (padView != null)
                unregisterForContextMenu(padView);
        }
    }

    /**
     * Uses a click listener rather than onCheckedChanged; the listener gets this fragment.
     */
    private void bindCheckBoxListener() {
        if (pinyinCheckBox != null) {
            pinyinCheckBox.setOnClickListener(new PadCheckBoxClickListener(this));
        }
    }

    /**
     * Show the views related to connection
     */
    private void updateConnectionView() {
        // A null controller counts as disconnected, and nothing happens before bindViews has found
        // both panels.
        if (connectedView != null && disconnectedView != null) {
            ConnectivityManager2 controller = ConnectivityManager2.getInstance();
            if (controller != null && controller.isConnected()) {
                connectedView.setVisibility(View.VISIBLE);
                disconnectedView.setVisibility(View.GONE);
            } else {
                connectedView.setVisibility(View.GONE);
                disconnectedView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests focus and then the soft keyboard. If the keyboard does not show, message 101 is
     * posted after 500 ms, and onParentEvent answers that code by calling this method again. With
     * the 5 set by onResume there are at most five attempts: the fifth failure decrements the
     * count to 0 and stops.
     */
    private void requestInputFocus() {
        Activity activity = getActivity();
        if (activity != null) {
            SingleWordView padView = (SingleWordView) activity.findViewById(ViewIds.singleWordView);
            if (padView != null) {
                // Request focus, then show the input keyboard
                padView.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean result = imm.showSoftInput(padView, InputMethodManager.SHOW_IMPLICIT);
                if (!result && --retryCount > 0) {
                    handler.sendEmptyMessageDelayed(101, 500L);
                }
            }
        }
    }

    /**
     * Takes the window token from the first child of the content root; with no child, nothing is
     * hidden.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            ViewGroup gp = (ViewGroup) activity.findViewById(android.R.id.content);
            View view = gp.getChildAt(0);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onParentEvent(int what, int arg1, int arg2, Object data) {
        // Codes 3022 and 3023 both just redraw the connection panels; unknown codes are ignored
        // without logging.
        switch (what) {
            case 101:
                requestInputFocus();
                break;
            case 102:
                setPinyinContent(data);
                break;
            case 3022:
                updateConnectionView();
                break;
            case 3023:
                updateConnectionView();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Non-String data, null included, appends an empty line, which shows as a space. While pinyin
     * is hidden, the text is cleared instead.
     */
    public void setPinyinContent(Object data) {
        if (pinyinText != null) {
            if (!pinyinShown)
                pinyinText.setText("");
            else {
                String content = "";
                if (data != null && data instanceof String)
                    content = (String) data;
                appendPinyin(content);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The activity must implement ChildListener, or a ClassCastException naming it is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach");
        super.onAttach(activity);
        try {
            parentListener = (ChildListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implements ChildListener");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int id = buttonView.getId();
            if (lastCheckedId != id) {
                lastCheckedId = id;
                updateConnectionView();
            }
        }
    }

    /**
     * Paste sends event 500 to the parent and consumes the item; every other item goes to the base
     * class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        Log.d(TAG, "onContextItemSelected: id = " + String.valueOf(id));
        if (id == ViewIds.menu_paste_text) {
            parentListener.onChildEvent(500, 0, 0, null);
            result = true;
        } else
            result = super.onContextItemSelected(item);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * The paste item is added only while connected, so onContextItemSelected can only receive it
     * then.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d(TAG, "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only show "paste" item if connection is good.
        ConnectivityManager2 controller = ConnectivityManager2.getInstance();
        if (controller != null && controller.isConnected()) {
            String label = getResources().getText(StringIds.menu_paste_text).toString();
            menu.add(Menu.NONE, ViewIds.menu_paste_text, Menu.NONE, label);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(LayoutIds.fragment_pad, container, false);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * The context menu is unregistered before the state is saved. pinyinCheckBox must be bound by
     * now, since it is read without a null check.
     */
    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        unregisterContextMenu();
        PadState padState = PadState.getInstance();
        if (padState != null) {
            padState.checkedButtonId = lastCheckedId;
            padState.pinyinChecked = pinyinCheckBox.isChecked();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public synchronized void onPause() {
        Log.d(TAG, "onPause");
        // Hides the keyboard before pausing, so it is not left up when the fragment leaves the
        // screen.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Redraws the panels first. Only when connected does it reset the retry budget to 5 and try to
     * show the keyboard.
     */
    @Override
    public synchronized void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        updateConnectionView();
        // if connected, show the IME keyboard
        ConnectivityManager2 controller = ConnectivityManager2.getInstance();
        if (controller != null && controller.isConnected()) {
            retryCount = 5;
            requestInputFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * bindViews must run first, because the checkbox is read right after it. The saved checked
     * state is restored before setPinyinVisible applies it, and PadState is asserted non-null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        PadState padState = PadState.getInstance();
        Assert.assertNotNull(padState);
        pinyinCheckBox.setChecked(padState.pinyinChecked);
        setPinyinVisible(pinyinCheckBox.isChecked());
        bindCheckBoxListener();
        updateConnectionView();
        registerContextMenu();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }
}
