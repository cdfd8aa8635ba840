/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM.
 * This class is the cloud and the local SDK at once: it serves every service that NIMClient hands out (the chat
 * rooms' through its ChatRooms). */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NimCloud implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService {
    private static final NimCloud INSTANCE = new NimCloud();

    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private MsgAttachmentParser parser;
    /** Every sent message, oldest first. */
    private final List<IMMessageImpl> messages = new ArrayList<>();
    /** Unread count by owner account and session. */
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, NimUserInfo> userCache = new HashMap<>();
    /** Each account's profile as the app's server keeps it (the real cloud has it pushed by that server). */
    private java.util.function.Function<String, NimUserInfo> profiles = NimUserInfo::new;
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    /** The accounts in each chat room, by the room's id. */
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> chatRoomObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();
    /** Told of each account entering a chat room (room id, account), as the real cloud tells the app's server. */
    private java.util.function.BiConsumer<String, String> roomEntries = (roomId, member) -> { };

    public static NimCloud get() {
        return INSTANCE;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public synchronized String getAccount() {
        return account;
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    private static <T> void notifyAll(List<Observer<T>> list, T event) {
        for (Observer<T> observer : new ArrayList<>(list)) {
            observer.onEvent(event);
        }
    }

    private void setStatus(StatusCode code) {
        status = code;
        notifyAll(statusObservers, code);
    }

    // ---- AuthService, AuthServiceObserver

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        account = info.getAccount();
        cache(account);
        setStatus(StatusCode.LOGINED);
        return new Done<>(info, 0);
    }

    @Override
    public synchronized void logout() {
        for (Set<String> members : roomMembers.values()) members.remove(account);
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- MsgService, MsgServiceObserve

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (status != StatusCode.LOGINED) {
            return new Done<>(null, ResponseCode.RES_EXCEPTION);
        }
        IMMessageImpl sent = (IMMessageImpl) msg;
        if (sent.getFromAccount() == null) sent.setFromAccount(account);
        IMMessageImpl copy = sent.delivered(parser);
        cache(copy.getFromAccount());
        if (copy.getSessionType() == SessionTypeEnum.ChatRoom) {
            // a room's message reaches the others in the room as it comes; it is no session of theirs
            if (!account.equals(copy.getFromAccount())
                    && roomMembers.getOrDefault(copy.getToId(), Collections.emptySet()).contains(account)) {
                notifyAll(chatRoomObservers, Collections.<ChatRoomMessage>singletonList(copy));
            }
            return new Done<>(null, 0);
        }
        messages.add(copy);
        String from = copy.getFromAccount();
        // unread for the receiver: the addressed account, or for a team the logged-in account
        boolean p2p = copy.getSessionType() == SessionTypeEnum.P2P;
        String owner = p2p ? copy.getToId() : account;
        if (!owner.equals(from)) {
            String key = owner + "|" + copy.getSessionType() + "|" + (p2p ? from : copy.getToId());
            unread.put(key, unreadCount(key) + 1);
        }
        if (visible(copy)) {
            if (!account.equals(from)) {
                notifyAll(receiveObservers, Collections.<IMMessage>singletonList(copy));
            }
            notifyAll(contactObservers, Collections.<RecentContact>singletonList(new Contact(copy)));
        }
        return new Done<>(null, 0);
    }

    /** Whether the logged-in account takes part in the message's session (team messages reach everyone). */
    private boolean visible(IMMessageImpl m) {
        return account != null && (m.getSessionType() == SessionTypeEnum.Team
                || account.equals(m.getFromAccount()) || account.equals(m.getToId()));
    }

    private String unreadKey(String sessionId, SessionTypeEnum type) {
        return account + "|" + type + "|" + sessionId;
    }

    private int unreadCount(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                             int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> result = new ArrayList<>();
        for (int i = 0; i < messages.size() && result.size() < limit; i++) {
            // nearest to the anchor first: newest first for older messages, oldest first for newer ones
            IMMessageImpl m = messages.get(old ? messages.size() - 1 - i : i);
            if (visible(m) && m.getSessionType() == anchor.getSessionType()
                    && m.getSessionId().equals(anchor.getSessionId()) && !m.getUuid().equals(anchor.getUuid())
                    && (old ? m.getTime() <= anchor.getTime() : m.getTime() >= anchor.getTime())) {
                result.add(m);
            }
        }
        if (old == asc) Collections.reverse(result);
        return new Done<>(result, 0);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, IMMessageImpl> latest = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessageImpl m = messages.get(i);
            String key = m.getSessionType() + "|" + m.getSessionId();
            if (visible(m) && !latest.containsKey(key)) latest.put(key, m);
        }
        List<RecentContact> contacts = new ArrayList<>();
        for (IMMessageImpl m : latest.values()) contacts.add(new Contact(m));
        return new Done<>(contacts, 0);
    }

    @Override
    public synchronized void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        if (unread.remove(unreadKey(sessionId, sessionType)) == null) return;
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessageImpl m = messages.get(i);
            if (visible(m) && m.getSessionType() == sessionType && m.getSessionId().equals(sessionId)) {
                notifyAll(contactObservers, Collections.<RecentContact>singletonList(new Contact(m)));
                return;
            }
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            if (e.getKey().startsWith(account + "|")) total += e.getValue();
        }
        return total;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public synchronized void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(contactObservers, observer, register);
    }

    // ---- ChatRoomService, ChatRoomServiceObserver (their observer's erasure clashes with MsgServiceObserve's)

    private final ChatRooms chatRoomService = new ChatRooms();

    /** The chat rooms' services, which share this cloud's state. */
    public ChatRooms chatRooms() {
        return chatRoomService;
    }

    public class ChatRooms implements ChatRoomService, ChatRoomServiceObserver {
        @Override
        public AbortableFuture<Void> enterChatRoom(EnterChatRoomData data) {
            synchronized (NimCloud.this) {
                if (status != StatusCode.LOGINED) {
                    return new Done<>(null, ResponseCode.RES_EXCEPTION);
                }
                roomMembers.computeIfAbsent(data.getRoomId(), id -> new HashSet<>()).add(account);
                roomEntries.accept(data.getRoomId(), account);
                return new Done<>(null, 0);
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (NimCloud.this) {
                roomMembers.getOrDefault(roomId, Collections.emptySet()).remove(account);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
            return NimCloud.this.sendMessage(msg, resend);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            synchronized (NimCloud.this) {
                register(chatRoomObservers, observer, register);
            }
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            synchronized (NimCloud.this) {
                register(kickOutObservers, observer, register);
            }
        }

        /** The app's server removes a member from a room: it is no longer in it, and hears so when logged in here. */
        public void kickMember(String roomId, String member) {
            synchronized (NimCloud.this) {
                if (roomMembers.getOrDefault(roomId, Collections.emptySet()).remove(member) && member.equals(account)) {
                    NimCloud.notifyAll(kickOutObservers, new ChatRoomKickOutEvent(roomId));
                }
            }
        }
    }

    // ---- UserService

    /** The server stand-in hands in where the accounts' profiles are kept. */
    public synchronized void setProfiles(java.util.function.Function<String, NimUserInfo> profiles) {
        this.profiles = profiles;
    }

    /** The server stand-in hands in what it does when an account enters a chat room (told under this cloud's lock: it only hands the work on). */
    public synchronized void setRoomEntries(java.util.function.BiConsumer<String, String> roomEntries) {
        this.roomEntries = roomEntries;
    }

    private NimUserInfo cache(String account) {
        if (account == null) return null;
        NimUserInfo info = profiles.apply(account);
        userCache.put(account, info);
        return info;
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return userCache.get(account);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String a : accounts) result.add(cache(a));
        return new Done<>(result, 0);
    }

    /** A session of the logged-in account as its latest message shows it. */
    private class Contact implements RecentContact {
        private final IMMessageImpl last;
        private final int unreadCount;

        Contact(IMMessageImpl last) {
            this.last = last;
            this.unreadCount = unreadCount(unreadKey(last.getSessionId(), last.getSessionType()));
        }

        @Override
        public String getContactId() {
            return last.getSessionId();
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return last.getSessionType();
        }

        @Override
        public String getFromAccount() {
            return last.getFromAccount();
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public String getContent() {
            return last.getContent();
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.getMsgType();
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public long getTime() {
            return last.getTime();
        }
    }

    /** A call that has already ended: the callback hears its outcome on the main looper, as the SDK answers. */
    private static class Done<T> implements AbortableFuture<T> {
        private final T result;
        private final int failCode;

        Done(T result, int failCode) {
            this.result = result;
            this.failCode = failCode;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) return;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (failCode != 0) {
                    callback.onFailed(failCode);
                } else {
                    callback.onSuccess(result);
                }
            });
        }

        @Override
        public boolean abort() {
            // Always false here because every call has already ended; in the SDK abort can cancel
            // a call still in progress, such as a pending login.
            return false;
        }
    }
}
