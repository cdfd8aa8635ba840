/*
 * Shows a room's chat stream in a RecyclerView with a "new messages" tip, and renders each
 * chat-room message as styled text or as small built or inflated layouts. Messages come from an
 * initial history snapshot and, while the view is attached, from IMNetEaseManager's message
 * flowable and room-event observable. Incoming messages that pass the first hidden check are
 * stored unfiltered in allMessages; live ones are then narrowed by the type filter (msgState), and
 * every row passes filterHidden before the adapter gets it. The adapter trims its oldest 500 rows
 * whenever it holds more than 1500, and picks a renderer per row from the route and the
 * attachment's first and second codes. The list follows new rows only when the user was already
 * near the bottom; otherwise the tip stays until the user scrolls back or taps it.
 */
package com.hm.hxz.room.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.room.avroom.other.ActionItemFactory;
import com.hm.hxz.room.avroom.other.ScrollSpeedLinearLayoutManger;
import com.hm.hxz.room.avroom.widget.dialog.UserNameSpan;
import com.hm.hxz.room.event.share.RoomShareListEvents;
import com.hm.hxz.room.game.starwish.WishMainDialog;
import com.hm.hxz.ui.me.wallet.adapter.NoUnderlineSpan;
import com.hm.hxz.ui.widget.GlideImageSpan;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.ui.widget.itemdecotion.DividerItemDecoration;
import com.hm.hxz.ui.widget.marqueeview.DensityUtil;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.EventBusHelper;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.erban.libcommon.util.MmkvCache;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.bean.WishMsgBean;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.custom.bean.CallPeopleAttachment;
import com.pelridor.xchat_core.im.custom.bean.CountDownCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.FriendApplyAcceptAttachment;
import com.pelridor.xchat_core.im.custom.bean.FullLuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiplePkAttachment;
import com.pelridor.xchat_core.im.custom.bean.PkCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmClearAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRuleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomShareAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWelcomeTipsAttachment;
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.GuessWinResultGifInfo;
import com.pelridor.xchat_core.im.custom.bean.nim.LastSecondMessage;
import com.pelridor.xchat_core.im.custom.bean.nim.LastSecondMessageAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.bean.ChatRoomMemberInWithFriendInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.DrawableUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ChunkedLog;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SpanUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageView extends FrameLayout {

    /**
     * Log tag the adapter uses when it reports trimming and which notify call it made.
     */
    public static String TAG = "MessageViewTAG";
    /**
     * Single-slot scratch list reused for each room event of type 3: it is cleared and refilled
     * with one message so addMessages can take a list. This list and the two below are created in
     * loadHistory, so none of them exists before init has run.
     */
    private List<ChatRoomMessage> eventMessages;
    private List<ChatRoomMessage> allMessages;//所有消息
    /**
     * Rows chosen for the current filter. Only setMsgState rebuilds it; live appends go straight
     * to the adapter and are not added here, so between filter changes the adapter data, not this
     * list, holds what is shown.
     */
    private List<ChatRoomMessage> displayMessages;//显示的消息
    private RecyclerView recyclerView;
    /**
     * Its findLastCompletelyVisibleItemPosition drives both the stick-to-bottom decision in
     * appendMessages and hiding the tip once the user reaches the end.
     */
    private ScrollSpeedLinearLayoutManger layoutManager;
    private MessageAdapter adapter;
    /**
     * Tip shown when messages arrive while the user is scrolled up; it is hidden on tap, on
     * reaching the last row, on a near-bottom append and in clearMessages.
     */
    private TextView newMsgTip;
    /**
     * Fills the parent but leaves a 110dp strip free on the right, set in init.
     */
    private FrameLayout.LayoutParams recyclerParams;
    //2礼物消息 3公屏消息 其他 全部消息
    private int msgState = 1;
    /**
     * Set when a batch lands while the user is away from the bottom; the first drag after that
     * clears it and forces a full rebind in the scroll listener.
     */
    private boolean hasUnread = false;

    /**
     * Switches the type filter (2 keeps gift codes 3, 7 and 12; 3 keeps chat text, member entry
     * and codes 70 and 9; any other value keeps all), saves it through MmkvCache and rebuilds the
     * list from allMessages. The field must be set before the rebuild because filterByType reads
     * it. Rows with the ChatRoomTip route or attachment code 4 survive every filter.
     */
    public void setMsgState(int msgState) {
        this.msgState = msgState;
        MmkvCache.setRoomMsgFilterType(msgState);
        // displayMessages is refilled from the unfiltered store rather than from the adapter, so
        // messages dropped by an earlier, narrower filter come back when the filter widens.
        displayMessages.clear();
        List<ChatRoomMessage> dataList = filterByType(allMessages);
        displayMessages.addAll(dataList);
        // clearData only empties the backing list without notifying; the notify comes from addData
        // below, which finds an empty list and so calls notifyDataSetChanged.
        adapter.clearData();

        // Hidden codes are removed after the type filter; displayMessages now refers to the new
        // list returned by filterHidden.
        displayMessages = filterHidden(displayMessages);
        adapter.addData(displayMessages);
        // Jumps without animation to the newest row of the rebuilt list.
        recyclerView.scrollToPosition(displayMessages.size() - 1);
    }

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rebinds every row without changing data; refresh and refreshMessages below simply call this.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        refreshAdapter();
    }

    public void refreshMessages() {
        refreshAdapter();
    }

    public void clear() {
        clearMessages();
    }

    /** Ends the message and event subscriptions when the page goes. */
    public void release() {
        // Nulling the field also makes later attaches skip subscribing, so after release this view
        // receives no more messages even if it is attached again.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Holds both IM subscriptions. It becomes null after release or a detach, which is how
     * onAttachedToWindow knows not to subscribe again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscribes to chat-message batches and to room events on each attach, as long as disposables
     * still exists. Both consumers end in addMessages, so every live row takes the same filtering
     * and scroll path.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (disposables == null) {
            return;
        }

        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(new Consumer<List<ChatRoomMessage>>() {
                    @Override
                    public void accept(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                        // Empty batches are dropped before get(0) is read.
                        if (chatRoomMessages.size() == 0) {
                            return;
                        }
                        ChatRoomMessage chatRoomMessage = chatRoomMessages.get(0);
                        // A single hidden message is skipped. Larger batches are passed on whole
                        // and filterHidden drops the hidden ones.
                        if (chatRoomMessages.size() == 1 && isHiddenMessage(chatRoomMessage))
                            return;

                        addMessages(chatRoomMessages);
                    }
                }));

        // Each room event carries one message through getChatRoomMessage; only event code 3 is
        // shown, after the same hidden check the batch path applies to single messages.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent event) throws Exception {
                        if (event == null) {
                            return;
                        }
                        if (event.getEvent() == 3) {
                            ChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
                            if (isHiddenMessage(chatRoomMessage))
                                return;
                            // The scratch list is reused rather than allocated per event.
                            // addMessages copies its element into allMessages and builds its own
                            // filtered list, so clearing it on the next event does not touch rows
                            // already added.
                            eventMessages.clear();
                            eventMessages.add(chatRoomMessage);
                            addMessages(eventMessages);
                        }
                    }
                }));
    }

    /**
     * Decides whether a single incoming message is skipped. Only the sendMessageReport route is
     * checked, and for it the attachment is cast to IMCustomAttachment without a type check. Code
     * 2 is hidden unless its second code is 21 or 22, code 15 is hidden, and every other code
     * passes. Everything it hides, filterHidden would also drop.
     */
    private boolean isHiddenMessage(ChatRoomMessage message) {
        if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            IMCustomAttachment attachment = (IMCustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 2) {
                if (attachment.getSecond() == 21 || attachment.getSecond() == 22) {
                    return false;
                } else {
                    return true;
                }
            } else if (attachment.getFirst() == 15) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Detaching disposes both subscriptions and nulls the holder, with the same effect as release.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Empties the three message lists and the adapter. The null checks turn each step into a no-op
     * for parts not yet created; the view work after the adapter check runs only once init has
     * built everything.
     */
    public void clearMessages() {
        if (layoutManager != null) {
            // Removes the layout manager's child views at once, ahead of the data reset below.
            layoutManager.removeAllViews();
        }
        if (eventMessages != null) {
            eventMessages.clear();
        }
        if (allMessages != null) {
            allMessages.clear();
        }
        if (displayMessages != null) {
            displayMessages.clear();
        }
        if (adapter == null) return;
        newMsgTip.setVisibility(View.GONE);
        // The scroll target comes from the item count before the data is cleared and the adapter
        // notified.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the children in order: list with layout manager and divider, adapter, tip; then loads
     * history, adds the scroll listener and starts the last-second observer. The adapter must
     * exist before loadHistory, which calls setList and addData on it, and loadHistory must run
     * before any message arrives because it creates the three message lists.
     */
    private void init(final Context context) {
        layoutManager = new ScrollSpeedLinearLayoutManger(context);
        // -1 and -1 are MATCH_PARENT for width and height.
        recyclerParams = new FrameLayout.LayoutParams(-1, -1);
        recyclerParams.rightMargin = DensityUtil.dip2px(context, 110);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerParams);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);

        addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
                layoutManager.getOrientation(), 3, R.color.transparent);

        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        newMsgTip = new TextView(context);
        // The tip is 140dp by 25dp, pinned to the bottom start corner with a 55dp margin on that
        // side and no bottom margin; it is drawn above the list because it is added after it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 140), DensityUtil.dip2px(context, 25));
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtil.dip2px(context, 0);
        layoutParams.leftMargin = DensityUtil.dip2px(context, 55);

        /**
         * 底部弹出消息提示tips
         */
        newMsgTip.setBackgroundResource(R.drawable.hxz_shape_message_view_bottom_tip_bg);
        newMsgTip.setCompoundDrawablesRelative(DrawableUtils.getDrawable(context,
                R.drawable.hxz_ic_bottom_arrow_new_msg), null, null, null);
        newMsgTip.setGravity(Gravity.CENTER);
        newMsgTip.setText(context.getString(R.string.message_view_bottom_tip));
        newMsgTip.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
        newMsgTip.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        newMsgTip.setLayoutParams(layoutParams);
        newMsgTip.setVisibility(GONE);
        newMsgTip.setOnClickListener(v -> onTipClick(v));
        addView(newMsgTip);

        // Fills the list from the messages IMNetEaseManager already holds, before any live message
        // can arrive.
        loadHistory();
        /**
         * 观察recyclerView 滑动状态 给予提示
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag while unread rows are pending clears the flag and forces one full rebind;
                // later drags skip this because the flag is already false.
                if (hasUnread && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hasUnread = false;
                    adapter.notifyDataSetChanged();
                }
                // When scrolling stops with the final row fully visible the user has caught up, so
                // the tip is hidden; stopping anywhere else leaves it as it was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    newMsgTip.setVisibility(GONE);
                }
            }
        });

        observeLastSecondMessage(context);
    }

    /**
     * Hides the tip and jumps without animation to the last adapter position. hasUnread is not
     * cleared here; that happens on the next drag or the next near-bottom append.
     */
    private void onTipClick(View v) {
        newMsgTip.setVisibility(GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Observes LastSecondMessageAttachment posts under the key sendLastSecondMessage for the
     * lifetime of the given context. The context is cast to LifecycleOwner, so constructing this
     * view with any other kind of context throws ClassCastException in init.
     */
    private void observeLastSecondMessage(Context context) {
        LiveEventBus.get("sendLastSecondMessage", LastSecondMessageAttachment.class)
                .observe((LifecycleOwner) context, new Observer<LastSecondMessageAttachment>() {
                    @Override
                    public void onChanged(LastSecondMessageAttachment attachment) {
                        Log.e("zlll", attachment.getAvatar());
                    }
                });
    }

    public void empty() {

    }

    /**
     * 加载历史消息列表
     */
    private void loadHistory() {
        // Creates the three message lists and fills the view from IMNetEaseManager's stored
        // messages. All stored messages go into allMessages, but the adapter receives them after
        // filterHidden only, without filterByType, so msgState is not applied to this first list
        // until setMsgState is called.
        eventMessages = new CopyOnWriteArrayList<>();
        allMessages = new CopyOnWriteArrayList<>();
        displayMessages = new CopyOnWriteArrayList<>();
        List<ChatRoomMessage> msgs = IMNetEaseManager.get().messages;

        // The adapter starts from an empty CopyOnWriteArrayList before any history row is added.
        adapter.setList(new CopyOnWriteArrayList<>());
        if (ListUtils.isEmpty(msgs)) {
            return;
        } else {
            allMessages.addAll(msgs);
            List<ChatRoomMessage> dataList = filterHidden(msgs);

            adapter.addData(dataList);
            recyclerView.scrollToPosition(dataList.size() - 1);
        }
    }

    /**
     * 添加到消息列表
     */
    public void addMessages(List<ChatRoomMessage> m) {
        // Entry point for new messages from both subscriptions and from outside callers.
        // allMessages keeps the batch unfiltered so a later setMsgState can filter it again; only
        // rows passing the current type filter move on to appendMessages, which applies
        // filterHidden. Null or empty input is ignored.
        if (ListUtils.isEmpty(m)) {
            return;
        }
        allMessages.addAll(m);
        List<ChatRoomMessage> dataList = filterByType(m);
        appendMessages(dataList);
    }

    /**
     * Returns a new list of the messages the current msgState allows, in input order. ChatRoomTip
     * rows and sendMessageReport rows with attachment code 4 pass under every state; a null
     * attachment is checked before each cast. Example: with state 2 a sendTextReport row is
     * dropped and a sendMessageReport row with code 7 is kept; with state 1 both are kept.
     */
    private List<ChatRoomMessage> filterByType(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> dataList = new ArrayList<>();

        for (ChatRoomMessage message : messages) {
            if ("ChatRoomTip".equalsIgnoreCase(message.getRoute())) {
                dataList.add(message);
                continue;
            } else if ("sendMessageReport".equalsIgnoreCase(message.getRoute()) &&
                    message.getAttachment() != null && ((IMCustomAttachment) message.getAttachment()).getFirst() == 4) {
                dataList.add(message);
                continue;
            }
            if (msgState == 2) {//礼物消息
                if ("sendMessageReport".equalsIgnoreCase(message.getRoute()) &&
                        message.getAttachment() != null &&
                        (((IMCustomAttachment) message.getAttachment()).getFirst() == 3
                                || ((IMCustomAttachment) message.getAttachment()).getFirst() == 7
                                || ((IMCustomAttachment) message.getAttachment()).getFirst() == 12)) {
                    dataList.add(message);
                }
            } else if (msgState == 3) {//公屏消息
                if ("sendTextReport".equalsIgnoreCase(message.getRoute()) ||
                        "chatRoomMemberIn".equalsIgnoreCase(message.getRoute())
                        || ("sendMessageReport".equalsIgnoreCase(message.getRoute()) &&
                        message.getAttachment() != null &&
                        (((IMCustomAttachment) message.getAttachment()).getFirst() == 70
                                || ((IMCustomAttachment) message.getAttachment()).getFirst() == 9))
                ) {
                    dataList.add(message);
                    continue;
                }
            } else {
                dataList.add(message);
            }
        }
        return dataList;
    }

    /**
     * Returns a new CopyOnWriteArrayList without rows whose IMCustomAttachment matches a hidden
     * pattern: code 15; code 2 unless the second code is 21 or 22; second code 26 under any first
     * code; or code 58 with second 4. Rows with another attachment type or none are kept. Example:
     * first 2 with second 21 is kept, first 2 with second 5 is dropped.
     */
    private List<ChatRoomMessage> filterHidden(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> dataList = new CopyOnWriteArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getAttachment() instanceof IMCustomAttachment) {
                if (((IMCustomAttachment) message.getAttachment()).getFirst() == 15
                        || (((IMCustomAttachment) message.getAttachment()).getFirst() == 2
                        && ((IMCustomAttachment) message.getAttachment()).getSecond() != 21
                        && ((IMCustomAttachment) message.getAttachment()).getSecond() != 22)
                        || ((IMCustomAttachment) message.getAttachment()).getSecond() == 26
                        || (((IMCustomAttachment) message.getAttachment()).getFirst() == 58
                        && ((IMCustomAttachment) message.getAttachment()).getSecond() == 4)
                ) {
                    continue;
                }
            }
            dataList.add(message);
        }
        return dataList;
    }

    /**
     * Adds filtered rows and decides whether to follow them. Position -1 means no row is fully
     * visible, for example on an empty list, and the view jumps straight to the end. Otherwise the
     * user counts as at the bottom when the last fully visible row was the final or second-to-last
     * row before the new rows were added, one row of slack.
     */
    private void appendMessages(List<ChatRoomMessage> m) {
        boolean toBottom = true;
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (last == -1) {
            newMsgTip.setVisibility(GONE);
            m = filterHidden(m);
            adapter.addData(m);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // Example: with 20 rows, a last fully visible position of 19 or 18 keeps following the
            // stream; 17 or lower shows the tip instead.
            if (last == adapter.getItemCount() - 1 || last == adapter.getItemCount() - 2) {
                toBottom = true;
            } else {
                toBottom = false;
            }
            m = filterHidden(m);
            adapter.addData(m);
            if (toBottom) {
                hasUnread = false;
                newMsgTip.setVisibility(GONE);
                // Batches of more than 15 rows, counted after filterHidden, jump without
                // animation; smaller ones scroll smoothly.
                if (m.size() > 15) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            } else {
                // The user is reading older rows, so the list stays put and the tip offers a way
                // back; the scroll listener and onTipClick hide it later.
                hasUnread = true;
                newMsgTip.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Adapter over the single row layout list_item_hxz_chatrrom_msg: convert hands each row to
     * bindMessage, and onClick handles taps on the row text. The context field is refreshed from
     * getContext() on every bind and is what the renderers and onClick use.
     */
    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>
            implements OnClickListener {

        /**
         * Fixed phrase placed between the winner's nick and the prize image in showLotteryBox.
         */
        private final String winMessageText = "在猪猪快跑中竟然获得了";
        /**
         * Prefix showChatText uses instead of a nick when the message has no member info or
         * isOwner matches the sender's account.
         */
        private final String selfNickPrefix = "我: ";
        private Context context;

        MessageAdapter() {
            super(R.layout.list_item_hxz_chatrrom_msg);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChatRoomMessage item) {
            bindMessage(holder, item);
        }

        /**
         * Empties the backing list without notifying; the caller must notify afterwards, as
         * setMsgState does through addData.
         */
        public void clearData() {
            getData().clear();
        }

        /**
         * Appends rows and bounds the list. A full notify is used when the list was empty before
         * or when trimming ran, since old positions then shift; otherwise only the inserted range
         * is announced.
         */
        @Override
        public void addData(@NonNull Collection<? extends ChatRoomMessage> newData) {
            boolean isNotify = false;
            if (getData().size() == 0) {
                isNotify = true;
            }
            getData().addAll(newData);

            try {
                // Past 1500 rows the oldest 500 are removed. Example: 1498 rows plus a batch of 5
                // give 1503, and trimming leaves 1003. The first 500 are copied into their own
                // list before removeAll, so the removal does not read a sublist view of the list
                // it is changing.
                if (getData().size() > 1500) {
                    List<ChatRoomMessage> removeList = new CopyOnWriteArrayList<>(getData().subList(0, 500));
                    getData().removeAll(removeList);
                    isNotify = true;
                    ChunkedLog.errorChunked(TAG, "超过消息限制，移除最前面的1/3消息");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ChunkedLog.warnChunked("messageView", " add data limit fail = " + e.getMessage());
            }
            if (isNotify) {
                ChunkedLog.errorChunked(TAG, "执行了notifyDataSetChanged");
                notifyDataSetChanged();
            } else {
                ChunkedLog.errorChunked(TAG, "执行了notifyItemRangeInserted");
                // The inserted range starts after the old rows and any headers. Example: 10 rows
                // and no header, adding 3 gives 13, so positions 10 to 12 are announced.
                notifyItemRangeInserted(getData().size() - newData.size()
                        + getHeaderLayoutCount(), newData.size());
            }
        }

        /**
         * Binds one row. Row views are recycled, so text colour, background, click listener, tag
         * and the face container are reset first and each branch changes only what it needs.
         * Dispatch is by route and, for sendMessageReport, by the attachment's first code and in
         * some cases its second.
         */
        protected void bindMessage(BaseViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }

            context = getContext();
            final TextView messageText = holder.getView(R.id.tv_content);

            //reset text color;
            messageText.setTextColor(context.getResources().getColor(R.color.white));
            messageText.setBackgroundResource(R.drawable.shape_room_pig_message_view_bg);

            // The row's own message is stored as the tag so onClick can recover it from the tapped
            // view.
            messageText.setOnClickListener(this);
            messageText.setTag(message);

            // face_container holds the built or inflated layouts of face, follow and share rows;
            // emptying it on every bind keeps views from an earlier message out of this row.
            LinearLayout face_container = holder.getView(R.id.face_container);
            face_container.setVisibility(View.GONE);
            face_container.removeAllViews();
            messageText.setVisibility(View.VISIBLE);

            if ("ChatRoomTip".equalsIgnoreCase(message.getRoute())) {
                messageText.setTextColor(context.getResources().getColor(R.color.room_tip_color));
                messageText.setText(message.getContent());
            } else if ("sendTextReport".equalsIgnoreCase(message.getRoute())) {
                showChatText(message, messageText);
            } else if ("chatRoomMemberIn".equalsIgnoreCase(message.getRoute())) {
                showEnterRoom(message, messageText);
            } else if ("QueueMemberUpdateNotice".equalsIgnoreCase(message.getRoute())) {
                // 道具
                showPropFriends(messageText, message);
            } else if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                // 自定义消息
                IMCustomAttachment attachment = (IMCustomAttachment) message.getAttachment();
                if (attachment.getFirst() == 2) {
                    showRoomTip(messageText, (RoomTipAttachment) attachment);
                } else if (attachment.getFirst() == 3) {
                    GiftAttachment giftAttachment = (GiftAttachment) attachment;
                    showGift(message, messageText, giftAttachment);
                } else if (attachment.getFirst() == 7) {
                    LuckyGiftAttachment giftAttachment = (LuckyGiftAttachment) attachment;
                    showLuckyGift(message, messageText, giftAttachment);
                } else if (attachment.getFirst() == 12) {
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                    showMultiGift(message, messageText, multiGiftAttachment);
                } else if (attachment.getFirst() == 9) {
                    FaceAttachment faceAttachment = (FaceAttachment) attachment;
                    // -1 means unknown; showFaces draws level badges only above zero, so missing
                    // member info shows no level badge.
                    int charmLevel = -1;
                    int experLevel = -1;
                    if (message.getImChatRoomMember() != null) {
                        charmLevel = message.getImChatRoomMember().getCharmLevel();
                        experLevel = message.getImChatRoomMember().getExperLevel();
                    }

                    boolean isNewUser = false;
                    boolean isManager = false;
                    boolean isCreator = false;
                    boolean hasBeautifulNumber = false;
                    if (message.getImChatRoomUserType() != null) {
                        isNewUser = message.getImChatRoomUserType().isIs_new_user();
                        isManager = message.getImChatRoomUserType().isIs_manager();
                        isCreator = message.getImChatRoomUserType().isIs_creator();
                        String erbanNo = message.getImChatRoomUserType().getErbanNo();
                        if (erbanNo != null) {
                            // A display ID shorter than six characters sets hasBeautifulNumber,
                            // the same length rule appendBeautifulNumberIcon applies.
                            hasBeautifulNumber = erbanNo.length() < 6;
                        }
                    }
                    showFaces(face_container, messageText, faceAttachment, experLevel, isNewUser, isManager, isCreator, hasBeautifulNumber, charmLevel);
                } else if (attachment.getFirst() == 15) {
                    // Code 15 rows show nothing at all; filterHidden already removes them from the
                    // normal paths.
                    messageText.setVisibility(GONE);
                    return;
                } else if (attachment.getFirst() == 16) {
                    showLotteryBox(messageText, (LotteryBoxAttachment) attachment);
                } else if (attachment.getFirst() == 62) {
                    showFullLuckyGift(messageText, (FullLuckyGiftAttachment) attachment);
                } else if (attachment.getFirst() == 70) {
                    showCallPeople(message, messageText, (CallPeopleAttachment) attachment);
                } else if (attachment.getFirst() == 19) {
                    showPk((PkCustomAttachment) attachment, messageText);
                } else if (attachment.getFirst() == 58) {
                    showMultiPk((MultiplePkAttachment) attachment, messageText);
                } else if (attachment.getFirst() == 4) {
                    //RoomRuleAttachment
                    if (attachment.getSecond() == 1) {
                        // Second code 1 carries the room rule and 2 the welcome tips, each cast to
                        // its own attachment class and shown in its own colour; other second codes
                        // set no text.
                        messageText.setTextColor(context.getResources().getColor(R.color.room_rule_color));
                        messageText.setText(((RoomRuleAttachment) attachment).getRule());
                    } else if (attachment.getSecond() == 2) {
                        messageText.setTextColor(context.getResources().getColor(R.color.room_welcome_color));
                        messageText.setText(((RoomWelcomeTipsAttachment) attachment).getRoomTips());
                    }
                } else if (attachment.getFirst() == 8) {
                    // Queue notices pass their second code along, and showQueueNotice picks the
                    // sentence from it.
                    showQueueNotice(attachment.getSecond(), (RoomQueueMsgAttachment) attachment, messageText);
                } else if (attachment.getFirst() == 33) {
                    if (attachment.getSecond() == 2) {
                        showCharmClear(messageText, (RoomCharmClearAttachment) attachment);
                    } else if (attachment.getSecond() == 5) {
                        RoomCharmAttachment charmAttachment = (RoomCharmAttachment) attachment;
                        showCharm(messageText, charmAttachment);
                    }
                } else if (attachment.getFirst() == 36) {
                    CountDownCustomAttachment countDownCustomAttachment = (CountDownCustomAttachment) attachment;
                    showCountDown(messageText, countDownCustomAttachment);
                } else if (attachment.getFirst() == 54) {
                    showAttentionItem(face_container, messageText, attachment);
                } else if (attachment.getFirst() == 57) {
                    showShareItem(face_container, messageText, attachment);
                } else if (attachment.getFirst() == 64) {
                    showFriendAccept(messageText, attachment);
                } else if (attachment.getFirst() == 65) {
                    showRedPacket(messageText, attachment);
                } else if (attachment.getFirst() == 69) {
                    showWish(messageText, attachment);
                } else if (attachment.getFirst() == 79) {
                    Log.e("zlll", "attachment=" + message.getAttachment());
                    // Code 79 messages hold a LastSecondMessage whose inner attachment is what
                    // gets rendered.
                    showLastSecond(((LastSecondMessage) message.getAttachment()).getLastSecondMessageAttachment(), messageText);
                }
            }
        }

        /**
         * 道具挚友上麦消息
         */
        private void showPropFriends(TextView messageText, ChatRoomMessage message) {
            // Builds a line naming the sender and each friend from the prop list: the sender's
            // nick is coloured, then each friend's nick with the friend title in brackets,
            // separated by full-width commas and coloured as one range. A null or empty list
            // returns before any text is set.
            List<PropBean> propBeanList = message.getPropBeanList();
            if (ListUtils.isEmpty(propBeanList)) {
                return;
            }

            String nick = message.getNick();
            SpannableStringBuilder builder = new SpannableStringBuilder(nick);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
            builder.setSpan(colorSpan, 0, message.getNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append("与挚友 ");

            // start marks where the friend list begins, so the second colour span covers exactly
            // the names and titles; the closing phrase is appended after the span is set and stays
            // uncoloured.
            int start = builder.toString().length();
            for (int i = 0; i < propBeanList.size(); i++) {
                PropBean propBean = propBeanList.get(i);
                String targetNick = propBean.getTargetNick();
                String friendTitle = propBean.getFriendTitle();

                if (i != 0) {
                    builder.append("，");
                }
                builder.append(targetNick).append("(").append(friendTitle).append(")");
            }
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
            builder.setSpan(colorSpan2, start, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("一起上麦啦！");

            messageText.setText(builder);
        }

        /**
         * Renders a blind-box message. Second code 72 gives a one-line form with box count and
         * name and only the nick coloured. Otherwise target gifts are required, and the line gets
         * new-user and level badges, the opening sentence, then one segment per gift; gifts
         * unknown to IGiftCore are skipped.
         */
        private void showLuckyGift(ChatRoomMessage message, TextView messageText, LuckyGiftAttachment giftAttachment) {
            if (giftAttachment == null) {

                return;
            }
            if (giftAttachment.getSecond() == 72) {
                String nick = giftAttachment.getNick();
                String giftName = "为全麦送出" + giftAttachment.getBlindBoxNumber()
                        + "个" + giftAttachment.getBlindBoxName();
                String content = nick + giftName;

                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                if (!TextUtils.isEmpty(nick)) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                    builder.setSpan(colorSpan, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                messageText.setText(builder);
                return;
            }

            List<TargetGift> targetGifts = giftAttachment.getTargetGifts();
            if (ListUtils.isEmpty(targetGifts)) {
                return;
            }

            boolean isNewUser = false;
            if (message != null && message.getImChatRoomMember() != null) {
                isNewUser = message.getImChatRoomMember().isIs_new_user();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            //new user
            appendNewUserIcon(builder, isNewUser);

            //user level
            int experLevel = giftAttachment.getExperLevel();
            appendLevelIcon(builder, experLevel);
            String nick = giftAttachment.getNick();
            String target = giftAttachment.getTargetNick();

            String giftName = giftAttachment.getBlindBoxName();
            String content = nick + " 打开了 " + giftAttachment.getBlindBoxNumber() + "个"
                    + giftName + "，为 " + target + "开出了 ";

            SpannableStringBuilder temp = new SpannableStringBuilder(content);
            ForegroundColorSpan nickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
            ForegroundColorSpan targetColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
            if (!TextUtils.isEmpty(nick)) {
                temp.setSpan(nickColor, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(target)) {
                // The content ends with the target nick followed by a 4-character phrase (three
                // characters and a space), so the span runs from length − (target + 4) to length −
                // 4. Example: target "Ann" in a 30-character content gives 23 to 26. Indices are
                // relative to temp, which is appended after the badges.
                temp.setSpan(targetColor, content.length() - (target.length() + 4),
                        content.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            builder.append(temp);

            SpannableStringBuilder giftDesc = new SpannableStringBuilder("");
            for (TargetGift gift : targetGifts) {
                GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(gift.getGiftId());
                if (giftInfo != null) {
                    giftDesc.append(gift.getGiftName());
                    // Each gift image sits over a 16-character placeholder: the GlideImageSpan is
                    // set over exactly the last 16 characters just appended.
                    giftDesc.append("gift_placeholder");
                    GlideImageSpan imageSpan = new GlideImageSpan(context, giftInfo.getGiftUrl(), messageText);
                    imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
                    imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
                    giftDesc.setSpan(imageSpan, giftDesc.toString().length() - 16, giftDesc.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String gfitNumText = "x" + gift.getGiftNum();
                    giftDesc.append(gfitNumText);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                    giftDesc.setSpan(colorSpan, giftDesc.length() - gfitNumText.length(), giftDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The value shown is count times unit price; for example 3 gifts at 100 each
                    // show 300.
                    String gold = "(价值" + String.valueOf(gift.getGiftNum() * gift.getGoldPrice()) + "金币)";
                    giftDesc.append(gold);
                }
            }
            builder.append(giftDesc);
            messageText.setText(builder);
        }

        /**
         * 显示房间队列消息
         */
        private void showQueueNotice(int second, RoomQueueMsgAttachment attachment, TextView messageText) {
            // Prefixes a system label, then for second codes 153 to 158 adds the actor's role in
            // white and the action in translucent white. The role is the owner label, the admin
            // label, or empty when the uid is neither; any other second code shows only the label.
            String uid = attachment.getUid();
            String role = "";
            if (AvRoomDataManager.get().isRoomOwner(uid)) {
                role = "房主";
            } else if (AvRoomDataManager.get().isRoomAdmin(uid)) {
                role = "管理员";
            }
            List<HashMap<String, Object>> items = new CopyOnWriteArrayList<>();
            String systemMsg = "系统消息: ";
            items.add(SpanUtils.colorItem(systemMsg, 0x8AFFFFFF));
            if (second == 155) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 已屏蔽该房间小礼物特效", 0x8AFFFFFF));
            } else if (second == 156) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 已开启该房间小礼物特效", 0x8AFFFFFF));
            } else if (second == 157) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 已屏蔽该房间坐骑礼物特效", 0x8AFFFFFF));
            } else if (second == 158) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 已开启该房间坐骑礼物特效", 0x8AFFFFFF));
            } else if (second == 154) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 关闭了房间内聊天", 0x8AFFFFFF));
            } else if (second == 153) {
                items.add(SpanUtils.colorItem(role, 0xFFFFFFFF));
                items.add(SpanUtils.colorItem(" 开启了房间内聊天", 0x8AFFFFFF));
            }
            messageText.setText(SpanUtils.buildSpannable(items));
        }

        /**
         * 显示多人PK
         */
        private void showMultiPk(MultiplePkAttachment multiplePkAttachment, TextView messageText) {
            // Handles multi-person PK notices by second code: 1 started, 2 cancelled, 3 results.
            // For 1 and 2 the actor is labelled owner when isRoomOwner matches and admin in every
            // other case.
            ChunkedLog.debugChunked("chatRoomMessage",
                    "first = " + multiplePkAttachment.getFirst() + " second = " + multiplePkAttachment.getSecond());
            if (multiplePkAttachment.getSecond() == 1) {
                String type;
                if (AvRoomDataManager.get().isRoomOwner(multiplePkAttachment.getUid())) {
                    type = "房主";
                } else {
                    type = "管理员";
                }
                messageText.setText(type + "发起了PK");
            } else if (multiplePkAttachment.getSecond() == 2) {
                String type;
                if (AvRoomDataManager.get().isRoomOwner(multiplePkAttachment.getUid())) {
                    type = "房主";
                } else {
                    type = "管理员";
                }
                messageText.setText(type + "取消了PK");
            } else if (multiplePkAttachment.getSecond() == 3) {
                if (multiplePkAttachment.getPkVoteInfo() != null) {
                    List<MultiplePkSingleUserInfo> pkInfoList = multiplePkAttachment.getPkVoteInfo().getDetailList();
                    if (pkInfoList != null && pkInfoList.size() > 0) {

                        StringBuilder nickBuilder = new StringBuilder();
                        for (int i = 0; i < pkInfoList.size(); i++) {
                            // Winners are the entries with isWinner equal to 1, joined with
                            // commas; the trailing comma is then removed.
                            if (pkInfoList.get(i).getIsWinner() == 1) {
                                nickBuilder.append(pkInfoList.get(i).getNick());
                                nickBuilder.append(",");
                            }
                        }

                        if (nickBuilder.indexOf(",") != -1) {
                            nickBuilder.deleteCharAt(nickBuilder.length() - 1);
                        }

                        String result = nickBuilder.toString() + " 获得PK胜利";
                        SpannableStringBuilder builder = new SpannableStringBuilder(result);
                        ForegroundColorSpan onNickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                        // The closing phrase is 7 characters including its leading space, so the
                        // span covers everything before it. Example: "A,B" plus the phrase is 10
                        // characters, giving a span from 0 to 3. 33 is the value of
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        builder.setSpan(onNickColor, 0, result.length() - 7, 33);

                        messageText.setText(builder);
                    } else {
                        // An empty or missing detail list marks the PK as void; missing vote info
                        // hides the row instead.
                        messageText.setText("本次PK无效");
                    }
                } else {
                    messageText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Handles two-party PK notices by second code: 27 started, 28 result, 25 cancelled. Codes
         * 27 and 25 build the same sentence with a different verb, naming the owner when
         * isRoomOwner matches the operator and admin otherwise.
         */
        private void showPk(PkCustomAttachment pkCustomAttachment, TextView messageText) {
            PkVoteInfo pkVoteInfo = pkCustomAttachment.getPkVoteInfo();
            ChunkedLog.debugChunked("chatRoomMessage", "first = " + pkCustomAttachment.getFirst() + " second = " + pkCustomAttachment.getSecond());
            if (pkCustomAttachment.getSecond() == 27) {
                String type;
                if (AvRoomDataManager.get().isRoomOwner(pkVoteInfo.getOpUid())) {
                    type = "房主";
                } else {
                    type = "管理员";
                }
                String prefix = type + "发起了";
                StringBuilder builder = new StringBuilder(prefix);

                String roomNick = pkVoteInfo.getNick();
                String joinNick = pkVoteInfo.getPkNick();

                // Nicks over 6 characters keep their first 6 plus "..."; the second nick also
                // gains the 3-character PK suffix in both branches.
                if (!TextUtils.isEmpty(roomNick) && roomNick.length() > 6) {
                    roomNick = roomNick.substring(0, 6) + "...";
                }
                if (!TextUtils.isEmpty(joinNick) && joinNick.length() > 6) {
                    joinNick = joinNick.substring(0, 6) + "...的PK";
                } else {
                    joinNick += "的PK";
                }

                builder.append(roomNick).append("和").append(joinNick);

                SpannableStringBuilder temp = new SpannableStringBuilder(builder.toString());
                ForegroundColorSpan roomColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan joinColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(roomNick)) {
                    temp.setSpan(roomColor, prefix.length(), prefix.length() + roomNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(joinNick)) {
                    // The second span stops 3 characters before the end so the suffix stays
                    // uncoloured. Example: an 8-character pk nick becomes 6 + "..." + suffix, 12
                    // characters, of which the first 9 are coloured.
                    temp.setSpan(joinColor, builder.length() - joinNick.length(), builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                messageText.setText(temp);
            } else if (pkCustomAttachment.getSecond() == 28) {
                String result;
                // Equal counts are a draw; otherwise the side with more votes wins, voteCount
                // belonging to nick and pkVoteCount to pkNick.
                if (pkVoteInfo.getVoteCount() == pkVoteInfo.getPkVoteCount()) {
                    result = "平局!";
                } else if (pkVoteInfo.getVoteCount() > pkVoteInfo.getPkVoteCount()) {
                    result = (pkVoteInfo.getNick() + "胜利!");
                } else {
                    result = (pkVoteInfo.getPkNick() + "胜利!");
                }

                String prefix = "本场PK结果：";
                String content = prefix + result;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan roomColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(result)) {
                    builder.setSpan(roomColor, content.length() - result.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                messageText.setText(builder);
            } else if (pkCustomAttachment.getSecond() == 25) {
                String type;
                if (AvRoomDataManager.get().isRoomOwner(pkVoteInfo.getOpUid())) {
                    type = "房主";
                } else {
                    type = "管理员";
                }
                String prefix = type + "取消了";
                StringBuilder builder = new StringBuilder(prefix);

                String roomNick = pkVoteInfo.getNick();
                String joinNick = pkVoteInfo.getPkNick();

                if (!TextUtils.isEmpty(roomNick) && roomNick.length() > 6) {
                    roomNick = roomNick.substring(0, 6) + "...";
                }
                if (!TextUtils.isEmpty(joinNick) && joinNick.length() > 6) {
                    joinNick = joinNick.substring(0, 6) + "...的PK";
                } else {
                    joinNick += "的PK";
                }

                builder.append(roomNick).append("和").append(joinNick);

                SpannableStringBuilder temp = new SpannableStringBuilder(builder.toString());
                ForegroundColorSpan roomColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan joinColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(roomNick)) {
                    temp.setSpan(roomColor, prefix.length(), prefix.length() + roomNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(joinNick)) {
                    temp.setSpan(joinColor, builder.length() - joinNick.length(), builder.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                messageText.setText(temp);
            }
        }

        /**
         * 密友关系
         */
        private void showFriendAccept(TextView messageText, IMCustomAttachment attachment) {

            // Only second code 3 is rendered. giftLevel 1 and 2 pick the first two bond names; any
            // other value, 0 included, gets the third.
            if (attachment.getSecond() == 3) {
                FriendApplyAcceptAttachment acceptAttachment = (FriendApplyAcceptAttachment) attachment;
                messageText.setBackgroundResource(R.drawable.room_pig_friend_msg_bg);
                String typeDescription = "";
                int giftLevel = acceptAttachment.getGiftLevel();
                switch (giftLevel) {
                    case 1:
                        typeDescription = "亲密挚友";
                        break;
                    case 2:
                        typeDescription = "情深挚友";
                        break;
                    default:
                        typeDescription = "天作挚友";
                        break;
                }

                ForegroundColorSpan sendNickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan targetNickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));

                SpannableStringBuilder builder = new SpannableStringBuilder("");
                builder.append("恭喜 ").append(acceptAttachment.getSendNick());
                // Each nick span is computed right after that nick is appended, as the builder's
                // current length minus the nick's length.
                builder.setSpan(sendNickColor, builder.length() - acceptAttachment.getSendNick().length(),
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(" 和 ").append(acceptAttachment.getTargetNick());
                builder.setSpan(targetNickColor, builder.length() - acceptAttachment.getTargetNick().length(),
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(" 结成").append(typeDescription).append(",未来的日子请多多关照~");

                messageText.setText(builder);
            }
        }

        /**
         * 红包
         */
        private void showRedPacket(TextView messageText, IMCustomAttachment attachment) {
            // Second codes 1 and 2 are rendered: 1 names a room packet and 2 a server-wide one,
            // that phrase in red. An empty sender nick shows as nothing.
            if (attachment.getSecond() == 1
                    || attachment.getSecond() == 2) {
                RedPacketAttachment packetAttachment = (RedPacketAttachment) attachment;

                messageText.setBackgroundResource(R.drawable.room_msg_pig_bg_red_packet);
                SpannableStringBuilder builder = new SpannableStringBuilder("");
                builder.append(TextUtils.isEmpty(packetAttachment.getRedPacketSendBean().getSendNickName())
                        ? "" : packetAttachment.getRedPacketSendBean().getSendNickName()).append("发送了一个");

                int start = builder.length();
                if (attachment.getSecond() == 1) {
                    builder.append("房间红包");
                } else {
                    builder.append("全服红包");
                }
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF5B5B)),
                        start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append("，快来抢红包吧！");
                messageText.setText(builder);
            }
        }

        /**
         * 最后一秒消息展示
         */
        private void showLastSecond(LastSecondMessageAttachment attachment, TextView messageText) {

            // Renders a last-second game win: a congratulation word, the coloured nick and opening
            // sentence, then one image-and-count segment per prize whose gift IGiftCore knows. A
            // null attachment or empty win list returns early.
            if (attachment == null) {
                return;
            }
            List<GuessWinResultGifInfo> infoList = attachment.getWinList();
            if (ListUtils.isEmpty(infoList)) {
                return;
            }

            SpannableStringBuilder username;
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            String nick = attachment.getNick();

            String content = nick + "用户在最后一秒游戏中获得";
            username = new SpannableStringBuilder("恭喜");
            builder.append(username);

            SpannableStringBuilder temp = new SpannableStringBuilder(content);
            ForegroundColorSpan nickColor = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffd800));
            if (!TextUtils.isEmpty(nick)) {
                temp.setSpan(nickColor, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            builder.append(temp);

            SpannableStringBuilder giftDesc = new SpannableStringBuilder("");
            for (GuessWinResultGifInfo info : infoList) {
                GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
                if (giftInfo != null) {
                    giftDesc.append(info.getGiftName());
                    giftDesc.append("gift_placeholder");
                    GlideImageSpan imageSpan = new GlideImageSpan(getContext(), giftInfo.getGiftUrl(), messageText);
                    imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
                    imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
                    giftDesc.setSpan(imageSpan, giftDesc.toString().length() - 16, giftDesc.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String gfitNumText = "x" + info.getWinNum();
                    giftDesc.append(gfitNumText);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            getContext().getResources().getColor(R.color.color_ffd800));
                    giftDesc.setSpan(colorSpan, giftDesc.length() - gfitNumText.length(), giftDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
            builder.append(giftDesc);
            messageText.setText(builder);
        }

        /**
         * 星语心愿中奖
         */
        private void showWish(TextView messageText, IMCustomAttachment attachment) {
            // Only second code 2 is rendered. The first span starts at 2, right after the
            // two-character congratulation word, and ends after the winner's nick; the gift name
            // is wrapped in quotes and coloured as one range.
            if (attachment.getSecond() == 2) {
                WishMsgAttachment wishMsgAttachment = (WishMsgAttachment) attachment;
                WishMsgBean wishMsgBean = wishMsgAttachment.getWishMsgBean();
                if (wishMsgBean == null) return;

                messageText.setBackgroundResource(R.drawable.room_msg_pig_bg_wish_success);
                SpannableStringBuilder builder = new SpannableStringBuilder("恭喜");
                String winnerNick = wishMsgBean.getWinnerNick();
                builder.append(TextUtils.isEmpty(winnerNick) ? "" : winnerNick);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B)),
                        2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append("在星语心愿中获得许愿天使赠送的");

                int start = builder.length();
                builder.append("“").append(wishMsgBean.getWishGiftName()).append("”");
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B)),
                        start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append("，欧气爆棚啦！");
                messageText.setText(builder);
            }
        }

        /**
         * show pig egg
         */
        private void showLotteryBox(TextView messageText, LotteryBoxAttachment attachment) {
            // Lottery-box prize line. Without a background URL the background comes from the unit
            // gold price tier; with one, Glide loads it asynchronously and sets it when ready. The
            // value shown is unit price times count.
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (TextUtils.isEmpty(attachment.getBgUrl())) {
                setEggBackground(messageText, attachment.getGoldPrice());
            } else {
                Glide.with(context).load(attachment.getBgUrl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (messageText != null && context != null) {
                                    messageText.setBackground(resource);
                                }
                            }
                        });
            }

            String nick = attachment.getNick();
            if (!TextUtils.isEmpty(nick)) {
                builder.append(nick);
                ForegroundColorSpan nickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan nickColor2 = new ForegroundColorSpan(context.getResources().getColor(R.color.back_font));
                // Unit prices of 52000 or more colour the nick with back_font; lower prices use
                // color_FFF35B. The prize span below follows the same rule.
                builder.setSpan(attachment.getGoldPrice() >= 52000 ? nickColor2 : nickColor,
                        0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            builder.append(winMessageText);

            builder.append("gift_placeholder");

            GlideImageSpan imageSpan = new GlideImageSpan(context, attachment.getGiftUrl(), messageText);
            imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
            imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
            // builder.length() − 16 covers exactly the 16-character placeholder appended above.
            builder.setSpan(imageSpan, builder.length() - 16, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String giftName = attachment.getGiftName() + "x" + attachment.getCount();
            builder.append(giftName);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.back_font));
            builder.setSpan(attachment.getGoldPrice() >= 52000 ? colorSpan2 : colorSpan,
                    builder.length() - giftName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Example: a unit price of 600 and a count of 2 show a value of 1200.
            String gold = "(价值" + String.valueOf(attachment.getGoldPrice() * attachment.getCount()) + "金币)";
            builder.append(gold);

            messageText.setText(builder);
        }

        /**
         * Full-server lucky gift line: background by box type, then the congratulation word,
         * optional nick, box name, gift image and gift name with count. As in showLotteryBox, a
         * unit price of 52000 or more switches the nick and gift colour to back_font.
         */
        private void showFullLuckyGift(TextView messageText, FullLuckyGiftAttachment attachment) {
            SpannableStringBuilder username;
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            username = new SpannableStringBuilder("恭喜");
            builder.append(username);

            setFullLuckyBackground(attachment.getBoxType(), messageText);

            String nick = attachment.getNick();
            if (!TextUtils.isEmpty(nick)) {
                builder.append(nick);
                ForegroundColorSpan nickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
                ForegroundColorSpan nickColor2 = new ForegroundColorSpan(context.getResources().getColor(R.color.back_font));
                // The nick span starts at 2, after the two-character congratulation word, and ends
                // at the current length, right after the nick.
                builder.setSpan(attachment.getGoldPrice() >= 52000 ? nickColor2 : nickColor,
                        2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            builder.append("打开" + attachment.getBoxName() + "竟然开出了");
            builder.append("gift_placeholder");
            GlideImageSpan imageSpan = new GlideImageSpan(context, attachment.getGiftUrl(), messageText);
            imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
            imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
            builder.setSpan(imageSpan, builder.length() - 16, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String giftName = attachment.getGiftName() + "x" + attachment.getCount();
            builder.append(giftName);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFF35B));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.back_font));
            builder.setSpan(attachment.getGoldPrice() >= 52000 ? colorSpan2 : colorSpan,
                    builder.length() - giftName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageText.setText(builder);
        }

        /**
         * Box types 1 to 3 have their own backgrounds; any other value uses the type-1 drawable.
         */
        private void setFullLuckyBackground(int boxType, TextView messageText) {
            int resource = 0;
            switch (boxType) {
                case 1:
                    resource = R.drawable.bg_hxz_full_lucky_gift_1;
                    break;
                case 2:
                    resource = R.drawable.bg_hxz_full_lucky_gift_2;
                    break;
                case 3:
                    resource = R.drawable.bg_hxz_full_lucky_gift_3;
                    break;
                default:
                    resource = R.drawable.bg_hxz_full_lucky_gift_1;
                    break;
            }
            messageText.setBackgroundResource(resource);
        }

        /**
         * 呼叫上麦消息
         */
        private void showCallPeople(ChatRoomMessage message, TextView messageText, CallPeopleAttachment attachment) {
            // Renders an @-mention call: badges (special number, level, charm, new user, owner,
            // admin), the sender nick with ": ", then "@target " in bold followed by the content.
            // The sender's UserNameSpan covers only the nick, the target's runs from "@" to the
            // end of the content, and everything before "@" is coloured.
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (message != null && message.getImChatRoomUserType() != null) {
                appendBeautifulNumberIcon(builder, message.getImChatRoomUserType().getErbanNo());
            }

            if (message != null && message.getImChatRoomMember() != null) {
                appendLevelIcon(builder, message.getImChatRoomMember().getExperLevel());
            }
            if (message != null && message.getImChatRoomMember() != null) {
                appendCharmIcon(builder, message.getImChatRoomMember().getCharmLevel());
            }

            if (message != null && message.getImChatRoomUserType() != null) {
                appendNewUserIcon(builder, message.getImChatRoomUserType().getIs_new_user());
                appendOwnerIcon(builder, message.getImChatRoomUserType().isIs_creator());
                appendAdminIcon(builder, message.getImChatRoomUserType().isIs_manager());
            }

            String sendNick = attachment.getSendNick();
            // nickStart is read after the badges, since each badge appends a placeholder and a
            // space.
            int nickStart = builder.length();
            if (!TextUtils.isEmpty(sendNick)) {
                builder.append(sendNick);
                builder.append(": ");
            }
            int start = builder.length();

            builder.toString().length();
            builder.append("@" + attachment.getTargetNick() + " ");

            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(attachment.getContent());
            // The sender span covers only the nick, which follows the badge placeholders.
            if (!TextUtils.isEmpty(sendNick)) {
                // The sender id is turned into a string for UserNameSpan; the target uid is passed
                // as the attachment gives it.
                builder.setSpan(new UserNameSpan(context, attachment.getSendUid() + "", true), nickStart, nickStart + sendNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new UserNameSpan(context, attachment.getTargetUid(), false), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour range 0 to start covers badge placeholders, nick and the ": " separator.
            setColorSpan(builder, 0, start, R.color.color_ffd800);

            messageText.setText(builder);
            // LinkMovementMethod routes taps on the text to any ClickableSpan in it; the row keeps
            // the adapter's click listener set in bindMessage as well.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            setTextSpan(messageText);
            removeHighlight(messageText);
        }

        /**
         * Covers the whole current text with a NoUnderlineSpan; when the TextView's text is not
         * Spannable it does nothing.
         */
        private void setTextSpan(TextView view) {
            //去掉下划线
            CharSequence charSequence = view.getText();
            if (charSequence instanceof Spannable) {
                Spannable spannable = (Spannable) view.getText();
                NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
                spannable.setSpan(underlineSpan, 0, charSequence.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * 设置透明高亮色
         */
        private void removeHighlight(View v) {
            // Makes the highlight colour transparent, so touching a span leaves no coloured box.
            if (v instanceof TextView) {
                TextView mTv = (TextView) v;
                mTv.setHighlightColor(MessageView.this.getResources().getColor(android.R.color.transparent));
            }
        }

        /**
         * Picks one of ten backgrounds from the unit gold price using half-open ranges: [520,1000)
         * first, [1000,1888) second, up to [33440,52000) ninth. Any other value, 52000 and above
         * or below 520, reaches the final branch. Example: 1888 selects the third background.
         */
        private void setEggBackground(TextView messageText, long goldPrice) {
            if (goldPrice >= 520 && goldPrice < 1000) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_1);
                return;
            } else if (goldPrice >= 1000 && goldPrice < 1888) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_2);
                return;
            } else if (goldPrice >= 1888 && goldPrice < 3344) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_3);
                return;
            } else if (goldPrice >= 3344 && goldPrice < 5200) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_4);
                return;
            } else if (goldPrice >= 5200 && goldPrice < 9999) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_5);
                return;
            } else if (goldPrice >= 9999 && goldPrice < 13140) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_6);
                return;
            } else if (goldPrice >= 13140 && goldPrice < 22222) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_7);
                return;
            } else if (goldPrice >= 22222 && goldPrice < 33440) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_8);
                return;
            } else if (goldPrice >= 33440 && goldPrice < 52000) {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_9);
                return;
            } else {
                messageText.setBackgroundResource(R.drawable.egg_hxz_bg_full_10);
            }
        }

        /**
         * Whole-mic gift line: level badge when known, coloured nick, gift name, gift image over a
         * 16-character placeholder and a coloured count. Nothing is set when the receive info is
         * missing or IGiftCore does not know the gift id.
         */
        private void showMultiGift(ChatRoomMessage message, TextView messageText, MultiGiftAttachment giftAttachment) {

            MultiGiftReceiveInfo info = giftAttachment.getMultiGiftRecieveInfo();
            if (info == null) {
                return;
            }
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
            if (giftInfo != null) {
                int experLevel = -1;
                if (message != null && message.getImChatRoomMember() != null) {
                    experLevel = message.getImChatRoomMember().getExperLevel();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder("");
                appendLevelIcon(builder, experLevel);
                String nick = info.getNick();
                String content = nick + " 全麦送出 " + giftInfo.getGiftName();

                SpannableStringBuilder temp = new SpannableStringBuilder(content);
                ForegroundColorSpan nickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan giftNumColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(nick)) {
                    temp.setSpan(nickColor, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                temp.append("gift_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, giftInfo.getGiftUrl(), messageText);
                imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
                imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
                temp.setSpan(imageSpan, temp.toString().length() - 16, temp.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String gfitNumText = "x" + info.getGiftNum();
                temp.append(gfitNumText);
                temp.setSpan(giftNumColor, temp.length() - gfitNumText.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(temp);
                messageText.setText(builder);
            }
        }

        /**
         * Single-target gift line built like showMultiGift, with the target nick coloured too and
         * an ornament clause for magic gifts.
         */
        private void showGift(ChatRoomMessage message, TextView messageText, GiftAttachment giftAttachment) {
            GiftReceiveInfo info = giftAttachment.getGiftRecieveInfo();
            if (info == null) {
                return;
            }
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
            if (giftInfo != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder("");
                // Without member info the level is unknown (-1), as in the multi-gift path.
                appendLevelIcon(builder, message.getImChatRoomMember() != null
                        ? message.getImChatRoomMember().getExperLevel() : -1);
                String nick = info.getNick();
                String target = info.getTargetNick();
                String content = nick + " 送给 " + target + giftInfo.getGiftName();

                SpannableStringBuilder temp = new SpannableStringBuilder(content);
                ForegroundColorSpan nickColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan targetColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                ForegroundColorSpan giftNumColor = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800));
                if (!TextUtils.isEmpty(nick)) {
                    temp.setSpan(nickColor, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(target)) {
                    // The content ends with target nick then gift name, so subtracting both
                    // lengths finds the target. Example: nick "A", target "B", gift "Rose" give a
                    // 10-character content and a span from 5 to 6, covering "B".
                    temp.setSpan(targetColor, content.length() - (target.length() + giftInfo.getGiftName().length()),
                            content.length() - giftInfo.getGiftName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                temp.append("gift_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, giftInfo.getGiftUrl(), messageText);
                imageSpan.setOverrideWidth(ScreenUtil.dip2px(20));
                imageSpan.setOverrideHeight(ScreenUtil.dip2px(20));
                temp.setSpan(imageSpan, temp.toString().length() - 16, temp.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String gfitNumText = "x" + info.getGiftNum();
                temp.append(gfitNumText);
                temp.setSpan(giftNumColor, temp.length() - gfitNumText.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(temp);
                // The ornament clause is added only for magic gifts whose receive info names an
                // ornament.
                if (giftInfo.isMagicGift() && !TextUtils.isEmpty(info.getOrnName())) {
                    builder.append("，戴上了" + info.getOrnName() + "头饰");
                }

                messageText.setText(builder);
            }
        }

        /**
         * Entry rows need member info; an account matching isOwner takes the friend-list variant,
         * and every other member gets showUserEnter.
         */
        private void showEnterRoom(ChatRoomMessage msg, TextView messageText) {
            if (msg != null && msg.getImChatRoomMember() != null) {
                IMChatRoomMember imChatRoomMember = msg.getImChatRoomMember();
                if (AvRoomDataManager.get().isOwner(imChatRoomMember.getAccount())) {
                    //房主进入
                    showOwnerFriendsEnter(msg, messageText);
                } else {
                    //普通人进入房间
                    showUserEnter(msg, messageText);
                }
            }
        }

        /**
         * 房主进入房间
         */
        private void showOwnerFriendsEnter(ChatRoomMessage chatRoomMessage, TextView messageText) {
            // Reads an optional friendList JSON array from the message's extra data with Gson.
            // With entries, the line lists the friends' nicks comma-separated and coloured as one
            // range; without, it shows the member's nick and, if present, the car name in quotes,
            // each coloured. showEnterRoom has already checked that member info exists.
            List<ChatRoomMemberInWithFriendInfo> friendList = null;
            if (chatRoomMessage.getExtraDataJson() != null) {
                if (!TextUtils.isEmpty(chatRoomMessage.getExtraDataJson().getString("friendList"))) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ChatRoomMemberInWithFriendInfo>>() {
                    }.getType();
                    friendList = gson.fromJson(chatRoomMessage.getExtraDataJson().getString("friendList"), listType);
                }
            }
            IMChatRoomMember member = chatRoomMessage.getImChatRoomMember();
            boolean isNewUser = member.isIs_new_user();
            String carName = member.getCar_name();
            int experLevel = member.getExperLevel();

            String nick = "";
            if (!TextUtils.isEmpty(member.getNick())) {
                nick = member.getNick();
            }

            SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (friendList != null && friendList.size() > 0) {
                builder.append("你的挚友 ");
                int start = builder.toString().length();
                for (int i = 0; i < friendList.size(); i++) {
                    if (i != 0) {
                        builder.append("，");
                    }
                    builder.append(friendList.get(i).getNick());
                }
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                        start, builder.toString().length(), 33);
                builder.append(" 在房间哦");
            } else {

                builder.append(nick).append(" ");
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                        0, builder.toString().length(), 33);
                if (!TextUtils.isEmpty(carName)) {
                    builder.append("驾着").append("“");
                    int start = builder.toString().length();
                    builder.append(carName);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                            start, builder.toString().length(), 33);
                    builder.append("”");
                }
                builder.append("来了");
            }
            messageText.setText(builder);
            messageText.setVisibility(View.VISIBLE);
        }

        /**
         * 普通人进入房间
         */
        private void showUserEnter(ChatRoomMessage chatRoomMessage, TextView messageText) {
            // Parses friendList the same way, but uses it only to check whether any friend's uid
            // passes isOwner. If one does, a friend prefix comes before the coloured nick and the
            // line ends with an entered-room phrase; otherwise it is the plain nick, optional car
            // and arrival phrase.
            List<ChatRoomMemberInWithFriendInfo> friendList = null;
            if (chatRoomMessage.getExtraDataJson() != null) {
                if (!TextUtils.isEmpty(chatRoomMessage.getExtraDataJson().getString("friendList"))) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ChatRoomMemberInWithFriendInfo>>() {
                    }.getType();
                    friendList = gson.fromJson(chatRoomMessage.getExtraDataJson().getString("friendList"), listType);
                }
            }
            IMChatRoomMember member = chatRoomMessage.getImChatRoomMember();
            boolean isNewUser = member.isIs_new_user();
            String carName = member.getCar_name();
            int experLevel = member.getExperLevel();

            String nick = "";
            if (!TextUtils.isEmpty(member.getNick())) {
                nick = member.getNick();
            }

            //whether the friends contain the owner
            boolean hasOwnerFriend = false;
            if (friendList != null && friendList.size() > 0) {
                for (int i = 0; i < friendList.size(); i++) {
                    if (AvRoomDataManager.get().isOwner(friendList.get(i).getUid())) {
                        hasOwnerFriend = true;
                        break;
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (hasOwnerFriend) {
                builder.append("你的挚友");
                int start = builder.toString().length();
                builder.append(" ").append(nick).append(" ");
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                        start, builder.toString().length(), 33);
                if (!TextUtils.isEmpty(carName)) {
                    builder.append("驾着").append("“");
                    int end = builder.toString().length();
                    builder.append(carName);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                            end, builder.toString().length(), 33);
                    builder.append("”");
                }

                builder.append("进入房间啦！");

            } else {

                builder.append(nick).append(" ");
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                        0, builder.toString().length(), 33);
                if (!TextUtils.isEmpty(carName)) {
                    builder.append("驾着").append("“");
                    int start = builder.toString().length();
                    builder.append(carName);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd800)),
                            start, builder.toString().length(), 33);
                    builder.append("”");
                }
                builder.append("来了");
            }
            messageText.setText(builder);
            messageText.setVisibility(View.VISIBLE);
        }

        /**
         * Renders second codes 21 and 22 as a share or follow line. An empty nick is replaced by
         * one space before use. Other second codes give empty content, and the length guard then
         * skips the span because a one-space nick is longer than the empty builder.
         */
        private void showRoomTip(TextView messageText, RoomTipAttachment roomTipAttachment) {
            if (StringUtil.isEmpty(roomTipAttachment.getNick())) {
                roomTipAttachment.setNick(" ");
            }
            String content = "";
            if (roomTipAttachment.getSecond() == 21) {
                content = roomTipAttachment.getNick() + " 分享了房间";
            } else if (roomTipAttachment.getSecond() == 22) {
                content = roomTipAttachment.getNick() + " 关注了房主";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.common_color_11_transparent_54));
            if (!TextUtils.isEmpty(roomTipAttachment.getNick()) && roomTipAttachment.getNick().length() <= builder.length()) {
                builder.setSpan(colorSpan, 0, roomTipAttachment.getNick().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            messageText.setText(builder);
        }

        /**
         * Shows faces as views instead of text: the text view is hidden and, for each received
         * face whose FaceInfo is found, a vertical block is added holding a name row of badges and
         * nick, then a row of 40dp face images.
         */
        private void showFaces(LinearLayout layout, TextView messageText, FaceAttachment faceAttachment, int experLevel, boolean isNewUser, boolean isManager, boolean isCreator, boolean hasBeautifulNumber, int charmLevel) {
            layout.removeAllViews();
            layout.setVisibility(VISIBLE);
            messageText.setVisibility(GONE);
            ChunkedLog.debugChunked("setMsgFace", "" + experLevel);
            List<FaceReceiveInfo> list = faceAttachment.getFaceReceiveInfos();
            // getFaceReceiveInfos is iterated directly; entries whose face id IFaceCore does not
            // know are skipped.
            for (int i = 0; i < list.size(); i++) {
                FaceReceiveInfo info = list.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(info.getFaceId());
                if (faceInfo != null) {
                    LinearLayout contentLayout = new LinearLayout(context);
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(-2, -2);
                    contentLayout.setLayoutParams(contentLp);


                    LinearLayout nameLayout = new LinearLayout(context);
                    nameLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams nameLayoutLp = new LinearLayout.LayoutParams(-2, -2);
                    nameLayoutLp.gravity = Gravity.CENTER_VERTICAL;
                    nameLayout.setLayoutParams(nameLayoutLp);

                    // This one LayoutParams object is used by every badge and the nick in the row,
                    // so a margin set on it applies to each of those views.
                    LinearLayout.LayoutParams nameElementLp = new LinearLayout.LayoutParams(-2, -2);
                    nameElementLp.gravity = Gravity.CENTER_VERTICAL;

                    if (hasBeautifulNumber) {
                        ImageView beautifulImageView = new ImageView(context);
                        ImageLoader2.loadImage(context, R.drawable.hxz_beautiful_number_room_show, beautifulImageView);
                        beautifulImageView.setLayoutParams(nameElementLp);
                        nameLayout.addView(beautifulImageView);
                    }

                    // Badge order in the row is special number, experience level, charm level, new
                    // user, owner, admin, then the nick.
                    if (experLevel > 0) {
                        LevelView levelView = new LevelView(context);
                        levelView.setExperLevel(experLevel);
                        nameElementLp.setMarginStart(DensityUtils.dip2px(context, 5));
                        levelView.setLayoutParams(nameElementLp);
                        nameLayout.addView(levelView);
                    }

                    if (charmLevel > 0) {
                        LevelView charmLevelView = new LevelView(context);
                        charmLevelView.setCharmLevel(charmLevel);
                        nameElementLp.setMarginStart(DensityUtils.dip2px(context, 5));
                        charmLevelView.setLayoutParams(nameElementLp);
                        nameLayout.addView(charmLevelView);
                    }

                    if (isNewUser) {
                        ImageView newUserIcon = new ImageView(context);
                        ImageLoader2.loadIcon(context, R.drawable.pig_new_user_msg_icon, newUserIcon);
                        newUserIcon.setLayoutParams(nameElementLp);
                        nameLayout.addView(newUserIcon);
                    }

                    if (isCreator) {
                        ImageView ownerImageView = new ImageView(context);
                        ownerImageView.setLayoutParams(nameElementLp);
                        ImageLoader2.loadImage(context, R.drawable.hxz_ower_room_show, ownerImageView);
                        nameLayout.addView(ownerImageView);
                    }

                    if (isManager) {
                        ImageView adminImageView = new ImageView(context);
                        ImageLoader2.loadImage(context, R.drawable.hxz_admin_room_show, adminImageView);
                        adminImageView.setLayoutParams(nameElementLp);
                        nameLayout.addView(adminImageView);
                    }

                    TextView nameTextView = new TextView(context);
                    nameTextView.setTextColor(context.getResources().getColor(R.color.white));
                    String nick = info.getNick();
                    if (StringUtil.isEmpty(nick)) {
                        nick = "";
                    }
                    // The nick is 12sp white text, empty when missing.
                    nameTextView.setTextSize(12);
                    nameTextView.setText(nick);
                    nameElementLp.setMarginStart(DensityUtils.dip2px(context, 5));
                    nameTextView.setLayoutParams(nameElementLp);
                    nameLayout.addView(nameTextView);

                    contentLayout.addView(nameLayout);
                    layout.addView(contentLayout);


                    LinearLayout ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams elementLp = new LinearLayout.LayoutParams(-2, -2);
                    elementLp.gravity = Gravity.CENTER_VERTICAL;
                    ll.setLayoutParams(elementLp);
                    ll.setBackgroundResource(R.drawable.ic_room_hxz_msg_bg);

                    // With result indexes there is one image per index from getFacePath(index);
                    // without any, one image from getFacePath(1).
                    if (info.getResultIndexes() != null && info.getResultIndexes().size() > 0) {
                        for (Integer index : info.getResultIndexes()) {
                            ImageView imageView = new ImageView(context);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            LinearLayout.LayoutParams ImageViewLp = new LinearLayout.LayoutParams(
                                    com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil.dip2px(context, 40),
                                    com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil.dip2px(context, 40));
                            ImageViewLp.gravity = Gravity.CENTER_VERTICAL;
                            imageView.setLayoutParams(ImageViewLp);
                            ll.addView(imageView);
                            ImageLoader2.loadUrlImage(context, faceInfo.getFacePath(index), imageView);
                        }
                    } else {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        LinearLayout.LayoutParams ImageViewLp = new LinearLayout.LayoutParams(
                                com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil.dip2px(context, 40),
                                com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil.dip2px(context, 40));
                        ImageViewLp.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(ImageViewLp);
                        ll.addView(imageView);
                        ImageLoader2.loadUrlImage(context, faceInfo.getFacePath(1), imageView);
                    }

                    contentLayout.addView(ll);
                }
            }
        }

        /**
         * Chat text line: badges in a fixed order (special number, level, charm, new user, owner,
         * admin), the coloured name prefix, then the content. Without member info the sender is
         * treated as the current user, whose cached level is used, or -1 when no user is cached.
         */
        private void showChatText(ChatRoomMessage message, TextView messageText) {
            IMChatRoomMember imMember = message.getImChatRoomMember();
            IMChatRoomMember imChatRoomUserType = message.getImChatRoomUserType();
            String nick;
            int experLevel;
            boolean isNewUser = false;
            if (imMember == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                nick = selfNickPrefix;
                if (userInfo != null) {
                    experLevel = userInfo.getExperLevel();
                } else {
                    experLevel = -1;
                }
            } else {
                // An account matching isOwner also gets the self prefix; other senders get their
                // nick followed by ": ".
                nick = AvRoomDataManager.get().isOwner(imMember.getAccount()) ? selfNickPrefix : imMember.getNick() + ": ";
                experLevel = imMember.getExperLevel();
                if (imChatRoomUserType != null) {
                    isNewUser = imChatRoomUserType.isIs_new_user();
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            if (imChatRoomUserType != null) {
                appendBeautifulNumberIcon(builder, imChatRoomUserType.getErbanNo());
            }
            appendLevelIcon(builder, experLevel);
            if (imMember != null) {
                appendCharmIcon(builder, imMember.getCharmLevel());
            }
            appendNewUserIcon(builder, isNewUser);
            if (imChatRoomUserType != null) {
                appendOwnerIcon(builder, imChatRoomUserType.isIs_creator());
                appendAdminIcon(builder, imChatRoomUserType.isIs_manager());
            }
            builder.append(nick);
            // The colour span covers just the name prefix, the last nick.length() characters
            // before the content is appended.
            setColorSpan(builder, builder.toString().length() - nick.length(),
                    builder.toString().length(), R.color.color_ffd800);
            builder.append(message.getContent());

            messageText.setText(builder);
        }

        /**
         * Adds a level badge whose drawable is looked up by name from the level. Levels above 210
         * are clamped to 210, and the badge is added only for levels above zero whose drawable
         * exists. Example: level 250 looks up hxz_cf210. The span covers the 17-character
         * placeholder, which is followed by a space.
         */
        private void appendLevelIcon(SpannableStringBuilder builder, int experLevel) {
            /**
             * 消息列表加等级图标
             */
            if (experLevel > 210) {
                experLevel = 210;
            }
            String iconName = "hxz_cf" + experLevel;
            int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            // The lookup also runs for levels of zero or below, but those fail the experLevel
            // check and add nothing.
            if (experLevel > 0 && resourceId > 0) {
                builder.append("level_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, resourceId);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_height));
                builder.setSpan(imageSpan, builder.toString().length() - 17, builder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        /**
         * Charm-level counterpart of appendLevelIcon, using the ml_pig_ name prefix with the same
         * 210 clamp and existence check.
         */
        private void appendCharmIcon(SpannableStringBuilder builder, int charmLevel) {
            /**
             * 消息列表加魅力等级图标
             */
            if (charmLevel > 210) {
                charmLevel = 210;
            }
            String iconName = "ml_pig_" + charmLevel;
            int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (charmLevel > 0 && resourceId > 0) {
                builder.append("level_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, resourceId);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.level_icon_height));
                builder.setSpan(imageSpan, builder.toString().length() - 17, builder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        /**
         * Owner badge from a fixed drawable at the homeowner icon size, using the same
         * 17-character placeholder.
         */
        private void appendOwnerIcon(SpannableStringBuilder builder, boolean isCreator) {
            if (isCreator) {
                builder.append("level_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, R.drawable.hxz_ower_room_show);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.homeowner_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.homeowner_icon_height));
                builder.setSpan(imageSpan, builder.toString().length() - 17, builder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        /**
         * Adds the special-number badge when the display ID is non-empty and shorter than six
         * characters.
         */
        private void appendBeautifulNumberIcon(SpannableStringBuilder builder, String erbanNo) {
            if (!TextUtils.isEmpty(erbanNo) && erbanNo.length() < 6) {
                builder.append("level_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, R.drawable.hxz_beautiful_number_room_show);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.beautiful_number_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.beautiful_number_icon_height));
                builder.setSpan(imageSpan, builder.toString().length() - 17, builder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        /**
         * Admin badge; it uses the same dimensions as the owner badge.
         */
        private void appendAdminIcon(SpannableStringBuilder builder, boolean isManager) {
            if (isManager) {
                builder.append("level_placeholder");
                GlideImageSpan imageSpan = new GlideImageSpan(context, R.drawable.hxz_admin_room_show);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.homeowner_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.homeowner_icon_height));
                builder.setSpan(imageSpan, builder.toString().length() - 17, builder.toString().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        /**
         * label_placeholder is also 17 characters, so textLength − 17 is where it starts.
         */
        private void appendNewUserIcon(SpannableStringBuilder builder, boolean isNewUser) {
            if (isNewUser) {
                builder.append("label_placeholder");
                int textLength = builder.toString().length();
                GlideImageSpan imageSpan = new GlideImageSpan(context, R.drawable.pig_new_user_msg_icon);
                imageSpan.setOverrideWidth(context.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_width));
                imageSpan.setOverrideHeight(context.getResources().getDimensionPixelOffset(R.dimen.newbie_icon_height));
                builder.setSpan(imageSpan, textLength - 17, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }
        }

        private void setColorSpan(SpannableStringBuilder builder, int start, int end, int colorResId) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorResId));
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Row tap handler. Chat text and other non-custom routes with member info open the user
         * data dialog; gift codes 3 and 12 open it for the uid in the receive info; code 2 tips
         * lead to an action sheet; code 69 opens the wish dialog. ChatRoomTip rows, owner entry
         * rows and other codes end without action.
         */
        @Override
        public void onClick(View v) {
            // Taps that ClickDebounce reports as a fast double click are ignored.
            if (ClickDebounce.isFastDoubleClick()) {
                return;
            }
            String uid = "";
            String nick = "";
            boolean msgLuckGift = false;
            ChatRoomMessage msg = (ChatRoomMessage) v.getTag();
            if (msg == null) {
                return;
            }
            if ("ChatRoomTip".equalsIgnoreCase(msg.getRoute())) {
                return;
            } else if ("sendTextReport".equalsIgnoreCase(msg.getRoute())) {

                IMChatRoomMember member = msg.getImChatRoomMember();
                if (member == null) {
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    // Without member info the message is the current user's own; uid falls back to
                    // "0" when no user is cached. Long.valueOf expects a numeric uid here.
                    uid = userInfo != null ? userInfo.getUid() + "" : "0";
                } else {
                    uid = member.getAccount();
                }
                LiveEventBusUtils.showUserDataDialog(Long.valueOf(uid));
                return;
            } else if ("sendMessageReport".equalsIgnoreCase(msg.getRoute())) {
                IMCustomAttachment attachment = (IMCustomAttachment) msg.getAttachment();
                if (attachment.getFirst() == 2) {
                    RoomTipAttachment tipMessage = (RoomTipAttachment) attachment;
                    uid = tipMessage.getUid() + "";
                    nick = tipMessage.getNick();
                } else if (attachment.getFirst() == 3) {
                    GiftAttachment giftAttachment = (GiftAttachment) attachment;
                    uid = giftAttachment.getGiftRecieveInfo().getUid() + "";
                    msgLuckGift = true;
                } else if (attachment.getFirst() == 12) {
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                    uid = multiGiftAttachment.getMultiGiftRecieveInfo().getUid() + "";
                    msgLuckGift = true;
                } else if (attachment.getFirst() == 69) {

                    // Opens the wish dialog, which needs the adapter context to be an
                    // AppCompatActivity. uid stays empty, so the empty check below ends the tap.
                    WishMainDialog.Companion.createInstance().show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                } else if (attachment.getFirst() == 70) {
                    CallPeopleAttachment messageAttachment = (CallPeopleAttachment) attachment;
                    messageAttachment.getTargetUid();
                }
            } else {
                // These routes open the dialog directly and leave uid empty, so the shared part
                // below returns early for them.
                if (msg.getImChatRoomMember() != null) {
                    if ("chatRoomMemberIn".equals(msg.getRoute())) {
                        if (AvRoomDataManager.get().isOwner(msg.getImChatRoomMember().getAccount())) {
                            return;
                        }
                    }
                    String account = msg.getImChatRoomMember().getAccount();
                    if (!TextUtils.isEmpty(account))
                        LiveEventBusUtils.showUserDataDialog(Long.valueOf(account));
                }
            }
            // Past this check only code 2 tips and gift messages continue.
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // Gift taps parse the uid with parseLongSafe and show the user dialog instead of the
            // action sheet.
            if (msgLuckGift) {
                LiveEventBusUtils.showUserDataDialog(NumberUtils.parseLongSafe(uid));
                return;
            }

            // Code 2 tips get an action sheet for the tip's uid and nick; a null item list from
            // the factory ends the tap. The context must be a BaseMvpActivity for its dialog
            // manager.
            List<ActionSheetItem> items = new CopyOnWriteArrayList<>();
            List<ActionSheetItem> actionItems = ActionItemFactory.buildUserActionItems(context, uid, nick, "");
            if (actionItems == null) return;
            items.addAll(actionItems);
            ((BaseMvpActivity) context).getDialogManager().showActionSheet(items, "取消");
        }

        /**
         * 魅力值清除提示
         */
        private void showCharmClear(TextView messageText, RoomCharmClearAttachment roomCharmClearAttachment) {
            // The charm-clear, charm and countdown renderers each show their attachment's content
            // as one opaque white item through SpanUtils.
            List<HashMap<String, Object>> items = new ArrayList<>();
            items.add(SpanUtils.colorItem(roomCharmClearAttachment.getContent(), 0xffffffff));
            messageText.setText(SpanUtils.buildSpannable(items));
        }

        private void showCharm(TextView messageText, RoomCharmAttachment charm) {
            List<HashMap<String, Object>> items = new ArrayList<>();
            items.add(SpanUtils.colorItem(charm.getContent(), 0xffffffff));
            messageText.setText(SpanUtils.buildSpannable(items));
        }

        private void showCountDown(TextView messageText, CountDownCustomAttachment countDown) {
            List<HashMap<String, Object>> items = new ArrayList<>();
            items.add(SpanUtils.colorItem(countDown.getContent(), 0xffffffff));
            messageText.setText(SpanUtils.buildSpannable(items));
        }

        /**
         * Follow prompt row: the text view is hidden and a layout is inflated into face_container,
         * which bindMessage emptied, so repeated binds do not stack. The button calls
         * onRoomMessagePraise for the current room's uid unless checkIsPraised already reports it;
         * with no current room the tap does nothing.
         */
        private void showAttentionItem(LinearLayout face_container, TextView messageText, IMCustomAttachment attachment) {
            face_container.setVisibility(VISIBLE);
            messageText.setVisibility(GONE);
            // Passing face_container as root attaches the inflated layout and returns
            // face_container itself, so the lookups below search the container.
            View view = LayoutInflater.from(context).inflate(R.layout.room_hxz_talk_attention_item, face_container);
            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            TextView attend = (TextView) view.findViewById(R.id.tv_attend);
            attend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {
                        long uid = roomInfo.getUid();
                        IPraiseCore praiseCore = CoreManager.getCore(IPraiseCore.class);
                        if (!praiseCore.checkIsPraised(uid)) {
                            //点赞接口的调用
                            praiseCore.onRoomMessagePraise(uid);
                        }
                    }
                }
            });
        }

        /**
         * Share prompt row, inflated the same way; its button posts a JumpEvent with the
         * attachment's jump value through EventBusHelper, only while a current room is known.
         */
        private void showShareItem(LinearLayout face_container, TextView messageText, IMCustomAttachment attachment) {
            RoomShareAttachment shareAttachment = (RoomShareAttachment) attachment;
            face_container.setVisibility(VISIBLE);
            messageText.setVisibility(GONE);
            View view = LayoutInflater.from(context).inflate(R.layout.room_hxz_talk_share_item, face_container);
            TextView share = (TextView) view.findViewById(R.id.tv_share);
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        //房间内分享
                        EventBusHelper.post2(new RoomShareListEvents.JumpEvent(shareAttachment.getJump()));
                    }
                }
            });
        }
    }
}
