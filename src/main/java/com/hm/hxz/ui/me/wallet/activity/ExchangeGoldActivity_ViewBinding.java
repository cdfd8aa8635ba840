/*
 * Connects ExchangeGoldActivity's seven view fields to views under a given root and later releases
 * them. The constructor looks up each id, checking that it exists and has the expected type, and
 * stores it in the matching field; unbind nulls those same fields and may be called only once per
 * binding.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
    private ExchangeGoldActivity target;

    public ExchangeGoldActivity_ViewBinding(ExchangeGoldActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so a layout lacking any of these ids cannot bind.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.inputEditText = Utils.findRequiredViewAsType(source, R.id.et_exchange_gold_diamond_amount, "field 'inputEditText'", EditText.class);
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_result, "field 'resultTextView'", TextView.class);
        target.goldBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_gold_balance, "field 'goldBalanceTextView'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_exchange_gold_confirm, "field 'confirmButton'", TextView.class);
        target.tvExchangeDes = Utils.findRequiredViewAsType(source, R.id.tv_exchange_des, "field 'tvExchangeDes'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeGoldActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent before the activity's fields are
        // released.
        this.target = null;

        target.mToolBar = null;
        target.inputEditText = null;
        target.diamondBalanceTextView = null;
        target.resultTextView = null;
        target.goldBalanceTextView = null;
        target.confirmButton = null;
        target.tvExchangeDes = null;
    }
}
