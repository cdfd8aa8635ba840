/*
 * Lists the members of the current room and keeps the list in step with the room's chat event
 * stream while the adapter is attached to a RecyclerView. Each row shows a gender icon,
 * owner/admin and on-mic badges, nick, avatar and charm and experience levels. Incoming events
 * either remove members from the adapter's own data, close the room for a non-owner, or are passed
 * to an OnlineUserListener together with the current data list. The subscription is created on
 * attach and disposed on detach or by release().
 */
package com.hm.hxz.room.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * @Description:在线用户列表
 */
public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember,BaseViewHolder> {

    /**
     * Receives room-close, member, message and mic callbacks. With no listener, those events are
     * dropped, while removals from the list still happen.
     */
    private OnlineUserListener listener;
    /**
     * Room event subscription, created on attach and disposed on detach or by release().
     */
    private Disposable eventDisposable;

    public OnlineUserAdapter(){
        super(R.layout.list_item_hxz_online_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        convertMember(helper, item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every attach disposes any previous subscription before subscribing again.
        release();
        subscribeRoomEvents();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        release();
    }

    protected void convertMember(BaseViewHolder helper, OnlineChatMember member) {
        // Rows whose member or chat room member is missing are left unchanged, so a recycled row
        // keeps its old content.
        if (member == null || member.chatRoomMember == null){
            return;
        }
        ImageView view = helper.getView(R.id.sex);
        IMChatRoomMember imMember = member.chatRoomMember;
        if (imMember.getGender() == GenderEnum.MALE.getValue()) {
            view.setImageResource(R.drawable.icon_sex_pig_male);
        } else {
            view.setImageResource(R.drawable.icon_sex_pig_female);
        }

        ImageView roomOwnerLogo = helper.getView(R.id.room_owner_logo);
        ImageView managerLogo = helper.getView(R.id.manager_logo);
        // Both badges are hidden first, because recycled rows may still show badges from another
        // member.
        roomOwnerLogo.setVisibility(View.GONE);
        managerLogo.setVisibility(View.GONE);
        // On mic, the owner and admin badges take the first slot and the mic badge the second. A
        // plain member on mic gets only the mic badge in the first slot. Off mic, only the owner
        // or admin badge can appear.
        if (member.isOnMic) {
            if (member.isRoomOwer) {
                roomOwnerLogo.setImageResource(R.drawable.pig_icon_user_list_room_owner);
                roomOwnerLogo.setVisibility(View.VISIBLE);
                managerLogo.setImageResource(R.drawable.icon_pig_user_list_up_mic);
                managerLogo.setVisibility(View.VISIBLE);
            } else if(member.isAdmin) {
                roomOwnerLogo.setImageResource(R.drawable.hxpig_icon_admin_logo);
                roomOwnerLogo.setVisibility(View.VISIBLE);
                managerLogo.setImageResource(R.drawable.icon_pig_user_list_up_mic);
                managerLogo.setVisibility(View.VISIBLE);
            } else {
                roomOwnerLogo.setImageResource(R.drawable.icon_pig_user_list_up_mic);
                roomOwnerLogo.setVisibility(View.VISIBLE);
            }
        } else {
            if(member.isRoomOwer){
                roomOwnerLogo.setImageResource(R.drawable.pig_icon_user_list_room_owner);
                roomOwnerLogo.setVisibility(View.VISIBLE);
            }else if(member.isAdmin){
                roomOwnerLogo.setImageResource(R.drawable.hxpig_icon_admin_logo);
                roomOwnerLogo.setVisibility(View.VISIBLE);
            }
        }

        helper.setText(R.id.nick, imMember.getNick());
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageLoader2.loadAvatar(getContext(), imMember.getAvatar(),ivAvatar);
        TextView tvNick = helper.getView(R.id.nick);
        tvNick.setTextColor(ContextCompat.getColor(getContext(),R.color.color_1A1A1A));
        LevelView levelView = helper.getView(R.id.level_view);
        levelView.setCharmLevel(imMember.getCharmLevel());
        levelView.setExperLevel(imMember.getExperLevel());
    }

    private void subscribeRoomEvents() {
        // Each event from the room observable is handled in the lambda. The subscription is stored
        // so that release() can dispose it.
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> handleRoomEvent(roomEvent));
    }

    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null){
            return;
        }
        int event = roomEvent.getEvent();
        // Codes 8, 6, 35 and 2 are handled as member or room removal. The other recognised codes,
        // 9, 34, 11 and 12, are forwarded to the listener.
        if (roomEvent.getEvent() == 8
                || roomEvent.getEvent() == 6
                || event == 35
                || roomEvent.getEvent() == 2) {
            // For codes 8 and 2 with a listener set, a user who is not the owner gets onRoomClosed
            // and nothing else happens. For the owner the same codes fall through to the member
            // removal below.
            if ((roomEvent.getEvent() == 8 || roomEvent.getEvent() == 2)
                    && listener != null
                    && !AvRoomDataManager.get().isOwner(CoreManager.getCore(IAuthCore.class).getCurrentUid())) {
                listener.onRoomClosed();
                return;
            }
            List<OnlineChatMember> dataList = getData();
            // With an empty list there is nothing to remove or report.
            if (ListUtils.isEmpty(dataList)) {
            } else {
                // Code 6 is reported as a member leaving, with the list left as it is. The
                // listener receives the current data and can update it.
                if(roomEvent.getEvent() == 6){
                    dispatchMemberChange(roomEvent.getAccount(),false);
                } else {
                    // Removes every entry whose account equals the event's account, directly from
                    // the adapter's own data list. Entries without a chat room member are kept. A
                    // full refresh follows because the removed positions are not tracked.
                    ListIterator<OnlineChatMember> iterator = dataList.listIterator();
                    while (iterator.hasNext()) {
                        OnlineChatMember member = iterator.next();
                        if (member.chatRoomMember == null){
                            continue;
                        }
                        if (Objects.equals(member.chatRoomMember.getAccount(), roomEvent.getAccount())) {
                            iterator.remove();
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        } else if (roomEvent.getEvent() == 9) {
            dispatchMemberChange(roomEvent.getAccount(),true);
        } else if (event == 34) {
            dispatchMessage(roomEvent);
        } else if (roomEvent.getEvent() == 11 || roomEvent.getEvent() == 12) {
            dispatchMicEvent(roomEvent);
        }
    }

    private void dispatchMessage(RoomEvent roomEvent) {
        if(listener != null){
            listener.onMessage(roomEvent.getAccount(),getData(),roomEvent.getChatRoomMessage());
        }
    }

    private void dispatchMicEvent(RoomEvent roomEvent) {
        if(listener != null){
            listener.onMicUpdate(roomEvent.getAccount(),roomEvent.getEvent() == 12,getData());
        }
    }

    private void dispatchMemberChange(String account, boolean isAdd) {
        if(listener != null){
            listener.onMemberUpdate(account,isAdd,getData());
        }
    }

    /**
     * Disposes the event subscription and clears the field, so repeated calls and the
     * dispose-then-subscribe step on attach do no harm.
     */
    public void release() {
        if (eventDisposable!=null) {
            eventDisposable.dispose();
            eventDisposable=null;
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Every method that takes a member list receives the adapter's live data list, so changes made
     * through it alter what the adapter holds.
     */
    public interface OnlineUserListener{
        void onRoomClosed();
        void onMemberUpdate(String account,boolean isAdd,List<OnlineChatMember> memberList);
        void onMessage(String account,List<OnlineChatMember> memberList,ChatRoomMessage msg);
        void onMicUpdate(String account,boolean isAdd,List<OnlineChatMember> memberList);
    }
}
