/*
 * Gives dialog fragments one fixed setup order. onCreateView drops the title bar, inflates the
 * subclass's layout and passes its views to convertView before the view is returned. Once the
 * dialog is started, onStart clears the window background and applies the optional width.
 * Subclasses supply the layout and the binding, and may override getDialogWidth.
 */
package com.pelridor.erban.libcommon.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog built from the layout of {@link #getLayoutId()}, whose views the subclass sets up in
 * {@link #convertView}; it shows on a clear background, {@link #getDialogWidth()} pixels wide
 * when that is above 0.
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void convertView(ViewHolder holder);

    protected int getDialogWidth() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getDialog() can be null, and then there is no title to remove. The feature must be
        // requested before the window's content is set, which is why it is done here and not in
        // onStart.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(ViewHolder.from(view));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // At 0 or below, the window keeps its default size. Above 0, the height always becomes
            // WRAP_CONTENT.
            if (getDialogWidth() > 0) {
                window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
