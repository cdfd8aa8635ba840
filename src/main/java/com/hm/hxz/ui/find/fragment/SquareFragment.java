/*
 * Binds the square layout, opens the invite page from the invite icon, and sends typed text as a
 * public chat room message. send builds a PublicChatRoomAttachment from the current uid and the
 * cached login user's profile, wraps it in a ChatRoomMessage and hands it to
 * IMNetEaseManager.sendPublicMessage.
 */
package com.hm.hxz.ui.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The square's page in SquareActivity: the public chat hall's messages (a PublicMessageView, which
 * follows the hall by itself) above the input row, whose send button posts the user's text to the
 * hall's chat room as a public notice (route sendPublicMsgNotice, attachment first 15).
 */
public class SquareFragment extends BaseFragment {
    @BindView(R.id.message_view)
    FrameLayout mMessageView;
    @BindView(R.id.input_edit)
    EditText mInputEdit;
    @BindView(R.id.input_send)
    ImageView mInputSend;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.iv_invite_friends)
    ImageView ivInvite;
    private Unbinder unbinder;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_square;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // getContext() is read at click time, while the fragment's view exists.
        ivInvite.setOnClickListener(v -> PageNavigator.openInvite(getContext()));
        super.onViewCreated(view, savedInstanceState);
        // The send listener is set after super.onViewCreated; both listeners rely on the binding
        // done on the first line.
        mInputSend.setOnClickListener(v -> send());
    }

    private void send() {
        String text = mInputEdit.getText().toString().trim();
        // Whitespace-only input is empty after trim, so only the prompt appears and nothing is
        // sent.
        if (text.isEmpty()) {
            toast("请输入内容");
            return;
        }
        // The cached login profile may be null. The message then carries only the uid and the
        // text, without nick, avatar, gender or charm level.
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        PublicChatRoomAttachment attachment = new PublicChatRoomAttachment(15, 1);
        attachment.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (me != null) {
            attachment.setNick(me.getNick());
            attachment.setAvatar(me.getAvatar());
            attachment.setGender(me.getGender());
            attachment.setCharmLevel(me.getCharmLevel());
        }
        attachment.setMsg(text);
        ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute("sendPublicMsgNotice");
        message.setAttachment(attachment);
        // The timestamp is the device clock in milliseconds at send time.
        message.setTime(System.currentTimeMillis());
        IMNetEaseManager.get().sendPublicMessage(message);
        // The input is cleared right after the message is handed off, without waiting for any
        // result of sendPublicMessage.
        mInputEdit.setText("");
    }

    @Override
    public void onDestroyView() {
        // Drops the bound view references once the view is destroyed; the next onViewCreated binds
        // fresh ones.
        unbinder.unbind();
        super.onDestroyView();
    }
}
