/*
 * Stand-in for the app's own server (see AppServer): accounts. SMS codes are issued to the log
 * (System.out) so a user can type them; an SMS-code login registers a new phone; password login,
 * WeChat/QQ login (by openid), one-key login (by a token the carrier's gateway issued, kept in the
 * state), password reset, phone binding, pay password, feedback, logout and account cancellation
 * work on the kept accounts; the update check answers from the published build in the state.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static standin.server.Routes.checkCode;
import static standin.server.Routes.obj;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        ServerState st = s.state;
        s.route("/getNewSMSCode", c -> issue(st, c.str("phone", c.str("mobile", ""))));
        s.route("/getSms", c -> {
            Account a = c.account("uid");
            return issue(st, a.phone);
        });
        s.route("/smsCodeLogin", c -> {
            String phone = phone(c);
            checkCode(st, phone, code(c));
            Account a = st.byPhone(phone);
            if (a == null) {
                a = register(st, phone);
                a.password = c.str("password", "");
            }
            return signIn(a);
        });
        s.route("/login", c -> {
            Account a = st.byPhone(phone(c));
            String password = c.str("password", c.str("pwd", ""));
            if (a == null || a.password.isEmpty() || !a.password.equals(password)) {
                throw new Refusal(1002, "账号或密码错误");
            }
            return signIn(a);
        });
        s.route("/thirdLogin", c -> {
            long type = c.num("type", 1);
            String openid = c.str("openid");
            if (openid.isEmpty()) {
                throw new Refusal(400, "授权失败");
            }
            Account a = null;
            for (Account x : st.accounts.values()) {
                if (openid.equals(type == 1 ? x.wxOpenid : x.qqOpenid)) {
                    a = x;
                }
            }
            if (a == null) {
                a = register(st, "");
                if (type == 1) {
                    a.wxOpenid = openid;
                } else {
                    a.qqOpenid = openid;
                }
            }
            return signIn(a, (int) type);
        });
        s.route("/oneKeyLogin", c -> {
            String phone = st.carrierTokens.remove(c.str("accessToken"));
            if (phone == null) {
                throw new Refusal(1003, "一键登录失败，请选择手机密码登录");
            }
            Account a = st.byPhone(phone);
            return signIn(a != null ? a : register(st, phone));
        });
        s.route("/resetPassword", c -> {
            String phone = phone(c);
            Account a = st.byPhone(phone);
            if (a == null) {
                throw new Refusal(404, "该手机号未注册");
            }
            checkCode(st, phone, code(c));
            a.password = c.first("newPwd", "password", "pwd");
            return null;
        });
        s.route("/verifySmsCode", c -> {
            c.me();
            checkCode(st, c.str("phone"), c.str("smsCode"));
            return true;
        });
        s.route("/unbindThirdParty", c -> {
            Account a = c.me();
            boolean wechat = c.num("type", 1) == 1;
            if ((wechat ? a.wxOpenid : a.qqOpenid).isEmpty()) {
                throw new Refusal(1405, wechat ? "未绑定微信" : "未绑定QQ");
            }
            checkCode(st, a.phone, c.str("code"));
            if (wechat) {
                a.wxOpenid = "";
            } else {
                a.qqOpenid = "";
            }
            return null;
        });
        s.route("/bindPhone", c -> {
            Account a = c.me();
            String phone = c.str("phone");
            Account holder = st.byPhone(phone);
            if (holder != null && holder != a) {
                throw new Refusal(1406, "该手机号已被绑定");
            }
            checkCode(st, phone, c.str("code"));
            a.phone = phone;
            return null;
        });
        s.route("/setPayPassword", c -> {
            Account a = c.me();
            // without the current password, the app has just checked the bound phone by SMS
            String old = c.str("oldPassword", "");
            if (!old.isEmpty() && !old.equals(a.payPassword)) {
                throw new Refusal(1407, "当前密码错误");
            }
            a.payPassword = c.str("password");
            return null;
        });
        s.route("/feedback", c -> {
            String desc = c.str("feedbackDesc", "");
            if (desc.trim().isEmpty()) {
                throw new Refusal(400, "请填写反馈内容");
            }
            st.feedbacks.add(obj("uid", c.me().uid, "feedbackDesc", desc, "contact", c.str("contact", "")));
            return null;
        });
        s.route("/logout", c -> {
            c.me().ticket = null;
            return null;
        });
        s.route("/cancellation", c -> {
            Account a = c.me();
            checkCode(st, c.str("phone", a.phone), c.str("smsCode", c.str("code", "")));
            st.accounts.remove(a.uid);
            st.follows.remove(a.uid);
            for (java.util.Set<Long> f : st.follows.values()) {
                f.remove(a.uid);
            }
            return "注销成功";
        });
        s.route("/isPhones", c -> {
            if (c.account("uid").phone.isEmpty()) {
                throw new Refusal(1404, "未绑定手机号");
            }
            return true;
        });
        // data "0": whether the account is banned; nobody is, unless a test bans one
        s.route("/checkBanned", c -> obj("0", st.banned.contains(c.me().uid)));
        // status 1: the app's version is the published one or newer; else the published build's status
        s.route("/checkVersion", c -> {
            String mine = c.str("XchatVersion", c.str("appVersion", ""));
            boolean newer = compareVersions(st.publishedVersion, mine) > 0;
            return obj("status", newer ? st.publishedStatus : 1, "updateVersion", newer ? st.publishedVersion : mine,
                    "updateVersionDesc", newer ? st.publishedDesc : "", "downloadUrl", newer ? st.publishedUrl : "");
        });
        s.route("/getConfig", c -> obj("roomTags", st.roomTags, "giftVersion", st.gifts.size(),
                "headlineInitial", 100, "headlineIncrement", 10, "permitRoomMasterRate", st.roomMasterRate,
                "unionAdminRate", st.unionAdminRate));
        s.route("/getSensitiveWord", c -> String.join(",", st.sensitiveWords));
        s.route("/client/face/json", c -> obj("faces", st.faces));
        s.route("/fileUpload", c -> {
            c.me();
            return c.str("fileUrl");
        });
    }

    /**
     * Tells the account through the IM, from the system account, what its payment granted (second 1:
     * a first payment, with the first-pay offer's goods; 2: any other, with the draws it gave, told
     * only when it gave some), as the app's custom message {"first":71,"second":..,"data":{"data":[gifts]}}.
     */
    static void payNotice(ServerState st, Account a, boolean first, long draws) {
        List<Object> gifts = new ArrayList<>();
        if (first) {
            for (ServerState.Goods g : st.goods.values()) {
                gifts.add(obj("giftId", g.id, "giftType", g.type, "giftName", g.name, "giftNum", 1,
                        "effectiveTime", g.days, "picUrl", ""));
            }
        } else if (draws > 0) {
            gifts.add(obj("giftId", 0, "giftType", 0, "giftName", "魔法棒", "giftNum", draws, "effectiveTime", 0, "picUrl", ""));
        }
        if (first || draws > 0) {
            Routes.push(SessionTypeEnum.P2P, a.uid, 71, first ? 1 : 2, obj("data", gifts));
        }
    }

    /** Compares dotted versions part by part as numbers ("1.10" is after "1.9"); a missing part is 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String phone(Call c) {
        return c.first("phone", "mobile", "account");
    }

    private static String code(Call c) {
        return c.str("code", c.str("smsCode", c.str("verifyCode", "")));
    }

    /** Makes a six-digit code for phone and prints it, as the SMS a user would read. */
    private static Object issue(ServerState st, String phone) {
        if (phone == null || phone.isEmpty()) {
            throw new Refusal(400, "请输入手机号");
        }
        String code = String.format("%06d", st.random.nextInt(1_000_000));
        st.smsCodes.put(phone, code);
        System.out.println("[AppServer] SMS code for " + phone + ": " + code);
        return null;
    }

    private static Account register(ServerState st, String phone) {
        Account a = new Account();
        a.uid = st.nextId();
        a.erbanNo = 100000 + a.uid;
        a.phone = phone;
        st.accounts.put(a.uid, a);
        System.out.println("[AppServer] registered uid " + a.uid + " for " + phone);
        return a;
    }

    private static Object signIn(Account a) {
        return signIn(a, 0);
    }

    /** loginType: 0 by phone, 1 by WeChat, 2 by QQ. */
    private static Object signIn(Account a, int loginType) {
        a.ticket = UUID.randomUUID().toString().replace("-", "");
        return obj("uid", a.uid, "ticket", a.ticket, "access_token", a.ticket, "netEaseToken", a.ticket,
                "erbanNo", a.erbanNo, "phone", a.phone, "loginType", loginType);
    }
}
