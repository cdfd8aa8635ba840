package com.pelridor.xchat_core.room.bean;

/**
 * Each switchable setting has two constants, a CLOSE and an OPEN, instead of one constant plus a
 * flag. Add new constants at the end so the ordinal() values of the existing ones stay the same.
 */
public enum RoomFunctionEnum {
    /**
     * 房间设置
     */
    ROOM_SETTING,
    /**
     * 管理员管理
     */
    ROOM_ANMIN_MANAGER,
    /**
     * 公屏关闭
     */
    ROOM_PUBLIC_CLOSE,
    /**
     * 公屏开启
     */
    ROOM_PUBLIC_OPEN,
    /**
     * 车辆显示
     */
    ROOM_VEHICLE_CLOSE,
    /**
     * 车辆显示
     */
    ROOM_VEHICLE_OPEN,
    /**
     * 礼物音效
     */
    ROOM_GIFT_CLOSE,
    /**
     * 礼物音效
     */
    ROOM_GIFT_OPEN,
    /**
     * 魅力值显示
     */
    ROOM_CHARM_CLOSE,
    /**
     * 魅力值显示
     */
    ROOM_CHARM_OPEN,
    /**
     * PK
     */
    ROOM_PK,
    /**
     * 最小化
     */
    ROOM_MINIMIZE,
    /**
     * 清除魅力值
     */
    ROOM_CHARM_CLEAR,
    /**
     * 退出房间
     */
    ROOM_QUIT,
    /**
     * 投诉
     */
    ROOM_REPORT,

    /**
     * 倒计时
     */
    ROOM_COUNT_DOWN,

    /**
     * 全麦通知
     */
    ROOM_LOTTERY_FULL_NOTICE,
    /**
     * 进入房间提醒
     */
    ROOM_ENTER_HINT,
    /**
     * 个性装扮
     */
    ROOM_PERSONALIZED_DRESS,
    /**
     * 代表房间红包
     */
    ROOM_RED_PACKET,
    /**
     * 清屏
     */
    ROOM_CLEAR_SCREEN
}
