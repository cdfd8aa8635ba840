/*
 * Stand-in for the app's own server (see AppServer): accounts. SMS codes are issued to the log
 * (System.out) so a user can type them; an SMS-code login registers a new phone; password login,
 * password reset, logout and account cancellation work on the kept accounts.
 */
package standin.server;

import standin.server.AppServer.Call;
import standin.server.AppServer.Refusal;
import standin.server.ServerState.Account;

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
                a = new Account();
                a.uid = st.nextId();
                a.erbanNo = 100000 + a.uid;
                a.phone = phone;
                a.password = c.str("password", "");
                st.accounts.put(a.uid, a);
                System.out.println("[AppServer] registered uid " + a.uid + " for " + phone);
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
            checkCode(st, c.me().phone, c.str("code"));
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
        // status 1: the app is current (no newer build is published here)
        s.route("/checkVersion", c -> obj("status", 1, "updateVersion", c.str("XchatVersion", c.str("appVersion", "")),
                "updateVersionDesc", "", "downloadUrl", ""));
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

    private static Object signIn(Account a) {
        a.ticket = UUID.randomUUID().toString().replace("-", "");
        return obj("uid", a.uid, "ticket", a.ticket, "access_token", a.ticket, "netEaseToken", a.ticket,
                "erbanNo", a.erbanNo, "phone", a.phone, "loginType", 0);
    }
}
