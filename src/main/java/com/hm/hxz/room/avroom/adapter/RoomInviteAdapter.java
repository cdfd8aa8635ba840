/*
 * Shows room members who can be invited, each with avatar, nick and gender icon, and passes a
 * tapped member to the selection listener. While attached to a RecyclerView it subscribes to
 * chat-room events; for four event codes it removes every member whose account matches the event's
 * account and then reports the new item count. The owner must call unsubscribeEvents to dispose of
 * that subscription, because the adapter does not dispose it on detach. Gender comes from the
 * user-info cache, with a remote fetch as fallback.
 */
package com.hm.hxz.room.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * After construction this list is never null. Once setMembers has run it is the caller's own
     * list, and getMembers returns that same reference.
     */
    private List<IMChatRoomMember> members;
    /**
     * Replaced on each attach and kept so unsubscribeEvents can dispose of it.
     */
    private Disposable chatEventDisposable;
    private MemberSelectListener selectListener;
    private ItemCountListener countListener;

    public RoomInviteAdapter(Context context, MemberSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectListener = listener;
        // The field has no initializer, so it is always null here and this simply creates the
        // empty list.
        if (members == null) {
            members = new ArrayList<>();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 聊天室事件
        chatEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRoomEvent((RoomEvent) o);
                    }

                    public void onRoomEvent(RoomEvent event) throws Exception {
                        if (event == null) {
                            return;
                        }

                        // type holds the same value as event.getEvent(); the condition below mixes
                        // both forms.
                        int type = event.getEvent();
                        // drop the member the event refers to from the invite list
                        if (event.getEvent() == 8
                                || event.getEvent() == 6
                                || type == 35
                                || event.getEvent() == 2) {
                            // With an empty list nothing is removed and the count listener is not
                            // called.
                            if (ListUtils.isEmpty(members)) {
                                return;
                            }

                            // Removing through the ListIterator avoids a
                            // ConcurrentModificationException during the loop, and every matching
                            // entry is removed, duplicates included. Objects.equals lets a null
                            // event account match members whose account is also null.
                            ListIterator<IMChatRoomMember> listIterator = members.listIterator();
                            while (listIterator.hasNext()) {
                                IMChatRoomMember roomMember = listIterator.next();
                                if (roomMember != null && Objects.equals(roomMember.getAccount(), event.getAccount())) {
                                    listIterator.remove();
                                }
                            }
                            // The refresh and the count report run after any listed event, even
                            // when no member matched.
                            notifyDataSetChanged();
                            if (countListener != null) {
                                countListener.onItemCountChanged(getItemCount());
                            }
                        }
                    }
                });
    }

    /**
     * Clearing the reference after dispose makes repeated calls harmless.
     */
    public void unsubscribeEvents() {
        if (chatEventDisposable != null) {
            chatEventDisposable.dispose();
            chatEventDisposable = null;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so event-driven removals also change the
     * caller's list. Null or empty input is ignored, so this cannot clear the adapter.
     */
    public void setMembers(List<IMChatRoomMember> members) {
        if (ListUtils.isEmpty(members)) {
            return;
        }
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, which may be a list a caller handed to setMembers.
     */
    public void addMembers(List<IMChatRoomMember> members) {
        if (ListUtils.isEmpty(members)) {
            return;
        }
        if (this.members == null) {
            this.members = new ArrayList<>();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public List<IMChatRoomMember> getMembers() {
        return members;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createInviteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((InviteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }

    public InviteViewHolder createInviteHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.room_hxz_invite_list_item_layout, parent, false);
        InviteViewHolder holder = new InviteViewHolder(view);
        return holder;
    }

    public void bindMember(InviteViewHolder holder, int position) {
        // Null entries are skipped, leaving the recycled row's previous content in place.
        final IMChatRoomMember member = members.get(position);
        if (member == null) return;
        // A cached user info sets the gender icon at once; otherwise the icon is set in the remote
        // callback, and a null result leaves it unchanged.
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        ImageView genderView = holder.genderView;
        if (userInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo result, Throwable exception) {
                    if (result != null) {
                        // Any gender other than MALE, unknown included, gets the female icon.
                        if (result.getGenderEnum() == GenderEnum.MALE) {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.icon_sex_pig_male);
                        } else {
                            genderView.setVisibility(View.VISIBLE);
                            genderView.setImageResource(R.drawable.icon_sex_pig_female);
                        }
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_sex_pig_male);
            } else {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.icon_sex_pig_female);
            }
        }
        ImageLoader2.loadAvatar(context, member.getAvatar(), holder.avatarView);
        holder.nameView.setText(member.getNick());
        // The click handler is set again on each bind so it always carries the member now bound to
        // the row.
        holder.itemView.setOnClickListener(v -> onMemberClick(member, v));
    }

    private void onMemberClick(IMChatRoomMember member, View v) {
        if (selectListener != null) {
            selectListener.onMemberSelected(member);
        }
    }

    public void setCountListener(ItemCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Finds the avatar, gender and name views once when the holder is created.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView genderView;
        private TextView nameView;

        InviteViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderView = itemView.findViewById(R.id.sex);
            nameView = itemView.findViewById(R.id.tv_member_name);
        }
    }

    public interface ItemCountListener {
        void onItemCountChanged(int itemCount);
    }

    public interface MemberSelectListener {
        void onMemberSelected(IMChatRoomMember member);
    }
}
