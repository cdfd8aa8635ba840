/*
 * Holds one chat's messages in arrival order and picks a row for each message. An image attachment
 * gets a plain ImageView loaded through Glide. An attachment whose class has a registered
 * MsgViewHolderBase subclass gets an instance of that class. Anything else gets a TextView showing
 * the content. getItemViewType gives holder classes view-type numbers on first sight,
 * onCreateViewHolder turns a number back into its class, and onBindViewHolder aligns each row by
 * whether its sender is sessionId.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat session: a custom attachment is shown by the view holder registered for
 * its class (NimUIKit.registerMsgItemViewHolder), a picture as its image, anything else as its text.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types 0 and -1 are kept for text and image rows, and custom holder classes take 1 and up, so
     * the ranges never meet.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = -1;
    private final List<IMMessage> messages = new ArrayList<>();
    /**
     * Holder classes in order of first appearance; a class's view type is its index plus one, and
     * since the list only grows, a number once handed out keeps meaning the same class.
     */
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private final String sessionId;

    /** sessionId: the other side of a P2P session; its messages are the received ones. */
    public BaseMultiItemFetchLoadAdapter(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * This is the live list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<IMMessage> getData() {
        return messages;
    }

    public void add(IMMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        MsgAttachment attachment = messages.get(position).getAttachment();
        if (attachment instanceof ImageAttachment) {
            return TYPE_IMAGE;
        }
        Class<? extends MsgViewHolderBase> holder =
                attachment == null ? null : NimUIKit.getViewHolder(attachment.getClass());
        if (holder == null) {
            return TYPE_TEXT;
        }
        // Example: the first custom message seen registers class A as type 1, a later one of class
        // B becomes 2, and a further A again returns 1.
        int index = holderTypes.indexOf(holder);
        if (index < 0) {
            holderTypes.add(holder);
            index = holderTypes.size() - 1;
        }
        return index + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            TextView text = new TextView(parent.getContext());
            text.setPadding(24, 12, 24, 12);
            return new RecyclerView.ViewHolder(text) {
            };
        }
        if (viewType == TYPE_IMAGE) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 360));
            image.setPadding(24, 12, 24, 12);
            return new RecyclerView.ViewHolder(image) {
            };
        }
        try {
            // Reverses the numbering of getItemViewType; the holder class needs a public
            // constructor taking this adapter, since getConstructor finds only public ones.
            MsgViewHolderBase holder = holderTypes.get(viewType - 1)
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new ItemHolder(holder, holder.inflate(parent));
        } catch (ReflectiveOperationException e) {
            // A holder class lacking that constructor fails here, when its first row is created,
            // not when it is registered.
            throw new IllegalStateException("view holder " + holderTypes.get(viewType - 1), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IMMessage message = messages.get(position);
        // String.valueOf lets a null sessionId compare as the text "null" instead of throwing.
        boolean received = String.valueOf(sessionId).equals(message.getFromAccount());
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).msgHolder.bind(message, received);
        } else if (holder.itemView instanceof ImageView) {
            ((ImageView) holder.itemView).setScaleType(received ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
            ImageAttachment image = (ImageAttachment) message.getAttachment();
            // Prefers the local file, then the local thumbnail, and only then the remote url.
            String source = !TextUtils.isEmpty(image.getPath()) ? image.getPath()
                    : !TextUtils.isEmpty(image.getThumbPath()) ? image.getThumbPath() : image.getUrl();
            GlideApp.with(holder.itemView.getContext()).load(source)
                    .into((ImageView) holder.itemView);
        } else {
            ((TextView) holder.itemView).setText(message.getContent());
            ((TextView) holder.itemView).setGravity(received ? android.view.Gravity.START : android.view.Gravity.END);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        ItemHolder(MsgViewHolderBase msgHolder, android.view.View view) {
            super(view);
            this.msgHolder = msgHolder;
        }
    }
}
