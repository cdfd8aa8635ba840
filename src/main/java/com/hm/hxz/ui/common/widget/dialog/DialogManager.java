/*
 * Keeps at most one dialog on screen. Every show method first calls dismissDialog, then builds a
 * ProgressDialog or an AlertDialog and passes it to the private show(Dialog), which stores it in
 * the dialog field and displays it. The many public names are aliases that lead into
 * showProgressDialog, showOkCancel or showActionSheet with default texts, gravity and
 * cancelability. The cancelable and canceledOnTouchOutside flags are shared settings read at show
 * time, so a change affects only dialogs shown after it.
 */
package com.hm.hxz.ui.common.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import com.pelridor.erban.libcommon.widget.ActionSheetItem;

import java.util.List;

/**
 * Shows the app's common dialogs (progress, confirm, action sheet); one dialog at a time.
 */
public class DialogManager {

    private final Context context;
    /**
     * The dialog last shown. It is null after dismissDialog, and after a button of a confirm
     * dialog or an item of a sheet is tapped.
     */
    private Dialog dialog;
    /**
     * Both flags start true. show(Dialog) uses them only to turn touch-outside cancelling off,
     * never on. The progress dialog also takes cancelable for back-key cancelling.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnClickOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean isDialogShowing() {
        // The isShowing check matters because the field keeps its reference in some cases: after a
        // back-key cancel, or after a sheet's own cancel button closes it.
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window may already be gone with its activity
            }
        }
        // The reference is dropped even when the dialog was not showing, so the next show starts
        // from an empty slot.
        dialog = null;
    }

    public void dismiss() {
        dismissDialog();
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    // ---- progress ----

    public ProgressDialog showProgressDialog(Context context) {
        return showProgressDialog(context, "请稍后...");
    }

    public ProgressDialog showProgressDialog(Context context, String message) {
        dismissDialog();
        // A null context falls back to the context given to the constructor.
        ProgressDialog progress = new ProgressDialog(context != null ? context : this.context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        // Touching outside never closes a progress dialog, whatever canceledOnTouchOutside says.
        // Only the back key can close it, and only when cancelable is true.
        progress.setCanceledOnTouchOutside(false);
        show(progress);
        return progress;
    }

    public void showLoading(Context context) {
        showProgressDialog(context);
    }

    public void showLoading(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showLoadingDialog(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void showProgressDialogWithText(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void show(Context context, String message) {
        showProgressDialog(context, message);
    }

    // ---- confirm ----

    public void showConfirm(String message, String okText, String cancelText, boolean cancelable,
                            ConfirmListener listener, int gravity) {
        showOkCancel(null, message, okText, cancelText, cancelable, listener, gravity);
    }

    public void showConfirm(String message, String okText, String cancelText, boolean cancelable,
                            ConfirmListener listener) {
        showOkCancel(null, message, okText, cancelText, cancelable, listener, Gravity.CENTER);
    }

    public void showConfirm(String message, String okText, String cancelText, ConfirmListener listener) {
        showOkCancel(null, message, okText, cancelText, true, listener, Gravity.CENTER);
    }

    public void showConfirm(String message, boolean cancelable, ConfirmListener listener, int gravity) {
        showOkCancel(null, message, "确定", "取消", cancelable, listener, gravity);
    }

    public void showConfirm(String message, boolean cancelable, ConfirmListener listener) {
        // Without explicit texts the buttons read 确定 and 取消, and without a gravity the window is
        // centred.
        showOkCancel(null, message, "确定", "取消", cancelable, listener, Gravity.CENTER);
    }

    public void showConfirmDialog(String message, String okText, String cancelText, boolean cancelable,
                                  ConfirmListener listener) {
        showConfirm(message, okText, cancelText, cancelable, listener);
    }

    public void showConfirmDialog(String message, String okText, String cancelText, boolean cancelable,
                                  ConfirmListener listener, int gravity) {
        showConfirm(message, okText, cancelText, cancelable, listener, gravity);
    }

    public void showConfirmDialog(String message, boolean cancelable, ConfirmListener listener) {
        showConfirm(message, cancelable, listener);
    }

    public void showOkCancelDialog(String message, boolean cancelable, ConfirmListener listener) {
        showConfirm(message, cancelable, listener);
    }

    public void showOkCancelDialog(String title, String message, boolean cancelable, ConfirmListener listener) {
        showOkCancel(title, message, "确定", "取消", cancelable, listener, Gravity.CENTER);
    }

    public void showOkCancelDialog(String message, String okText, String cancelText, boolean cancelable,
                                   ConfirmListener listener, int gravity) {
        showConfirm(message, okText, cancelText, cancelable, listener, gravity);
    }

    public void show(String message, String okText, String cancelText, boolean cancelable,
                     ConfirmListener listener, int gravity) {
        showConfirm(message, okText, cancelText, cancelable, listener, gravity);
    }

    private void showOkCancel(String title, String message, String okText, String cancelText,
                              boolean cancelable, final ConfirmListener listener, int gravity) {
        // The cancelable parameter sets back-key cancelling for this dialog only, while
        // show(alert) still reads the field. So after setCancelable(false), a showConfirm(...,
        // true, ...) dialog closes on back but not on an outside touch.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okText, (d, which) -> {
                    // The field is cleared before the listener runs, so the listener can open the
                    // next dialog: that call's dismissDialog finds nothing, and the new dialog it
                    // stores is not wiped afterwards.
                    dialog = null;
                    // A null listener is allowed; the button then only closes the dialog.
                    if (listener != null) {
                        listener.onOk();
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    dialog = null;
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        // Without a title the dialog shows only the message and its buttons.
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog alert = builder.create();
        // The window's gravity places the dialog; for example, Gravity.BOTTOM puts it at the
        // bottom edge. If the window is null, the default placement stays.
        if (alert.getWindow() != null) {
            alert.getWindow().setGravity(gravity);
        }
        show(alert);
    }

    // ---- action sheets ----

    public void showActionSheet(List<ActionSheetItem> items, String cancelText, boolean cancelable) {
        dismissDialog();
        // There is one label per item in list order, so the index reported on a click maps
        // straight back to items.get(which).
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            String text = items.get(i).getText();
            String color = items.get(i).getTextColor();
            // An item without a color, or without text, keeps plain text. A color such as
            // "#FF0000" tints the whole label through a span from 0 to the text's length.
            if (color == null || text == null) {
                names[i] = text;
            } else {
                android.text.SpannableString colored = new android.text.SpannableString(text);
                // Color.parseColor throws IllegalArgumentException for a string it cannot read.
                // That stops the sheet before it is shown, but after the previous dialog was
                // already dismissed.
                colored.setSpan(new android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)),
                        0, text.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                names[i] = colored;
            }
        }
        AlertDialog sheet = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(names, (d, which) -> {
                    // As with the confirm buttons, the field is cleared before the item's listener
                    // runs. An item without a listener just closes the sheet.
                    dialog = null;
                    ActionSheetItem.ActionClickListener l = items.get(which).getClickListener();
                    if (l != null) {
                        l.onClick();
                    }
                })
                .setNegativeButton(cancelText, null)
                .create();
        if (sheet.getWindow() != null) {
            // Sheets always sit at the bottom of the screen.
            sheet.getWindow().setGravity(Gravity.BOTTOM);
        }
        show(sheet);
    }

    public void showActionSheet(List<ActionSheetItem> items, String cancelText) {
        // This overload and the aliases below pass true for back-key cancelling; only show(items,
        // cancelText) takes the manager's cancelable flag instead.
        showActionSheet(items, cancelText, true);
    }

    public void showActionSheetDialog(List<ActionSheetItem> items, String cancelText) {
        showActionSheet(items, cancelText, true);
    }

    public void showCommonPopupDialog(List<ActionSheetItem> items, String cancelText) {
        showActionSheet(items, cancelText, true);
    }

    public void showItems(List<ActionSheetItem> items, String cancelText) {
        showActionSheet(items, cancelText, true);
    }

    public void showAlignBottom(List<ActionSheetItem> items, String cancelText) {
        showActionSheet(items, cancelText, true);
    }

    public void show(List<ActionSheetItem> items, String cancelText) {
        showActionSheet(items, cancelText, cancelable);
    }

    private void show(Dialog d) {
        // With both flags at their default of true, the dialog's own setting is left alone. If
        // either flag is false, outside touches never cancel this dialog.
        if (!canceledOnTouchOutside || !cancelable) {
            d.setCanceledOnTouchOutside(false);
        }
        dialog = d;
        d.show();
    }

    /**
     * Answer of a confirm dialog: onOk for the ok button, onCancel for the cancel button.
     */
    public interface ConfirmListener {
        void onOk();

        /**
         * The empty default lets callers implement only onOk, including as a lambda, since onOk is
         * the sole abstract method.
         */
        default void onCancel() {
        }
    }

    /**
     * Both answers have empty bodies, so a subclass overrides only the one it needs.
     */
    public static class DialogListenerAdapter implements ConfirmListener {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancel() {
        }
    }
}
