package com.pelridor.xchat_core.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Text checks; "special characters" are the punctuation and symbols the app keeps out of titles.
 */
public class StringUtils {
    private static final Pattern SPECIAL_CHARS =
            Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The text without special characters; "" for null. */
    public static String fliterStr(String text) {
        return text == null ? "" : SPECIAL_CHARS.matcher(text).replaceAll("");
    }

    /** Keeps special characters from being typed into the field. */
    public static void setEditTextInputSpeChat(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            CharSequence typed = source.subSequence(start, end);
            return SPECIAL_CHARS.matcher(typed).find() ? fliterStr(typed.toString()) : null;
        };
        editText.setFilters(new InputFilter[]{filter});
    }
}
