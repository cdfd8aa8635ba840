/*
 * Looks up SpeedDatingFragment's views inside the given source view and stores them in the
 * fragment's fields, then clears them again in unbind. Each lookup goes through
 * findRequiredViewAsType, which throws if the id is missing or the view has another type; the
 * quoted string names the field in that error. unbind works only once, because it clears target
 * first and throws if target is already null.
 */
package com.hm.hxz.ui.find.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.hxz.ui.widget.cloud.TagCloudView;
import com.hm.hxz.ui.widget.marqueeview.MarqueeView;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class SpeedDatingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have been cleared.
   */
  private SpeedDatingFragment target;

  public SpeedDatingFragment_ViewBinding(SpeedDatingFragment target, View source) {
    this.target = target;

    target.mTagCloudView = Utils.findRequiredViewAsType(source, R.id.tagCloudView, "field 'mTagCloudView'", TagCloudView.class);
    // Layout ids and field names differ, for example ic_speed_friend feeds flSpeedFriend, so
    // renaming an id means changing the matching R.id here.
    target.flSpeedFriend = Utils.findRequiredViewAsType(source, R.id.ic_speed_friend, "field 'flSpeedFriend'", FrameLayout.class);
    target.flSpeedSquare = Utils.findRequiredViewAsType(source, R.id.ic_speed_square, "field 'flSpeedSquare'", FrameLayout.class);
    target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", TextView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.userNick, "field 'nick'", TextView.class);
    target.refreshContent = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshContent'", FrameLayout.class);
    target.icRefresh = Utils.findRequiredViewAsType(source, R.id.ic_refresh, "field 'icRefresh'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
  }

  @Override
  public void unbind() {
    SpeedDatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any second call hits the guard above.
    this.target = null;

    // Nulling each field drops the fragment's references to views that are no longer in use.
    target.mTagCloudView = null;
    target.flSpeedFriend = null;
    target.flSpeedSquare = null;
    target.errorContent = null;
    target.mMarqueeView = null;
    target.avatar = null;
    target.nick = null;
    target.refreshContent = null;
    target.icRefresh = null;
    target.mToolBar = null;
  }
}
