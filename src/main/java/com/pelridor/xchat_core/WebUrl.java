/*
 * Builds the addresses of the app's web pages and images as plain strings. A single environment
 * code given to init picks the base host, which is kept in the shared static H5_URL. Each getter
 * appends a fixed path to whatever H5_URL holds when it is called, so init must run first and any
 * later init changes every result after it.
 */
package com.pelridor.xchat_core;

public class WebUrl {

    /**
     * Holds null until init runs, and init always assigns one of the two hosts below.
     */
    public static String H5_URL;
    private static final String H5_URL_DEBUG = "http://203.0.113.10";
    private static final String H5_URL_PRODUCT = "http://h5.webapp.example";

    public static final String USER_AGENT = "yumengAppAndroid";

    public static final String HOME_RECOMMEND_PLACEHOLDER = "http://pic.webapp.example/bg_seat_placeholder.png";
    public static final String HOME_RECOMMEND_GREEN_CONVERTION = "http://pic.webapp.example/bg_green_convention.png";


    /**
     * Maps the environment code to a base host: 1 selects the debug host, while 2 and every other
     * value, such as 0 or -1, select the product host.
     */
    public static void init(int env) {

        switch (env) {
            case 1:
                H5_URL = H5_URL_DEBUG;
                break;
            case 2:
                H5_URL = H5_URL_PRODUCT;
                break;
            // Unknown codes fall back to the product host, so H5_URL is never left null after
            // init.
            default:
                H5_URL = H5_URL_PRODUCT;
                break;
        }
    }

    /**
     * Builds the green convention page under H5_URL. It is separate from the fixed image address
     * HOME_RECOMMEND_GREEN_CONVERTION.
     */
    public static String getRecommendGreenConvertionUrl() {
        return H5_URL + "/WarblerTail/greenConvention/index.html";
    }

    /**
     * Returns the hotroom page under H5_URL, not the placeholder image held in
     * HOME_RECOMMEND_PLACEHOLDER.
     */
    public static String getHomeRecommendPlaceholderUrl() {
        return H5_URL + "/WarblerTail/hotroom/index.html";
    }

    /**
     * 用户协议地址
     */
    public static String getUserAgreement() {
        return H5_URL + "/WarblerTail/agreement/agreement.html";
    }

    /**
     * 用户充值协议
     */
    public static String getUserPayAgreement() {
        return H5_URL + "/WarblerTail/agreement/topup.html";
    }

    /**
     * 用户隐私政策地址
     */
    public static String getUserPolicy() {
        return H5_URL + "/WarblerTail/privacyPolicy/policy.html";
    }

    /**
     * 闺蜜商城
     */
    public static String getBestFriendMall() {
        return H5_URL + "/WarblerTail/privateShop/index.html";
    }

    /**
     * 闺蜜说明
     */
    public static String getBestFriendRule() {
        return H5_URL + "/WarblerTail/friendShip/index.html";
    }

    /**
     * 动态礼物
     */
    public static String jumpDynamicGift() {
        return H5_URL + "/WarblerTail/dynamicGift/index.html";
    }

    /**
     * 实名认证地址
     */
    public static String getVerifiedRealName() {
        return H5_URL + "/WarblerTail/real_name/index.html";
    }

    /**
     * 分享赚钱页面下载地址
     */
    public static String getShareDownload() {
        return H5_URL + "/WarblerTail/share/task.html";
    }

    /**
     * Unlike most getters, this path sits under /home rather than /WarblerTail.
     */
    public static String getShareDefaultLogo() {
        return H5_URL + "/home/images/logo.png";
    }

    /**
     * 幸运大转盘
     */
    public static String getLucky() {
        return H5_URL + "/WarblerTail/luck_issue/index.html";
    }

    /**
     * 麦霸Pk
     */
    public static String getPk() {
        return H5_URL + "/WarblerTail/mbpk/index.html";
    }

    /**
     * 常见问题
     */
    public static String getHelp() {
        return H5_URL + "/WarblerTail/roomquestion/roomquestion.html";
    }

    /**
     * 青少年模式
     */
    public static String getTeenagerModelUrl() {
        return H5_URL + "/WarblerTail/teenager/index.html";
    }

    /**
     * 青少年模式修改密码链接
     */
    public static String getTeenagerModelForgetPwdUrl() {
        return H5_URL + "/WarblerTail/forgetpwd/index.html";
    }

    /**
     * 等级中心
     */
    public static String getMyLevel() {
        return H5_URL + "/WarblerTail/level/index.html";
    }

    /**
     * 排行榜
     */
    public static String getRank() {
        return H5_URL + "//WarblerTail/ranks_v2/index1.html";
    }

    /**
     * 我的邀请
     */
    public static String getMyInvite() {
        return H5_URL + "/WarblerTail/inviteAward/index.html";
    }


    /**
     * Builds the same address as getWithdrawRules, with string + rather than concat.
     */
    public static String getWitthDraw() {
        return H5_URL + "/modules/guide/withdraw.html";
    }

    /**
     * 抽奖规则
     */
    public static String getLuckyRuleUrl() {
        // From here on, getters use concat. Before init, concat on a null H5_URL throws
        // NullPointerException, while the + getters above return a string starting with "null".
        return H5_URL.concat("/WarblerTail/giftBox/index.html");
    }

    /**
     * 砸蛋规则
     */
    public static String getBreakEggRuleUrl() {
        return H5_URL.concat("/WarblerTail/breakEgg/index.html");
    }

    /**
     * 提现规则
     */
    public static final String getWithdrawRules() {
        // Builds the same address as getWitthDraw. Being static, the final modifier changes
        // nothing for callers.
        return H5_URL.concat("/modules/guide/withdraw.html");
    }

    /**
     * 家族指南
     */
    public static String getFamilyGuide() {
        return H5_URL.concat("/WarblerTail/familyGuide/index.html");
    }

    /**
     * 家族协议
     */
    public static String sociatyAgreement() {
        return H5_URL.concat("/WarblerTail/sociatyAgreement/index.html");
    }

    /**
     * 勋章说明
     */
    public static String medalRise() {
        return H5_URL.concat("/WarblerTail/medalRise/index.html");
    }

    /**
     * 房间数据
     */
    public static String getRoomDataUrl() {
        return H5_URL.concat("/WarblerTail/roomData/index.html");
    }

    public static String getShareH5Logo() {
        // Returns a fixed address that ignores H5_URL, so init has no effect on it.
        return "http://pic.sharelogo.example/logo.jpg";
    }
}
