/*
 * Binds five views of the awards dialog's layout to the dialog's fields, and later clears them.
 * The constructor looks up each view by id in the source view and casts it to the field's type.
 * unbind nulls the same fields so the dialog no longer holds the views. It is allowed only once
 * after construction.
 */
package com.hm.hxz.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class ExchangeAwardsDialog_ViewBinding implements Unbinder {
  private ExchangeAwardsDialog target;

  public ExchangeAwardsDialog_ViewBinding(ExchangeAwardsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if source lacks the id or the
    // view has another class, so a layout mismatch fails at bind time.
    target.ivAwards = Utils.findRequiredViewAsType(source, R.id.iv_awards, "field 'ivAwards'", ImageView.class);
    target.tvAwardsContent = Utils.findRequiredViewAsType(source, R.id.tv_awards_content, "field 'tvAwardsContent'", TextView.class);
    target.buAwardsOk = Utils.findRequiredViewAsType(source, R.id.bu_awards_ok, "field 'buAwardsOk'", Button.class);
    target.tvAwardsTitle = Utils.findRequiredViewAsType(source, R.id.tv_awards_title, "field 'tvAwardsTitle'", TextView.class);
    target.ivAwardsClose = Utils.findRequiredViewAsType(source, R.id.iv_awards_close, "field 'ivAwardsClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExchangeAwardsDialog target = this.target;
    // A second call throws, because the line below nulls target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAwards = null;
    target.tvAwardsContent = null;
    target.buAwardsOk = null;
    target.tvAwardsTitle = null;
    target.ivAwardsClose = null;
  }
}
