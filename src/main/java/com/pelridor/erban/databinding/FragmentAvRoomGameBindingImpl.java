/*
 * Concrete binding for the av room game fragment. mapBindings finds 26 views, the root by its
 * layout tag and the rest by id, and the constructor passes them to the base class in slot order.
 * Three variables can be set through setVariable, but only the click listener feeds
 * executeBindings, where one shared listener is attached to seven views. The music player stub is
 * linked to this binding, so once it is inflated its binding runs within this binding's pass.
 * Dirty bit 0x2 marks a new listener and 0x8 a full refresh.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.hm.yuanwei.R;

public class FragmentAvRoomGameBindingImpl extends FragmentAvRoomGameBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root (index 0) is found by its layout tag, every other view by its id.
    sViewsWithIds.put(R.id.micro_view, 1);
    // Each id maps to a fixed slot, so moving a slot here requires moving the cast at the same
    // position in the constructor.
    sViewsWithIds.put(R.id.music_player_stub, 2);
    sViewsWithIds.put(R.id.layout_music_player, 3);
    sViewsWithIds.put(R.id.layout_come_msg, 4);
    sViewsWithIds.put(R.id.come_msg_level_view, 5);
    sViewsWithIds.put(R.id.rg_msg_type, 6);
    sViewsWithIds.put(R.id.svga_red_packet, 7);
    sViewsWithIds.put(R.id.tv_come_msg, 8);
    sViewsWithIds.put(R.id.iv_come_avatar, 9);
    sViewsWithIds.put(R.id.iv_gift_draw, 10);
    sViewsWithIds.put(R.id.iv_last_second, 11);
    sViewsWithIds.put(R.id.iv_music_box_switch, 12);
    sViewsWithIds.put(R.id.iv_protect_carrot, 13);
    sViewsWithIds.put(R.id.input_edit, 14);
    sViewsWithIds.put(R.id.input_layout, 15);
    sViewsWithIds.put(R.id.input_send, 16);
    sViewsWithIds.put(R.id.bottom_view, 17);
    sViewsWithIds.put(R.id.message_view, 18);
    sViewsWithIds.put(R.id.action_dialog_view, 19);
    sViewsWithIds.put(R.id.room_rank_view, 20);
    sViewsWithIds.put(R.id.tv_gift_record, 21);
    sViewsWithIds.put(R.id.tv_room_desc, 22);
    sViewsWithIds.put(R.id.rb_all_msg, 23);
    sViewsWithIds.put(R.id.rb_gift_msg, 24);
    sViewsWithIds.put(R.id.rb_text_msg, 25);
  }

  public FragmentAvRoomGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 26 is the size of the bindings array and must match the 26 views, slots 0 through 25, passed
    // to the base constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private FragmentAvRoomGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (com.hm.hxz.room.avroom.widget.MicroView) bindings[1]
        , (android.view.ViewStub) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (com.hm.hxz.ui.widget.LevelView) bindings[5]
        , (android.widget.RadioGroup) bindings[6]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (com.hm.hxz.ui.common.widget.CircleImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (com.hm.hxz.ui.widget.InputEditText) bindings[14]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (com.hm.hxz.room.avroom.widget.BottomView) bindings[17]
        , (com.hm.hxz.room.avroom.widget.MessageView) bindings[18]
        , (com.hm.hxz.room.avroom.widget.RoomBannerView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.RadioButton) bindings[23]
        , (android.widget.RadioButton) bindings[24]
        , (android.widget.RadioButton) bindings[25]
        );
    // The root is the only view found by tag, so it alone has its tag cleared.
    this.contentLayout.setTag(null);
    // Ties the stub proxy to this binding so that, after the stub inflates, the child binding is
    // reachable through musicPlayerStub.getBinding().
    this.musicPlayerStub.setContainingBinding(this);
    // Stores this binding on the root view so it can be recovered from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the all-ones start value, so right after construction only bit 0x8 is set and
        // the first pass applies the listener.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts ids 2, 5 and 1, which the mapper's name table lists as "chatRoomMessage", "click"
    // and "attachment". Any other id returns false.
    if (2 == variableId) {
      setChatRoomMessage((com.pelridor.xchat_core.bean.ChatRoomMessage) variable);
    }
    else if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (1 == variableId) {
      setAttachment((com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the message only. No dirty bit is set, no rebind is requested, and executeBindings
   * never reads mChatRoomMessage, so a new value changes no view.
   */
  public void setChatRoomMessage(com.pelridor.xchat_core.bean.ChatRoomMessage ChatRoomMessage) {
    this.mChatRoomMessage = ChatRoomMessage;
  }
  @Override
  public void setClickListener(android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bit 0x2 records the new listener. notifyPropertyChanged(5) informs observers of the
      // @Bindable field, and requestRebind schedules executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  /**
   * Like setChatRoomMessage, this stores the value with no dirty bit and no rebind.
   */
  public void setAttachment(com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment Attachment) {
    this.mAttachment = Attachment;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and zeroed in one locked step. A setter that runs afterwards sets its bit
    // again and is handled in a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    android.view.View.OnClickListener clickListener = mClickListener;

    // 0xa (0x8 | 0x2): a full rebind or a new listener sets it on every clickable view.
    if ((dirtyFlags & 0xaL) != 0) {
      // One listener serves all seven views, so its onClick has to tell them apart by the View it
      // receives.
      this.ivLastSecond.setOnClickListener(clickListener);
      this.ivMusicBoxSwitch.setOnClickListener(clickListener);
      this.ivProtectCarrot.setOnClickListener(clickListener);
      this.inputSend.setOnClickListener(clickListener);
      this.roomRankView.setOnClickListener(clickListener);
      this.tvGiftRecord.setOnClickListener(clickListener);
      this.tvRoomDesc.setOnClickListener(clickListener);
    }
    // Until the stub is inflated getBinding() returns null, so the music player is bound only
    // after inflation.
    if (musicPlayerStub.getBinding() != null) {
      executeBindingsOn(musicPlayerStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
