/*
 * Stand-in for the app's own server (see AppServer): gifts and the wallet. Gold buys gifts and goods
 * and a sent gift turns into the receivers' diamonds; diamonds change back into gold or are
 * withdrawn. A charge order is made and stays unpaid: payment providers are not reachable here.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;
import standin.server.ServerState.Charge;
import standin.server.ServerState.Gift;
import standin.server.ServerState.GiftRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.Routes.checkCode;
import static standin.server.Routes.newestFirst;
import static standin.server.Routes.obj;
import static standin.server.Routes.page;
import static standin.server.Routes.pay;

final class WalletRoutes {

    /**
     * Bill kinds: 1 charge, 2 gold spent, 3 gift income, 4 withdrawal, 5 red packet sent, 6 red packet received,
     * 7 red bag withdrawn, 8 diamonds changed into gold.
     */
    private WalletRoutes() {
    }

    /** Yuan paid for each 10 diamonds withdrawn. */
    static final double WITHDRAW_RATE = 0.1;

    /** The product id of a charge of an amount the user enters. */
    static final int CUSTOM_PROD_ID = 0;

    static void register(AppServer s) {
        ServerState st = s.state;

        s.route("/getWalletInfos", c -> wallet(c.me()));
        s.route("/withdraw/bindBankCard", c -> {
            Account a = c.me();
            checkCode(st, a.phone, c.str("code"));
            a.aliPayAccount = c.str("bankCard");
            a.aliPayAccountName = c.str("bankCardName");
            a.openBankCode = c.str("openBankCode", "");
            return null;
        });
        s.route("/getDianDianCoinInfos", c -> {
            Account a = c.me();
            return obj("uid", a.uid, "mcoinNum", a.mcoin);
        });
        s.route("/changeGold", c -> {
            Account a = c.me();
            if (c.params.containsKey("smsCode")) {
                checkCode(st, a.phone, c.str("smsCode"));
            }
            long diamonds = c.num("diamondNum");
            if (diamonds <= 0 || diamonds > a.diamonds) {
                throw new Refusal(2104, "钻石不足");
            }
            a.diamonds -= diamonds;
            a.gold += diamonds;
            st.bill(a.uid, 8, -diamonds, "钻石兑换金币");
            return obj("diamondNum", a.diamonds, "goldNum", a.gold, "drawMsg", "", "drawUrl", "");
        });

        // gifts
        s.route("/gift/listV3", c -> {
            Account a = st.accounts.get(c.num("uid", 0));
            List<Object> gifts = new ArrayList<>();
            for (Gift g : st.gifts.values()) {
                gifts.add(obj("giftId", g.giftId, "giftType", g.giftType, "giftName", g.giftName, "giftUrl", "",
                        "vggUrl", "", "goldPrice", g.goldPrice, "hasEffect", g.hasEffect,
                        "userGiftPurseNum", a == null ? 0 : a.backpack.getOrDefault(g.giftId, 0)));
            }
            return obj("gift", gifts, "bagTypeList", new ArrayList<>(), "giftVersion", String.valueOf(st.gifts.size()),
                    "weekStarGift", new ArrayList<>(), "blindBox", new ArrayList<>());
        });
        for (String path : new String[]{"sendV4", "sendMultiGift", "sendWholeMicro", "sendLuckyGift", "sendFriendGift",
                "sendPersonalGift"}) {
            s.route("/gift/" + path, c -> sendGift(st, c));
        }

        // charge: products, custom amount, orders (unpaid)
        s.route("/pay/getChargeList", c -> {
            List<Object> out = new ArrayList<>();
            for (ServerState.Product p : st.products) {
                out.add(obj("chargeProdId", Integer.parseInt(p.chargeProdId), "prodName", p.prodName, "money", (long) p.money,
                        "giftGoldNum", p.giftGoldNum, "isEnableCustomCharge", false));
            }
            return out;
        });
        // the app sends uid only when it holds the signed-in user's profile: without it, no user level
        s.route("/pay/getChargeCustomCharge", c -> {
            int level = c.params.containsKey("uid") ? c.account("uid").experLevel : 0;
            return obj("customCharge", obj("isEnableCustomCharge", true, "userLevel", level, "chargeProdId", String.valueOf(CUSTOM_PROD_ID),
                    "minMoney", 1, "maxMoney", 5000), "chargeDraw", obj("isEndableChargeDraw", st.chargeDrawMoney > 0, "drawActUrl", "",
                    "chargeDrawMoney", st.chargeDrawMoney, "message", ""));
        });
        s.route("/pay/applyByPayNow", c -> charge(st, c));
        s.route("/pay/applyByZpay", c -> charge(st, c));
        s.route("/pay/getAliPay", c -> charge(st, c));
        s.route("/pay/getJoinPay", c -> {
            Map<String, Object> m = charge(st, c);
            m.put("data", obj("rc_Result", ""));
            return m;
        });
        s.route("/pay/getGhId", c -> obj("userName", ""));
        s.route("/getOrderList", c -> {
            Account a = c.me();
            List<Object> out = new ArrayList<>();
            for (Charge ch : newestFirst(st.charges)) {
                if (ch.uid == a.uid) {
                    out.add(order(ch));
                }
            }
            return page(out, c);
        });
        s.route("/getOrderById", c -> order(find(st, c)));
        s.route("/finishOrder", c -> {
            Charge ch = find(st, c);
            if (!ch.paid) {
                throw new Refusal(3001, "订单未支付");
            }
            return order(ch);
        });

        // withdraw (diamonds to cash, 10 diamonds a yuan) and the alipay account it goes to
        s.route("/withdraw/getWithdrawList", c -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : st.withdrawProducts.entrySet()) {
                out.add(obj("pid", e.getKey(), "cashProdName", e.getValue() / 10 + "元", "diamondNum", e.getValue(),
                        "money", e.getValue() / 10));
            }
            return out;
        });
        s.route("/withdraw/getWithdrawInfo", c -> withdrawInfo(c.account("uid")));
        s.route("/withdraw/requestExchange", c -> {
            Account a = c.me();
            // a withdraw step by pid, or (the bank-card screen) an amount checked by an SMS code
            Long cost;
            if (c.params.containsKey("pid")) {
                cost = st.withdrawProducts.get((int) c.num("pid"));
            } else {
                checkCode(st, a.phone, c.str("code"));
                cost = c.num("amount");
            }
            if (cost == null) {
                throw new Refusal(404, "提现档位不存在");
            }
            if (a.aliPayAccount.isEmpty()) {
                throw new Refusal(2105, "请先绑定提现账号");
            }
            if (a.diamonds < cost) {
                throw new Refusal(2104, "钻石不足");
            }
            a.diamonds -= cost;
            st.bill(a.uid, 4, -cost, "提现");
            return obj("diamondNum", a.diamonds);
        });
        s.route("/binder", c -> {
            Account a = c.me();
            checkCode(st, a.phone, c.str("code"));
            a.aliPayAccount = c.str("aliPayAccount");
            a.aliPayAccountName = c.str("aliPayAccountName");
            return null;
        });

        // bills, from the kept records: billList is [{date: [items of that day]}], newest first
        s.route("/bills/getChargeBills", c -> bills(c, charges(st, c.me().uid)));
        s.route("/bills/getGiftExpendBills", c -> {
            long me = c.me().uid;
            List<Map<String, Object>> items = new ArrayList<>();
            for (GiftRecord r : st.giftRecords) {
                Account to = st.accounts.get(r.targetUid);
                if (r.uid == me) {
                    items.add(obj("giftName", st.gifts.get(r.giftId).giftName, "giftPic", "", "goldNum", r.gold, "recordTime", r.time,
                            "showStr", "x" + r.giftNum, "targetNick", to == null ? "" : to.nick));
                }
            }
            return bills(c, items);
        });
        s.route("/bills/getGiftIncomeBills", c -> income(st, c, r -> r.targetUid == c.me().uid && r.roomUid == 0));
        s.route("/bills/getRoomIncomeBills", c -> income(st, c, r -> r.targetUid == c.me().uid && r.roomUid != 0));
        s.route("/bills/getUnionIncomeBills", c -> {
            ServerState.Guild g = st.guilds.get(c.me().unionId);
            return income(st, c, r -> g != null && g.members.containsKey(r.targetUid));
        });
        s.route("/bills/getRedBagBills", c -> {
            long me = c.me().uid;
            List<Map<String, Object>> items = new ArrayList<>();
            for (ServerState.Bill b : st.bills) {
                if (b.uid == me && b.kind == 7) {
                    items.add(obj("createTime", b.time, "packetNum", -b.amount / 100.0, "recordTime", b.time));
                }
            }
            return bills(c, items);
        });
        // withdrawals: the diamonds (money) and the cash they pay at the withdraw rate (realMoney)
        s.route("/bills/getWithdrawBills", c -> {
            long me = c.me().uid;
            List<Map<String, Object>> items = new ArrayList<>();
            for (ServerState.Bill b : st.bills) {
                if (b.uid == me && b.kind == 4) {
                    items.add(obj("recordTime", b.time, "billStatus", "审核中", "money", String.valueOf(-b.amount),
                            "realMoney", String.format(java.util.Locale.US, "%.2f", -b.amount / 10 * WITHDRAW_RATE)));
                }
            }
            return bills(c, items);
        });
        s.route("/bills/getSendRedPacketBills", c -> packets(st, c, true));
        s.route("/bills/getReceiveRedPacketBills", c -> packets(st, c, false));

        // cash red bag: the balance gained from red packets, withdrawn in fixed steps
        s.route("/getRedPacket", c -> {
            Account a = c.account("uid");
            return obj("packetNum", a.redPacketCash, "packetCount", count(st, a.uid), "withdrawNum", 10.0);
        });
        // the room's activity banners (asked with a type), kept in the state: first pay only until the
        // user has paid; the stand-in's own pictures and pages at its address. Asked with no type, the
        // find page's activities kept in the state
        s.route("/getActivityQuery", c -> {
            Account a = c.account("uid");
            List<Object> out = new ArrayList<>();
            if (c.str("type", "").isEmpty()) {
                for (ServerState.Banner b : st.activities) {
                    out.add(obj("alertWinPic", b.bannerPic, "skipType", b.skipType, "skipUrl", b.skipUri));
                }
                return out;
            }
            for (ServerState.Banner b : st.roomActivities) {
                if (!(a.firstPayDone && b.skipUri.equals("firstcharge"))) {
                    out.add(obj("alertWinPic", own(s, b.bannerPic), "skipUrl", own(s, b.skipUri), "skipType", b.skipType,
                            "columnNum", b.columnNum));
                }
            }
            return out;
        });
        s.route("/getRedBagList", c -> {
            c.me();
            List<Object> out = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                out.add(obj("packetId", i, "packetNum", i * 10.0));
            }
            return out;
        });
        s.route("/getRedWithdraw", c -> redWithdraw(st, c));
        s.route("/getRedWithdrawSec", c -> redWithdraw(st, c));
        s.route("/getRedDrawList", c -> {
            List<Object> out = new ArrayList<>();
            for (ServerState.Bill b : newestFirst(st.bills)) {
                Account a = st.accounts.get(b.uid);
                if (b.kind == 7 && a != null) {
                    out.add(obj("uid", a.uid, "nick", a.nick, "packetNum", -b.amount / 100.0, "createTime", b.time));
                }
            }
            return out;
        });
    }

    /** An address the app can reach: a path of the stand-in's own at its address, else as it is. */
    private static String own(AppServer s, String uri) {
        return uri.startsWith("/") ? s.baseUrl() + uri : uri;
    }

    static Map<String, Object> wallet(Account a) {
        return obj("uid", a.uid, "goldNum", a.gold, "diamondNum", a.diamonds, "mcoinNum", a.mcoin,
                "fairyStickNum", a.fairySticks, "depositNum", 0);
    }

    /** Sends a gift to targetUid or targetUids: from the backpack if held, else for gold. */
    private static Object sendGift(ServerState st, Call c) {
        Account me = c.me();
        Gift g = st.gifts.get((int) c.num("giftId"));
        if (g == null) {
            throw new Refusal(404, "礼物不存在");
        }
        int num = (int) c.num("giftNum", 1);
        if (num <= 0) {
            throw new Refusal(400, "bad giftNum");
        }
        List<Long> targets = new ArrayList<>();
        for (String t : c.str("targetUids", c.str("targetUid", "")).split(",")) {
            if (!t.trim().isEmpty()) {
                Account to = st.accounts.get(Long.parseLong(t.trim()));
                if (to == null) {
                    throw new Refusal(404, "用户不存在");
                }
                targets.add(to.uid);
            }
        }
        if (targets.isEmpty()) {
            throw new Refusal(400, "missing parameter targetUid");
        }
        int total = num * targets.size();
        int held = me.backpack.getOrDefault(g.giftId, 0);
        if (held >= total) {
            me.backpack.put(g.giftId, held - total);
        } else {
            pay(st, me, (long) g.goldPrice * total, "送礼物 " + g.giftName);
        }
        for (long to : targets) {
            GiftRecord r = new GiftRecord();
            r.uid = me.uid;
            r.targetUid = to;
            r.giftId = g.giftId;
            r.giftNum = num;
            r.gold = (long) g.goldPrice * num;
            r.roomUid = c.num("roomUid", 0);
            r.dynamicId = c.num("dynamicId", 0);
            st.giftRecords.add(r);
            Account receiver = st.accounts.get(to);
            receiver.diamonds += r.gold;
            st.bill(to, 3, r.gold, "收到礼物 " + g.giftName);
        }
        ServerState.Room room = st.roomOf(c.num("roomUid", 0));
        GameRoutes.scorePk(st, room, me.uid, targets, (long) g.goldPrice * num);
        if (room != null) {
            RoomRoutes.charmChanged(st, room);
        }
        if (c.path.endsWith("/sendFriendGift")) {
            ServerState.FriendApply f = new ServerState.FriendApply();
            f.sendUid = me.uid;
            f.targetUid = targets.get(0);
            f.roomId = room == null ? 0 : room.roomId;
            f.giftId = g.giftId;
            st.friendApplies.add(f);
        }
        me.experLevel = 1 + (int) (spent(st, me.uid) / 1000);
        if (g.hasEffect && room != null) {
            Routes.pushToRooms(st, 63, 1, obj("sendUid", me.uid, "sendNick", me.nick, "receiveUid", targets,
                    "receiveNick", st.accounts.get(targets.get(0)).nick, "giftName", g.giftName, "count", num, "roomUid", room.uid));
        }
        return wallet(me);
    }

    static long spent(ServerState st, long uid) {
        long sum = 0;
        for (GiftRecord r : st.giftRecords) {
            if (r.uid == uid) {
                sum += r.gold;
            }
        }
        return sum;
    }

    private static Map<String, Object> charge(ServerState st, Call c) {
        Account a = c.me();
        String prod = c.str("chargeProdId");
        Charge ch = new Charge();
        ch.uid = a.uid;
        ch.chargeProdId = prod;
        ch.payChannel = c.str("payChannel", "");
        ServerState.Product p = null;
        for (ServerState.Product each : st.products) {
            if (each.chargeProdId.equals(prod)) {
                p = each;
            }
        }
        if (p != null) {
            ch.amount = p.money;
            ch.gold = p.giftGoldNum;
        } else if (!prod.equals(String.valueOf(CUSTOM_PROD_ID))) {
            throw new Refusal(404, "充值产品不存在");
        } else {
            double amount;
            try {
                amount = Double.parseDouble(c.str("customAmount"));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "bad parameter customAmount");
            }
            if (amount < 1 || amount > 5000) {
                throw new Refusal(400, "充值金额不正确");
            }
            ch.amount = amount;
            ch.gold = (long) (amount * 10);
        }
        ch.chargeRecordId = "C" + st.nextId();
        st.charges.add(ch);
        return obj("amount", ch.amount, "chargeRecordId", ch.chargeRecordId, "data", "");
    }

    private static Charge find(ServerState st, Call c) {
        Account a = c.me();
        String id = c.str("chargeRecordId", c.str("orderId", ""));
        for (Charge ch : st.charges) {
            if (ch.chargeRecordId.equals(id) && ch.uid == a.uid) {
                return ch;
            }
        }
        throw new Refusal(404, "订单不存在");
    }

    private static Object order(Charge ch) {
        return obj("chargeRecordId", ch.chargeRecordId, "chargeProdId", ch.chargeProdId, "amount", ch.amount,
                "goldNum", ch.gold, "payChannel", ch.payChannel, "status", ch.paid ? 2 : 1, "createTime", ch.time);
    }

    private static Object withdrawInfo(Account a) {
        return obj("uid", a.uid, "diamondNum", a.diamonds, "withdrawRate", WITHDRAW_RATE, "phoneInfo", a.phone,
                "realName", !a.realName.isEmpty(), "boundBankCard", !a.aliPayAccount.isEmpty(),
                "bankCard", a.aliPayAccount.isEmpty() ? null : obj("bankCard", a.aliPayAccount,
                        "bankCardName", a.aliPayAccountName, "openBankCode", a.openBankCode));
    }

    /** Items (each with recordTime) up to the asked time, newest first, grouped by day and paged by day. */
    private static Object bills(Call c, List<Map<String, Object>> items) {
        long until = c.num("time", 0) > 0 ? c.num("time") + 86_400_000L : Long.MAX_VALUE;
        Map<String, List<Object>> days = new java.util.LinkedHashMap<>();
        for (Map<String, Object> item : newestFirst(items)) {
            long t = (Long) item.get("recordTime");
            if (t < until) {
                days.computeIfAbsent(Routes.date(t).substring(0, 10), k -> new ArrayList<>()).add(item);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) {
            list.add(obj(e.getKey(), e.getValue()));
        }
        return obj("billList", page(list, c));
    }

    private static List<Map<String, Object>> charges(ServerState st, long uid) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Charge ch : st.charges) {
            if (ch.uid == uid && ch.paid) {
                items.add(obj("giftName", "", "giftPic", "", "goldNum", ch.gold, "recordTime", ch.time,
                        "showStr", "充值" + ch.amount + "元", "targetNick", ""));
            }
        }
        return items;
    }

    private static Object income(ServerState st, Call c, java.util.function.Predicate<GiftRecord> which) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (GiftRecord r : st.giftRecords) {
            if (which.test(r)) {
                Account from = st.accounts.get(r.uid);
                Account to = st.accounts.get(r.targetUid);
                items.add(obj("giftName", st.gifts.get(r.giftId).giftName, "giftPic", "", "diamondNum", r.gold,
                        "recordTime", r.time, "billStatus", 1, "money", "", "realMoney", "",
                        "targetNick", to == null ? "" : to.nick, "userNick", from == null ? "" : from.nick));
            }
        }
        return bills(c, items);
    }

    private static Object packets(ServerState st, Call c, boolean sent) {
        long uid = c.num("queryUid", c.me().uid);
        List<Map<String, Object>> items = new ArrayList<>();
        for (ServerState.RedPacket p : st.redPackets.values()) {
            Account from = st.accounts.get(p.sendUid);
            Long got = p.received.get(uid);
            if (sent ? p.sendUid == uid : got != null) {
                items.add(obj("type", p.type, "typeName", sent ? "发出红包" : "领取红包", "packetMoney", p.money,
                        "diamondNum", sent ? p.money : got, "sendNickName", from == null ? "" : from.nick, "recordTime", p.time));
            }
        }
        return bills(c, items);
    }

    private static int count(ServerState st, long uid) {
        int n = 0;
        for (ServerState.RedPacket p : st.redPackets.values()) {
            n += p.received.containsKey(uid) ? 1 : 0;
        }
        return n;
    }

    private static Object redWithdraw(ServerState st, Call c) {
        Account a = c.me();
        double amount = c.num("packetId") * 10.0;
        if (a.redPacketCash < amount) {
            throw new Refusal(2106, "红包余额不足");
        }
        a.redPacketCash -= amount;
        st.bill(a.uid, 7, -(long) (amount * 100), "红包提现");
        return obj("packetNum", amount);
    }
}
