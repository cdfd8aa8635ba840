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
    // Views bound by id start at index 7; indices 0 to 6 are views found through binding tags.
    sViewsWithIds.put(R.id.micro_view, 7);
    sViewsWithIds.put(R.id.recommend_seat_view, 8);
    sViewsWithIds.put(R.id.vs_music_player, 9);
    sViewsWithIds.put(R.id.message_view, 10);
    sViewsWithIds.put(R.id.rg_msg_filter, 11);
    sViewsWithIds.put(R.id.rb_all_msg, 12);
    sViewsWithIds.put(R.id.rb_gift_msg, 13);
    sViewsWithIds.put(R.id.rb_text_msg, 14);
    sViewsWithIds.put(R.id.bottom_view, 15);
    sViewsWithIds.put(R.id.input_layout, 16);
    sViewsWithIds.put(R.id.input_edit, 17);
    sViewsWithIds.put(R.id.layout_come_msg, 18);
    sViewsWithIds.put(R.id.level_view, 19);
    sViewsWithIds.put(R.id.tv_msg_avatar, 20);
    sViewsWithIds.put(R.id.tv_msg_name, 21);
    sViewsWithIds.put(R.id.banner_view, 22);
    sViewsWithIds.put(R.id.iv_red_envelope, 23);
  }

  public FragmentAvRoomGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 24 slots: indices 0 to 23, matching the highest index, 23, in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private FragmentAvRoomGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match the superclass constructor; each index has to refer to a view
    // of the cast type, or construction fails with ClassCastException.
    super(bindingComponent, root, 0
        , (com.hm.hxz.room.avroom.widget.RoomBannerView) bindings[22]
        , (com.hm.hxz.room.avroom.widget.BottomView) bindings[15]
        , (com.hm.hxz.ui.widget.InputEditText) bindings[17]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[6]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[23]
        , (android.widget.LinearLayout) bindings[18]
        , (com.hm.hxz.ui.widget.LevelView) bindings[19]
        , (com.hm.hxz.room.avroom.widget.MessageView) bindings[10]
        , (com.hm.hxz.room.avroom.widget.MicroView) bindings[7]
        , (android.widget.RadioButton) bindings[12]
        , (android.widget.RadioButton) bindings[13]
        , (android.widget.RadioButton) bindings[14]
        , (com.hm.hxz.room.avroom.widget.RecommendSeatView) bindings[8]
        , (android.widget.RadioGroup) bindings[11]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (com.hm.hxz.ui.common.widget.CircleImageView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[1]
        , new ViewStubProxy((android.view.ViewStub) bindings[9])
        );
    this.flLayoutBottom.setTag(null);
    this.ivFloating.setTag(null);
    this.ivGift.setTag(null);
    this.ivMsg.setTag(null);
    this.rootLayout.setTag(null);
    this.tvRoomNo.setTag(null);
    this.tvRoomTitle.setTag(null);
    // Lets the stub's binding, once the stub is inflated, be run as part of this binding.
    this.vsMusicPlayer.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-invalidate bit; 0x2 is the click listener.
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
    // Ids 2 and 1 are chatRoomMessage and attachment, and 5 is click, per the mapper's BR table.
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
   * Stores the value only: no dirty bit and no rebind, because no view in this layout reads it.
   */
  public void setChatRoomMessage(com.pelridor.xchat_core.bean.ChatRoomMessage ChatRoomMessage) {
    this.mChatRoomMessage = ChatRoomMessage;
  }
  @Override
  public void setClickListener(android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Only the listener setter marks a bit and asks for a rebind.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    android.view.View.OnClickListener clickListener = mClickListener;

    // 0xa is 0x8 | 0x2, so a full invalidate or a new listener reapplies it to all six views.
    if ((dirtyFlags & 0xaL) != 0) {
      this.flLayoutBottom.setOnClickListener(clickListener);
      this.ivFloating.setOnClickListener(clickListener);
      this.ivGift.setOnClickListener(clickListener);
      this.ivMsg.setOnClickListener(clickListener);
      this.tvRoomNo.setOnClickListener(clickListener);
      this.tvRoomTitle.setOnClickListener(clickListener);
    }
    // The music player stub may not be inflated yet; its binding runs only after it exists.
    if (vsMusicPlayer.getBinding() != null) {
      executeBindingsOn(vsMusicPlayer.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
