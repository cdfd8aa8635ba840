/*
 * Stand-in for the app's own server (see AppServer): voice rooms and the home lists made from them.
 * A room is opened by its owner, entered and left by users; it keeps its mic seats, admins, black
 * list, muted users, countdown and the gifts given in it (contribution and charm rankings). A change
 * of its seats, mic-in list, queue mode, seats' charm or recommended user is told to the room through
 * the IM (Routes.push); a kicked or black-listed user is removed from the room's chat room.
 */
package standin.server;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.GiftRecord;
import standin.server.ServerState.Room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.openRooms;
import static standin.server.Routes.page;
import static standin.server.Routes.ranking;
import static standin.server.Routes.room;
import static standin.server.Routes.rooms;
import static standin.server.Routes.since;
import static standin.server.Routes.sums;
import static standin.server.Routes.users;

final class RoomRoutes {

    private RoomRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;

        // a room's life: the owner opens (creates or reopens) and changes it; users enter and quit
        s.route("/room/open", c -> {
            Account me = c.me();
            if (me.phone.isEmpty()) {
                throw new Refusal(2508, "请先绑定手机号");
            }
            if (me.nick.isEmpty()) {
                throw new Refusal(2507, "请先完善资料");
            }
            Room r = st.roomOf(me.uid);
            if (r == null) {
                r = new Room();
                r.uid = me.uid;
                r.roomId = st.nextId();
                st.rooms.put(r.roomId, r);
            }
            r.type = (int) c.num("type", r.type == 0 ? 3 : r.type);
            r.title = c.str("title", r.title.isEmpty() ? me.nick + "的房间" : r.title);
            r.valid = true;
            enter(st, r, me);
            return room(st, r);
        });
        s.route("/room/search", c -> {
            String key = c.str("key");
            List<Room> found = new ArrayList<>();
            for (Room r : st.rooms.values()) {
                Account owner = st.accounts.get(r.uid);
                if (r.valid && (String.valueOf(r.roomId).equals(key) || r.title.contains(key)
                        || owner != null && (String.valueOf(owner.erbanNo).equals(key) || owner.nick.contains(key)))) {
                    found.add(r);
                }
            }
            return rooms(st, found);
        });
        s.route("/room/update", c -> update(st, c, managed(st, c)));
        s.route("/room/updateByAdmin", c -> update(st, c, managed(st, c)));
        s.route("/room/close", c -> {
            Room r = owned(st, c);
            r.valid = false;
            r.online.clear();
            r.mics.clear();
            r.micQueue.clear();
            return null;
        });
        s.route("/userroom/in", c -> {
            Account me = c.me();
            Room r = inCall(st, c);
            if (!r.valid) {
                throw new Refusal(2501, "房间已关闭");
            }
            if (r.black.contains(me.uid)) {
                throw new Refusal(2502, "你已被拉入黑名单");
            }
            if (!r.roomPwd.isEmpty() && me.uid != r.uid && !r.roomPwd.equals(c.str("roomPwd", ""))) {
                throw new Refusal(2503, "房间密码错误");
            }
            enter(st, r, me);
            return room(st, r);
        });
        s.route("/userroom/quit", c -> {
            Room r = inCall(st, c);
            leave(r, c.me().uid);
            seatsChanged(st, r);
            return null;
        });
        s.route("/getRoomInfo", c -> {
            Room r = st.roomOf(c.num("uid"));
            Account visitor = st.accounts.get(c.num("visitorUid", 0));
            if (r != null && visitor != null && visitor.uid != r.uid) {
                visitor.trace.remove(r.uid);
                visitor.trace.put(r.uid, System.currentTimeMillis());
            }
            return r == null ? null : room(st, r);
        });
        // the room the user is in, else the open room the user owns
        s.route("/getUserRoom", c -> {
            long uid = c.num(c.params.containsKey("queryUid") ? "queryUid" : "uid");
            Room r = st.roomWith(uid);
            Room own = st.roomOf(uid);
            r = r != null ? r : own != null && own.valid ? own : null;
            return r == null ? null : room(st, r);
        });
        s.route("/userroom/online", c -> page(users(st, inCall(st, c).online), c));
        s.route("/imroom/getMembersByIds", c -> {
            Room r = inCall(st, c);
            List<Object> out = new ArrayList<>();
            for (String a : c.str("accounts").split(",")) {
                Account m = a.trim().isEmpty() ? null : st.accounts.get(Long.parseLong(a.trim()));
                if (m != null && r.online.contains(m.uid)) {
                    out.add(member(st, r, m));
                }
            }
            return out;
        });
        s.route("/room/getPublicInfo", c -> {
            Room r = inCall(st, c);
            long power = 0;
            for (GiftRecord g : given(st, r.uid, 0)) {
                power += g.gold;
            }
            int packets = 0;
            for (ServerState.RedPacket p : st.redPackets.values()) {
                packets += p.roomId == r.roomId && !p.parts.isEmpty() ? 1 : 0;
            }
            Account rec = st.accounts.get(r.recommendUid);
            return obj("roomPower", power, "roomTotalPower", power, "recommendUser", rec == null ? null : Routes.user(st, rec),
                    "packetNum", packets, "magicGiftInfos", new ArrayList<>(), "microFloatBeanList", new ArrayList<>());
        });

        // mic seats: position -> uid; locked seats take nobody but those the owner or an admin seats
        s.route("/room/mic/up", c -> {
            Account me = c.me();
            Room r = inCall(st, c);
            int pos = (int) c.num("position");
            long who = c.num("micUid", me.uid);
            if (who != me.uid && !manages(r, me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            if (r.lockedMics.contains(pos) && !manages(r, me.uid)) {
                throw new Refusal(2504, "该麦位已被锁");
            }
            Long sitting = r.mics.get(pos);
            if (sitting != null && sitting != who) {
                throw new Refusal(2505, "该麦位已有人");
            }
            seat(st, r, who, pos, me.uid);
            return String.valueOf(pos);
        });
        s.route("/room/mic/invite", c -> {
            Room r = managed(st, c);
            int pos = (int) c.num("position");
            if (r.mics.containsKey(pos)) {
                throw new Refusal(2505, "该麦位已有人");
            }
            long who = c.account("micUid").uid;
            seat(st, r, who, pos, c.me().uid);
            return String.valueOf(pos);
        });
        s.route("/room/mic/down", c -> {
            Account me = c.me();
            Room r = inCall(st, c);
            int pos = (int) c.num("key", c.num("position", -2));
            Long who = r.mics.get(pos);
            if (who != null && who != me.uid && !manages(r, me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            r.mics.remove(pos);
            seatsChanged(st, r, me.uid, who == null ? 0 : who);
            return String.valueOf(pos);
        });
        s.route("/room/mic/lockpos", c -> {
            Room r = managed(st, c);
            int pos = (int) c.num("position");
            if (c.num("state", 1) == 1) {
                r.lockedMics.add(pos);
            } else {
                r.lockedMics.remove(pos);
            }
            return String.valueOf(pos);
        });
        s.route("/room/mic/lockmic", c -> {
            Room r = managed(st, c);
            int pos = (int) c.num("position");
            if (c.num("state", 1) == 1) {
                r.mutedMics.add(pos);
            } else {
                r.mutedMics.remove(pos);
            }
            return String.valueOf(pos);
        });
        s.route("/room/mic/updateInList", c -> {
            Account me = c.me();
            Room r = inCall(st, c);
            int key = (int) c.num("key");
            if (c.num("type", 1) == 1) {
                Long waiting = r.micQueue.get(key);
                if (waiting != null && waiting != me.uid) {
                    throw new Refusal(2505, "该位置已有人排麦");
                }
                r.micQueue.values().remove(me.uid);
                r.micQueue.put(key, me.uid);
                r.queuedAt.put(me.uid, System.currentTimeMillis());
            } else {
                r.micQueue.remove(key);
            }
            seatsChanged(st, r);
            return String.valueOf(key);
        });
        s.route("/room/mic/queueMode", c -> {
            Room r = managed(st, c);
            r.needQueueUp = c.num("needQueueUp") == 1 ? 1 : 0;
            seatsChanged(st, r);
            return null;
        });
        s.route("/room/mic/removeInList", c -> {
            Account me = c.me();
            Room r = inCall(st, c);
            int key = (int) c.num("key");
            Long waiting = r.micQueue.get(key);
            if (waiting != null && waiting != me.uid && !manages(r, me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            r.micQueue.remove(key);
            seatsChanged(st, r);
            return String.valueOf(key);
        });

        // the owner's switches, charm, recommended seat, public chat
        s.route("/room/charm/switch", c -> {
            Room r = managed(st, c);
            r.charmSwitch = (int) c.num("charmSwitch");
            charmChanged(st, r);
            return room(st, r);
        });
        s.route("/room/countdown/switch", c -> {
            Room r = managed(st, c);
            r.countDownSwitch = (int) c.num("countDownSwitch");
            long minutes = c.num("minutes", c.num("countDownMinutes", 0));
            r.countDownEnd = r.countDownSwitch == 1 ? System.currentTimeMillis() + minutes * 60_000L : 0;
            return room(st, r);
        });
        s.route("/room/fullNotice/switch", c -> {
            Room r = managed(st, c);
            r.fullNoticeSwitch = (int) c.num("fullNoticeSwitch");
            return room(st, r);
        });
        s.route("/room/charm/reset", c -> {
            Room r = managed(st, c);
            r.charmReset = System.currentTimeMillis();
            charmCleared(st, r, c.me(), "房间");
            return "清除成功";
        });
        s.route("/room/charm/clear", c -> {
            Room r = managed(st, c);
            Account cleared = c.account("clearUid");
            r.charmCleared.put(cleared.uid, System.currentTimeMillis());
            charmCleared(st, r, c.me(), cleared.nick + "的");
            return "清除成功";
        });
        s.route("/room/recommendUser/update", c -> {
            Room r = managed(st, c);
            r.recommendUid = c.account("bindUid").uid;
            recommendChanged(st, r);
            return room(st, r);
        });
        s.route("/room/recommendUser/remove", c -> {
            Room r = managed(st, c);
            r.recommendUid = 0;
            recommendChanged(st, r);
            return room(st, r);
        });
        // the room's public chat: type 1 closes it, 0 opens it
        s.route("/room/msgFilter", c -> {
            Room r = managed(st, c);
            r.publicChatSwitch = c.num("type", 0) == 1 ? 1 : 0;
            return room(st, r);
        });

        // admins, black list, muted users
        s.route("/room/manager/list", c -> users(st, inCall(st, c).admins));
        s.route("/room/manager/set", c -> {
            Room r = owned(st, c);
            Object out = toggle(st, c, r.admins);
            // tells the room that its admins changed (the app's admins notice, 82/1)
            Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 82, 1, obj("uid", c.account("targetUid").uid));
            return out;
        });
        s.route("/room/black/list", c -> users(st, inCall(st, c).black));
        s.route("/room/black/set", c -> {
            Room r = managed(st, c);
            Object out = toggle(st, c, r.black);
            for (long uid : r.black) {
                leave(r, uid);
            }
            long who = c.account("targetUid").uid;
            if (r.black.contains(who)) {
                Routes.removeFromChatRoom(r.roomId, who);
            }
            seatsChanged(st, r);
            return out;
        });
        s.route("/room/kick", c -> {
            Room r = managed(st, c);
            long who = c.account("targetUid").uid;
            leave(r, who);
            Routes.removeFromChatRoom(r.roomId, who);
            seatsChanged(st, r);
            return null;
        });
        s.route("/room/forbiddenWords/list", c -> users(st, inCall(st, c).muted));
        s.route("/room/forbiddenWords", c -> {
            Room r = managed(st, c);
            long who = Long.parseLong(c.str("account").trim());
            boolean banned = !r.muted.remove(who);
            if (banned) {
                r.muted.add(who);
            }
            // tells the room (the app's ForbiddenWordsAttachment, 81/1)
            Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 81, 1, obj("uid", who, "isBanned", banned));
            return obj("uid", who, "isBanned", banned);
        });
        s.route("/room/clearScreen", c -> {
            managed(st, c);
            return null;
        });
        s.route("/room/getCountdownLeaveTime", c -> {
            Room r = inCall(st, c);
            long left = r.countDownSwitch == 1 ? Math.max(0, (r.countDownEnd - System.currentTimeMillis()) / 1000) : 0;
            return obj("countdownLeaveTime", left);
        });

        // best friends are asked for with a friend gift (see WalletRoutes) and answered here
        s.route("/room/friend/applyList", c -> {
            long me = c.me().uid;
            List<Object> out = new ArrayList<>();
            for (ServerState.FriendApply f : st.friendApplies) {
                Account from = st.accounts.get(f.sendUid);
                ServerState.Gift g = st.gifts.get(f.giftId);
                if (f.targetUid == me && from != null) {
                    out.add(obj("sendUid", from.uid, "sendNick", from.nick, "sendAvatar", from.avatar, "roomId", f.roomId,
                            "giftId", f.giftId, "giftName", g == null ? "" : g.giftName));
                }
            }
            return out;
        });
        s.route("/room/friend/respond", c -> {
            Account me = c.me();
            long from = c.num("targetUid");
            ServerState.FriendApply found = null;
            for (ServerState.FriendApply f : st.friendApplies) {
                if (f.targetUid == me.uid && f.sendUid == from) {
                    found = f;
                }
            }
            if (found == null) {
                throw new Refusal(404, "申请不存在");
            }
            st.friendApplies.remove(found);
            if (c.num("type", 1) == 1) {
                ServerState.BestFriend b = new ServerState.BestFriend();
                b.cardId = st.nextId();
                b.uid = from;
                b.friendUid = me.uid;
                st.bestFriends.put(b.cardId, b);
            }
            return null;
        });
        s.route("/game/lastSecond", c -> {
            // the guess is open in the user's room while its countdown runs
            Room r = st.roomWith(c.me().uid);
            boolean open = r != null && r.countDownSwitch == 1 && r.countDownEnd > System.currentTimeMillis();
            return obj("enableGuess", open, "roomUid", r == null ? 0 : r.uid,
                    "h5Path", open ? "/modules/lastSecond/index.html?roomUid=" + r.uid : "");
        });

        // contribution (dataType 1: who gave) and charm (dataType 2: who got) in a room
        s.route("/requestRoomctrb", c -> {
            long roomUid = c.num("roomUid", c.num("uid", 0));
            List<GiftRecord> in = given(st, roomUid, since(c.num("type", 0)));
            boolean charm = c.num("dataType", 1) == 2;
            List<Object> list = ranking(st, sums(in, r -> charm ? r.targetUid : r.uid), roomUid);
            if (c.params.containsKey("top")) {
                // the top three as the room's header reads them: first, second, third -> avatar
                String[] places = {"first", "second", "third"};
                Map<String, Object> top = new LinkedHashMap<>();
                for (int i = 0; i < Math.min(places.length, list.size()); i++) {
                    top.put(places[i], ((Map<?, ?>) list.get(i)).get("avatar"));
                }
                return top;
            }
            return list;
        });
        s.route("/requestCharmDetail", c -> {
            long target = c.num("targetUid");
            List<GiftRecord> in = new ArrayList<>();
            for (GiftRecord r : given(st, c.num("roomUid"), 0)) {
                if (r.targetUid == target) {
                    in.add(r);
                }
            }
            return ranking(st, sums(in, r -> r.uid), target);
        });

        // home and party lists, all from the open rooms and the accounts
        s.route("/getHomeHeadBanner", c -> {
            List<Object> out = new ArrayList<>();
            for (ServerState.Banner b : st.banners) {
                out.add(obj("bannerId", b.bannerId, "bannerName", b.bannerName, "bannerPic", b.bannerPic,
                        "skipType", b.skipType, "skipUri", b.skipUri));
            }
            return out;
        });
        s.route("/home/getHotRoomLists", c -> page(owners(st, openRooms(st)), c));
        s.route("/home/newUsers", c -> page(users(st, newestFirst(st.accounts.keySet())), c));
        s.route("/home/getListUserRecommend", c -> {
            List<Long> uids = new ArrayList<>();
            long me = c.num("uid", 0);
            for (Account a : st.accounts.values()) {
                if (a.uid != me && !st.followsOf(me).contains(a.uid)) {
                    uids.add(a.uid);
                }
            }
            return page(users(st, uids), c);
        });
        // the recommended rooms, each also a banner (BannerInfo) that opens the room
        s.route("/home/getListPartyRecommendRoom", c -> {
            List<Object> out = new ArrayList<>();
            for (Room r : openRooms(st)) {
                Map<String, Object> m = room(st, r);
                m.put("bannerId", r.roomId);
                m.put("bannerName", r.title);
                m.put("bannerPic", m.get("avatar"));
                m.put("skipType", 2);
                m.put("skipUri", String.valueOf(r.uid));
                out.add(m);
            }
            return page(out, c);
        });
        s.route("/getMainDataByTab", c -> {
            long tag = c.num("tagId", 0);
            List<Room> list = new ArrayList<>();
            for (Room r : openRooms(st)) {
                if (tag == 0 || r.tagId == tag) {
                    list.add(r);
                }
            }
            return page(rooms(st, list), c);
        });
        s.route("/getHomeTypeIndex", c -> {
            long type = c.num("type", 0);
            List<Room> list = new ArrayList<>();
            for (Room r : openRooms(st)) {
                if (type == 0 || r.type == type) {
                    list.add(r);
                }
            }
            return page(rooms(st, list), c);
        });
        s.route("/getMainHotData", c -> {
            List<Object> all = rooms(st, openRooms(st));
            return obj("agreeRecommendRooms", all.subList(0, Math.min(3, all.size())), "listRoom", page(all, c));
        });
        s.route("/getMainDataByMenu", c -> tabs(st));
        s.route("/getMainTabData", c -> tabs(st));
        s.route("/getHomeData", c -> obj("banners", new ArrayList<>(), "tabs", tabs(st), "listRoom", page(rooms(st, openRooms(st)), c)));
        s.route("/getHomePartyData", c -> page(rooms(st, openRooms(st)), c));
        s.route("/getLightChatData", c -> page(owners(st, openRooms(st)), c));
        s.route("/getRankingData", c -> {
            long from = since(c.num("type", 0));
            List<GiftRecord> in = new ArrayList<>();
            for (GiftRecord r : st.giftRecords) {
                if (r.time >= from) {
                    in.add(r);
                }
            }
            boolean charm = c.num("dataType", 1) == 2;
            return ranking(st, sums(in, r -> charm ? r.targetUid : r.uid), 0);
        });
        s.route("/getMsgUserList", c -> {
            Account me = c.me();
            Set<Long> uids = new java.util.LinkedHashSet<>(st.followsOf(me.uid));
            uids.addAll(st.fansOf(me.uid));
            return users(st, uids);
        });
        s.route("/getLotteryActivityPage", c -> s.baseUrl() + "/getLotteryActivityPage");
    }

    /** The room a call names by roomId or roomUid, else the one the caller is in. */
    static Room inCall(ServerState st, Call c) {
        Room r;
        if (c.params.containsKey("roomId")) {
            r = st.roomById(c.num("roomId"));
        } else if (c.params.containsKey("roomUid")) {
            r = st.roomOf(c.num("roomUid"));
        } else {
            r = st.roomWith(c.num("uid", 0));
        }
        if (r == null) {
            throw new Refusal(404, "房间不存在");
        }
        return r;
    }

    static boolean manages(Room r, long uid) {
        return r.uid == uid || r.admins.contains(uid);
    }

    /** The room named by the call (else the caller's own), when the caller is its owner or an admin. */
    static Room managed(ServerState st, Call c) {
        Account me = c.me();
        boolean named = c.params.containsKey("roomId") || c.params.containsKey("roomUid");
        Room r = named ? inCall(st, c) : st.roomOf(me.uid);
        if (r == null) {
            throw new Refusal(404, "房间不存在");
        }
        if (!manages(r, me.uid)) {
            throw new Refusal(403, "没有权限");
        }
        return r;
    }

    private static Room owned(ServerState st, Call c) {
        Room r = managed(st, c);
        if (r.uid != c.me().uid) {
            throw new Refusal(403, "只有房主可以操作");
        }
        return r;
    }

    private static Object update(ServerState st, Call c, Room r) {
        r.title = c.str("title", r.title);
        r.roomDesc = c.str("roomDesc", r.roomDesc);
        r.roomNotice = c.str("roomNotice", r.roomNotice);
        r.roomPwd = c.params.containsKey("roomPwd") ? c.params.get("roomPwd") : r.roomPwd;
        r.playInfo = c.str("playInfo", r.playInfo);
        r.avatar = c.str("avatar", r.avatar);
        r.backPic = c.str("backPic", r.backPic);
        r.tagId = (int) c.num("tagId", r.tagId);
        r.roomTag = c.str("roomTag", st.roomTags.getOrDefault(r.tagId, r.roomTag));
        r.giftEffectSwitch = (int) c.num("giftEffectSwitch", r.giftEffectSwitch);
        r.publicChatSwitch = (int) c.num("publicChatSwitch", r.publicChatSwitch);
        return room(st, r);
    }

    /** uid is now in r (and in no other room); the visit is kept in the footprints. */
    private static void enter(ServerState st, Room r, Account a) {
        if (a == null || r.online.contains(a.uid)) {
            return;
        }
        for (Room other : st.rooms.values()) {
            leave(other, a.uid);
        }
        r.online.add(a.uid);
        if (a.uid != r.uid) {
            a.trace.remove(r.uid);
            a.trace.put(r.uid, System.currentTimeMillis());
        }
    }

    /** Seats who on pos (leaving any other seat and the mic-in list), and tells the room that by seated him. */
    private static void seat(ServerState st, Room r, long who, int pos, long by) {
        r.mics.values().remove(who);
        enter(st, r, st.accounts.get(who));
        r.mics.put(pos, who);
        r.micQueue.values().remove(who);
        seatsChanged(st, r, by, who);
    }

    /** Tells the room its seats, mic-in list and queue mode as they are now (the room's answer reads the same). */
    private static void seatsChanged(ServerState st, Room r) {
        seatsChanged(st, r, 0, 0);
    }

    /** The same, saying that the user by seated or took down the user on (uid and targetUid; 0 when nobody was). */
    private static void seatsChanged(ServerState st, Room r, long by, long on) {
        Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 8, 1, obj("micList", Routes.seats(r), "micInList", Routes.micInList(st, r),
                "needQueueUp", r.needQueueUp, "uid", String.valueOf(by), "targetUid", String.valueOf(on)));
    }

    /**
     * Tells the room, while its charm is on, the charm of the owner and of each seated user (33/1, latestCharm by
     * account): the gold of the gifts each got in the room since the room's reset and the user's own clear.
     */
    static void charmChanged(ServerState st, Room r) {
        if (r.charmSwitch != 1) {
            return;
        }
        Set<Long> uids = new java.util.LinkedHashSet<>(r.mics.values());
        uids.add(r.uid);
        Map<String, Object> latest = new LinkedHashMap<>();
        for (long uid : uids) {
            long value = 0;
            for (GiftRecord g : given(st, r.uid, Math.max(r.charmReset, r.charmCleared.getOrDefault(uid, 0L)))) {
                value += g.targetUid == uid ? g.gold : 0;
            }
            latest.put(String.valueOf(uid), obj("value", value));
        }
        Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 33, 1, obj("timestamps", System.currentTimeMillis(), "latestCharm", latest));
    }

    /** Tells the room the seats' charm after a clear, and shows it in the room's chat (33/2) as by's clear of whose charm. */
    private static void charmCleared(ServerState st, Room r, Account by, String whose) {
        charmChanged(st, r);
        Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 33, 2, obj("uid", by.uid, "title", "清空魅力值",
                "content", by.nick + "清空了" + whose + "魅力值", "timestamp", System.currentTimeMillis()));
    }

    /** Tells the room its recommended user (the app's RoomRecommendUserAttachment, 80/1; none when removed). */
    private static void recommendChanged(ServerState st, Room r) {
        Account rec = st.accounts.get(r.recommendUid);
        Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 80, 1, rec == null ? obj() : obj("recommendUser", Routes.user(st, rec)));
    }

    private static void leave(Room r, long uid) {
        r.online.remove(uid);
        r.mics.values().remove(uid);
        r.micQueue.values().remove(uid);
    }

    /** A room member as IMChatRoomMember reads it. */
    private static Object member(ServerState st, Room r, Account a) {
        ServerState.Goods head = st.goods.get(a.headwearId);
        ServerState.Goods car = st.goods.get(a.carId);
        return obj("account", String.valueOf(a.uid), "nick", a.nick, "avatar", a.avatar, "gender", a.gender,
                "experLevel", a.experLevel, "charmLevel", a.charmLevel, "erbanNo", String.valueOf(a.erbanNo),
                "headwear_url", "", "car_name", car == null ? "" : car.name, "vggUrl", "", "picUrl", "", "ornUrl", "",
                "hasVgg", false, "dynamic_header", head != null, "is_new_user", !a.completed, "is_creator", r.uid == a.uid,
                "is_manager", r.admins.contains(a.uid));
    }

    /** Adds (opt 1) or removes (opt 2) targetUid in a set of the room. */
    private static Object toggle(ServerState st, Call c, Set<Long> set) {
        Account who = c.account("targetUid");
        if (c.num("opt", 1) == 2) {
            set.remove(who.uid);
        } else {
            set.add(who.uid);
        }
        return users(st, set);
    }

    static List<GiftRecord> given(ServerState st, long roomUid, long from) {
        List<GiftRecord> in = new ArrayList<>();
        for (GiftRecord r : st.giftRecords) {
            if (r.roomUid == roomUid && r.time >= from) {
                in.add(r);
            }
        }
        return in;
    }

    private static List<Object> owners(ServerState st, List<Room> rooms) {
        List<Long> uids = new ArrayList<>();
        for (Room r : rooms) {
            uids.add(r.uid);
        }
        return users(st, uids);
    }

    private static List<Object> tabs(ServerState st) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, String> e : new LinkedHashMap<>(st.roomTags).entrySet()) {
            int rooms = 0;
            for (Room r : st.rooms.values()) {
                rooms += r.valid && r.tagId == e.getKey() ? 1 : 0;
            }
            out.add(obj("id", e.getKey(), "name", e.getValue(), "num", rooms));
        }
        return out;
    }
}
