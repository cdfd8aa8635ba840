/*
 * Lists room members with avatar, nick, gender icon and a remove button. The adapter itself is the
 * click listener for every row's remove button: it reads the member from the button's tag and
 * passes it to an optional listener. setMembers stores the list without notifying RecyclerView, so
 * the caller must refresh the view itself.
 */
package com.hm.hxz.room.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.widget.SquareImageView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

import java.util.List;

public class RoomNormalListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Null until setMembers is called, and getItemCount returns 0 while it is null.
     */
    private List<IMChatRoomMember> members;
    private MemberClickListener listener;
    private Context context;

    public RoomNormalListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference and does not call notifyDataSetChanged; the caller has
     * to.
     */
    public void setMembers(List<IMChatRoomMember> members) {
        this.members = members;
    }

    public List<IMChatRoomMember> getMembers() {
        return members;
    }

    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNormalHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((RoomNormalListHolder) holder, position);
    }

    public RoomNormalListHolder createNormalHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hxz_room_normal,
                parent,
                false);
        RoomNormalListHolder holder = new RoomNormalListHolder(view);
        return holder;
    }

    public void bindMember(RoomNormalListHolder holder, int position) {
        // members is non-null here because getItemCount returns 0 until it is set, so nothing is
        // bound before then.
        IMChatRoomMember member = members.get(position);
        holder.nickView.setText(member.getNick());
        // The tag tells the one shared click listener which member this row holds; each rebind
        // overwrites it with the current member.
        holder.removeButton.setTag(member);
        holder.removeButton.setOnClickListener(this);
        // Gender 1 shows the male icon and any other value shows the female icon.
        holder.genderView.setBackground(
                member.getGender() == 1 ? context.getResources().getDrawable(R.drawable.icon_sex_pig_male) :
                        context.getResources().getDrawable(R.drawable.icon_sex_pig_female));
        ImageLoader2.displayImage(context, member.getAvatar(), holder.avatarView);
    }

    @Override
    public int getItemCount() {
        if (members == null) {
            return 0;
        }
        return members.size();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a member produce a callback; the instanceof check alone already
        // rules out a null tag.
        if (v.getTag() != null && v.getTag() instanceof IMChatRoomMember) {
            IMChatRoomMember info = (IMChatRoomMember) v.getTag();
            if (listener != null) {
                listener.onMemberClick(info);
            }
        }
    }

    /**
     * Finds the avatar, nick, remove-button and gender views once when the holder is created.
     */
    public class RoomNormalListHolder extends RecyclerView.ViewHolder {
        private SquareImageView avatarView;
        private TextView nickView;
        private TextView removeButton;
        private ImageView genderView;

        public RoomNormalListHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nickView = itemView.findViewById(R.id.nick);
            removeButton = itemView.findViewById(R.id.remove_opration);
            genderView = itemView.findViewById(R.id.iv_gender);
        }
    }

    public interface MemberClickListener {
        void onMemberClick(IMChatRoomMember member);
    }
}
