/*
 * Stand-in for the app's own server (see AppServer): families and guilds (unions). A family keeps its
 * owner (1), admins (3) and members (0); the app reads a user's role in its own numbers (role()),
 * from the family and the guild together. Joining and quitting go through
 * applications that the owner or an admin handles. A guild is made of families: a family owner
 * applies to join, the guild's owner reviews; its data are the gifts its members received.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.Application;
import standin.server.ServerState.Family;
import standin.server.ServerState.GiftRecord;
import standin.server.ServerState.Guild;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Routes.brief;
import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.page;

final class GroupRoutes {

    static final int OWNER = 1;
    static final int ADMIN = 3;
    static final int MEMBER = 0;
    static final int JOIN = 1;
    static final int QUIT = 2;

    private GroupRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;

        // families
        s.route("/family/createFamily", c -> {
            Account me = c.me();
            if (me.familyId != 0) {
                throw new Refusal(2201, "你已加入家族");
            }
            Family f = new Family();
            f.familyId = st.nextId();
            f.familyName = c.str("familyName");
            f.familyAvatar = c.str("familyAvatar", me.avatar);
            f.familyDesc = c.str("familyDesc", "");
            f.owner = me.uid;
            f.members.put(me.uid, OWNER);
            st.families.put(f.familyId, f);
            me.familyId = f.familyId;
            return family(st, f);
        });
        s.route("/family/getMyFamily", c -> {
            Family f = st.families.get(c.me().familyId);
            return f == null ? null : family(st, f);
        });
        s.route("/family/familyInfluence", c -> {
            c.me();
            List<Family> list = new ArrayList<>(st.families.values());
            list.sort((a, b) -> Long.compare(gold(st, b.members.keySet()), gold(st, a.members.keySet())));
            List<Object> out = new ArrayList<>();
            for (Family f : list) {
                Map<String, Object> m = family(st, f);
                m.put("influence", gold(st, f.members.keySet()));
                out.add(m);
            }
            return out;
        });
        s.route("/family/searchFamily", c -> {
            String key = c.str("key");
            List<Object> out = new ArrayList<>();
            for (Family f : st.families.values()) {
                if (String.valueOf(f.familyId).equals(key) || f.familyName.contains(key)) {
                    out.add(family(st, f));
                }
            }
            if (out.isEmpty()) {
                throw new Refusal(404, "没有找到该家族");
            }
            return obj("familyList", out);
        });
        s.route("/family/getFamilyInfo", c -> {
            Account me = c.me();
            Family f = family(st, c);
            Account owner = st.accounts.get(f.owner);
            Map<String, Object> m = family(st, f);
            m.put("avatar", owner == null ? "" : owner.avatar);
            m.put("nick", owner == null ? "" : owner.nick);
            m.put("createDays", (System.currentTimeMillis() - f.createTime) / 86_400_000L + 1);
            m.put("role", role(st, me));
            m.put("myFamilyId", me.familyId == 0 ? -1 : me.familyId);
            m.put("myUnionId", me.unionId == 0 ? -1 : me.unionId);
            List<Family> byGold = new ArrayList<>(st.families.values());
            byGold.sort((a, b) -> Long.compare(gold(st, b.members.keySet()), gold(st, a.members.keySet())));
            m.put("ranking", byGold.indexOf(f) + 1);
            List<Object> managers = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : f.members.entrySet()) {
                if (e.getValue() == ADMIN) {
                    managers.add(manager(st, e.getKey(), e.getValue()));
                }
            }
            m.put("familyManagers", managers);
            List<Object> unions = new ArrayList<>();
            for (long unionId : f.unions) {
                Guild g = st.guilds.get(unionId);
                if (g != null) {
                    unions.add(obj("unionName", g.unionName, "avatar", g.avatar, "familyId", f.familyId, "unionId", g.unionId,
                            "uid", f.owner, "unionMemberNum", g.members.size(), "removeTime", "", "role", role(st, st.accounts.get(g.owner))));
                }
            }
            m.put("familyUnions", unions);
            m.put("familyMsgNum", pending(st, f.familyId, false));
            return m;
        });
        s.route("/family/applyJoinFamily", c -> {
            Account me = c.me();
            Family f = family(st, c);
            if (me.familyId != 0) {
                throw new Refusal(2201, "你已加入家族");
            }
            return apply(st, me, f.familyId, JOIN);
        });
        s.route("/family/applyQuitFamily", c -> {
            Account me = c.me();
            Family f = family(st, c);
            Integer role = f.members.get(me.uid);
            if (role == null) {
                throw new Refusal(2202, "你不在该家族");
            }
            if (role == OWNER) {
                throw new Refusal(2203, "族长不能退出家族");
            }
            return apply(st, me, f.familyId, QUIT);
        });
        s.route("/family/getFamilyMsg", c -> {
            Family f = managedFamily(st, c);
            long type = c.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (Application a : newestFirst(st.applications.values())) {
                boolean handled = a.status != 0;
                if (a.groupId == f.familyId && (type == 0 || (type == 1) != handled)) {
                    Account who = st.accounts.get(a.uid);
                    Map<String, Object> m = who == null ? obj() : brief(who);
                    m.put("id", a.id);
                    m.put("type", a.type);
                    m.put("status", a.status);
                    Guild g = who == null ? null : st.guilds.get(who.unionId);
                    m.put("unionName", g != null ? g.unionName : who == null ? "" : who.nick);
                    m.put("familyName", f.familyName);
                    m.put("familyAvatar", f.familyAvatar);
                    m.put("operateName", "");
                    m.put("updateTime", a.time);
                    out.add(m);
                }
            }
            return obj("familyApplyRecords", page(out, c), "total", out.size());
        });
        s.route("/family/handleFamilyMsg", c -> {
            Family f = managedFamily(st, c);
            Application a = st.applications.get(c.num("msgId"));
            if (a == null || a.groupId != f.familyId || a.status != 0) {
                throw new Refusal(404, "消息不存在或已处理");
            }
            boolean agree = c.num("type", 1) == 1;
            a.status = agree ? 1 : 2;
            Account who = st.accounts.get(a.uid);
            if (agree && who != null) {
                if (a.type == JOIN && who.familyId == 0) {
                    f.members.put(who.uid, MEMBER);
                    who.familyId = f.familyId;
                    Guild g = st.guilds.get(who.unionId);
                    if (g != null && g.owner == who.uid) {
                        f.unions.add(g.unionId);
                    }
                } else if (a.type == QUIT) {
                    f.members.remove(who.uid);
                    f.unions.remove(who.unionId);
                    who.familyId = 0;
                }
            }
            return agree ? "已同意" : "已拒绝";
        });
        s.route("/family/editFamilyAvatar", c -> {
            managedFamily(st, c).familyAvatar = c.str("familyAvatar");
            return "修改成功";
        });
        s.route("/family/editFamilyName", c -> {
            managedFamily(st, c).familyName = c.str("familyName");
            return "修改成功";
        });
        s.route("/family/editFamilyDesc", c -> {
            managedFamily(st, c).familyDesc = c.str("familyDesc");
            return "修改成功";
        });
        s.route("/family/searchMember", c -> {
            Family f = family(st, c);
            String key = c.str("key", "");
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : f.members.entrySet()) {
                Account a = st.accounts.get(e.getKey());
                if (a != null && (key.isEmpty() || a.nick.contains(key) || String.valueOf(a.erbanNo).equals(key))) {
                    out.add(manager(st, a.uid, e.getValue()));
                }
            }
            return out;
        });
        s.route("/family/makeAdmin", c -> setRole(st, c, ADMIN));
        s.route("/family/cancelAdmin", c -> setRole(st, c, MEMBER));
        s.route("/family/removeFamily", c -> {
            Family f = ownedFamily(st, c);
            Guild g = st.guilds.get(c.num("unionId"));
            if (g == null || !f.unions.remove(g.unionId)) {
                throw new Refusal(404, "家族不在该公会");
            }
            // the guild's people leave the family with it (the owner stays)
            for (Map.Entry<Long, Long> e : g.members.entrySet()) {
                Account a = st.accounts.get(e.getKey());
                if (a != null && a.familyId == f.familyId && a.uid != f.owner) {
                    f.members.remove(a.uid);
                    a.familyId = 0;
                    e.setValue(0L);
                }
            }
            return "移除成功";
        });
        s.route("/family/getFamilyData", c -> {
            Family f = family(st, c);
            List<Guild> unions = new ArrayList<>();
            for (long unionId : f.unions) {
                Guild g = st.guilds.get(unionId);
                if (g != null) {
                    unions.add(g);
                }
            }
            return data(st, f.familyName, f.familyAvatar, f.members.keySet(), unions, c);
        });

        // guilds
        s.route("/guild/createUnion", c -> {
            Account me = c.me();
            Family f = st.families.get(me.familyId);
            if (f == null || f.owner != me.uid) {
                throw new Refusal(2204, "只有族长可以创建公会");
            }
            if (me.unionId != 0) {
                throw new Refusal(2205, "你已加入公会");
            }
            Guild g = new Guild();
            g.unionId = st.nextId();
            g.unionName = c.first("unionName", "name");
            g.avatar = c.str("avatar", f.familyAvatar);
            g.owner = me.uid;
            g.familyId = f.familyId;
            g.members.put(me.uid, f.familyId);
            f.unions.add(g.unionId);
            me.unionId = g.unionId;
            st.guilds.put(g.unionId, g);
            return guildInfo(st, g);
        });
        s.route("/guild/applyJoinUnion", c -> {
            Account me = c.me();
            Guild g = guild(st, c);
            if (me.unionId != 0) {
                throw new Refusal(2205, "你已加入公会");
            }
            return apply(st, me, g.unionId, JOIN);
        });
        s.route("/guild/applyQuitUnion", c -> {
            Account me = c.me();
            Guild g = guild(st, c);
            if (!g.members.containsKey(me.uid)) {
                throw new Refusal(2206, "你不在该公会");
            }
            if (g.owner == me.uid) {
                throw new Refusal(2207, "会长不能退出公会");
            }
            apply(st, me, g.unionId, QUIT);
            return "已提交申请";
        });
        s.route("/guild/editUnionName", c -> {
            ownedGuild(st, c).unionName = c.str("name");
            return "修改成功";
        });
        s.route("/guild/getUnionInfo", c -> {
            List<Object> out = new ArrayList<>();
            out.add(guildInfo(st, guild(st, c)));
            return out;
        });
        s.route("/guild/getUnionMemberList", c -> {
            Account me = c.me();
            Guild g = st.guilds.get(c.num("unionId", me.unionId));
            if (g == null) {
                throw new Refusal(404, "公会不存在");
            }
            String key = c.str("param", "");
            List<Object> members = new ArrayList<>();
            long all = gold(st, g.members.keySet());
            for (long uid : g.members.keySet()) {
                Account a = st.accounts.get(uid);
                if (a != null && (key.isEmpty() || a.nick.contains(key) || String.valueOf(a.erbanNo).equals(key))) {
                    long own = gold(st, List.of(uid));
                    members.add(obj("uid", a.uid, "nick", a.nick, "avatar", a.avatar, "goldNum", own,
                            "type", uid == g.owner ? 2 : 1, "joinDay", (System.currentTimeMillis() - g.createTime) / 86_400_000L,
                            "divideInto", all == 0 ? 0 : own * 100 / all));
                }
            }
            return obj("unionName", g.unionName, "unionId", g.unionId, "familyId", g.members.getOrDefault(me.uid, 0L),
                    "role", role(st, me), "myUnionRate", 0.0,
                    "platformProfit", 0.0, "pageList", page(members, c), "readStatus", pending(st, g.unionId, true) > 0 ? 0 : 1);
        });
        s.route("/guild/getUnionMessageRecord", c -> {
            Account me = c.me();
            Guild g = st.guilds.get(me.unionId);
            List<Object> out = new ArrayList<>();
            if (g != null) {
                for (Application a : newestFirst(st.applications.values())) {
                    Account who = st.accounts.get(a.uid);
                    if (a.groupId == g.unionId && who != null) {
                        out.add(obj("id", a.id, "messageId", a.id, "unionId", g.unionId, "uid", who.uid, "nick", who.nick, "avatar", who.avatar,
                                "type", a.type, "status", a.status, "createTime", a.time));
                    }
                }
            }
            return obj("role", role(st, me), "pageList", page(out, c));
        });
        s.route("/guild/reviewUnionMessage", c -> {
            Guild g = ownedGuild(st, c);
            Application a = st.applications.get(c.num("messageId"));
            if (a == null || a.groupId != g.unionId || a.status != 0) {
                throw new Refusal(404, "消息不存在或已处理");
            }
            boolean agree = c.num("agree", 1) == 1;
            a.status = agree ? 1 : 2;
            Account who = st.accounts.get(a.uid);
            if (agree && who != null) {
                if (a.type == JOIN && who.unionId == 0) {
                    g.members.put(who.uid, who.familyId);
                    who.unionId = g.unionId;
                    Family f = st.families.get(who.familyId);
                    if (f != null) {
                        f.unions.add(g.unionId);
                    }
                } else if (a.type == QUIT) {
                    leave(st, g, who);
                }
            }
            return agree ? "已同意" : "已拒绝";
        });
        s.route("/guild/removeMember", c -> {
            Guild g = ownedGuild(st, c);
            Account who = c.account("removeUid");
            if (who.uid == g.owner || !g.members.containsKey(who.uid)) {
                throw new Refusal(400, "不能移除该成员");
            }
            leave(st, g, who);
            return "移除成功";
        });
        s.route("/guild/getUnionData", c -> {
            Guild g = guild(st, c);
            return data(st, g.unionName, g.avatar, g.members.keySet(), new ArrayList<>(), c);
        });
        s.route("/guild/getUnionDataDetail", c -> {
            Guild g = guild(st, c);
            // the chosen days, from the start of the first to the end of the last
            long[] days = {start(LocalDate.parse(c.str("startDate"))), start(LocalDate.parse(c.str("endDate")).plusDays(1))};
            List<Object> detail = new ArrayList<>();
            long sum = 0;
            int chats = 0;
            for (long uid : g.members.keySet()) {
                Account a = st.accounts.get(uid);
                long charm = gold(st, List.of(uid), days);
                sum += charm;
                if (a != null) {
                    chats += a.privateChats.size();
                    detail.add(obj("erbanNo", a.erbanNo, "nick", a.nick, "userCharm", String.valueOf(charm), "micTime", "0",
                            "chatTimes", String.valueOf(a.privateChats.size())));
                }
            }
            return obj("charmSum", sum, "chatTimes", chats, "micSumTime", 0, "detailList", page(detail, c));
        });
    }

    /**
     * A user's role as the app reads it (FamilyRoles): 2 family owner, 6 owner and guild president,
     * 4 family admin, 5 admin and guild president, 3 guild president, 1 guild member, 0 neither.
     */
    static int role(ServerState st, Account a) {
        Family f = st.families.get(a.familyId);
        Guild g = st.guilds.get(a.unionId);
        boolean president = g != null && g.owner == a.uid;
        int inFamily = f == null ? MEMBER : f.members.getOrDefault(a.uid, MEMBER);
        if (inFamily == OWNER) {
            return president ? 6 : 2;
        }
        if (inFamily == ADMIN) {
            return president ? 5 : 4;
        }
        return president ? 3 : g != null ? 1 : 0;
    }

    private static Map<String, Object> family(ServerState st, Family f) {
        return obj("familyId", f.familyId, "familyName", f.familyName, "familyAvatar", f.familyAvatar,
                "familyNo", f.familyId, "familyDesc", f.familyDesc, "memberNum", f.members.size(), "uid", f.owner);
    }

    private static Family family(ServerState st, Call c) {
        Family f = st.families.get(c.num("familyId"));
        if (f == null) {
            throw new Refusal(404, "家族不存在");
        }
        return f;
    }

    private static Family managedFamily(ServerState st, Call c) {
        Account me = c.me();
        Family f = family(st, c);
        int role = f.members.getOrDefault(me.uid, -1);
        if (role != OWNER && role != ADMIN) {
            throw new Refusal(403, "没有权限");
        }
        return f;
    }

    private static Family ownedFamily(ServerState st, Call c) {
        Account me = c.me();
        Family f = family(st, c);
        if (f.owner != me.uid) {
            throw new Refusal(403, "只有族长可以操作");
        }
        return f;
    }

    private static Object setRole(ServerState st, Call c, int role) {
        Family f = ownedFamily(st, c);
        long target = c.num("targetUid");
        if (!f.members.containsKey(target) || target == f.owner) {
            throw new Refusal(400, "该用户不是家族成员");
        }
        f.members.put(target, role);
        return "设置成功";
    }

    private static Object manager(ServerState st, long uid, int role) {
        Account a = st.accounts.get(uid);
        Guild g = a == null ? null : st.guilds.get(a.unionId);
        return obj("uid", uid, "nick", a == null ? "" : a.nick, "avatar", a == null ? "" : a.avatar,
                "erbanNo", a == null ? 0 : a.erbanNo, "role", a == null ? role : role(st, a), "unionId", g == null ? 0 : g.unionId,
                "unionName", g == null ? "" : g.unionName);
    }

    private static Object apply(ServerState st, Account me, long groupId, int type) {
        for (Application a : st.applications.values()) {
            if (a.uid == me.uid && a.groupId == groupId && a.type == type && a.status == 0) {
                throw new Refusal(2208, "申请已提交，请等待审核");
            }
        }
        Application a = new Application();
        a.id = st.nextId();
        a.uid = me.uid;
        a.groupId = groupId;
        a.type = type;
        st.applications.put(a.id, a);
        return "已提交申请";
    }

    private static int pending(ServerState st, long groupId, boolean unused) {
        int n = 0;
        for (Application a : st.applications.values()) {
            n += a.groupId == groupId && a.status == 0 ? 1 : 0;
        }
        return n;
    }

    private static Guild guild(ServerState st, Call c) {
        Guild g = st.guilds.get(c.num("unionId"));
        if (g == null) {
            throw new Refusal(404, "公会不存在");
        }
        return g;
    }

    private static Guild ownedGuild(ServerState st, Call c) {
        Account me = c.me();
        Guild g = guild(st, c);
        if (g.owner != me.uid) {
            throw new Refusal(403, "只有会长可以操作");
        }
        return g;
    }

    private static Object guildInfo(ServerState st, Guild g) {
        Account owner = st.accounts.get(g.owner);
        return obj("unionId", g.unionId, "unionName", g.unionName, "avatar", g.avatar, "nick", owner == null ? "" : owner.nick,
                "memberNum", g.members.size(), "num", g.members.size(), "desc", "公会成员");
    }

    private static void leave(ServerState st, Guild g, Account who) {
        Long familyId = g.members.remove(who.uid);
        who.unionId = 0;
        Family f = familyId == null ? null : st.families.get(familyId);
        if (f != null && !g.members.containsValue(f.familyId)) {
            f.unions.remove(g.unionId);
        }
    }

    /** Gold that gifts to these users brought in. */
    private static long gold(ServerState st, java.util.Collection<Long> uids) {
        return gold(st, uids, new long[]{0, Long.MAX_VALUE});
    }

    /** Gold that gifts to these users brought in within the window: from its first time up to its second. */
    private static long gold(ServerState st, java.util.Collection<Long> uids, long[] window) {
        long sum = 0;
        for (GiftRecord r : st.giftRecords) {
            if (uids.contains(r.targetUid) && r.time >= window[0] && r.time < window[1]) {
                sum += r.gold;
            }
        }
        return sum;
    }

    /** The start of a day, on the server's clock. */
    private static long start(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The window a data page's type asks for: 1 today, 2 yesterday, 3 this week, 4 last week (weeks from Monday), else all time. */
    private static long[] window(long type) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        return type == 1 ? new long[]{start(today), Long.MAX_VALUE}
                : type == 2 ? new long[]{start(today.minusDays(1)), start(today)}
                : type == 3 ? new long[]{start(monday), Long.MAX_VALUE}
                : type == 4 ? new long[]{start(monday.minusWeeks(1)), start(monday)}
                : new long[]{0, Long.MAX_VALUE};
    }

    private static Object data(ServerState st, String name, String avatar, java.util.Collection<Long> uids, List<Guild> guilds, Call c) {
        long[] period = window(c.num("type", 0));
        List<Object> members = new ArrayList<>();
        long total = 0;
        for (long uid : uids) {
            Account a = st.accounts.get(uid);
            long sum = gold(st, List.of(uid), period);
            total += sum;
            if (a != null) {
                members.add(obj("avatar", a.avatar, "nick", a.nick, "unionName", name, "userGoldNumSum", sum));
            }
        }
        List<Object> unions = new ArrayList<>();
        for (Guild g : guilds) {
            unions.add(obj("unionName", g.unionName, "avatar", g.avatar, "unionGoldSum", gold(st, g.members.keySet(), period)));
        }
        // ranking lists: the most gold first
        members.sort((x, y) -> Long.compare((Long) ((Map<?, ?>) y).get("userGoldNumSum"), (Long) ((Map<?, ?>) x).get("userGoldNumSum")));
        unions.sort((x, y) -> Long.compare((Long) ((Map<?, ?>) y).get("unionGoldSum"), (Long) ((Map<?, ?>) x).get("unionGoldSum")));
        return obj("unionName", name, "avatar", avatar, "totalGold", total, "unionDiamondSum", (double) total,
                "unionGoldSum", total, "memberDataList", page(members, c), "unionFlowDetailList", page(members, c),
                "unionDataList", page(unions, c));
    }
}
