/*
 * Stand-in for the app's own server (see AppServer): dynamics (posts) with their likes, comments
 * and replies, topics, the dress-up mall (headwear type 0, cars type 1: bought for gold, worn one
 * of each kind, given to friends) and the daily sign-in.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.Comment;
import standin.server.ServerState.Dynamic;
import standin.server.ServerState.Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Routes.brief;
import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.page;
import static standin.server.Routes.pay;

final class FeedRoutes {

    static final long SIGN_REWARD = 10;

    private FeedRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;

        // the square's headline: type 1 buys it when none is live, type 2 outbids the live one
        s.route("/headlines/publish", c -> {
            Account a = c.me();
            long gold = c.num("goldNum");
            boolean live = st.headlineOwner != null && st.headlineUntil > System.currentTimeMillis();
            if (c.num("type") == 2 ? !live || gold <= st.headlineGold : live) {
                throw new Refusal(403, live ? "头条已被占用" : "没有可抢的头条");
            }
            Routes.pay(st, a, gold, "头条");
            st.headlineOwner = a;
            st.headlineContent = c.str("content");
            st.headlineGold = gold;
            st.headlineUntil = System.currentTimeMillis() + 300_000;
            // every user's square shows the new headline
            Routes.pushToAll(st, 201, 2011, headline(st));
            return null;
        });
        s.route("/headlines/getHeadlines", c -> headline(st));

        // dynamics (moments); list type 4 is the followed users' only
        s.route("/dynamic/publish", c -> {
            Account me = c.me();
            Dynamic d = new Dynamic();
            d.id = st.nextId();
            d.uid = me.uid;
            d.content = c.str("context", c.str("content", ""));
            d.images = c.str("picList", c.str("images", ""));
            d.tape = c.str("tape", "");
            d.tapeDuration = (int) c.num("tapeDuration", 0);
            d.topicId = c.num("topicId", 0);
            if (d.content.isEmpty() && d.images.isEmpty() && d.tape.isEmpty()) {
                throw new Refusal(400, "内容不能为空");
            }
            st.dynamics.put(d.id, d);
            return dynamic(st, d, me.uid);
        });
        s.route("/dynamic/queryDynamicList", c -> {
            long viewer = c.num("uid", 0);
            long author = c.num("queryUid", 0);
            long topic = c.num("topicId", 0);
            boolean followed = c.num("type", 0) == 4;
            List<Object> out = new ArrayList<>();
            for (Dynamic d : newestFirst(st.dynamics.values())) {
                if ((author <= 0 || d.uid == author) && (topic <= 0 || d.topicId == topic)
                        && (!followed || st.followsOf(viewer).contains(d.uid))) {
                    out.add(dynamic(st, d, viewer));
                }
            }
            return page(out, c);
        });
        s.route("/dynamic/queryDynamicDetail", c -> {
            Dynamic d = dynamic(st, c);
            long viewer = c.num("uid", 0);
            Map<String, Object> m = dynamic(st, d, viewer);
            List<Object> comments = new ArrayList<>();
            for (Comment x : st.comments.values()) {
                if (x.momentId == d.id && x.replyTo == 0) {
                    comments.add(topComment(st, x, viewer));
                }
            }
            m.put("playerList", comments);
            return m;
        });
        s.route("/dynamic/sendDynamicLike", c -> {
            Account me = c.me();
            Dynamic d = dynamic(st, c);
            if (c.num("type", 1) == 2) {
                d.likes.remove(me.uid);
                return "取消点赞";
            }
            if (d.likes.add(me.uid) && d.uid != me.uid) {
                notice(st, d.uid, me.uid, 3, d.id);
            }
            return "点赞成功";
        });
        s.route("/dynamic/sendPlayerLike", c -> {
            Account me = c.me();
            Comment x = st.comments.get(c.num("playerId"));
            if (x == null) {
                throw new Refusal(404, "评论不存在");
            }
            if (c.num("type", 1) == 2) {
                x.likes.remove(me.uid);
            } else {
                x.likes.add(me.uid);
            }
            return String.valueOf(x.likes.size());
        });
        s.route("/dynamic/deleteMoment", c -> {
            Account me = c.me();
            Dynamic d = dynamic(st, c);
            if (d.uid != me.uid) {
                throw new Refusal(403, "只能删除自己的动态");
            }
            st.dynamics.remove(d.id);
            st.comments.values().removeIf(x -> x.momentId == d.id);
            return "删除成功";
        });
        s.route("/dynamic/report", c -> {
            Account me = c.me();
            Dynamic d = dynamic(st, c);
            ServerState.Report r = new ServerState.Report();
            r.reportUid = me.uid;
            r.uid = d.uid;
            r.type = 4;
            r.reportType = (int) c.num("reportType", 0);
            r.url = String.valueOf(d.id);
            st.reports.add(r);
            return "举报成功";
        });
        s.route("/dynamic/queryTopic", c -> {
            List<Object> out = new ArrayList<>();
            for (ServerState.Topic t : st.topics.values()) {
                int n = 0;
                for (Dynamic d : st.dynamics.values()) {
                    n += d.topicId == t.id ? 1 : 0;
                }
                out.add(obj("topicId", t.id, "topicTitle", t.name, "topicPhoto", "", "topicContent", "", "topicHotCount", n));
            }
            return out;
        });
        s.route("/dynamic/getMsgListRecord", c -> {
            Account me = c.me();
            List<Object> out = new ArrayList<>();
            for (ServerState.Notice n : newestFirst(st.notices)) {
                Account from = st.accounts.get(n.fromUid);
                Dynamic d = st.dynamics.get(n.momentId);
                if (n.uid == me.uid && from != null && n.time > me.msgCleared.getOrDefault(1, 0L)) {
                    out.add(obj("type", n.type, "fromUid", from.uid, "fromNick", from.nick, "fromAvatar", from.avatar,
                            "fromGender", from.gender, "momentId", n.momentId, "momentPic", d == null ? "" : first(d.images),
                            "momentContext", d == null ? "" : d.content, "createDate", n.time));
                }
            }
            return page(out, c);
        });
        s.route("/dynamic/pushComment", c -> {
            Account me = c.me();
            long momentId = c.num("momentId");
            if (!st.dynamics.containsKey(momentId)) {
                throw new Refusal(404, "动态不存在");
            }
            Comment x = new Comment();
            x.id = st.nextId();
            x.momentId = momentId;
            x.uid = me.uid;
            x.replyTo = c.num("playerId", 0);
            Comment to = st.comments.get(x.replyTo);
            x.replyUid = c.num("playerUid", to == null ? 0 : to.uid);
            x.context = c.str("context");
            st.comments.put(x.id, x);
            long owner = st.dynamics.get(momentId).uid;
            if (owner != me.uid) {
                notice(st, owner, me.uid, 2, momentId);
            }
            return comment(st, x);
        });
        s.route("/dynamic/queryReplyDetail", c -> {
            long playerId = c.num("playerId");
            List<Object> out = new ArrayList<>();
            for (Comment x : st.comments.values()) {
                if (x.replyTo == playerId) {
                    out.add(comment(st, x));
                }
            }
            return page(out, c);
        });
        s.route("/dynamic/delPlayer", c -> {
            Account me = c.me();
            Comment x = st.comments.get(c.num("playerId"));
            Dynamic d = x == null ? null : st.dynamics.get(x.momentId);
            if (x == null || x.momentId != c.num("momentId", x.momentId)) {
                throw new Refusal(404, "评论不存在");
            }
            if (x.uid != me.uid && (d == null || d.uid != me.uid)) {
                throw new Refusal(403, "没有权限");
            }
            st.comments.values().removeIf(y -> y.id == x.id || y.replyTo == x.id);
            return "删除成功";
        });
        // dress-up mall
        s.route("/dressup/list", c -> {
            Account viewer = st.accounts.get(c.num("uid", 0));
            long type = c.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (Goods g : st.goods.values()) {
                if (g.type == type) {
                    out.add(goods(g, viewer));
                }
            }
            return out;
        });
        s.route("/dressup/mine", c -> {
            Account who = c.account(c.params.containsKey("queryUid") ? "queryUid" : "uid");
            long type = c.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : who.dressUps.entrySet()) {
                Goods g = st.goods.get(e.getKey());
                if (g != null && g.type == type && e.getValue() > System.currentTimeMillis()) {
                    out.add(goods(g, who));
                }
            }
            return out;
        });
        s.route("/dressup/purchase", c -> {
            Account me = c.me();
            Goods g = goods(st, c);
            Account to = c.params.containsKey("targetUid") ? c.account("targetUid") : me;
            pay(st, me, g.goldPrice, "购买装扮 " + g.name);
            long from = Math.max(System.currentTimeMillis(), to.dressUps.getOrDefault(g.id, 0L));
            to.dressUps.put(g.id, from + g.days * 86_400_000L);
            return goods(g, to);
        });
        s.route("/dressup/use", c -> {
            Account me = c.me();
            long id = c.num("id", c.num("goodsId", 0));
            if (id != 0) {
                Goods g = st.goods.get(id);
                if (g == null || me.dressUps.getOrDefault(id, 0L) < System.currentTimeMillis()) {
                    throw new Refusal(404, "你没有该装扮");
                }
                if (g.type == 0) {
                    me.headwearId = id;
                } else {
                    me.carId = id;
                }
            } else if (c.num("type", 0) == 0) {
                me.headwearId = 0;
            } else {
                me.carId = 0;
            }
            return Routes.user(st, me);
        });

        // the friend-room mall: the same goods, num of them, bought for oneself or for friends (targetUids)
        s.route("/mall/goods", c -> {
            long type = c.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (Goods g : st.goods.values()) {
                if (type == 0 || g.type == type) {
                    out.add(obj("id", g.id, "goodsName", g.name, "picUrl", "", "goldPrice", g.goldPrice, "select", false));
                }
            }
            return page(out, c);
        });
        s.route("/mall/purchase", c -> {
            Account me = c.me();
            Goods g = goods(st, c);
            List<Account> to = new ArrayList<>();
            for (String t : c.str("targetUids", String.valueOf(me.uid)).split(",")) {
                Account a = t.trim().isEmpty() ? null : st.accounts.get(Long.parseLong(t.trim()));
                if (a == null) {
                    throw new Refusal(404, "用户不存在");
                }
                to.add(a);
            }
            long num = c.num("num", 1);
            if (num <= 0) {
                throw new Refusal(400, "购买数量不正确");
            }
            pay(st, me, g.goldPrice * num * to.size(), "购买 " + g.name);
            for (Account a : to) {
                long from = Math.max(System.currentTimeMillis(), a.dressUps.getOrDefault(g.id, 0L));
                a.dressUps.put(g.id, from + num * g.days * 86_400_000L);
            }
            return "购买成功";
        });

        // daily sign-in: one a day, SIGN_REWARD gold each, days counted while unbroken in weeks of 7;
        // day n of the week gives n meng coins
        s.route("/sign/info", c -> {
            Account me = c.me();
            return obj("seq", me.signDays, "mcoinAmount", (long) me.mcoin, "picUrl", "", "isSign", Routes.today().equals(me.lastSignDay));
        });
        s.route("/sign/checkIn", c -> {
            Account me = c.me();
            String today = Routes.today();
            if (today.equals(me.lastSignDay)) {
                throw new Refusal(2301, "今天已签到");
            }
            me.signDays = yesterday().equals(me.lastSignDay) ? me.signDays + 1 : 1;
            me.lastSignDay = today;
            int day = (me.signDays - 1) % 7 + 1;
            me.gold += SIGN_REWARD;
            me.mcoin += day;
            st.bill(me.uid, 1, SIGN_REWARD, "签到奖励");
            // seq: the day of the week checked in, counted from 0
            return obj("seq", day - 1, "mcoinAmount", day, "picUrl", "");
        });
        // the week's 7 sign-in days (status 3 checked in, 1 not yet), the one-time new-user tasks and
        // the day's tasks, done or not from what the user did
        s.route("/sign/tasks", c -> {
            Account me = c.me();
            boolean alive = Routes.today().equals(me.lastSignDay) || yesterday().equals(me.lastSignDay);
            int signed = !alive ? 0 : Routes.today().equals(me.lastSignDay) ? (me.signDays - 1) % 7 + 1 : me.signDays % 7;
            List<Object> week = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                week.add(obj("missionId", 100 + day, "missionName", "第" + day + "天", "picUrl", "", "mcoinAmount", day,
                        "missionStatus", day <= signed ? 3 : 1, "itemType", 0));
            }
            Map<Integer, Boolean> done = doneTasks(st, me);
            List<Object> fresh = new ArrayList<>();
            List<Object> daily = new ArrayList<>();
            for (Map.Entry<Integer, String> t : TASKS.entrySet()) {
                (t.getKey() == 1 || t.getKey() == 4 || t.getKey() == 5 ? fresh : daily).add(task(me, t.getKey(), t.getValue(), done.get(t.getKey())));
            }
            return obj("weeklyMissions", week, "newMissions", fresh, "dailyMissions", daily);
        });
        // a finished task's reward, once (a new-user task) or once a day: a meng coin
        s.route("/sign/receive", c -> {
            Account me = c.me();
            int id = (int) c.num("missionId");
            if (!Boolean.TRUE.equals(doneTasks(st, me).get(id))) {
                throw new Refusal(2302, "任务未完成");
            }
            if (!me.claimedTasks.add(claimKey(id))) {
                throw new Refusal(2303, "奖励已领取");
            }
            me.mcoin += 1;
            return "领取成功";
        });
    }

    /** The tasks by missionId (the ids the task list's "go" buttons lead from). */
    private static final Map<Integer, String> TASKS = new java.util.LinkedHashMap<>();

    static {
        TASKS.put(1, "上传一张照片");
        TASKS.put(4, "绑定手机号");
        TASKS.put(5, "完善个人资料");
        TASKS.put(2, "在房间送出一个礼物");
        TASKS.put(3, "发布一条动态");
        TASKS.put(8, "充值一次");
        TASKS.put(6, "分享到朋友圈");
    }

    private static String yesterday() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 86_400_000L));
    }

    /** New-user tasks (1, 4, 5) are claimed once, the others once a day. */
    private static String claimKey(int id) {
        return (id == 1 || id == 4 || id == 5 ? "" : Routes.today() + ":") + id;
    }

    /** Which tasks (by missionId) the user has finished: the new-user ones ever, the others today. */
    private static Map<Integer, Boolean> doneTasks(ServerState st, Account me) {
        String today = Routes.today();
        boolean gave = false;
        for (ServerState.GiftRecord r : st.giftRecords) {
            gave |= r.uid == me.uid && Routes.date(r.time).startsWith(today);
        }
        boolean posted = false;
        for (Dynamic d : st.dynamics.values()) {
            posted |= d.uid == me.uid && Routes.date(d.time).startsWith(today);
        }
        boolean charged = false;
        for (ServerState.Charge ch : st.charges) {
            charged |= ch.uid == me.uid && ch.paid && Routes.date(ch.time).startsWith(today);
        }
        Map<Integer, Boolean> done = new java.util.HashMap<>();
        done.put(1, !me.photos.isEmpty());
        done.put(4, !me.phone.isEmpty());
        done.put(5, me.completed);
        done.put(2, gave);
        done.put(3, posted);
        done.put(8, charged);
        done.put(6, false); // a share happens on the platform: nothing here learns of it
        return done;
    }

    /** missionStatus: 1 to do, 2 done with the reward to claim, 3 claimed. */
    private static Object task(Account me, int id, String name, boolean done) {
        int status = me.claimedTasks.contains(claimKey(id)) ? 3 : done ? 2 : 1;
        return obj("missionId", id, "missionName", name, "picUrl", "", "mcoinAmount", 1, "missionStatus", status,
                "itemType", 0);
    }

    /** The live headline as HeadlinesInfo reads it, or null. */
    private static Object headline(ServerState st) {
        long left = (st.headlineUntil - System.currentTimeMillis()) / 1000;
        if (st.headlineOwner == null || left <= 0) {
            return null;
        }
        Account o = st.headlineOwner;
        return Routes.obj("uid", o.uid, "nick", o.nick, "avatar", o.avatar, "level", o.experLevel,
                "charm", o.charmLevel, "goldNum", st.headlineGold, "content", st.headlineContent,
                "remainingTime", left);
    }

    /** A message for uid about its moment: type 2 comment, 3 like (as DynamicMsgAdapter reads them). */
    static void notice(ServerState st, long uid, long fromUid, int type, long momentId) {
        ServerState.Notice n = new ServerState.Notice();
        n.uid = uid;
        n.fromUid = fromUid;
        n.type = type;
        n.momentId = momentId;
        st.notices.add(n);
    }

    private static String first(String images) {
        return images.isEmpty() ? "" : images.split(",")[0];
    }

    private static Dynamic dynamic(ServerState st, Call c) {
        Dynamic d = st.dynamics.get(c.num("momentId", c.num("dynamicId", c.num("id", 0))));
        if (d == null) {
            throw new Refusal(404, "动态不存在");
        }
        return d;
    }

    private static Map<String, Object> dynamic(ServerState st, Dynamic d, long viewer) {
        Account a = st.accounts.get(d.uid);
        int comments = 0;
        for (Comment x : st.comments.values()) {
            comments += x.momentId == d.id ? 1 : 0;
        }
        long gifts = 0;
        for (ServerState.GiftRecord r : st.giftRecords) {
            gifts += r.dynamicId == d.id ? r.giftNum : 0;
        }
        List<Object> pics = new ArrayList<>();
        for (String url : d.images.split(",")) {
            if (!url.trim().isEmpty()) {
                pics.add(obj("url", url.trim()));
            }
        }
        ServerState.Topic t = st.topics.get(d.topicId);
        ServerState.Room in = st.roomWith(d.uid);
        Map<String, Object> m = a == null ? obj() : brief(a);
        m.put("id", d.id);
        m.put("uid", d.uid);
        m.put("createDate", d.time);
        m.put("context", d.content);
        m.put("topicId", d.topicId);
        m.put("title", t == null ? "" : t.name);
        m.put("top", 0);
        m.put("picList", pics);
        m.put("tape", d.tape);
        m.put("tapeDuration", d.tapeDuration);
        m.put("roomUid", in == null ? "" : String.valueOf(in.uid));
        m.put("like", d.likes.contains(viewer));
        m.put("likeNum", d.likes.size());
        m.put("playerNum", comments);
        m.put("giftNum", gifts);
        return m;
    }

    /** A comment under a dynamic, as CommentBean reads it, with its first three replies. */
    private static Object topComment(ServerState st, Comment x, long viewer) {
        Account a = st.accounts.get(x.uid);
        List<Object> replies = new ArrayList<>();
        for (Comment y : st.comments.values()) {
            if (y.replyTo == x.id) {
                replies.add(comment(st, y));
            }
        }
        Map<String, Object> m = a == null ? obj() : brief(a);
        m.put("id", x.id);
        m.put("momentId", x.momentId);
        m.put("uid", x.uid);
        m.put("createDate", x.time);
        m.put("context", x.context);
        m.put("like", x.likes.contains(viewer));
        m.put("likeNum", x.likes.size());
        m.put("playerNum", replies.size());
        m.put("replyList", replies.subList(0, Math.min(3, replies.size())));
        return m;
    }

    private static Object comment(ServerState st, Comment x) {
        Account a = st.accounts.get(x.uid);
        Account to = st.accounts.get(x.replyUid);
        return obj("id", x.id, "momentId", x.momentId, "replyUid", x.uid, "gender", a == null ? 0 : a.gender,
                "replyAvatar", a == null ? "" : a.avatar, "replyNick", a == null ? "" : a.nick, "createDate", x.time,
                "playerNick", to == null ? "" : to.nick, "replyContext", x.context, "playerId", x.replyTo);
    }

    private static Goods goods(ServerState st, Call c) {
        Goods g = st.goods.get(c.num("id", c.num("goodsId", 0)));
        if (g == null) {
            throw new Refusal(404, "装扮不存在");
        }
        return g;
    }

    private static Object goods(Goods g, Account owner) {
        long until = owner == null ? 0 : owner.dressUps.getOrDefault(g.id, 0L);
        boolean worn = owner != null && (owner.headwearId == g.id || owner.carId == g.id);
        long left = Math.max(0, (until - System.currentTimeMillis() + 86_399_999L) / 86_400_000L);
        return obj("id", g.id, "type", g.type, "headwearId", g.id, "carId", g.id, "headwearName", g.name, "carName", g.name,
                "goldPrice", g.goldPrice, "effectiveTime", g.days, "picUrl", "", "vggUrl", "", "allowPurse", true,
                "isPurse", left > 0 ? 1 : 0, "daysRemaining", left, "leftLevel", 0, "dynamicHeader", false,
                "isUsed", worn ? 1 : 0);
    }
}
