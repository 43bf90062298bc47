/*
 * Shows and hides the soft keyboard for a given view through an InputMethodManager that is fetched
 * on first use and kept in a static field.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 对输入法的一些操作
 */
public class InputMethodUtils {

    /**
     * Fetched on the first call and reused afterwards, whatever context later calls pass.
     */
    private static InputMethodManager inputMethodManager;

    private static InputMethodManager getInputMethodManager(Context context) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    public static void hideKeyboard(Context context, EditText editText) {
        // Hiding works through the view's window token, so the view must be attached to a window.
        getInputMethodManager(context).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);

    }

    public static void hideKeyboard(Context context, View view) {
        getInputMethodManager(context).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        getInputMethodManager(context).showSoftInput(editText, 0);
    }

    /**
     * 获取焦点,并且显示键盘
     */
    public static void focusAndToggleKeyboard(Context context, EditText editText) {
        // This method fetches the manager directly instead of using the cached one.
        InputMethodManager manager = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field is made focusable in touch mode first, because requestFocus fails for a view
        // that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // 输入框获取焦点
        editText.requestFocus();
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; it runs
        // only while the manager is active.
        if (manager.isActive()) {
            // 显示键盘
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
