/*
 * Builds every server URL at call time from the static base JAVA_WEB_URL, and no URL is cached. An
 * address read before init runs carries an empty base, and a later init changes every address
 * returned after it. Top-level methods and nested groups all end in the one helper url, which
 * joins base and path with a single slash; groups differ only in the prefix they pass. The methods
 * take no parameters: request parameters are added by the callers, such as AuthCoreImpl.
 */
package com.pelridor.xchat_core;

/**
 * The addresses of the app's server API. Every URL is built from one base-URL setting,
 * {@link #JAVA_WEB_URL}, that the app sets once through {@link #init(String)}: a member of this
 * class answers {@code JAVA_WEB_URL + "/" + member}, a member of a nested group
 * {@code JAVA_WEB_URL + "/" + group (lower case) + "/" + member}, e.g.
 * {@code Family.getMyFamily()} gives {@code JAVA_WEB_URL + "/family/getMyFamily"}.
 */
public class UriProvider {

    /** Base URL of the server API, without a trailing slash. */
    public static String JAVA_WEB_URL = "";

    /**
     * Null becomes empty, and every trailing slash is stripped, e.g. "base//" gives "base", so the
     * join in url never doubles a slash. With an empty or null input, URLs start with "/", like
     * "/login".
     */
    public static void init(String javaWebUrl) {
        String url = javaWebUrl == null ? "" : javaWebUrl;
        // A loop, not a single check, so any number of trailing slashes is removed. An input made
        // only of slashes ends up empty.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        JAVA_WEB_URL = url;
    }

    /**
     * Package-private and shared by every nested group. The path is appended unchanged, so a path
     * that starts with a slash would give two slashes at the join.
     */
    static String url(String path) {
        return JAVA_WEB_URL + "/" + path;
    }

    /**
     * Top-level endpoints use their own name as the path, e.g. after init("base") this answers
     * "base/getUserRoom".
     */
    public static String getUserRoom() {
        return url("getUserRoom");
    }

    /** Enters a room (uid, ticket, roomUid, roomPwd); answers the room. */
    public static String userRoomIn() {
        // A top-level member whose path still has a sub-level, "userroom/in", without a nested
        // class for it.
        return url("userroom/in");
    }

    /** Leaves a room (uid, ticket, roomUid). */
    public static String userRoomQuit() {
        // Shares the "userroom/" prefix with userRoomIn.
        return url("userroom/quit");
    }

    public static String praise() {
        return url("praise");
    }

    public static String changeGold() {
        return url("changeGold");
    }

    public static String getWalletInfos() {
        return url("getWalletInfos");
    }

    public static String binder() {
        return url("binder");
    }

    public static String cancellation() {
        return url("cancellation");
    }

    public static String checkFirstPay() {
        return url("checkFirstPay");
    }

    public static String checkSign() {
        return url("checkSign");
    }

    public static String editBestFriendTitle() {
        return url("editBestFriendTitle");
    }

    public static String getActivityQuery() {
        return url("getActivityQuery");
    }

    public static String getBestFriendInfo() {
        return url("getBestFriendInfo");
    }

    public static String getGiftWallDetails() {
        return url("getGiftWallDetails");
    }

    public static String getHistoryBestFriendInfo() {
        return url("getHistoryBestFriendInfo");
    }

    public static String getHobbyList() {
        return url("getHobbyList");
    }

    public static String getHomeHeadBanner() {
        return url("getHomeHeadBanner");
    }

    public static String getHomeTypeIndex() {
        return url("getHomeTypeIndex");
    }

    public static String getLotteryActivityPage() {
        return url("getLotteryActivityPage");
    }

    public static String getMainDataByMenu() {
        return url("getMainDataByMenu");
    }

    public static String getMainDataByTab() {
        return url("getMainDataByTab");
    }

    public static String getMainHotData() {
        return url("getMainHotData");
    }

    public static String getMsgUserList() {
        return url("getMsgUserList");
    }

    /**
     * Requested with GET by AuthCoreImpl.requestSMSCode, with phone and type.
     */
    public static String getNewSMSCode() {
        return url("getNewSMSCode");
    }

    public static String getPoundEggPrizePool() {
        return url("getPoundEggPrizePool");
    }

    public static String getPoundEggRank() {
        return url("getPoundEggRank");
    }

    public static String getPoundEggRewordRecord() {
        return url("getPoundEggRewordRecord");
    }

    public static String getPrivateChatInfo() {
        return url("getPrivateChatInfo");
    }

    public static String getRedBagList() {
        return url("getRedBagList");
    }

    public static String getRedDrawList() {
        return url("getRedDrawList");
    }

    public static String getRedPacket() {
        return url("getRedPacket");
    }

    public static String getRedWithdraw() {
        return url("getRedWithdraw");
    }

    public static String getRedWithdrawSec() {
        return url("getRedWithdrawSec");
    }

    public static String getRoomInfo() {
        return url("getRoomInfo");
    }

    public static String getSms() {
        return url("getSms");
    }

    public static String getUserInfo() {
        return url("getUserInfo");
    }

    /**
     * Requested with GET by AuthCoreImpl.isPhone, with uid.
     */
    public static String isPhones() {
        return url("isPhones");
    }

    public static String relieveBestFriend() {
        return url("relieveBestFriend");
    }

    public static String requestCharmDetail() {
        return url("requestCharmDetail");
    }

    public static String requestRoomctrb() {
        return url("requestRoomctrb");
    }

    /**
     * Posted by AuthCoreImpl.login with phone and password. Its answer, like those of
     * smsCodeLogin, thirdLogin and oneKeyLogin, is parsed as an AccountInfo.
     */
    public static String login() {
        return url("login");
    }

    public static String smsCodeLogin() {
        return url("smsCodeLogin");
    }

    /**
     * Posted by AuthCoreImpl.requestResetPsw with phone, smsCode and newPwd.
     */
    public static String resetPassword() {
        return url("resetPassword");
    }

    /**
     * Posted by AuthCoreImpl.logout, which ignores the answer.
     */
    public static String logout() {
        return url("logout");
    }

    /** Signs in by a WeChat/QQ account (openid, unionid, type 1 WeChat, 2 QQ). */
    public static String thirdLogin() {
        return url("thirdLogin");
    }

    /** Signs in by the carrier's one-key token (carrier, gwAuth, accessToken). */
    public static String oneKeyLogin() {
        return url("oneKeyLogin");
    }

    public static String updateUserInfo() {
        return url("updateUserInfo");
    }

    public static String completeUserInfo() {
        return url("completeUserInfo");
    }

    public static String verifySmsCode() {
        return url("verifySmsCode");
    }

    public static String unbindThirdParty() {
        return url("unbindThirdParty");
    }

    /** Binds (or changes) the account's phone (uid, ticket, phone, code). */
    public static String bindPhone() {
        return url("bindPhone");
    }

    /** Sets the pay password after the bound phone's SMS check (uid, ticket, password, oldPassword). */
    public static String setPayPassword() {
        return url("setPayPassword");
    }

    /** Sends the user's feedback (uid, ticket, feedbackDesc, contact). */
    public static String feedback() {
        return url("feedback");
    }

    public static String getAttentionList() {
        return url("getAttentionList");
    }

    public static String getFansList() {
        return url("getFansList");
    }

    public static String checkVersion() {
        return url("checkVersion");
    }

    public static String getConfig() {
        return url("getConfig");
    }

    public static String getSensitiveWord() {
        return url("getSensitiveWord");
    }

    public static String isLiked() {
        return url("isLiked");
    }

    public static String fileUpload() {
        return url("fileUpload");
    }

    public static String getOrderList() {
        return url("getOrderList");
    }

    public static String getOrderById() {
        return url("getOrderById");
    }

    public static String finishOrder() {
        return url("finishOrder");
    }

    public static String getDianDianCoinInfos() {
        return url("getDianDianCoinInfos");
    }

    public static String checkBanned() {
        return url("checkBanned");
    }

    public static String getHomeData() {
        return url("getHomeData");
    }

    public static String getLightChatData() {
        return url("getLightChatData");
    }

    public static String getHomePartyData() {
        return url("getHomePartyData");
    }

    public static String getRankingData() {
        return url("getRankingData");
    }

    public static String getMainTabData() {
        return url("getMainTabData");
    }

    /**
     * Paths under "dynamic/". publish here and Headlines.publish share a member name but not a
     * path, so the class qualifier decides which is called.
     */
    public static class Dynamic {

        public static String clearMsg() {
            return url("dynamic/clearMsg");
        }

        public static String delPlayer() {
            return url("dynamic/delPlayer");
        }

        public static String pushComment() {
            return url("dynamic/pushComment");
        }

        public static String queryReplyDetail() {
            return url("dynamic/queryReplyDetail");
        }

        public static String publish() {
            return url("dynamic/publish");
        }

        public static String queryDynamicList() {
            return url("dynamic/queryDynamicList");
        }

        public static String queryDynamicDetail() {
            return url("dynamic/queryDynamicDetail");
        }

        public static String sendDynamicLike() {
            return url("dynamic/sendDynamicLike");
        }

        public static String sendPlayerLike() {
            return url("dynamic/sendPlayerLike");
        }

        public static String deleteMoment() {
            return url("dynamic/deleteMoment");
        }

        public static String report() {
            return url("dynamic/report");
        }

        public static String queryTopic() {
            return url("dynamic/queryTopic");
        }

        public static String getMsgListRecord() {
            return url("dynamic/getMsgListRecord");
        }

    }

    /**
     * Paths under "dressup/", e.g. DressUp.purchase() gives base + "/dressup/purchase", distinct
     * from Mall.purchase() at "mall/purchase".
     */
    public static class DressUp {

        public static String list() {
            return url("dressup/list");
        }

        public static String mine() {
            return url("dressup/mine");
        }

        public static String purchase() {
            return url("dressup/purchase");
        }

        public static String use() {
            return url("dressup/use");
        }

    }

    public static class Mall {

        public static String goods() {
            return url("mall/goods");
        }

        public static String purchase() {
            return url("mall/purchase");
        }

    }

    /**
     * Paths under "sign/", kept apart from the top-level checkSign, which has no prefix.
     */
    public static class Sign {

        public static String info() {
            return url("sign/info");
        }

        public static String checkIn() {
            return url("sign/checkIn");
        }

        public static String tasks() {
            return url("sign/tasks");
        }

        public static String receive() {
            return url("sign/receive");
        }

    }

    /**
     * Paths under "headlines/".
     */
    public static class Headlines {

        public static String publish() {
            return url("headlines/publish");
        }

        public static String getHeadlines() {
            return url("headlines/getHeadlines");
        }

    }

    /**
     * Paths under "family/"; every member name is used as is after the prefix.
     */
    public static class Family {

        public static String applyJoinFamily() {
            return url("family/applyJoinFamily");
        }

        public static String applyQuitFamily() {
            return url("family/applyQuitFamily");
        }

        public static String cancelAdmin() {
            return url("family/cancelAdmin");
        }

        public static String editFamilyAvatar() {
            return url("family/editFamilyAvatar");
        }

        public static String editFamilyDesc() {
            return url("family/editFamilyDesc");
        }

        public static String editFamilyName() {
            return url("family/editFamilyName");
        }

        public static String familyInfluence() {
            return url("family/familyInfluence");
        }

        public static String getFamilyData() {
            return url("family/getFamilyData");
        }

        public static String getFamilyInfo() {
            return url("family/getFamilyInfo");
        }

        public static String getFamilyMsg() {
            return url("family/getFamilyMsg");
        }

        public static String getMyFamily() {
            return url("family/getMyFamily");
        }

        public static String handleFamilyMsg() {
            return url("family/handleFamilyMsg");
        }

        public static String makeAdmin() {
            return url("family/makeAdmin");
        }

        public static String removeFamily() {
            return url("family/removeFamily");
        }

        public static String searchFamily() {
            return url("family/searchFamily");
        }

        public static String searchMember() {
            return url("family/searchMember");
        }

    }

    /**
     * The class is Guild and the prefix is "guild/", while the member names say Union. The path,
     * not the names, is what reaches the server.
     */
    public static class Guild {

        public static String applyJoinUnion() {
            return url("guild/applyJoinUnion");
        }

        public static String applyQuitUnion() {
            return url("guild/applyQuitUnion");
        }

        public static String editUnionName() {
            return url("guild/editUnionName");
        }

        public static String getUnionData() {
            return url("guild/getUnionData");
        }

        public static String getUnionDataDetail() {
            return url("guild/getUnionDataDetail");
        }

        public static String getUnionInfo() {
            return url("guild/getUnionInfo");
        }

        public static String getUnionMemberList() {
            return url("guild/getUnionMemberList");
        }

        public static String getUnionMessageRecord() {
            return url("guild/getUnionMessageRecord");
        }

        public static String removeMember() {
            return url("guild/removeMember");
        }

        public static String reviewUnionMessage() {
            return url("guild/reviewUnionMessage");
        }

    }

    /**
     * Paths under "home/", while the top-level getHomeData and getHomePartyData carry no prefix.
     */
    public static class Home {

        public static String getHotRoomLists() {
            return url("home/getHotRoomLists");
        }

        public static String getListPartyRecommendRoom() {
            return url("home/getListPartyRecommendRoom");
        }

        public static String getListUserRecommend() {
            return url("home/getListUserRecommend");
        }

        public static String newUsers() {
            return url("home/newUsers");
        }

    }

    /**
     * Paths under "pay/", with each pay channel on its own path.
     */
    public static class Pay {

        public static String applyByPayNow() {
            return url("pay/applyByPayNow");
        }

        public static String applyByZpay() {
            return url("pay/applyByZpay");
        }

        public static String getAliPay() {
            return url("pay/getAliPay");
        }

        public static String getChargeCustomCharge() {
            return url("pay/getChargeCustomCharge");
        }

        public static String getChargeList() {
            return url("pay/getChargeList");
        }

        public static String getGhId() {
            return url("pay/getGhId");
        }

        public static String getJoinPay() {
            return url("pay/getJoinPay");
        }

    }

    /**
     * The group name becomes "protectcarrot", all lower case with no separator.
     */
    public static class ProtectCarrot {

        public static String purseFairyStick() {
            return url("protectcarrot/purseFairyStick");
        }

    }

    /**
     * Paths under "redpacket/", apart from the top-level getRedPacket and getRedBagList, which
     * have no prefix.
     */
    public static class RedPacket {

        public static String getAllPacketList() {
            return url("redpacket/getAllPacketList");
        }

        public static String getPacketDetail() {
            return url("redpacket/getPacketDetail");
        }

        public static String getReceiveRecord() {
            return url("redpacket/getReceiveRecord");
        }

        public static String getSendRecord() {
            return url("redpacket/getSendRecord");
        }

        public static String robPacket() {
            return url("redpacket/robPacket");
        }

        public static String sendPacket() {
            return url("redpacket/sendPacket");
        }

    }

    /**
     * Paths under "report/", distinct from Dynamic.report() at "dynamic/report".
     */
    public static class Report {

        public static String reportAlbum() {
            return url("report/reportAlbum");
        }

        public static String reportAvatar() {
            return url("report/reportAvatar");
        }

        public static String reportUserUrl() {
            return url("report/reportUserUrl");
        }

    }

    /**
     * Paths under "room/", while getRoomInfo and userRoomIn sit at other paths.
     */
    public static class Room {

        public static String getCountdownLeaveTime() {
            return url("room/getCountdownLeaveTime");
        }

        public static String micPkGet() {
            return url("room/micPkGet");
        }

    }

    /**
     * Paths under "user/", while getUserInfo and updateUserInfo stay top-level.
     */
    public static class User {

        public static String checkTeenPassword() {
            return url("user/checkTeenPassword");
        }

        public static String cleanMyTrace() {
            return url("user/cleanMyTrace");
        }

        public static String getEnterTeenMode() {
            return url("user/getEnterTeenMode");
        }

        public static String getUserTrace() {
            return url("user/getUserTrace");
        }

        public static String getVisitorHistory() {
            return url("user/getVisitorHistory");
        }

    }

    /**
     * The class is WithDraw, but the prefix is "withdraw", all lower case.
     */
    public static class WithDraw {

        public static String getWithdrawInfo() {
            return url("withdraw/getWithdrawInfo");
        }

        public static String getWithdrawList() {
            return url("withdraw/getWithdrawList");
        }

        public static String requestExchange() {
            return url("withdraw/requestExchange");
        }

        public static String bindBankCard() {
            return url("withdraw/bindBankCard");
        }

    }

    /**
     * Paths under "bills/", one path per kind of record list.
     */
    public static class Bills {

        public static String getChargeBills() {
            return url("bills/getChargeBills");
        }

        public static String getGiftExpendBills() {
            return url("bills/getGiftExpendBills");
        }

        public static String getGiftIncomeBills() {
            return url("bills/getGiftIncomeBills");
        }

        public static String getRoomIncomeBills() {
            return url("bills/getRoomIncomeBills");
        }

        public static String getUnionIncomeBills() {
            return url("bills/getUnionIncomeBills");
        }

        public static String getRedBagBills() {
            return url("bills/getRedBagBills");
        }

        public static String getSendRedPacketBills() {
            return url("bills/getSendRedPacketBills");
        }

        public static String getReceiveRedPacketBills() {
            return url("bills/getReceiveRedPacketBills");
        }

        public static String getWithdrawBills() {
            return url("bills/getWithdrawBills");
        }

    }

    /**
     * Game has no methods of its own; only its nested Wish builds URLs.
     */
    public static class Game {
        /**
         * Nested two levels deep, so both names go into the path: Wish.wish() gives base +
         * "/game/wish/wish".
         */
        public static class Wish {

            public static String exchangeCrowdGift() {
                return url("game/wish/exchangeCrowdGift");
            }

            public static String getCrowdHistoryRecord() {
                return url("game/wish/getCrowdHistoryRecord");
            }

            public static String getCrowdRecord() {
                return url("game/wish/getCrowdRecord");
            }

            public static String getFragmentMall() {
                return url("game/wish/getFragmentMall");
            }

            public static String getMyWishInfo() {
                return url("game/wish/getMyWishInfo");
            }

            public static String getWishInfo() {
                return url("game/wish/getWishInfo");
            }

            public static String wish() {
                return url("game/wish/wish");
            }

        }
    }
}
