/*
 * Displays public chat-hall notices in a list built in code, with a tip at the bottom that appears
 * when new rows arrive while the user is scrolled away from the end. Between attach and detach it
 * listens to two IMNetEaseManager streams. Message batches go through handleMessages and
 * single-message room events go through onRoomEvent, and each feeds addMessages once
 * isPublicNotice accepts it. When the messages list is empty, addMessages binds the adapter to it,
 * so the adapter and the field then share one list, and appendMessages decides whether to follow
 * the new rows or show the tip. The nested adapter fills each row from the message's attachment.
 */
package com.hm.hxz.ui.find.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.room.avroom.other.ScrollSpeedLinearLayoutManger;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.ui.widget.itemdecotion.DividerItemDecoration;
import com.hm.hxz.ui.widget.marqueeview.DensityUtil;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows public chat hall notices in a list and shows a bottom tip instead of jumping to the end
 * when the user has scrolled up. Subscriptions run between each attach and detach.
 */
public class PublicMessageView extends FrameLayout {

    private RecyclerView recyclerView;
    private ChatRoomMessageAdapter adapter;
    /**
     * Backing list for the adapter once addMessages or setChatRoomMessages has bound it; rows are
     * appended here before notifyDataSetChanged.
     */
    private List<ChatRoomMessage> messages;
    /**
     * Reused holder for a single room-event message, cleared before each use; addAll copies its
     * elements into messages, so clearing it later does not remove rows.
     */
    private List<ChatRoomMessage> pendingMessages;
    private TextView bottomTipView;
    private ScrollSpeedLinearLayoutManger layoutManager;
    //为了管理Disposable
    private CompositeDisposable disposables;

    public PublicMessageView(Context context) {
        this(context, null);
    }

    public PublicMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the disposables field is null, so a new container is created for the
        // subscriptions of this attach.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Each attach adds two subscriptions; they end together when onDetachedFromWindow disposes
        // the container.
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(new Consumer<List<ChatRoomMessage>>() {
                       @Override
                       public void accept(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                           handleMessages(chatRoomMessages);
                       }
                   }
                ));
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                       @Override
                       public void accept(RoomEvent roomEvent) throws Exception {
                           onRoomEvent(roomEvent);
                       }
                   }
                ));
    }

    /**
     * Only the first message of a batch is tested: if it is a public notice the whole batch is
     * added, otherwise none of it is, and an empty batch is ignored.
     */
    private void handleMessages(List<ChatRoomMessage> chatRoomMessages) throws Exception {
        if (chatRoomMessages.size() == 0) {
            return;
        }
        ChatRoomMessage firstMessage = chatRoomMessages.get(0);
        if (isPublicNotice(firstMessage)) {
            addMessages(chatRoomMessages);
        }
    }

    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        // A null event is ignored, and so is any event whose code is not 3.
        if (roomEvent == null || roomEvent.getEvent() != 3) {
            return;
        }
        ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
        if (isPublicNotice(chatRoomMessage)) {
            pendingMessages.clear();
            pendingMessages.add(chatRoomMessage);
            addMessages(pendingMessages);
        }
    }

    private boolean isPublicNotice(ChatRoomMessage chatRoomMessage) {
        // A message counts as a public notice only when its route matches sendPublicMsgNotice
        // ignoring case and its attachment's first value is 15; the adapter applies the same two
        // tests when binding.
        return "sendPublicMsgNotice".equalsIgnoreCase(chatRoomMessage.getRoute()) && chatRoomMessage.getAttachment().getFirst() == 15;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Hides the tip and scrolls to the current last row, then empties the adapter's list; when
     * that list is the messages field, messages becomes empty too, so the next addMessages binds
     * the adapter again.
     */
    public void resetChat() {
        if (adapter != null) {
            bottomTipView.setVisibility(GONE);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(Context context) {
        // Created here for the first attach; onAttachedToWindow recreates it after a detach.
        disposables = new CompositeDisposable();
        layoutManager = new ScrollSpeedLinearLayoutManger(context);
        FrameLayout.LayoutParams recyclerViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps a 5 dp gap on the right of the list.
        recyclerViewParams.rightMargin = DensityUtil.dip2px(context, 5.0F);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerViewParams);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(context, layoutManager.getOrientation(), 3, R.color.transparent));
        adapter = new ChatRoomMessageAdapter();
        recyclerView.setAdapter(adapter);
        //底部添加条目提示
        bottomTipView = new TextView(context);
        // The tip is 100 x 30 dp, sits at the bottom centre over the list, and starts hidden.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 100.0F), DensityUtil.dip2px(context, 30.0F));
        bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bottomParams.bottomMargin = DensityUtil.dip2px(context, 0.0F);
        bottomTipView.setBackgroundResource(R.drawable.bg_hxz_messge_view_bottom_tip);
        bottomTipView.setGravity(Gravity.CENTER);
        bottomTipView.setText(context.getString(R.string.message_view_bottom_tip));
        bottomTipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        bottomTipView.setLayoutParams(bottomParams);
        bottomTipView.setVisibility(GONE);
        bottomTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomTipClick(v);
            }
        });
        addView(bottomTipView);
        // Both lists exist before any message can arrive, because subscriptions start only in
        // onAttachedToWindow, which runs after the constructor.
        messages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a scroll comes to rest with the last row fully visible, the user has
                // reached the new rows, so the tip is hidden. Example: with 20 rows, a last fully
                // visible position of 19 equals count minus 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    bottomTipView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Hides the tip and jumps to the last row without animation.
     */
    private void onBottomTipClick(View v) {
        bottomTipView.setVisibility(GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Runs the tip's click handler through performClick, so callers get the same
     * hide-and-jump-to-end behaviour whether or not the tip is showing.
     */
    public void triggerBottomTip() {
        if (bottomTipView != null)
            bottomTipView.performClick();
    }

    public void addMessages(List<ChatRoomMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        // On the first rows after an empty state, the adapter is bound to this.messages so that
        // later addAll calls on the field appear in the list.
        if (this.messages.size() == 0) {
            adapter.setNewInstance(this.messages);
        }
        appendMessages(messages);
    }

    private void appendMessages(List<ChatRoomMessage> messages) {
        // Position of the last fully visible row; it is -1 when no row is fully shown, for example
        // before the first layout or with an empty list.
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPosition == -1) {
            //初始化，recyclerView还未展示,此时尚无最后可见 item
            bottomTipView.setVisibility(GONE);
            this.messages.addAll(messages);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            //判断当前是不是已经在底部了
            boolean isAtBottom = (lastVisibleItemPosition == adapter.getItemCount() - 1);
            // This must run after isAtBottom is computed, because adding rows raises getItemCount.
            // Example: 10 rows with row 9 fully visible counts as at bottom, and after 2 more are
            // added the list smooth-scrolls to position 11.
            this.messages.addAll(messages);
            if (isAtBottom) {
                bottomTipView.setVisibility(GONE);
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            } else {
                // Rows are added and the adapter is notified without scrolling; the tip points
                // to them.
                adapter.notifyDataSetChanged();
                bottomTipView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns the live list the adapter may be bound to, not a copy; changes made through it
     * appear only after the adapter is notified.
     */
    public List<ChatRoomMessage> getChatRoomMessages() {
        return messages;
    }

    /**
     * Replaces the field and binds the adapter to the new list; a null list is replaced by an
     * empty one.
     */
    public void setChatRoomMessages(List<ChatRoomMessage> chatRoomMessages) {
        this.messages = chatRoomMessages != null ? chatRoomMessages : new ArrayList<ChatRoomMessage>();
        adapter.setNewInstance(this.messages);
    }

    /**
     * Binds each message to the list_item_hxz_public_chatrrom_msg layout; its onClick does
     * nothing.
     */
    private static class ChatRoomMessageAdapter
            extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>
            implements View.OnClickListener {


        ChatRoomMessageAdapter() {
            super(R.layout.list_item_hxz_public_chatrrom_msg);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatRoomMessage item) {
            bindMessage(helper, item);
        }

        @Override
        public void onClick(View v) {

        }

        protected void bindMessage(BaseViewHolder helper, ChatRoomMessage message) {
            if (message == null)
                return;

            final ImageView ivUserIcon = helper.getView(R.id.iv_user_icon_chat_room);
            final TextView tvNick = helper.getView(R.id.tv_user_nick_chat_room);
            TextView tvMsg = helper.getView(R.id.tv_content_chat_room);
            ImageView ivChatHallOfficial = helper.getView(R.id.iv_chat_hall_official);
            LevelView levelView = helper.getView(R.id.level_chat_room);
            final LinearLayout llCotentChatRoomBg = helper.getView(R.id.ll_content_chat_room_bg);
            ImageView ivGender = helper.getView(R.id.iv_gender);

            // Rows are recycled, so an official badge left from an earlier bind is hidden again on
            // every bind.
            if (ivChatHallOfficial.getVisibility() == View.VISIBLE) {
                ivChatHallOfficial.setVisibility(View.GONE);
            }

            if ("sendPublicMsgNotice".equalsIgnoreCase(message.getRoute())) {
                IMCustomAttachment attachment = message.getAttachment();
                LogUtil.d("chatRoomMessage", "2");
                if (message.getAttachment() instanceof IMCustomAttachment) {
                    int experLevel = attachment.getExperLevel();
                    LogUtil.d("chatRoomMessage", experLevel + ";;;;");
                    // The level shows only for a positive level and when the content lacks a fixed
                    // phrase; prefixing an empty string turns null content into the text "null",
                    // so contains never runs on null.
                    if (experLevel > 0 && !("" + message.getContent()).contains("北辰网络工作人员")) {
                        levelView.setVisibility(View.VISIBLE);
                        levelView.setExperLevel(experLevel);
                    } else {
                        levelView.setVisibility(View.GONE);
                    }
                }

                // Only attachments whose first value is 15 show the chat-hall block and get their
                // fields bound; every other message hides the block, so a recycled row keeps
                // nothing stale.
                if (attachment.getFirst() == 15) {
                    helper.getView(R.id.rl_chate_hall_msg).setVisibility(View.VISIBLE);
                    bindPublicChatRoomAttachment(message, tvMsg, levelView, tvNick, ivUserIcon, ivGender, llCotentChatRoomBg);
                } else {
                    helper.getView(R.id.rl_chate_hall_msg).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.rl_chate_hall_msg).setVisibility(View.GONE);
            }
        }

        private void bindPublicChatRoomAttachment(ChatRoomMessage chatRoomMessage, TextView tvMsg, LevelView levelView, TextView tvNick, ImageView ivUserIcon, ImageView ivGender, LinearLayout ll_content_chat_room_bg) {
            // Attachments of any other type leave the row views unchanged. Both the avatar and the
            // content background open the sender's user page for the attachment's uid.
            if (chatRoomMessage.getAttachment() instanceof PublicChatRoomAttachment) {
                final PublicChatRoomAttachment attachment = (PublicChatRoomAttachment) chatRoomMessage.getAttachment();
                ivUserIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openUserInfo(getContext(), attachment.getUid());
                    }
                });
                ll_content_chat_room_bg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openUserInfo(getContext(), attachment.getUid());
                    }
                });

                // This replaces the level set in bindMessage: the view shows when either the
                // experience level or the charm level is positive, and both values are applied.
                if (attachment.getExperLevel() > 0 || attachment.getCharmLevel() > 0) {
                    levelView.setVisibility(View.VISIBLE);
                    levelView.setExperLevel(attachment.getExperLevel());
                    levelView.setCharmLevel(attachment.getCharmLevel());
                } else {
                    levelView.setVisibility(View.GONE);
                }
                ImageLoader2.loadAvatar(getContext(), attachment.getAvatar(), ivUserIcon);
                tvNick.setText(attachment.getNick());
                tvMsg.setText(attachment.getMsg());
                tvMsg.setTextColor(parseTextColor(attachment.getTxtColor()));
                // Gender 1 selects the male icon; every other value, including 0, selects the
                // female one.
                ivGender.setImageResource(attachment.getGender() == 1 ? R.drawable.icon_sex_pig_male : R.drawable.icon_sex_pig_female);
            }
        }

        /**
         * Falls back to white for a null or empty string or for one Color.parseColor rejects.
         * Example: "#FF3366" yields that colour, while "abc" throws, is logged, and yields white.
         */
        private static int parseTextColor(String txtColor) {
            if (StringUtils2.isNotEmpty(txtColor)) {
                try {
                    return Color.parseColor(txtColor);
                } catch (IllegalArgumentException e) {
                    LogUtil.d("chatRoomMessage", "invalid txtColor: " + txtColor);
                }
            }
            return Color.parseColor("#FFFFFF");
        }

    }
}
