/*
 * Wires WalletActivity's annotated fields and its click handler to the layout, and undoes that
 * wiring on unbind. The constructor resolves nine required views into fields and attaches a click
 * listener to four views, two of which are also fields. Each listener forwards to onViewClicked.
 * The four clickable views are kept in fields of their own so unbind can remove their listeners
 * after clearing the activity's references.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.yuanwei.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    /**
     * Held only so that unbind can detach listeners; the back and detail views have no matching
     * field on the activity.
     */
    private View exchangeView;
    private View withdrawView;
    private View backView;
    private View detailView;

    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        View view;
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.ivTotal = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'ivTotal'", ImageView.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_recharge_or_income_content, "field 'vpContent'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // findRequiredView followed by castView lets the same view both fill tvEx and receive the
        // listener. A missing id or a wrong type throws during binding.
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvEx' and method 'onViewClicked'");
        target.tvEx = Utils.castView(view, R.id.tv_exchange, "field 'tvEx'", TextView.class);
        exchangeView = view;
        // DebouncingOnClickListener drops clicks that arrive again before the main thread has
        // handled the previous one, so a fast double tap is not delivered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWi' and method 'onViewClicked'");
        target.tvWi = Utils.castView(view, R.id.tv_withdraw, "field 'tvWi'", TextView.class);
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_dynamic_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge_or_income_detail, "method 'onViewClicked'");
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WalletActivity target = this.target;
        // Throws on a second unbind, which also means the listener fields below are still non-null
        // when they are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitle = null;
        target.tvTotal = null;
        target.ivTotal = null;
        target.vpContent = null;
        target.magicIndicator = null;
        target.layoutBottom = null;
        target.tvHint = null;
        target.tvEx = null;
        target.tvWi = null;

        // Removing the listeners stops these views from calling back into an unbound activity
        // whose view fields are now null.
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        backView.setOnClickListener(null);
        backView = null;
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
