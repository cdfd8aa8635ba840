/*
 * Builds the room's bottom bar in code as a row of equal-width text buttons and routes their taps.
 * The more button posts an event through LiveEventBusUtils. Every other tap goes to the
 * BottomBarBase listener, if one is set. The show and set methods let the room page switch the bar
 * between on-mic and off-mic layouts, and reflect mic, speaker, input and unread-message state in
 * the buttons.
 */
package com.hm.hxz.room.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.hxz.room.avroom.other.BottomBarBase;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.util.util.DensityUtils;

/**
 * The room's bottom bar: message input, mic, speaker, face, private message, gift and more (the
 * room's function panel) buttons. Its clicks go to the {@link BottomBarBase} set with setBottomViewListener.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {
    private final TextView inputMsgBtn;
    private final TextView micBtn;
    private final TextView remoteMuteBtn;
    private final TextView faceBtn;
    private final TextView privateMsgBtn;
    private final TextView giftBtn;
    private final TextView micInListBtn;
    private final TextView moreBtn;
    private BottomBarBase listener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        // Buttons appear left to right in the order they are added. The queue button starts
        // hidden, and showOffMicView starts the bar in the off-mic state.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputMsgBtn = addButton("聊天");
        micInListBtn = addButton("排麦");
        micInListBtn.setVisibility(GONE);
        micBtn = addButton("闭麦");
        remoteMuteBtn = addButton("声音");
        faceBtn = addButton("表情");
        privateMsgBtn = addButton("私聊");
        giftBtn = addButton("礼物");
        moreBtn = addButton("更多");
        showOffMicView();
    }

    private TextView addButton(String text) {
        TextView button = new TextView(getContext());
        int padding = DensityUtils.dip2px(getContext(), 8);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly among the visible buttons; GONE ones give
        // their share to the rest.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setBottomViewListener(BottomBarBase listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The more button is handled before the listener check, so it works even when no listener
        // is set.
        if (v == moreBtn) {
            // the room's function panel (RoomFunctionDialog) listens for this
            LiveEventBusUtils.sendRoomShowMoreOperateDialog();
            return;
        }
        // Without a listener the other taps are dropped.
        if (listener == null) {
            return;
        }
        if (v == inputMsgBtn) {
            listener.onSendMsgBtnClick();
        } else if (v == micBtn) {
            listener.onOpenMicBtnClick();
        } else if (v == remoteMuteBtn) {
            listener.onRemoteMuteBtnClick();
        } else if (v == faceBtn) {
            listener.onFaceBtnClick();
        } else if (v == privateMsgBtn) {
            listener.onPrivateMsgBtnClick();
        } else if (v == giftBtn) {
            listener.onGiftBtnClick();
        }
    }

    /** On a mic the user can speak and send faces. */
    public void showOnMicView() {
        micBtn.setVisibility(VISIBLE);
        faceBtn.setVisibility(VISIBLE);
    }

    public void showOffMicView() {
        micBtn.setVisibility(GONE);
        faceBtn.setVisibility(GONE);
    }

    /**
     * showOnMicBottom and showOffMicBottom are aliases of showOnMicView and showOffMicView.
     */
    public void showOnMicBottom() {
        showOnMicView();
    }

    public void showOffMicBottom() {
        showOffMicView();
    }

    public void setMicBtnEnable(boolean enable) {
        micBtn.setEnabled(enable);
        // A disabled button is faded to 40% opacity; setInputMsgBtnEnable uses the same rule.
        micBtn.setAlpha(enable ? 1f : 0.4f);
    }

    public void setMicBtnOpen(boolean open) {
        // The selected state and the label both follow open.
        micBtn.setSelected(open);
        micBtn.setText(open ? "开麦" : "闭麦");
    }

    /** open: the room's voices are heard. */
    public void setRemoteMuteOpen(boolean open) {
        remoteMuteBtn.setSelected(open);
        remoteMuteBtn.setText(open ? "声音" : "静音");
    }

    public void setInputMsgBtnEnable(boolean enable) {
        inputMsgBtn.setEnabled(enable);
        inputMsgBtn.setAlpha(enable ? 1f : 0.4f);
    }

    public void setMicInListVisible(boolean visible) {
        micInListBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Marks the private message button while there are unread messages. */
    public void showMsgMark(boolean show) {
        // The dot is part of the label text; passing false restores the plain label.
        privateMsgBtn.setText(show ? "私聊•" : "私聊");
    }
}
