/*
 * Pairs a fixed label and tap action with an optional colour that can still change after creation;
 * whatever shows the items reads them through the getters.
 */
package com.pelridor.erban.libcommon.widget;

/**
 * One entry of an action sheet: its label and what a tap on it does.
 */
public class ActionSheetItem {
    private final String mText;
    private final ActionClickListener mClickListener;
    /** "#RRGGBB" to draw this entry in, or null for the sheet's own colour. */
    private String textColor;

    public ActionSheetItem(String text, ActionClickListener clickListener) {
        this.mText = text;
        this.mClickListener = clickListener;
    }

    public String getText() {
        return mText;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public ActionClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Takes no arguments, so the action knows its item only through what it captured when it was
     * created.
     */
    public interface ActionClickListener {
        void onClick();
    }
}
