/*
 * Declares the six view fields and the click-listener variable of the family info edit dialog's
 * binding. The subclass hands the views over once through the constructor and implements
 * setClickListener. Because mClickListener is @Bindable, setting it notifies property observers
 * before the subclass reapplies it to the views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFamilyInfoEditHxzBinding extends ViewDataBinding {
  public final EditText etContent;

  public final ImageView ivAdOpen0;

  public final ImageView ivAdOpen1;

  public final LinearLayout llAdOpen0;

  public final RelativeLayout llAdOpen1;

  public final TextView tvAdContent0;

  /**
   * Stays null until setClickListener runs, and a null value is passed on to the views unchanged.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected DialogFamilyInfoEditHxzBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, ImageView ivAdOpen0, ImageView ivAdOpen1, LinearLayout llAdOpen0,
      RelativeLayout llAdOpen1, TextView tvAdContent0) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivAdOpen0 = ivAdOpen0;
    this.ivAdOpen1 = ivAdOpen1;
    this.llAdOpen0 = llAdOpen0;
    this.llAdOpen1 = llAdOpen1;
    this.tvAdContent0 = tvAdContent0;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
