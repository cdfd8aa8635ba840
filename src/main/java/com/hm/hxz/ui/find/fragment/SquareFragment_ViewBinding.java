/*
 * Finds SquareFragment's five views in the source view and assigns them to its fields, failing
 * through findRequiredViewAsType when an id is absent or has the wrong type. unbind clears them
 * and may run only once.
 */
package com.hm.hxz.ui.find.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.hxz.ui.find.view.PublicMessageView;
import com.hm.yuanwei.R;

public class SquareFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind.
   */
  private SquareFragment target;

  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    this.target = target;

    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", PublicMessageView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
    target.mInputSend = Utils.findRequiredViewAsType(source, R.id.input_send, "field 'mInputSend'", ImageView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    // The field name differs from the id, iv_invite_friends.
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'ivInvite'", ImageView.class);
  }

  @Override
  public void unbind() {
    SquareFragment target = this.target;
    // A second unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference held by the fragment.
    target.mMessageView = null;
    target.mInputEdit = null;
    target.mInputSend = null;
    target.mTvCountDown = null;
    target.ivInvite = null;
  }
}
