/*
 * Stand-in for the app's own server (see AppServer): profiles, follows and fans, visitors and
 * footprints, best friends, the gift wall, teen mode, sign-in, the first-charge offer and reports.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.BestFriend;
import standin.server.ServerState.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Routes.brief;
import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.page;
import static standin.server.Routes.user;
import static standin.server.Routes.users;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;

        // profile
        s.route("/getUserInfo", c -> {
            Account a = c.account(c.params.containsKey("queryUid") ? "queryUid" : "uid");
            Account viewer = st.accounts.get(c.num("uid", 0));
            if (viewer != null && viewer.uid != a.uid) {
                a.visitors.remove(viewer.uid);
                a.visitors.put(viewer.uid, System.currentTimeMillis());
            }
            Map<String, Object> m = user(st, a);
            m.put("fan", viewer != null && st.followsOf(viewer.uid).contains(a.uid));
            return m;
        });
        s.route("/updateUserInfo", c -> update(st, c, c.me()));
        s.route("/completeUserInfo", c -> {
            Account a = c.me();
            if (c.str("nick", a.nick).isEmpty()) {
                throw new Refusal(400, "请填写昵称");
            }
            a.completed = true;
            return update(st, c, a);
        });
        s.route("/getHobbyList", c -> {
            c.account("uid");
            List<Object> out = new ArrayList<>();
            out.add(obj("hobbyType", "兴趣", "hobbyList", new ArrayList<>(st.hobbies)));
            return out;
        });

        // follows and fans (type 1 follow, 2 unfollow)
        s.route("/praise", c -> follow(st, c));
        s.route("/fans/like", c -> follow(st, c));
        s.route("/isLiked", c -> st.followsOf(c.num("uid")).contains(c.num("isLikeUid", c.num("likedUid", 0))));
        s.route("/fans/islike", c -> st.followsOf(c.num("uid")).contains(c.num("isLikeUid")));
        s.route("/getAttentionList", c -> page(users(st, newestFirst(st.followsOf(c.account("uid").uid))), c));
        s.route("/getFansList", c -> page(users(st, newestFirst(st.fansOf(c.account("uid").uid))), c));
        s.route("/getPrivateChatInfo", c -> {
            Account me = c.me();
            Account other = c.account("receiveUid");
            me.privateChats.add(other.uid);
            boolean friends = st.followsOf(me.uid).contains(other.uid) && st.followsOf(other.uid).contains(me.uid);
            return friends ? "friend" : "stranger";
        });

        // visitors and footprints
        s.route("/user/getVisitorHistory", c -> {
            Account me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : newestFirst(me.visitors.entrySet())) {
                Account v = st.accounts.get(e.getKey());
                if (v != null) {
                    out.add(obj("visitUid", v.uid, "fromNick", v.nick, "fromAvatar", v.avatar, "fromErbanNo", v.erbanNo,
                            "fromGender", v.gender, "createDate", e.getValue()));
                }
            }
            return page(out, c);
        });
        s.route("/dynamic/clearMsg", c -> {
            Account me = c.me();
            long before = c.num("date", System.currentTimeMillis());
            int type = (int) c.num("type", 3);
            if (type == 3) {
                me.visitors.values().removeIf(t -> t <= before);
            } else {
                me.msgCleared.put(type, before);
            }
            return "清除成功";
        });
        s.route("/user/getUserTrace", c -> {
            Account me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : newestFirst(me.trace.entrySet())) {
                Room r = st.roomOf(e.getKey());
                Account owner = st.accounts.get(e.getKey());
                if (r != null && owner != null) {
                    out.add(obj("uid", r.uid, "avatar", owner.avatar, "title", r.title, "erbanNo", owner.erbanNo,
                            "gender", owner.gender, "createDate", Routes.date(e.getValue())));
                }
            }
            return out;
        });
        s.route("/user/cleanMyTrace", c -> {
            c.me().trace.clear();
            return "清除成功";
        });

        // best friends
        s.route("/getBestFriendInfo", c -> bestFriends(st, c.account("queryUid").uid, false));
        s.route("/getHistoryBestFriendInfo", c -> bestFriends(st, c.account("queryUid").uid, true));
        s.route("/relieveBestFriend", c -> {
            Account me = c.me();
            BestFriend b = card(st, c, me);
            b.relieved = true;
            return bestFriends(st, me.uid, false);
        });
        s.route("/editBestFriendTitle", c -> {
            Account me = c.me();
            BestFriend b = card(st, c, me);
            b.title = c.str("friendTitle");
            return bestFriends(st, me.uid, false);
        });

        // gift wall: every gift of the catalogue, lit once the user has received it
        s.route("/getGiftWallDetails", c -> {
            long uid = c.account("userId").uid;
            List<Object> infos = new ArrayList<>();
            int lit = 0;
            for (ServerState.Gift g : st.gifts.values()) {
                int count = 0;
                for (ServerState.GiftRecord r : st.giftRecords) {
                    if (r.targetUid == uid && r.giftId == g.giftId) {
                        count += r.giftNum;
                    }
                }
                lit += count > 0 ? 1 : 0;
                infos.add(obj("giftId", g.giftId, "giftName", g.giftName, "picUrl", "", "goldPrice", g.goldPrice,
                        "giftPrice", g.goldPrice, "reciveCount", count, "isLit", count > 0, "holdStatus", count > 0 ? 1 : 0));
            }
            List<Object> walls = new ArrayList<>();
            walls.add(obj("giftWallName", "礼物墙", "allGiftNum", infos.size(), "onGiftNum", lit,
                    "offGiftNum", infos.size() - lit, "userGiftWallList", infos));
            return walls;
        });

        // teen mode, sign-in, first charge
        s.route("/user/getEnterTeenMode", c -> c.me().teenMode);
        s.route("/user/checkTeenPassword", c -> {
            Account me = c.me();
            if (me.teenMode != 0 && !me.teenPassword.equals(c.str("cipherCode", ""))) {
                throw new Refusal(1005, "密码错误");
            }
            return true;
        });
        s.route("/checkSign", c -> Routes.today().equals(c.me().lastSignDay) ? 1 : 0);
        s.route("/checkFirstPay", c -> {
            Account me = c.me();
            if (me.firstPayDone) {
                return null;
            }
            List<Object> config = new ArrayList<>();
            for (ServerState.Goods g : st.goods.values()) {
                config.add(obj("type", g.type, "headwearName", g.name, "picUrl", "", "num", g.days));
            }
            return obj("actName", "首充礼包", "actDesc", "首次充值赠送装扮", "actType", c.num("type", 1),
                    "config", java.util.Collections.singletonList(obj("detailList", config)));
        });

        // reports
        s.route("/report/reportUserUrl", c -> report(st, c));
        s.route("/report/reportAvatar", c -> report(st, c));
        s.route("/report/reportAlbum", c -> report(st, c));
    }

    private static Object update(ServerState st, Call c, Account a) {
        a.nick = c.str("nick", a.nick);
        a.avatar = c.str("avatar", a.avatar);
        a.gender = (int) c.num("gender", a.gender);
        String birth = c.str("birth", "");
        if (birth.contains("-")) {
            try {
                a.birth = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(birth).getTime();
            } catch (java.text.ParseException e) {
                throw new Refusal(400, "bad parameter birth");
            }
        } else if (!birth.isEmpty()) {
            a.birth = c.num("birth");
        }
        a.userDesc = c.str("userDesc", a.userDesc);
        a.hobby = c.str("hobby", a.hobby);
        a.height = c.str("height", a.height);
        a.weight = c.str("weight", a.weight);
        String photos = c.str("photoStr", c.str("photos", ""));
        if (!photos.isEmpty() || c.params.containsKey("photoStr")) {
            a.photos.clear();
            for (String p : photos.split(",")) {
                if (!p.trim().isEmpty()) {
                    a.photos.add(p.trim());
                }
            }
        }
        return user(st, a);
    }

    private static Object follow(ServerState st, Call c) {
        Account me = c.me();
        Account other = c.account("likedUid");
        if (other.uid == me.uid) {
            throw new Refusal(400, "不能关注自己");
        }
        if (c.num("type", 1) == 2) {
            st.followsOf(me.uid).remove(other.uid);
            return "取消关注成功";
        }
        st.followsOf(me.uid).add(other.uid);
        return "关注成功";
    }

    private static BestFriend card(ServerState st, Call c, Account me) {
        BestFriend b = st.bestFriends.get(c.num("cardId"));
        if (b == null || b.relieved || (b.uid != me.uid && b.friendUid != me.uid)) {
            throw new Refusal(404, "挚友关系不存在");
        }
        return b;
    }

    private static Object bestFriends(ServerState st, long uid, boolean relieved) {
        List<Object> list = new ArrayList<>();
        for (BestFriend b : st.bestFriends.values()) {
            if (b.relieved == relieved && (b.uid == uid || b.friendUid == uid)) {
                Account f = st.accounts.get(b.uid == uid ? b.friendUid : b.uid);
                if (f != null) {
                    Map<String, Object> m = brief(f);
                    m.put("cardId", b.cardId);
                    m.put("name", f.nick);
                    m.put("targetUid", f.uid);
                    m.put("friendTitle", b.title);
                    m.put("createTime", b.time);
                    m.put("companyTime", b.time);
                    m.put("state", relieved ? 0 : 1);
                    long exp = 0; // gold of the gifts the two sent each other, 1000 a level
                    for (ServerState.GiftRecord r : st.giftRecords) {
                        if ((r.uid == b.uid && r.targetUid == b.friendUid) || (r.uid == b.friendUid && r.targetUid == b.uid)) {
                            exp += r.gold;
                        }
                    }
                    m.put("friendLevel", (int) Math.min(3, exp / 1000 + 1));
                    m.put("currentExp", exp % 1000);
                    m.put("maxExp", 1000);
                    m.put("companyLevel", (System.currentTimeMillis() - b.time) / (7 * 86_400_000L) + 1);
                    list.add(m);
                }
            }
        }
        return obj("cardNum", list.size(), "friendList", list);
    }

    private static Object report(ServerState st, Call c) {
        ServerState.Report r = new ServerState.Report();
        r.reportUid = c.account("reportUid").uid;
        r.uid = c.account("uid").uid;
        r.type = (int) c.num("type", 0);
        r.reportType = (int) c.num("reportType", 0);
        r.desc = c.str("reportDesc", "");
        r.url = c.str("url", c.str("reportPhotos", ""));
        st.reports.add(r);
        return "举报成功";
    }
}
