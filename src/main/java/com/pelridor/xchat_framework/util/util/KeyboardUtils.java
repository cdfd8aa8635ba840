/*
 * Shows or hides the soft keyboard for an EditText through the activity's InputMethodManager.
 */
package com.pelridor.xchat_framework.util.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardUtils {

    public static void showSoftInput(Activity activity, EditText editText) {
        // The field takes focus first, since the input method shows the keyboard only for a
        // focused view.
        editText.requestFocus();
        imm(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        // Hides by the field's window token, so the field must be attached to a window.
        imm(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
