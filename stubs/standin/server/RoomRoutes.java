/*
 * Stand-in for the app's own server (see AppServer): voice rooms and the home lists made from them.
 * A room is opened by its owner, entered and left by users; it keeps its mic seats, admins, black
 * list, muted users, countdown and the gifts given in it (contribution and charm rankings).
 */
package standin.server;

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

        // a room's life: open (create or reopen), read, change, close; enter and leave
        s.route("/room/open", c -> {
            Account me = c.me();
            if (me.phone.isEmpty()) {
                throw new Refusal(2508, "请先绑定手机号");
            }
            if (!me.completed && me.nick.isEmpty()) {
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
            r.roomPwd = c.str("roomPwd", r.roomPwd);
            r.valid = true;
            r.online.add(me.uid);
            return room(st, r);
        });
        s.route("/room/get", c -> {
            Room r = st.roomOf(c.num("uid"));
            return r == null ? null : room(st, r);
        });
        s.route("/room/update", c -> {
            Room r = managed(st, c);
            r.title = c.str("title", r.title);
            r.roomDesc = c.str("roomDesc", r.roomDesc);
            r.roomNotice = c.str("roomNotice", r.roomNotice);
            r.roomPwd = c.str("roomPwd", r.roomPwd);
            r.playInfo = c.str("playInfo", r.playInfo);
            r.avatar = c.str("avatar", r.avatar);
            r.tagId = (int) c.num("tagId", r.tagId);
            r.roomTag = st.roomTags.getOrDefault(r.tagId, r.roomTag);
            r.charmSwitch = (int) c.num("charmSwitch", r.charmSwitch);
            r.publicChatSwitch = (int) c.num("publicChatSwitch", r.publicChatSwitch);
            r.giftEffectSwitch = (int) c.num("giftEffectSwitch", r.giftEffectSwitch);
            long minutes = c.num("countDownMinutes", -1);
            if (minutes >= 0) {
                r.countDownSwitch = minutes > 0 ? 1 : 0;
                r.countDownEnd = System.currentTimeMillis() + minutes * 60_000L;
            }
            return room(st, r);
        });
        s.route("/room/close", c -> {
            Room r = st.roomOf(c.me().uid);
            if (r == null) {
                throw new Refusal(404, "房间不存在");
            }
            r.valid = false;
            r.online.clear();
            r.mics.clear();
            return null;
        });
        s.route("/userroom/in", c -> {
            Account me = c.me();
            Room r = byUidOrId(st, c);
            if (!r.valid) {
                throw new Refusal(2501, "房间已关闭");
            }
            if (r.black.contains(me.uid)) {
                throw new Refusal(2502, "你已被拉入黑名单");
            }
            if (!r.roomPwd.isEmpty() && me.uid != r.uid && !r.roomPwd.equals(c.str("roomPwd", ""))) {
                throw new Refusal(2503, "房间密码错误");
            }
            for (Room other : st.rooms.values()) {
                other.online.remove(me.uid);
                other.mics.values().remove(me.uid);
            }
            r.online.add(me.uid);
            me.trace.remove(r.uid);
            me.trace.put(r.uid, System.currentTimeMillis());
            return room(st, r);
        });
        s.route("/userroom/out", c -> {
            Account me = c.me();
            Room r = byUidOrId(st, c);
            r.online.remove(me.uid);
            r.mics.values().remove(me.uid);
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
        s.route("/getUserRoom", c -> {
            Room r = st.roomWith(c.num("uid"));
            return r == null ? null : room(st, r);
        });
        s.route("/userroom/online", c -> page(users(st, byUidOrId(st, c).online), c));

        // mic seats: position -> uid; locked seats take nobody
        s.route("/room/mic/list", c -> mics(st, byUidOrId(st, c)));
        s.route("/room/mic/up", c -> {
            Account me = c.me();
            Room r = byUidOrId(st, c);
            int pos = (int) c.num("position");
            long who = c.num("micUid", me.uid);
            if (who != me.uid && !manages(r, me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            if (r.lockedMics.contains(pos) && !manages(r, me.uid)) {
                throw new Refusal(2504, "该麦位已被锁");
            }
            if (r.mics.containsKey(pos)) {
                throw new Refusal(2505, "该麦位已有人");
            }
            r.mics.values().remove(who);
            r.mics.put(pos, who);
            return mics(st, r);
        });
        s.route("/room/mic/down", c -> {
            Account me = c.me();
            Room r = byUidOrId(st, c);
            Long who = r.mics.get((int) c.num("position"));
            if (who != null && who != me.uid && !manages(r, me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            r.mics.remove((int) c.num("position"));
            return mics(st, r);
        });
        s.route("/room/mic/lock", c -> {
            Room r = managed(st, c);
            int pos = (int) c.num("position");
            if (c.num("state", 1) == 1) {
                r.lockedMics.add(pos);
            } else {
                r.lockedMics.remove(pos);
            }
            return mics(st, r);
        });

        // admins, black list, muted users
        s.route("/room/manager/list", c -> users(st, byUidOrId(st, c).admins));
        s.route("/room/manager/set", c -> toggle(st, c, owned(st, c).admins));
        s.route("/room/black/list", c -> users(st, byUidOrId(st, c).black));
        s.route("/room/black/set", c -> {
            Room r = managed(st, c);
            Object out = toggle(st, c, r.black);
            r.online.removeAll(r.black);
            r.mics.values().removeAll(r.black);
            return out;
        });
        s.route("/room/forbiddenWords/list", c -> users(st, byUidOrId(st, c).muted));
        s.route("/room/forbiddenWords", c -> {
            Room r = managed(st, c);
            long who = Long.parseLong(c.str("account").trim());
            boolean banned = !r.muted.remove(who);
            if (banned) {
                r.muted.add(who);
            }
            return obj("uid", who, "isBanned", banned);
        });
        s.route("/room/clearScreen", c -> {
            managed(st, c);
            return null;
        });
        s.route("/room/getCountdownLeaveTime", c -> {
            Room r = byUidOrId(st, c);
            long left = r.countDownSwitch == 1 ? Math.max(0, (r.countDownEnd - System.currentTimeMillis()) / 1000) : 0;
            return obj("countdownLeaveTime", left);
        });

        // contribution (dataType 1: who gave) and charm (dataType 2: who got) in a room
        s.route("/requestRoomctrb", c -> {
            long roomUid = c.num("uid");
            List<GiftRecord> in = given(st, roomUid, since(c.num("type", 0)));
            boolean charm = c.num("dataType", 1) == 2;
            return ranking(st, sums(in, r -> charm ? r.targetUid : r.uid), roomUid);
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
        s.route("/getHomeHeadBanner", c -> new ArrayList<>());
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
        s.route("/home/getListPartyRecommendRoom", c -> page(rooms(st, openRooms(st)), c));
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

    static Room byUidOrId(ServerState st, Call c) {
        Room r = c.params.containsKey("roomId") ? st.roomById(c.num("roomId")) : st.roomOf(c.num("roomUid", c.num("uid", 0)));
        if (r == null) {
            throw new Refusal(404, "房间不存在");
        }
        return r;
    }

    static boolean manages(Room r, long uid) {
        return r.uid == uid || r.admins.contains(uid);
    }

    /** The room named by the call, when the caller is its owner or an admin. */
    static Room managed(ServerState st, Call c) {
        Account me = c.me();
        Room r = c.params.containsKey("roomId") || c.params.containsKey("roomUid") ? byUidOrId(st, c) : st.roomOf(me.uid);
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

    private static Object mics(ServerState st, Room r) {
        List<Object> out = new ArrayList<>();
        for (int pos = -1; pos < 8; pos++) {
            Long uid = r.mics.get(pos);
            Account a = uid == null ? null : st.accounts.get(uid);
            out.add(obj("position", pos, "posState", r.lockedMics.contains(pos) ? 1 : 0, "micState", r.muted.contains(uid) ? 1 : 0,
                    "member", a == null ? null : Routes.brief(a)));
        }
        return out;
    }

    private static List<GiftRecord> given(ServerState st, long roomUid, long from) {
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
            out.add(obj("id", e.getKey(), "name", e.getValue()));
        }
        return out;
    }
}
