/*
 * ButterKnife binding for BigListDataDialog. The constructor looks up the three annotated views in
 * the given root and assigns them to the dialog's fields, and unbind nulls them again.
 */
package com.hm.hxz.room.widget.dialog;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class BigListDataDialog_ViewBinding implements Unbinder {
    private BigListDataDialog target;

    /**
     * findRequiredViewAsType throws, naming the quoted field, when an id is missing or its view
     * has another type.
     */
    public BigListDataDialog_ViewBinding(BigListDataDialog target, View source) {
        this.target = target;
        target.richCharmTop = Utils.findRequiredViewAsType(source, R.id.rg_rich_charm_top, "field 'richCharmTop'", RadioGroup.class);
        target.userRank = Utils.findRequiredViewAsType(source, R.id.user_rank, "field 'userRank'", RadioGroup.class);
        target.rvPayIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_pay_income_list, "field 'rvPayIncomeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BigListDataDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail the check above.
        this.target = null;
        target.richCharmTop = null;
        target.userRank = null;
        target.rvPayIncomeList = null;
    }
}
