/*
 * Binds ChargeFragment's view fields to views found by id under a source view, and clears them
 * again on unbind. The constructor fills six fields, and each lookup fails at once if its view is
 * missing or of the wrong type. unbind nulls the same six fields so the fragment stops holding its
 * view tree, and a binding can be unbound only once.
 */
package com.hm.hxz.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.hxz.ui.widget.MarqueeTextView;
import com.hm.yuanwei.R;

public class ChargeFragment_ViewBinding implements Unbinder {
    private ChargeFragment target;

    public ChargeFragment_ViewBinding(ChargeFragment target, View source) {
        this.target = target;

        // Each lookup passes a description naming the field, so a failed lookup reports which
        // field could not be bound.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mImageGotoAction = Utils.findRequiredViewAsType(source, R.id.img_charge_goto_web, "field 'mImageGotoAction'", ImageView.class);
        target.mMarqueeTextView = Utils.findRequiredViewAsType(source, R.id.tv_charge_action, "field 'mMarqueeTextView'", MarqueeTextView.class);
        target.mRvChargeAciton = Utils.findRequiredViewAsType(source, R.id.rl_charge_action_root, "field 'mRvChargeAciton'", RelativeLayout.class);
        target.tvCopyIdWallet = Utils.findRequiredViewAsType(source, R.id.tv_copy_id_wallet, "field 'tvCopyIdWallet'", TextView.class);
        target.tvGotoAgreement = Utils.findRequiredViewAsType(source, R.id.tv_goto_agreement, "field 'tvGotoAgreement'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargeFragment target = this.target;
        // The first unbind sets target to null, so any second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here; a field added there needs a matching
        // line here.
        target.mRecyclerView = null;
        target.mImageGotoAction = null;
        target.mMarqueeTextView = null;
        target.mRvChargeAciton = null;
        target.tvCopyIdWallet = null;
        target.tvGotoAgreement = null;
    }
}
