/*
 * Holds the views of a form with phone, code and password inputs, a send-code view, a hint text, a
 * code layout and a toolbar, plus a click listener that a subclass applies. ViewDataBinding's
 * constructor runs first, and then each of the seven views is stored in a final field.
 * setClickListener is abstract, and the concrete binding decides which views get the listener and
 * when.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.erban.libcommon.widget.DrawableTextView;

public abstract class HxzActivityForgetPswBinding extends ViewDataBinding {
    /**
     * Arguments must arrive in this order; the three EditText parameters are the same type, so a
     * swap would mix up the phone, code and password fields without any error.
     */
    protected HxzActivityForgetPswBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawableTextView sendCodeButton, TextView hintText, LinearLayout codeLayout, EditText codeInput, EditText passwordInput, EditText phoneInput, AppToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendCodeButton = sendCodeButton;
        this.hintText = hintText;
        this.codeLayout = codeLayout;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.toolbar = toolbar;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    @Bindable
    protected View.OnClickListener clickListener;
    public final DrawableTextView sendCodeButton;
    public final TextView hintText;
    public final LinearLayout codeLayout;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final EditText phoneInput;
    public final AppToolBar toolbar;
}
