/*
 * Stand-in for the app's own server (see AppServer): the in-room games. Protect-the-carrot (magic
 * wands bought with gold, each smash draws a gift of the catalogue into the backpack), five lucky
 * stars (players pay in, the full round's pot goes to one of them), room red packets (split at
 * sending, robbed one part each), the star wish (the worth of backpack gifts collected towards a
 * gift, fragments for the mall) and mic PK (votes are the gold of gifts received while it runs).
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.Gift;
import standin.server.ServerState.Pk;
import standin.server.ServerState.Prize;
import standin.server.ServerState.RedPacket;
import standin.server.ServerState.Room;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.page;
import static standin.server.Routes.pay;

final class GameRoutes {

    static final long WAND_PRICE = 20;
    static final long STARS_COST = 100;
    static final int STARS_PLAYERS = 5;
    /** Seconds a finished round's winners are shown before the next round opens on screen. */
    static final long STARS_SHOWN = 10;

    private GameRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;

        // protect the carrot
        s.route("/protectcarrot/purseFairyStick", c -> {
            Account a = c.me();
            long amount = c.num("amount");
            if (amount <= 0) {
                throw new Refusal(400, "bad amount");
            }
            pay(st, a, amount * WAND_PRICE, "购买魔法棒");
            a.fairySticks += amount;
            return "购买成功";
        });
        s.route("/protectcarrot/protect", c -> {
            Account a = c.me();
            long count = c.num("count", c.num("protectCount", 1));
            if (count <= 0 || a.fairySticks < count) {
                throw new Refusal(2107, "魔法棒不足");
            }
            a.fairySticks -= count;
            return draw(st, a, count, c.num("roomId", 0));
        });
        s.route("/getPoundEggPrizePool", c -> {
            List<Object> out = new ArrayList<>();
            for (Gift g : st.gifts.values()) {
                out.add(obj("giftId", g.giftId, "giftName", g.giftName, "giftType", g.giftType, "goldPrice", g.goldPrice,
                        "giftUrl", ""));
            }
            return out;
        });
        s.route("/getPoundEggRewordRecord", c -> {
            long uid = c.me().uid;
            List<Object> out = new ArrayList<>();
            for (Prize p : newestFirst(st.prizes)) {
                if (p.uid == uid) {
                    out.add(prize(st, p));
                }
            }
            return page(out, c);
        });
        s.route("/getPoundEggRank", c -> {
            long roomId = c.num("roomId", 0);
            long from = Routes.since(c.num("type", 0));
            Map<Long, Long> sums = new HashMap<>();
            for (Prize p : st.prizes) {
                if ((roomId == 0 || p.roomId == roomId) && p.time >= from) {
                    sums.merge(p.uid, (long) st.gifts.get(p.giftId).goldPrice * p.giftNum, Long::sum);
                }
            }
            return Routes.ranking(st, sums, 0);
        });

        // five lucky stars: STARS_PLAYERS pay STARS_COST each; a full round's pot is split among them
        s.route("/game/luckyStars/current", c -> stars(st, c.me()));
        s.route("/game/luckyStars/attend", c -> {
            Account a = c.me();
            if (!String.valueOf(st.starsPhase).equals(c.str("phaseId"))) {
                throw new Refusal(2108, "本期已结束");
            }
            if (st.starsPlayers.contains(a.uid)) {
                throw new Refusal(2109, "你已参与本期");
            }
            pay(st, a, STARS_COST, "五星连珠");
            st.starsPlayers.add(a.uid);
            if (st.starsPlayers.size() >= STARS_PLAYERS) {
                finishStars(st);
            }
            return "参与成功";
        });
        s.route("/game/luckyStars/history", c -> page(newestFirst(st.starsHistory), c));

        // room red packets: money in diamonds, split into count parts when sent
        s.route("/redpacket/sendPacket", c -> {
            Account a = c.me();
            Room r = RoomRoutes.inCall(st, c);
            long money = c.num("money", c.num("packetMoney", 0));
            int count = (int) c.num("count", c.num("packetNum", 0));
            if (count <= 0 || money < count) {
                throw new Refusal(400, "红包金额或个数不正确");
            }
            pay(st, a, money, "发红包");
            RedPacket p = new RedPacket();
            p.packetId = st.nextId();
            p.sendUid = a.uid;
            p.roomId = r.roomId;
            p.type = (int) c.num("type", 1);
            p.money = money;
            p.count = count;
            p.desc = c.str("desc", "");
            long left = money;
            for (int i = count; i > 1; i--) {
                long part = 1 + st.random.nextInt((int) Math.max(1, Math.min(Integer.MAX_VALUE, 2 * (left - i) / i + 1)));
                part = Math.min(part, left - (i - 1));
                p.parts.add(part);
                left -= part;
            }
            p.parts.add(left);
            st.redPackets.put(p.packetId, p);
            st.bill(a.uid, 5, -money, "发红包");
            // the room hears of it (type 2, every open room, and every user on the home screen)
            Account owner = st.accounts.get(r.uid);
            Map<String, Object> sent = obj("sendUid", a.uid, "sendNickName", a.nick, "sendAvatar", a.avatar,
                    "roomId", r.roomId, "roomUid", r.uid, "roomErbanNo", String.valueOf(owner == null ? 0 : owner.erbanNo),
                    "packetId", p.packetId, "packetDesc", p.desc, "timestamps", p.time);
            if (p.type == 2) {
                Routes.pushToRooms(st, 65, 2, sent);
                Routes.pushToAll(st, 66, 661, obj("homeShowSwitch", 1, "roomUid", r.uid, "title", r.title,
                        "sendUid", String.valueOf(a.uid), "sendNick", a.nick, "sendAvatar", a.avatar, "desc", p.desc));
            } else {
                Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 65, 1, sent);
            }
            return obj("packetId", p.packetId, "roomId", r.roomId, "packetMoney", money, "packetNum", count);
        });
        s.route("/redpacket/getAllPacketList", c -> {
            long uid = c.me().uid;
            long roomId = c.num("roomId");
            List<Object> list = new ArrayList<>();
            int unclaimed = 0;
            for (RedPacket p : newestFirst(st.redPackets.values())) {
                if (p.roomId == roomId && !p.parts.isEmpty()) {
                    Account from = st.accounts.get(p.sendUid);
                    boolean robbed = p.received.containsKey(uid);
                    unclaimed += robbed ? 0 : 1;
                    list.add(obj("packetId", p.packetId, "sendUid", p.sendUid, "sendNick", from == null ? "" : from.nick,
                            "sendAvatar", from == null ? "" : from.avatar, "roomUid", roomUid(st, p), "packetMoney", p.money, "packetNum", p.count,
                            "type", p.type, "desc", p.desc, "isRobbed", robbed, "createTime", p.time));
                }
            }
            return obj("unclaimedPacketNum", unclaimed, "detailList", list);
        });
        s.route("/redpacket/robPacket", c -> {
            Account a = c.me();
            RedPacket p = st.redPackets.get(c.num("packetId"));
            if (p == null) {
                throw new Refusal(404, "红包不存在");
            }
            if (p.received.containsKey(a.uid)) {
                throw new Refusal(200157, "你已经抢过这个红包了");
            }
            if (p.parts.isEmpty()) {
                throw new Refusal(200159, "红包已被抢完");
            }
            long part = p.parts.remove(0);
            p.received.put(a.uid, part);
            a.diamonds += part;
            st.bill(a.uid, 6, part, "抢红包");
            return packet(st, p, a.uid, c);
        });
        s.route("/redpacket/getPacketDetail", c -> {
            RedPacket p = st.redPackets.get(c.num("packetId"));
            if (p == null) {
                throw new Refusal(404, "红包不存在");
            }
            return packet(st, p, c.me().uid, c);
        });
        s.route("/redpacket/getReceiveRecord", c -> {
            long uid = c.me().uid;
            List<Object> list = new ArrayList<>();
            long total = 0;
            int best = 0;
            for (RedPacket p : newestFirst(st.redPackets.values())) {
                Long got = p.received.get(uid);
                if (got != null) {
                    Account from = st.accounts.get(p.sendUid);
                    boolean isBest = got.equals(max(p));
                    best += isBest ? 1 : 0;
                    total += got;
                    list.add(obj("packetId", p.packetId, "sendUid", p.sendUid, "recvNickName", from == null ? "" : from.nick,
                            "recvAvatar", from == null ? "" : from.avatar, "createTime", p.time, "diamondNum", got,
                            "isBest", isBest ? 1 : 0));
                }
            }
            return obj("recvTotalDiamondNum", total, "recvTotalPacketNum", list.size(), "totalBestNum", best,
                    "detailList", page(list, c));
        });
        s.route("/redpacket/getSendRecord", c -> {
            Account a = c.me();
            List<Object> list = new ArrayList<>();
            long total = 0;
            for (RedPacket p : newestFirst(st.redPackets.values())) {
                if (p.sendUid == a.uid) {
                    total += p.money;
                    list.add(obj("packetId", p.packetId, "createTime", p.time, "amount", p.money, "packetMoney", p.money,
                            "packetNum", p.count, "recvNum", p.received.size(), "type", p.type, "erbanNo", String.valueOf(a.erbanNo)));
                }
            }
            return obj("sendTotalPacketMoney", total, "detailList", page(list, c));
        });

        // star wish: a round collects the worth of backpack gifts towards wishGiftId; the one who tops
        // it up wins the gift, and the next gift of the catalogue is wished for, its wishHours counted anew
        s.route("/game/wish/getWishInfo", c -> wishInfo(st));
        s.route("/game/wish/getMyWishInfo", c -> obj("myWishLength", st.wishers.getOrDefault(c.me().uid, 0)));
        s.route("/game/wish/wish", c -> {
            Account a = c.me();
            int num = (int) c.num("num", 1);
            Gift g = st.gifts.get(st.wishGiftId);
            Gift given = st.gifts.get((int) c.num("giftId"));
            if (num <= 0 || given == null) {
                throw new Refusal(400, "bad num");
            }
            if (c.num("wishGiftId", g.giftId) != g.giftId) {
                throw new Refusal(2111, "本期已结束");
            }
            if (a.backpack.getOrDefault(given.giftId, 0) < num) {
                throw new Refusal(2112, "礼物数量不足");
            }
            a.backpack.merge(given.giftId, -num, Integer::sum);
            st.wishers.merge(a.uid, num * given.goldPrice, Integer::sum);
            st.fragments.merge(a.uid, num, Integer::sum);
            st.wishCollected += num * given.goldPrice;
            if (st.wishCollected >= g.goldPrice) {
                a.backpack.merge(g.giftId, 1, Integer::sum);
                Map<String, Object> round = obj("crowdFundingId", String.valueOf(st.nextId()), "giftName", g.giftName,
                        "winnerUid", a.uid, "winnerNick", a.nick, "winnerErbanNo", a.erbanNo, "wishGiftName", g.giftName,
                        "wishGiftId", g.giftId, "wishPersonNum", st.wishers.size(), "createTime", Routes.date(System.currentTimeMillis()),
                        "participants", new ArrayList<>(st.wishers.keySet()));
                st.wishRounds.add(round);
                st.wishGiftId = next(st, g).giftId;
                st.wishCollected = 0;
                st.wishers.clear();
                st.wishOpened = System.currentTimeMillis();
                // every room hears who won the round
                Routes.pushToRooms(st, 69, 2, obj("winnerNick", a.nick, "winnerErbanNo", a.erbanNo,
                        "wishGiftName", g.giftName, "wishPersonNum", round.get("wishPersonNum")));
            } else {
                Routes.pushToRooms(st, 69, 1, wishInfo(st));
            }
            return obj("myWishLength", st.wishers.getOrDefault(a.uid, 0));
        });
        s.route("/game/wish/getCrowdRecord", c -> wishRecords(st, c, false));
        s.route("/game/wish/getCrowdHistoryRecord", c -> wishRecords(st, c, true));
        s.route("/game/wish/getFragmentMall", c -> {
            List<Object> mall = new ArrayList<>();
            int have = st.fragments.getOrDefault(c.me().uid, 0);
            for (Gift g : st.gifts.values()) {
                int price = Math.max(1, g.goldPrice / 10);
                mall.add(obj("giftId", g.giftId, "giftName", g.giftName, "goldPrice", g.goldPrice, "giftType", g.giftType,
                        "picUrl", "", "fragmentPrice", price, "exchange", have >= price ? 1 : 0, "effectiveTime", 0));
            }
            return obj("userFragment", st.fragments.getOrDefault(c.me().uid, 0), "giftMall", mall);
        });
        s.route("/game/wish/exchangeCrowdGift", c -> {
            Account a = c.me();
            Gift g = st.gifts.get((int) c.num("giftId"));
            if (g == null) {
                throw new Refusal(404, "礼物不存在");
            }
            int price = Math.max(1, g.goldPrice / 10);
            int have = st.fragments.getOrDefault(a.uid, 0);
            if (have < price) {
                throw new Refusal(2110, "碎片不足");
            }
            st.fragments.put(a.uid, have - price);
            a.backpack.merge(g.giftId, 1, Integer::sum);
            return "兑换成功";
        });

        // mic PK: the room's owner or an admin starts it among accounts; each user votes once
        s.route("/room/micPk/save", c -> {
            Account me = c.me();
            Room r = RoomRoutes.managed(st, c);
            for (Pk old : st.pks.values()) {
                if (old.roomId == r.roomId && !old.over && left(old) > 0) {
                    throw new Refusal(2401, "PK进行中");
                }
            }
            Pk pk = new Pk();
            pk.id = st.nextId();
            pk.roomId = r.roomId;
            pk.uid = me.uid;
            pk.pkType = (int) c.num("pkType", 1);
            for (String a : c.str("accounts").split(",")) {
                // each account comes as "uid*micPosition" (PkMicAdapter)
                String uid = a.split("\\*")[0].trim();
                if (!uid.isEmpty()) {
                    pk.accounts.add(Long.parseLong(uid));
                    pk.votes.put(Long.parseLong(uid), 0L);
                }
            }
            if (pk.accounts.size() < 2) {
                throw new Refusal(400, "至少选择两人");
            }
            pk.expireSeconds = c.num("duration", 60);
            st.pks.put(pk.id, pk);
            return pk(st, pk);
        });
        s.route("/room/micPk/vote", c -> {
            Account me = c.me();
            Pk pk = running(st, c.num("roomId"));
            long target = c.num("voteUid");
            if (pk == null || !pk.votes.containsKey(target)) {
                throw new Refusal(404, "PK已结束");
            }
            if (!pk.voters.add(me.uid)) {
                throw new Refusal(2402, "你已经投过票了");
            }
            pk.votes.merge(target, 1L, Long::sum);
            return pk(st, pk);
        });
        s.route("/room/micPk/cancel", c -> {
            Room r = RoomRoutes.managed(st, c);
            Pk pk = running(st, r.roomId);
            if (pk != null) {
                pk.over = true;
            }
            return null;
        });
        s.route("/room/micPkGet", c -> {
            Pk pk = running(st, c.num("roomId"));
            return pk == null ? null : pk(st, pk);
        });
        s.route("/room/micPk/history", c -> {
            long roomId = c.num("roomId");
            List<Object> out = new ArrayList<>();
            for (Pk pk : newestFirst(st.pks.values())) {
                if (pk.roomId == roomId && (pk.over || left(pk) == 0)) {
                    long top = pk.votes.getOrDefault(winner(pk), 0L);
                    List<String> winners = new ArrayList<>();
                    for (Map.Entry<Long, Long> e : pk.votes.entrySet()) {
                        Account w = st.accounts.get(e.getKey());
                        if (e.getValue() == top && w != null) {
                            winners.add(w.avatar);
                        }
                    }
                    out.add(obj("id", pk.id, "pkType", pk.pkType, "winnerAvatar", winners,
                            "createTime", Routes.date(pk.createTime), "expireSeconds", pk.expireSeconds));
                }
            }
            return out;
        });
        s.route("/room/micPk/historyDetail", c -> {
            Pk pk = st.pks.get(c.num("id"));
            if (pk == null) {
                throw new Refusal(404, "PK不存在");
            }
            return pk(st, pk).get("detailList");
        });

        // the gift purse lottery: 1, 10 or 100 draws for LOTTERY_PRICE gold each, prizes go to the backpack
        s.route("/user/giftPurse/draw", c -> {
            Account a = c.me();
            long type = c.num("type", 1);
            long count = type == 3 ? 100 : type == 2 ? 10 : 1;
            pay(st, a, count * WAND_PRICE, "礼物抽奖");
            return draw(st, a, count, c.num("roomId", 0));
        });
        s.route("/exploremoon/progress", c -> {
            long drawn = 0;
            for (Prize p : st.prizes) {
                drawn += p.giftNum;
            }
            return obj("progress", drawn % 1000, "total", 1000);
        });
    }

    /** count draws from the gift catalogue into a's backpack, each kept as a prize record. */
    private static List<Object> draw(ServerState st, Account a, long count, long roomId) {
        List<Gift> pool = new ArrayList<>(st.gifts.values());
        Map<Integer, Integer> won = new java.util.LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            Gift g = pool.get(st.random.nextInt(pool.size()));
            won.merge(g.giftId, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : won.entrySet()) {
            a.backpack.merge(e.getKey(), e.getValue(), Integer::sum);
            Prize p = new Prize();
            p.uid = a.uid;
            p.roomId = roomId;
            p.giftId = e.getKey();
            p.giftNum = e.getValue();
            st.prizes.add(p);
            out.add(prize(st, p));
        }
        return out;
    }

    /** Gifts given in a room while its PK by gift value runs: each target in the PK scores the gold, the room refreshes the board. */
    static void scorePk(ServerState st, Room r, long from, List<Long> targets, long gold) {
        Pk pk = r == null ? null : running(st, r.roomId);
        if (pk == null || pk.pkType != 2) {
            return;
        }
        for (long to : targets) {
            if (pk.votes.containsKey(to)) {
                pk.votes.merge(to, gold, Long::sum);
            }
        }
        Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 58, 4, obj("uid", from));
    }

    /** The server's clock (each second): a PK whose time is up ends, and its room hears the result. */
    static void tick(ServerState st) {
        for (Pk pk : st.pks.values()) {
            Room r = st.roomById(pk.roomId);
            if (!pk.over && left(pk) == 0 && r != null) {
                pk.over = true;
                Routes.push(SessionTypeEnum.ChatRoom, r.roomId, 58, 3, pk(st, pk));
            }
        }
    }

    private static Pk running(ServerState st, long roomId) {
        for (Pk pk : newestFirst(st.pks.values())) {
            if (pk.roomId == roomId && !pk.over && left(pk) > 0) {
                return pk;
            }
        }
        return null;
    }

    private static long winner(Pk pk) {
        long best = -1;
        long winner = 0;
        for (Map.Entry<Long, Long> e : pk.votes.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                winner = e.getKey();
            }
        }
        return winner;
    }

    private static Object prize(ServerState st, Prize p) {
        Gift g = st.gifts.get(p.giftId);
        return obj("giftId", g.giftId, "giftName", g.giftName, "picUrl", "", "giftNum", p.giftNum, "goldPrice", g.goldPrice,
                "createTime", p.time);
    }

    private static Object stars(ServerState st, Account me) {
        Map<String, Object> last = st.starsHistory.isEmpty() ? null : st.starsHistory.get(st.starsHistory.size() - 1);
        return obj("phaseId", st.starsPhase, "lastPhaseId", last == null ? 0 : last.get("phaseId"), "goldCost", STARS_COST,
                "userNum", STARS_PLAYERS, "currentNum", st.starsPlayers.size(), "remainingTime", last == null ? 0
                        : Math.max(0, STARS_SHOWN - (System.currentTimeMillis() - (long) last.get("finishTime")) / 1000),
                "participateUsers", new ArrayList<>(st.starsPlayers),
                "luckyStarsList", last == null ? new ArrayList<>() : last.get("luckyStarsRecord"));
    }

    /** Splits the pot at random among the round's players; the smallest share is marked. */
    private static void finishStars(ServerState st) {
        long pot = STARS_COST * st.starsPlayers.size();
        List<Long> shares = new ArrayList<>();
        long left = pot;
        for (int i = st.starsPlayers.size(); i > 1; i--) {
            long share = Math.min(left - (i - 1), 1 + st.random.nextInt((int) Math.max(1, 2 * left / i)));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        long min = java.util.Collections.min(shares);
        List<Object> record = new ArrayList<>();
        boolean marked = false;
        for (int i = 0; i < shares.size(); i++) {
            Account a = st.accounts.get(st.starsPlayers.get(i));
            if (a != null) {
                a.gold += shares.get(i);
                st.bill(a.uid, 1, shares.get(i), "五星连珠奖励");
                boolean minimum = !marked && shares.get(i) == min;
                marked |= minimum;
                record.add(obj("uid", a.uid, "nick", a.nick, "avatar", a.avatar, "erbanNo", a.erbanNo,
                        "gold", shares.get(i), "minimum", minimum ? 1 : 0));
            }
        }
        st.starsHistory.add(obj("phaseId", st.starsPhase, "luckyStarsRecord", record, "finishTime", System.currentTimeMillis()));
        st.starsPhase++;
        st.starsPlayers.clear();
    }

    private static Long max(RedPacket p) {
        long max = -1;
        for (long v : p.received.values()) {
            max = Math.max(max, v);
        }
        return p.parts.isEmpty() ? max : -1L;
    }

    private static Object packet(ServerState st, RedPacket p, long uid, Call c) {
        Account from = st.accounts.get(p.sendUid);
        List<Object> list = new ArrayList<>();
        long total = 0;
        for (Map.Entry<Long, Long> e : p.received.entrySet()) {
            Account a = st.accounts.get(e.getKey());
            total += e.getValue();
            list.add(obj("packetId", p.packetId, "sendUid", p.sendUid, "recvNickName", a == null ? "" : a.nick,
                    "recvAvatar", a == null ? "" : a.avatar, "createTime", p.time, "diamondNum", e.getValue(),
                    "isBest", Long.valueOf(e.getValue()).equals(max(p)) ? 1 : 0));
        }
        Long mine = p.received.get(uid);
        return obj("packetId", p.packetId, "createTime", p.time, "packetNum", p.count, "packetMoney", p.money,
                "recvPacketNum", p.received.size(), "recvDiamondNum", mine == null ? 0 : mine,
                "sendAvatar", from == null ? "" : from.avatar, "sendNickName", from == null ? "" : from.nick,
                "sendUid", p.sendUid, "recvTotalDiamondNum", total, "recvTotalPacketNum", p.received.size(),
                "detailList", page(list, c));
    }

    private static Object wishInfo(ServerState st) {
        Gift g = st.gifts.get(st.wishGiftId);
        Gift next = next(st, g);
        Gift last = st.wishRounds.isEmpty() ? null
                : st.gifts.get((int) st.wishRounds.get(st.wishRounds.size() - 1).get("wishGiftId"));
        List<Object> notices = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(st.wishRounds)) {
            notices.add(obj("winnerNick", r.get("winnerNick"), "winnerErbanNo", r.get("winnerErbanNo"),
                    "wishGiftName", r.get("wishGiftName"), "wishPersonNum", r.get("wishPersonNum"), "crowdFundingStage", "",
                    "createTime", 0));
        }
        long leave = Math.max(0, st.wishOpened + st.wishHours * 3_600_000L - System.currentTimeMillis()) / 1000;
        return obj("crowdFundingTime", st.wishHours, "crowdFundingLeaveTime", leave, "collectLength", st.wishCollected,
                "crowdFundingLength", g.goldPrice, "wishChampionAvatar", new ArrayList<>(), "wishNotice", notices,
                "wishGiftGoldPrice", g.goldPrice, "wishGiftId", g.giftId, "wishGiftName", g.giftName, "wishGiftPicUrl", "",
                "wishPersonNum", st.wishers.size(), "lastWishGiftName", last == null ? "" : last.giftName,
                "lastWishGiftGoldPrice", last == null ? 0 : last.goldPrice, "lastWishGiftPicUrl", "",
                "nextWishGiftName", next.giftName, "nextWishGiftGoldPrice", next.goldPrice, "nextWishGiftPicUrl", "");
    }

    /** The gift wished for after g: the next one of the catalogue, round the end. */
    private static Gift next(ServerState st, Gift g) {
        List<Gift> all = new ArrayList<>(st.gifts.values());
        return all.get((all.indexOf(g) + 1) % all.size());
    }

    /** The uid of the owner of the packet's room (the list tells the current room's packets by it). */
    private static long roomUid(ServerState st, RedPacket p) {
        Room r = st.roomById(p.roomId);
        return r == null ? 0 : r.uid;
    }

    @SuppressWarnings("unchecked")
    private static Object wishRecords(ServerState st, Call c, boolean all) {
        long uid = c.me().uid;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(st.wishRounds)) {
            boolean mine = ((List<Long>) r.get("participants")).contains(uid);
            if (all || mine) {
                // winner: in the history, whether the round found a winner (nick: who); in mine, whether I won
                boolean won = all ? r.get("winnerUid") != null : Long.valueOf(uid).equals(r.get("winnerUid"));
                out.add(obj("crowdFundingId", r.get("crowdFundingId"), "giftName", r.get("giftName"), "winner", won ? 1 : 0,
                        "nick", won ? r.get("winnerNick") : "", "createTime", r.get("createTime")));
            }
        }
        return page(out, c);
    }

    private static long left(Pk pk) {
        return Math.max(0, pk.expireSeconds - (System.currentTimeMillis() - pk.createTime) / 1000);
    }

    /** A PK as MultiplePkVoteInfo reads it: time left and each side's votes. */
    private static Map<String, Object> pk(ServerState st, Pk pk) {
        long top = pk.votes.getOrDefault(winner(pk), 0L);
        List<Object> detail = new ArrayList<>();
        for (Map.Entry<Long, Long> e : pk.votes.entrySet()) {
            Account a = st.accounts.get(e.getKey());
            detail.add(obj("uid", e.getKey(), "nick", a == null ? "" : a.nick, "avatar", a == null ? "" : a.avatar,
                    "voteCount", e.getValue(), "isWinner", (left(pk) == 0 || pk.over) && e.getValue() == top ? 1 : 0));
        }
        return obj("id", pk.id, "roomId", pk.roomId, "uid", pk.uid, "pkType", pk.pkType, "duration", pk.over ? 0 : left(pk),
                "detailList", detail);
    }
}
