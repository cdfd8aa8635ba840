/*
 * Holds the string keys for the app-wide LiveEventBus, plus static helpers that each post one
 * payload onto the channel for a key. Each helper looks up the channel with LiveEventBus.get(key)
 * and posts at once, so every component observing the same key string receives the value; this
 * class keeps no state. Keys and payload types form an implicit contract: an observer must
 * subscribe with exactly the same string and expect the type the matching helper posts. Several
 * keys have no helper here, so any sender for them must post through the constant directly.
 */
package com.pelridor.xchat_core.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.xchat_core.bean.AttentionResultBean;
import com.pelridor.xchat_core.bean.UploadImageResult;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean;
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LastSecondMessageAttachment;

public class LiveEventBusUtils {

    /**
     * No method in this class posts on this key; a sender must call LiveEventBus.get with the
     * constant itself.
     */
    public static final String STOP_DYNAMIC_AUDIO = "stopDynamicAudio";
    public static final String UPLOAD_IMAGE = "uploadImage";           //上传图片结果
    /**
     * The string value differs from the constant name, so observers should use the constant rather
     * than retype the name, or they would listen on a different channel.
     */
    public static final String UPDATE_DATA = "isUpdateData";               //更新数据
    public static final String REFRESH_BY_HOME = "refreshByHome";      //home上刷新数据
    /**
     * A channel separate from REFRESH_BY_HOME, so the completion signal reaches only observers of
     * this key, not those of the refresh request.
     */
    public static final String REFRESH_BY_HOME_FINISH = "refreshByHomeFinish";      //home上刷新数据完成消费
    public static final String REFRESH_BY_PARTY_HOME = "refreshByPartyHome";      //home上刷新数据
    public static final String REFRESH_BY_PARTY_HOME_FINISH = "refreshByPartyHomeFinish";  //home上刷新数据完成消费
    public static final String ATTENTION_RESULT = "attentionResult";

    /******************************我的金币和钻石更新****************************************/
    public static final String UPDATE_WALLET_INFO = "updateWalletInfo";
    /**
     * The key string equals the constant name; no helper here posts on it.
     */
    public static final String CHECK_TEENPASSWORD_SUCCESS = "CHECK_TEENPASSWORD_SUCCESS";//青少年正确密码输入

    /*************************Ui 相关**********************************/
    public static final String UPDATE_RADION_BTN = "UPDATE_RADION_BTN";//更新底部按钮
    public static final String PERMISSION_FAIL = "PERMISSION_FAIL";//权限失败
    public static final String CLEAR_SCREEN = "CLEAR_SCREEN";
    public static final String CLEAR_CHARM_VALUE = "clearCharmValue";//清除魅力值
    public static final String HIDE_KEYBOARD_EVENT = "HIDE_KEYBOARD_EVENT";//隐藏键盘
    public static final String UPDATE_FORBIDDEN_WORDS = "updateForbiddenWords";//更新房间禁言词
    public static final String SHOW_USER_DATA_DIALOG = "showUserDataDialog";//显示用户资料dialog
    /**
     * A separate channel from SHOW_USER_DATA_DIALOG despite the same description; a uid posted on
     * one key reaches only that key's observers.
     */
    public static final String SHOW_USER_INFO_DATA_DIALOG = "showUserInfoDataDialog";//显示用户资料dialog
    public static final String DYNAMIC_UNREAD_MSG = "dynamicUnReadMsg";//动态未读消息
    public static final String VISITOR_UNREAD_MSG = "visitorUnReadMsg";//是否有访客
    public static final String CREATE_PK_DIALOG_HIDE = "createPKDialogHide";//创建PK页面是否隐藏
    public static final String ROOM_SHOW_MORE_OPERATE_DIALOG = "room_show_more_operate_dialog";//显示房间更多操作弹窗


    /**
     * The key value matches the name of the helper sendMsgFirstPayNotice below, which posts a
     * NotificationFirstPayBean on it.
     */
    public static final String FIRST_MSG_PAY_NOTICE = "sendMsgFirstPayNotice";//新手首充未完成的通知

    /**************************头条新闻**********************************/
    public static final String UPDATE_HEADLINES_INFO = "updateHeadlinesInfo";//头条内容的更新

    /*************************公会红点未读消息*******************************/

    public static final String GUILD_UNREAD_MSG = "guildUnReadMsg";
    public static final String FAMILY_UNREAD_MSG = "familyUnReadMsg";
    public static final String UPDATE_FAMILY_MSG = "updateFamilyMsg";//刷新家族信息
    public static final String UPDATE_FAMILY_INTRODUCTION = "updateFamilyIntroduction";//刷新家族简介
    public static final String UPDATE_GUILD_NAME = "updateGuildName";//更新公会名称
    public static final String CLEAR_UNREAD_MSG = "clearUnReadMsg";//清除未读消息数
    public static final String GO_TO_PARTY_FRAGMENT = "gotoPartyFragment";

    /**************************点心消息相关********************************/
    public static final String WISH_MSG="wishMsg";
    /**
     * This field has the same name as the method sendHideExit below; Java keeps fields and methods
     * in separate namespaces, so both can exist, and the method's LiveEventBus.get(sendHideExit)
     * refers to this field.
     */
    public static final String sendHideExit = "sendHideExit";

    //上传图片结果
    public static void postUploadImageResult(UploadImageResult uploadImageResult) {
        LiveEventBus.get(UPLOAD_IMAGE).post(uploadImageResult);
    }

    //更新数据
    public static void postUpdateData(boolean isUpdate) {
        // The primitive is autoboxed to Boolean, so observers of UPDATE_DATA must expect Boolean.
        LiveEventBus.get(UPDATE_DATA).post(isUpdate);
    }
    //点心进度刷新
    public static void updateWishSchedule(WishMsgAttachment wishMsgAttachment){
        LiveEventBus.get(WISH_MSG).post(wishMsgAttachment);
    }
    //清屏
    public static void clearScreen(String title){
        LiveEventBus.get(CLEAR_SCREEN).post(title);
    }
    public static void hideKeyBoardEvent(String content){
        LiveEventBus.get(HIDE_KEYBOARD_EVENT).post(content);
    }
    public static void updateForbiddenWords(boolean isUpdate) {
        LiveEventBus.get(UPDATE_FORBIDDEN_WORDS).post(isUpdate);
    }

    public static void showUserDataDialog(long uid) {
        // The uid is autoboxed to Long: showUserDataDialog(42) delivers Long 42, so an observer
        // typed for Integer would not match the posted value.
        LiveEventBus.get(SHOW_USER_DATA_DIALOG).post(uid);
    }
    public static void showUserInfoDataDialog(long uid) {
        LiveEventBus.get(SHOW_USER_INFO_DATA_DIALOG).post(uid);
    }
    //刷新家族信息
    public static void postUpdateFamilyMsg() {
        // Posts null, so observers get no data and must treat the delivery itself as the refresh
        // signal, without dereferencing the value.
        LiveEventBus.get(UPDATE_FAMILY_MSG).post(null);
    }
    //刷新家族简介
    public static void postUpdateFamilyIntroduction(String familyIntroduction) {
        LiveEventBus.get(UPDATE_FAMILY_INTRODUCTION).post(familyIntroduction);
    }

    public static void postUpdateGuildName(String name) {
        LiveEventBus.get(UPDATE_GUILD_NAME).post(name);
    }

    public static void postLikeResult(AttentionResultBean attentionResultBean) {
        LiveEventBus.get(ATTENTION_RESULT).post(attentionResultBean);
    }

    public static void sendGuildUnReadMsg(boolean isUnRead) {
        LiveEventBus.get(GUILD_UNREAD_MSG).post(isUnRead);
    }

    public static void sendFamilyUnReadMsg(boolean isUnRead) {
        LiveEventBus.get(FAMILY_UNREAD_MSG).post(isUnRead);
    }

    public static void updateHeadlinesInfo(HeadlinesInfo headlinesInfo) {
        LiveEventBus.get(UPDATE_HEADLINES_INFO).post(headlinesInfo);
    }

    public static void updateWalletInfo(){
        // Also posts null; observers must reload wallet data themselves instead of reading it from
        // the event.
        LiveEventBus.get(UPDATE_WALLET_INFO).post(null);
    }

    public static void sendDynamicUnReadMsg(long num) {
        // The count is autoboxed to Long, so observers of DYNAMIC_UNREAD_MSG must expect Long, not
        // Integer.
        LiveEventBus.get(DYNAMIC_UNREAD_MSG).post(num);
    }
    public static void sendVisitorUnReadMsg(boolean isUnRead) {
        LiveEventBus.get(VISITOR_UNREAD_MSG).post(isUnRead);
    }

    public static void sendMsgFirstPayNotice(NotificationFirstPayBean firstPayBean) {
        LiveEventBus.get(FIRST_MSG_PAY_NOTICE).post(firstPayBean);
    }

    public static void sendClearUnReadMsg(boolean isClear){
        LiveEventBus.get(CLEAR_UNREAD_MSG).post(isClear);
    }
    public static void sendRoomShowMoreOperateDialog(){
        // A payload-free signal: observers receive null and should react only to the arrival.
        LiveEventBus.get(ROOM_SHOW_MORE_OPERATE_DIALOG).post(null);
    }



    public static void sendHideExit(){
        // Always posts Boolean true; the value carries nothing beyond the fact that the event
        // happened.
        LiveEventBus.get(sendHideExit).post(true);
    }


    /***************************互动游戏**********************************/
    public static final String SENDLASTSECONDEVNENT = "sendLastSecondEvnent";//互动游戏开始广播
    public static final String SENDLASTSECONDJOINEVNENT = "sendLastSecondJoinEvnent";//互动游戏加入广播
    public static final String SENDLASTSECONDMESSAGE = "sendLastSecondMessage";


    public static void sendLastSecondData(String mLastSecondMicText) {
        LiveEventBus.get(SENDLASTSECONDEVNENT).post(mLastSecondMicText);
    }


    /**
     * Posts the same String payload type as sendLastSecondData but on a separate key, so start and
     * join observers are notified independently.
     */
    public static void sendLastSecondJoinData(String mLastSecondMicText) {
        LiveEventBus.get(SENDLASTSECONDJOINEVNENT).post(mLastSecondMicText);
    }

    public static void sendLastSecondMessage(LastSecondMessageAttachment attachment) {
        LiveEventBus.get(SENDLASTSECONDMESSAGE).post(attachment);
    }


}
