package com.pelridor.erban.libcommon.widget;

/**
 * One entry of an action sheet: its label and what a tap on it does.
 */
public class ActionSheetItem {
    private final String text;
    private final ActionClickListener clickListener;

    public ActionSheetItem(String text, ActionClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    public String getText() {
        return text;
    }

    public ActionClickListener getClickListener() {
        return clickListener;
    }

    public interface ActionClickListener {
        void onClick();
    }
}
