/*
 * Connects InComeFragment to its layout: it stores ivQrCode and gives each of three views a
 * debouncing click listener that forwards to onViewClicked. The clicked view is passed through, so
 * onViewClicked tells the three views apart by id. References to the three views are kept so
 * unbind can detach the listeners. unbind clears the field, removes every listener, drops the
 * references, and throws if called a second time.
 */
package com.hm.hxz.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class InComeFragment_ViewBinding implements Unbinder {
    private InComeFragment target;

    /**
     * These references exist only so unbind can reach the views and remove their listeners.
     */
    private View viewExchange;
    private View viewWithdraw;
    private View viewCopyPublicAccount;

    public InComeFragment_ViewBinding(InComeFragment target, View source) {
        this.target = target;

        // One local is reused for each lookup, and each result is copied into its own field before
        // the next lookup.
        View view;
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_exchange, "method 'onViewClicked'");
        viewExchange = view;
        // The debouncing listener drops rapid repeat taps, so one quick double tap on withdraw
        // does not start two bind-phone checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_withdraw, "method 'onViewClicked'");
        viewWithdraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy_public_account, "method 'onViewClicked'");
        viewCopyPublicAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InComeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // ivQrCode is nulled before the listeners are removed; the order of these steps does not
        // matter once target is cleared.
        target.ivQrCode = null;

        // Each anonymous listener holds target, so removing it stops the view from keeping the
        // fragment reachable.
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewWithdraw.setOnClickListener(null);
        viewWithdraw = null;
        viewCopyPublicAccount.setOnClickListener(null);
        viewCopyPublicAccount = null;
    }
}
