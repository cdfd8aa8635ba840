/*
 * Keeps the chat of the current room in one singleton that, when first built, registers with the
 * NetEase IM SDK for chat-room messages, kick-outs and login-status changes, and joins the public
 * hall whenever the SDK is logged in. onChatRoomMessages turns each SDK message into the app's
 * ChatRoomMessage. Seat, charm, recommended-user, mute and admin notices are acted on at once and
 * never shown; all other messages wait in a pending list. addMessagesImmediately drains that list
 * under its lock into messages, publishes the batch, and hands each message to handOn for gift,
 * red-packet and wish handling. Sent messages go out through the SDK and come in locally by the
 * same path.
 */
package com.pelridor.xchat_core.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.CallPeopleAttachment;
import com.pelridor.xchat_core.im.custom.bean.CountDownCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.ForbiddenWordsAttachment;
import com.pelridor.xchat_core.im.custom.bean.FriendApplyAcceptAttachment;
import com.pelridor.xchat_core.im.custom.bean.FullLuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiplePkAttachment;
import com.pelridor.xchat_core.im.custom.bean.PkCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmClearAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRecommendUserAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRuleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomShareAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWelcomeTipsAttachment;
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LastSecondMessage;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The chat of the room the user is in: the messages so far, a stream of new messages and a
 * stream of room events. Custom room messages carry an IMCustomAttachment; parseAttachment reads
 * one back from its {first, second, data} envelope. Others' messages come through the IM's chat
 * rooms: the room's while the user is in it, and the public hall's (the square) while signed in.
 */
public class IMNetEaseManager {

    /** The public hall's chat room, which every signed-in user is in. */
    public static final String PUBLIC_CHAT_ROOM_ID = "0";

    /**
     * Built eagerly when the class is initialised, so the first call to get() or parseAttachment
     * already registers the SDK observers in the constructor.
     */
    private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();

    /** The room's messages, oldest first. */
    public final List<ChatRoomMessage> messages = new CopyOnWriteArrayList<>();

    /**
     * Messages waiting for the next batch. Every read and write of this plain ArrayList in this
     * class holds synchronized(pending).
     */
    private final List<ChatRoomMessage> pending = new ArrayList<>();
    /**
     * Publishes each drained batch as one list. A PublishProcessor replays nothing, so a
     * subscriber gets only batches sent after it subscribed and must read messages for anything
     * earlier.
     */
    private final PublishProcessor<List<ChatRoomMessage>> chatRoomMsgFlowable = PublishProcessor.create();
    /**
     * Room events, also without replay: an event sent before a screen subscribes never reaches
     * that screen.
     */
    private final PublishSubject<RoomEvent> chatRoomEventObservable = PublishSubject.create();
    /** The room's chat room that the user is in, or null. */
    private String chatRoomId;

    /**
     * Each observer is registered with true. Any online-status change retries the hall and ignores
     * the status value, because enterHall checks the status itself. The direct enterHall call
     * covers the case where the SDK is already logged in when the singleton is built.
     */
    private IMNetEaseManager() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this::onChatRoomMessages, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(this::onKickOut, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(status -> enterHall(), true);
        enterHall();
    }

    /**
     * Acts only while the SDK reports LOGINED; in any other status it does nothing and waits for
     * the next status change. The result of entering is neither awaited nor checked.
     */
    private static void enterHall() {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(PUBLIC_CHAT_ROOM_ID));
        }
    }

    /** The user is in this room now: its chat room's messages come in (and no longer the last room's). */
    public void enterChatRoom(long roomId) {
        // Leaving first means at most one room's chat room is held besides the hall. Calling it
        // again with the same id leaves and re-enters that chat room.
        exitChatRoom();
        chatRoomId = String.valueOf(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(chatRoomId));
    }

    /**
     * A second call does nothing because chatRoomId is already null. The hall's chat room is never
     * left here.
     */
    public void exitChatRoom() {
        if (chatRoomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
            chatRoomId = null;
        }
    }

    /** The room removed the user (kicked or black-listed): the user leaves it, and the screens hear event 2, reason 3. */
    private void onKickOut(ChatRoomKickOutEvent event) {
        // Only a kick from the chat room entered through enterChatRoom counts; a kick from any
        // chat room whose id differs from chatRoomId is ignored.
        if (event.getRoomId().equals(chatRoomId)) {
            // exitRoom gets a null callback, so the event below is sent without waiting for the
            // room to be left.
            new AvRoomModel().exitRoom(null);
            noticeRoomEvent(new RoomEvent().setEvent(2).setReason_no(3));
        }
    }

    /** Others' messages in the rooms the user is in: the hall's are public notices, a room's its texts and custom messages. */
    private void onChatRoomMessages(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage> received) {
        // Each message is either acted on and skipped with continue, or queued in pending. The
        // whole received list is then published as a single batch by the drain after the loop.
        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage m : received) {
            // The session id separates the hall from a room: anything from chat room "0" becomes a
            // public notice with no room id.
            boolean hall = PUBLIC_CHAT_ROOM_ID.equals(m.getSessionId());
            boolean text = m.getMsgType() == MsgTypeEnum.text;
            ChatRoomMessage message = new ChatRoomMessage();
            // Example: a custom message in chat room 1234 gets route sendMessageReport and room_id
            // 1234. A text there gets sendTextReport. Anything from the hall gets
            // sendPublicMsgNotice.
            message.setRoute(hall ? "sendPublicMsgNotice" : text ? "sendTextReport" : "sendMessageReport");
            message.setRoom_id(hall ? null : m.getSessionId());
            // The sender always has an account. Nick and avatar are set only when the SDK knows
            // the user, and roles only for room messages.
            IMChatRoomMember member = new IMChatRoomMember();
            member.setAccount(m.getFromAccount());
            // When the SDK returns no info for the account (null), the member keeps only its
            // account.
            NimUserInfo sender = NIMClient.getService(UserService.class).getUserInfo(m.getFromAccount());
            if (sender != null) {
                member.setNick(sender.getName());
                member.setAvatar(sender.getAvatar());
            }
            // Hall senders are never checked against the current room, so they keep the member's
            // default role flags.
            if (!hall) {
                // the sender's roles in this room, as me() gives one's own
                member.setIs_creator(AvRoomDataManager.get().isRoomOwner(m.getFromAccount()));
                member.setIs_manager(AvRoomDataManager.get().isRoomAdmin(m.getFromAccount()));
            }
            message.setImChatRoomMember(member);
            // Content and time are copied as the SDK gives them, whatever the message type.
            message.setContent(m.getContent());
            // Texts never get an attachment, and a custom message without an attachment string
            // keeps null, so every check below must allow a null attachment.
            message.setAttachment(text || m.getAttachStr() == null ? null : parseAttachment(m.getAttachStr()));
            message.setTime(m.getTime());
            IMCustomAttachment attachment = message.getAttachment();
            // A seat message without a room body falls through and is queued like any other
            // message. With a room body, it updates the seats and is never shown in the chat.
            if (attachment instanceof RoomQueueMsgAttachment && ((RoomQueueMsgAttachment) attachment).getRoom() != null) {
                // the room's seats and mic-in list, as the server now keeps them
                new CPRoomModel().roomSeatsChanged(((RoomQueueMsgAttachment) attachment).getRoom());
                movedByAnother((RoomQueueMsgAttachment) attachment);
                continue;
            }
            // Only a charm message with second 1 is consumed here; any other second falls through
            // to the checks below and may be queued.
            if (attachment instanceof RoomCharmAttachment && attachment.getSecond() == 1) {
                // the seats' latest charm: kept for the seats, which redraw on event 49
                AvRoomDataManager.get().setmMicCharmInfo(((RoomCharmAttachment) attachment).getLatestCharm());
                // The event carries the same attachment, so a receiver can read the charm from it
                // as well as from AvRoomDataManager.
                noticeRoomEvent(new RoomEvent().setEvent(49).setRoomCharmAttachment((RoomCharmAttachment) attachment));
                continue;
            }
            if (attachment instanceof RoomRecommendUserAttachment) {
                // the room's recommended user changed: the room reads its public info again (event 41)
                noticeRoomEvent(new RoomEvent().setEvent(41));
                // Besides the event, core clients registered for IAVRoomCoreClient get the
                // attachment through onUpdateRecommendUserSeat.
                CoreManager.notifyClients(IAVRoomCoreClient.class, "onUpdateRecommendUserSeat", attachment);
                continue;
            }
            if (attachment instanceof ForbiddenWordsAttachment) {
                // a member was muted or unmuted: the room's screens read the muted list again
                LiveEventBusUtils.updateForbiddenWords(true);
                continue;
            }
            // Matched by number rather than by type: parseAttachment has no case for 82, so such a
            // message arrives as a plain IMCustomAttachment.
            if (attachment != null && attachment.getFirst() == 82) {
                // the owner set or removed an admin: the room reads its admins again
                CPRoomModel.loadRoomManagers(null);
                continue;
            }
            // && binds tighter than ||, so this matches first 63 with any second, or first 69 with
            // second 1. A wish message with any other second is queued and shown.
            if (attachment != null && (attachment.getFirst() == 63 || attachment.getFirst() == 69 && attachment.getSecond() == 1)) {
                // a gift notice or a wish's progress: the room's chat shows neither
                handOn(message);
                continue;
            }
            // Everything not consumed above waits in pending, under its lock, until the drain
            // after the loop.
            synchronized (pending) {
                pending.add(message);
            }
        }
        // One drain per received list, so listeners get at most one batch for it, and none when
        // every message was consumed above.
        addMessagesImmediately();
    }

    /** The user brought up to a seat by another (event 5, its hint shown once) or taken off one (event 4). */
    private void movedByAnother(RoomQueueMsgAttachment seats) {
        // The current uid as a string, for comparison with the attachment's uid strings.
        String mine = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Goes on only when the user is the target and someone else made the move. Example: with
        // uid 10, target 10 and actor 20 goes on; target 10 with actor 10, or target 30, returns.
        if (!mine.equals(seats.getTargetUid()) || mine.equals(seats.getUid())) {
            return;
        }
        // Being on a mic after the change means the user was brought up; otherwise the user was
        // taken down.
        if (AvRoomDataManager.get().isOnMic(mine)) {
            SpUtils.putPref(BasicConfig.INSTANCE.getAppContext(), "show_passivity_up_mic_hint", true);
            noticeRoomEvent(new RoomEvent().setEvent(5));
        } else {
            noticeRoomEvent(new RoomEvent().setEvent(4));
        }
    }

    /** Sends the user's public notice to the hall through the IM, and shows it here as the others see it. */
    public void sendPublicMessage(ChatRoomMessage message) {
        // The message must carry an attachment, whose toJson(true) is the sent content. The send's
        // result is not checked: the notice is added locally at once, unlike sendTextMsg, which
        // waits for success.
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(
                PUBLIC_CHAT_ROOM_ID, send -> message.getAttachment().toJson(true)), false);
        addMessages(message);
    }

    public static IMNetEaseManager get() {
        return INSTANCE;
    }

    /**
     * Typed as a Flowable, so callers get only the subscribing side of the processor.
     */
    public Flowable<List<ChatRoomMessage>> getChatRoomMsgFlowable() {
        return chatRoomMsgFlowable;
    }

    /**
     * Unlike the message stream, this returns the subject itself rather than a subscribe-only
     * type.
     */
    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        return chatRoomEventObservable;
    }

    /** Subscribes for as long as the owner (a screen) lives, when it has a lifecycle. */
    public void subscribeChatRoomMsgFlowable(Consumer<List<ChatRoomMessage>> consumer, Object owner) {
        // The subscription is disposed when the owner reaches ON_DESTROY. For an owner that is not
        // a LifecycleOwner, or is null, nothing in this class ever disposes it.
        bind(chatRoomMsgFlowable.subscribe(consumer), owner);
    }

    public void subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, Object owner) {
        bind(chatRoomEventObservable.subscribe(consumer), owner);
    }

    /**
     * Adds an observer to the owner's lifecycle that disposes the subscription on ON_DESTROY and
     * ignores every other lifecycle event.
     */
    private static void bind(Disposable disposable, Object owner) {
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                }
            });
        }
    }

    /** Tells every listener about a room event. */
    public void noticeRoomEvent(RoomEvent event) {
        // PublishSubject delivers this synchronously on the calling thread to current subscribers
        // only; nothing is kept for later ones.
        chatRoomEventObservable.onNext(event);
    }

    /** Adds a received or sent message; it reaches the listeners with the next batch. */
    public void addMessages(ChatRoomMessage message) {
        // Adding under the lock and then draining means the message is published either in this
        // call's batch or in one already running.
        synchronized (pending) {
            pending.add(message);
        }
        addMessagesImmediately();
    }

    /** Hands every waiting message to the room's list and to the listeners now. */
    public void addMessagesImmediately() {
        List<ChatRoomMessage> batch;
        // Copying and clearing in one locked step puts a message added meanwhile in either this
        // batch or the next, never in both and never dropped.
        synchronized (pending) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        // An empty pending list publishes nothing, so listeners never receive an empty batch.
        if (batch.isEmpty()) {
            return;
        }
        // The batch is appended to messages before listeners hear of it, so a listener that reads
        // messages already sees it.
        messages.addAll(batch);
        // Emitted outside the lock, so listeners run without holding pending.
        chatRoomMsgFlowable.onNext(batch);
        // handOn runs after the chat listeners, for each message in batch order.
        for (ChatRoomMessage message : batch) {
            handOn(message);
        }
    }

    /** Hands a message's attachment to those who act on it besides the chat. */
    private void handOn(ChatRoomMessage message) {
        // a big gift or a red packet announced to every room goes to the notice bar
        IMCustomAttachment attachment = message.getAttachment();
        // Matches first 63 with second 1, or first 65 with second 2 (&& binds before ||). A 65/2
        // attachment built by parseAttachment is also a RedPacketAttachment, so it reaches the
        // packet list below as well.
        if (attachment != null && (attachment.getFirst() == 63 && attachment.getSecond() == 1
                || attachment.getFirst() == 65 && attachment.getSecond() == 2)) {
            CoreManager.notifyClients(IRoomCoreClient.class, "onGetRoomNoticeMessage", attachment);
        }
        // a packet sent into a room reaches its packet list; a wish's progress or result the wish panels
        if (attachment instanceof RedPacketAttachment) {
            // Event 101 carries the packet converted by redEnvelope.
            noticeRoomEvent(new RoomEvent().setEvent(101).setSendRedEnvelope(redEnvelope((RedPacketAttachment) attachment)));
        } else if (attachment instanceof WishMsgAttachment) {
            LiveEventBusUtils.updateWishSchedule((WishMsgAttachment) attachment);
        }
    }

    /** A red packet sent into a room, as the room's packet list and grab dialog take it. */
    private static SendRedEnvelopeBean redEnvelope(RedPacketAttachment attachment) {
        // Copies the sender's packet fields into the bean; getRedPacketSendBean must not return
        // null here.
        RedPacketAttachment.RedPacketSendBean sent = attachment.getRedPacketSendBean();
        SendRedEnvelopeBean bean = new SendRedEnvelopeBean();
        bean.setRoomUid(sent.getRoomUid());
        // True only while in a room whose uid equals the packet's roomUid. Example: current room
        // uid 500 with roomUid 500 gives true; with no current room it is false.
        bean.setCurrentRoom(AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == sent.getRoomUid());
        // The bean takes the sender's uid as a string.
        bean.setSendUid(String.valueOf(sent.getSendUid()));
        bean.setPacketId(sent.getPacketId());
        bean.setPacketDesc(sent.getPacketDesc());
        bean.setSendAvatar(sent.getSendAvatar());
        bean.setSendNick(sent.getSendNickName());
        return bean;
    }

    /**
     * Builds the user's own member record for sent messages. The account comes from the login uid,
     * nick and avatar from the cached login user info when it is present, and roles from the
     * current room.
     */
    private static IMChatRoomMember me() {
        IMChatRoomMember member = new IMChatRoomMember();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        member.setAccount(String.valueOf(uid));
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            member.setNick(userInfo.getNick());
            member.setAvatar(userInfo.getAvatar());
        }
        // The no-argument checks give the user's own roles, the same ones onChatRoomMessages looks
        // up for other senders.
        member.setIs_creator(AvRoomDataManager.get().isRoomOwner());
        member.setIs_manager(AvRoomDataManager.get().isRoomAdmin());
        return member;
    }

    /** Sends a custom message to the current room: through its chat room to the others, and shown here. */
    public ChatRoomMessage sendCustomMessage(IMCustomAttachment attachment) {
        // Every sent custom message uses route sendMessageReport, the same route received room
        // custom messages get.
        ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute("sendMessageReport");
        // Outside a room the message keeps no room id.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            message.setRoom_id(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        message.setImChatRoomMember(me());
        message.setAttachment(attachment);
        message.setTime(System.currentTimeMillis());
        // Sent to the chat room entered by enterChatRoom, not to the room id set above. The result
        // is not awaited, and the message is shown here at once.
        NIMClient.getService(ChatRoomService.class).sendMessage(
                ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoomId, send -> attachment.toJson(true)), false);
        addMessages(message);
        return message;
    }

    /** Sends a text to the room: through its chat room to the others, and shown here. */
    public void sendTextMsg(long roomId, String content, com.pelridor.xchat_framework.im.IMProCallBack callBack) {
        // Unlike sendCustomMessage, the text is added locally only in onSuccess, so a text the SDK
        // fails to send never appears in messages.
        ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute("sendTextReport");
        message.setRoom_id(String.valueOf(roomId));
        message.setContent(content);
        message.setImChatRoomMember(me());
        message.setTime(System.currentTimeMillis());
        NIMClient.getService(ChatRoomService.class).sendMessage(
                ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), content), false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        addMessages(message);
                        if (callBack != null) {
                            callBack.onSuccessPro(null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // not sent: the text is not shown here, the caller hears the failure
                        if (callBack != null) {
                            // The SDK's failure code is passed to the caller as it is.
                            callBack.onError(code, "发送失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // not sent: the text is not shown here, the caller hears the failure
                        if (callBack != null) {
                            // An exception brings no SDK code, so -1 is reported.
                            callBack.onError(-1, "发送失败");
                        }
                    }
                });
    }

    /** Tells the room that a setting changed (second: 153-158, see RoomQueueMsgAttachment). */
    public void systemNotificationBySdk(long uid, int second, int micPosition) {
        // First 8 is the number parseAttachment reads back as RoomQueueMsgAttachment. Only the uid
        // is set before sending.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, second);
        attachment.setUid(String.valueOf(uid));
        sendCustomMessage(attachment);
    }

    /** Clears the room's public screen on the server; the listeners are told with event 20. */
    public void clearScreen(HttpCallbacks.ResponseCallback<SafeJsonObject> callback) {
        // The request carries the current uid, the ticket, and the room id while in a room.
        Map<String, String> params = roomParams();
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/room/clearScreen", params, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                // Only a response with code 200 clears messages and sends event 20. The caller's
                // callback gets every response, failing ones included.
                if (response != null && response.intOrMinusOne("code") == 200) {
                    // Clearing messages publishes nothing on the message stream; screens learn of
                    // it only through the event.
                    messages.clear();
                    noticeRoomEvent(new RoomEvent().setEvent(20));
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /** The muted members of a room. */
    public <T> void forbiddenWordsList(String roomId, HttpCallbacks.ResponseCallback<T> callback) {
        // Unlike forbiddenWords, this takes the room id from the caller and sends no uid or
        // ticket.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/room/forbiddenWords/list", params, callback);
    }

    /** Mutes (or, the server deciding, unmutes) a member of the current room. */
    public <T> void forbiddenWords(String account, int type, HttpCallbacks.ResponseCallback<T> callback) {
        // type is sent as a string; what each value means is left to the server.
        Map<String, String> params = roomParams();
        params.put("account", account);
        params.put("type", String.valueOf(type));
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/room/forbiddenWords", params, callback);
    }

    /**
     * Shared by clearScreen and forbiddenWords. uid and ticket are always present; roomId only
     * while in a room, so a request made outside a room has none.
     */
    private static Map<String, String> roomParams() {
        Map<String, String> params = new HashMap<>();
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        return params;
    }

    /** Reads a custom room message's attachment from its {first, second, data} envelope. */
    public static IMCustomAttachment parseAttachment(String json) {
        // fastjson's getIntValue gives 0 for a missing key, so an envelope without first falls to
        // the default case.
        JSONObject object = JSON.parseObject(json);
        int first = object.getIntValue("first");
        int second = object.getIntValue("second");
        IMCustomAttachment attachment;
        // Each case picks a type from first; 4 and 33 also look at second. Example: {first: 4,
        // second: 2} gives RoomWelcomeTipsAttachment, and {first: 4, second: 1} gives
        // RoomRuleAttachment.
        switch (first) {
            case 2:
                attachment = new RoomTipAttachment(first, second);
                break;
            case 3:
                attachment = new GiftAttachment(first, second);
                break;
            case 4:
                attachment = second == 2 ? new RoomWelcomeTipsAttachment(first, second) : new RoomRuleAttachment(first, second);
                break;
            case 7:
                attachment = new LuckyGiftAttachment(first, second);
                break;
            case 8:
                attachment = new RoomQueueMsgAttachment(first, second);
                break;
            case 9:
                attachment = new FaceAttachment(first, second);
                break;
            case 12:
                attachment = new MultiGiftAttachment(first, second);
                break;
            case 15:
                attachment = new PublicChatRoomAttachment(first, second);
                break;
            case 16:
                attachment = new LotteryBoxAttachment(first, second);
                break;
            case 19:
                attachment = new PkCustomAttachment(first, second);
                break;
            case 33:
                attachment = second == 2 ? new RoomCharmClearAttachment(first, second) : new RoomCharmAttachment(first, second);
                break;
            case 36:
                attachment = new CountDownCustomAttachment(first, second);
                break;
            case 57:
                attachment = new RoomShareAttachment(first, second);
                break;
            case 58:
                attachment = new MultiplePkAttachment(first, second);
                break;
            case 62:
                attachment = new FullLuckyGiftAttachment(first, second);
                break;
            case 63:
                attachment = new RoomNoticeSendGiftAttachment(first, second);
                break;
            case 64:
                attachment = new FriendApplyAcceptAttachment(first, second);
                break;
            case 65:
                attachment = new RedPacketAttachment(first, second);
                break;
            case 69:
                attachment = new WishMsgAttachment(first, second);
                break;
            case 70:
                attachment = new CallPeopleAttachment(first, second);
                break;
            case 79:
                attachment = new LastSecondMessage(first, second);
                break;
            case 80:
                // the room's recommended user: a number of its own, which no other message uses
                attachment = new RoomRecommendUserAttachment(first, second);
                break;
            case 81:
                // a member muted or unmuted (82 tells that the admins changed): numbers of their own
                attachment = new ForbiddenWordsAttachment(first, second);
                break;
            default:
                // Unknown numbers, 82 among them, still parse into a plain IMCustomAttachment, so
                // callers can test getFirst and getSecond.
                attachment = new IMCustomAttachment(first, second);
                break;
        }
        // The data object goes to the chosen type's fromJson; getJSONObject gives null when the
        // envelope has no data.
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }
}
