/*
 * Takes over the context-menu paste: instead of the framework paste, it replaces the whole field
 * with the clipboard text, turned into plain characters with line feeds removed. Every other menu
 * action goes to the base class.
 */
package com.hm.hxz.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class InputEditText extends androidx.appcompat.widget.AppCompatEditText {

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste id is handled here. Returning true marks the action as done, so the
        // framework does not paste a second time.
        switch (id) {
            case android.R.id.paste:
                pasteFromClipboard();
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    private void pasteFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                // coerceToText turns any item, including a URI or intent item, into text. A
                // Spanned result becomes a plain string so no styling is carried into the field.
                CharSequence text = item.coerceToText(getContext());
                if (text instanceof Spanned) {
                    text = text.toString();
                }
                if (text != null) {
                    // Each item calls setText, so the field is replaced rather than added to, and
                    // with several items the last one stays. For example, "ab\ncd" becomes "abcd".
                    if (text.toString().contains("\n")) {
                        setText(text.toString().replaceAll("\n", ""));
                    } else {
                        setText(text.toString());
                    }
                }
            }
        }
    }
}
