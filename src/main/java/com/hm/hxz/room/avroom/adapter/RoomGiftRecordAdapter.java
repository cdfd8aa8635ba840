/*
 * Renders chat-room gift messages as record rows. Each message's attachment is either a
 * single-target gift or a multi-target gift, and the gift id is looked up in the gift core to get
 * its name and image. setMessages replaces the list and refreshes the whole view. A row click
 * reports the account of the message's chat-room member to an optional listener.
 * onCreateViewHolder and onBindViewHolder hand off to createRecordHolder and bindRecord, so
 * GiftRecordHolder is the only holder type.
 */
package com.hm.hxz.room.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftRecordAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never null; setMessages refills it, and getItemCount reports its
     * size.
     */
    private List<ChatRoomMessage> messages = new ArrayList<>();
    /**
     * Used for inflating rows, formatting relative times and loading gift images.
     */
    private Context context;
    private AccountClickListener listener;

    public RoomGiftRecordAdapter(Context context) {
        this.context = context;
    }

    public GiftRecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_hxz_gift_record, parent, false);
        return new GiftRecordHolder(rootView);
    }

    /**
     * The attachment cast requires every message to carry an IMCustomAttachment, and each branch
     * then casts again to the gift attachment type it expects.
     */
    public void bindRecord(GiftRecordHolder recordHolder, int position) {
        ChatRoomMessage message = messages.get(position);
        IMCustomAttachment attachment = (IMCustomAttachment) message.getAttachment();
        // Defaults shown when the gift id is not found: empty nick and gift name, a count of "0",
        // and the fixed target label. The multi-target branch never sets target, so those rows
        // always keep the fixed label.
        String nick = "";
        String target = "全麦";
        String giftName = "";
        String num = "0";
        // 3: single gift message, otherwise a multi-target gift message
        if (attachment.getFirst() == 3) {
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftRecieveInfo();
            if (giftReceiveInfo == null) {
                // Without receive info the method returns before any view text, image or click
                // listener is set.
                return;
            }
            // The send time is shown relative to now, and it is set even when the gift lookup
            // below fails.
            recordHolder.timeText.setText(TimeUtils.getRelativeTime(context, giftReceiveInfo.getGiftSendTime(), true, false));
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
            if (giftInfo != null) {
                nick = giftReceiveInfo.getNick();
                target = giftReceiveInfo.getTargetNick();
                giftName = giftInfo.getGiftName();
                // The count is prefixed with "X", so 5 gifts show as "X5".
                num = "X" + giftReceiveInfo.getGiftNum();
                // The gift image is loaded only when the gift id resolves to a known gift.
                ImageLoader2.loadImage(context, giftInfo.getGiftUrl(), recordHolder.giftImage);
            }
        } else {
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
            MultiGiftReceiveInfo multiGiftReceiveInfo = multiGiftAttachment.getMultiGiftRecieveInfo();
            if (multiGiftReceiveInfo == null) {
                return;
            }
            recordHolder.timeText.setText(TimeUtils.getRelativeTime(context, multiGiftReceiveInfo.getGiftSendTime(), true, false));
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftReceiveInfo.getGiftId());

            if (giftInfo != null) {
                nick = multiGiftAttachment.getMultiGiftRecieveInfo().getNick();
                giftName = giftInfo.getGiftName();
                num = "X" + multiGiftAttachment.getMultiGiftRecieveInfo().getGiftNum();
                ImageLoader2.loadImage(context, giftInfo.getGiftUrl(), recordHolder.giftImage);
            }
        }

        recordHolder.nickText.setText(nick);
        recordHolder.targetText.setText(target);
        recordHolder.giftNameText.setText(giftName);
        recordHolder.numText.setText(num);

        // The click handler captures this row's message, so a recycled row reports the message it
        // was last bound to.
        recordHolder.rootLayout.setOnClickListener(view -> onRecordClick(message, view));
    }

    private void onRecordClick(ChatRoomMessage message, View view) {
        // Does nothing unless a listener, the message and its chat-room member are all present.
        if (listener == null || message == null || message.getImChatRoomMember() == null) return;
        listener.onAccountClick(message.getImChatRoomMember().getAccount());
    }

    public void setMessages(List<ChatRoomMessage> chatRoomMessages) {
        // Null or empty input is ignored and the current rows stay, so this call cannot clear the
        // list.
        if (chatRoomMessages == null || chatRoomMessages.isEmpty()) return;
        // The list is cleared and then refilled with the caller's elements, so later changes to
        // the caller's list do not change which rows are shown.
        if (!ListUtils.isEmpty(messages)) {
            messages.clear();
        }
        messages.addAll(chatRoomMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setListener(AccountClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns GiftRecordHolder instances.
        bindRecord((GiftRecordHolder) holder, position);
    }

    public interface AccountClickListener {
        void onAccountClick(String account);
    }

    /**
     * Finds each child view once when the holder is created, so binding does not search the layout
     * again.
     */
    static class GiftRecordHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView giftImage;
        private TextView nickText;
        private TextView targetText;
        private TextView giftNameText;
        private TextView numText;
        private TextView timeText;

        GiftRecordHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_gift_record);
            giftImage = itemView.findViewById(R.id.iv_gift_record);
            nickText = itemView.findViewById(R.id.tv_gift_record_nick);
            targetText = itemView.findViewById(R.id.tv_gift_record_target);
            giftNameText = itemView.findViewById(R.id.tv_gift_record_name);
            numText = itemView.findViewById(R.id.tv_gift_record_num);
            timeText = itemView.findViewById(R.id.tv_gift_record_time);
        }
    }
}
