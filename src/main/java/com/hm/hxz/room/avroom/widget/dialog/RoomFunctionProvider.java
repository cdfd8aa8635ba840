/*
 * Decides which room functions appear and how each one looks. buildFunctions picks a fixed,
 * ordered menu from the room type and room mode, stores the three switch arguments in fields, and
 * chooses open or close variants from them and from the charm flag in AvRoomDataManager.
 * createFunctionBean then turns one enum value into a bean with a drawable and title and copies
 * those stored switches. Each bean therefore reflects the last buildFunctions call, so
 * createFunctionBean should follow it.
 */
package com.hm.hxz.room.avroom.widget.dialog;

import com.hm.yuanwei.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

/**
 * 房间中的功能提提供者
 */
public class RoomFunctionProvider {
    /**
     * Set by buildFunctions and copied into every bean; all three stay 0 until the first build.
     */
    private int publicSwitch;
    private int vehicleSwitch;
    private int giftSwitch;

    /**
     * roomType 4 takes the menus without ROOM_PK, and every other type takes the menus with it.
     * For example, roomType 4 with roomMode 1 gives 11 entries, while roomType 2 with roomMode 1
     * gives 12, with ROOM_PK right after the charm entry.
     */
    public RoomFunctionEnum[] buildFunctions(int roomType, int roomMode, int publicSwitch, int vehicleSwitch, int giftSwitch) {
        // These must be stored before the menu builders run, because the ternaries in the builders
        // read the fields, not the parameters.
        this.publicSwitch = publicSwitch;
        this.vehicleSwitch = vehicleSwitch;
        this.giftSwitch = giftSwitch;
        RoomFunctionEnum[] functions;
        if (roomType == 4) {
            functions = buildMenuWithoutPk(roomMode);
        } else {
            functions = buildMenuWithPk(roomMode);
        }
        return functions;
    }

    private RoomFunctionEnum[] buildMenuWithoutPk(int roomMode) {
        RoomFunctionEnum[] menus;
        // Mode 0 is mode 1 plus ROOM_ANMIN_MANAGER in second place. Any other mode, including -1,
        // gets the four-entry default menu.
        switch (roomMode) {
            case 0:
                // A switch value of 0 selects the CLOSE variant, and any other value, such as 1 or
                // -1, selects OPEN. The charm entry instead follows isHasCharm at build time.
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        RoomFunctionEnum.ROOM_ANMIN_MANAGER,
                        publicSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        !AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,
                        RoomFunctionEnum.ROOM_CHARM_CLEAR,
                        RoomFunctionEnum.ROOM_COUNT_DOWN,
                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_CLEAR_SCREEN,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
                break;
            case 1:
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        publicSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        !AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,
                        RoomFunctionEnum.ROOM_CHARM_CLEAR,
                        RoomFunctionEnum.ROOM_COUNT_DOWN,
                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_CLEAR_SCREEN,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
                break;
            default:
                // Used for any roomMode other than 0 and 1, so the switches and the charm flag
                // play no part here.
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_REPORT,
                        RoomFunctionEnum.ROOM_MINIMIZE,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
        }
        return menus;
    }

    /**
     * Same layout as buildMenuWithoutPk, except that modes 0 and 1 insert ROOM_PK after the charm
     * entry, giving 13 and 12 entries. The default menu also lists dressing before minimize.
     */
    private RoomFunctionEnum[] buildMenuWithPk(int roomMode) {
        RoomFunctionEnum[] menus;
        switch (roomMode) {
            case 0:
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        RoomFunctionEnum.ROOM_ANMIN_MANAGER,
                        publicSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        !AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,
                        RoomFunctionEnum.ROOM_PK,
                        RoomFunctionEnum.ROOM_CHARM_CLEAR,
                        RoomFunctionEnum.ROOM_COUNT_DOWN,
                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_CLEAR_SCREEN,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
                break;
            case 1:
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_SETTING,
                        publicSwitch == 0 ? RoomFunctionEnum.ROOM_PUBLIC_CLOSE : RoomFunctionEnum.ROOM_PUBLIC_OPEN,
                        vehicleSwitch == 0 ? RoomFunctionEnum.ROOM_VEHICLE_CLOSE : RoomFunctionEnum.ROOM_VEHICLE_OPEN,
                        giftSwitch == 0 ? RoomFunctionEnum.ROOM_GIFT_CLOSE : RoomFunctionEnum.ROOM_GIFT_OPEN,
                        !AvRoomDataManager.get().isHasCharm() ? RoomFunctionEnum.ROOM_CHARM_CLOSE : RoomFunctionEnum.ROOM_CHARM_OPEN,
                        RoomFunctionEnum.ROOM_PK,
                        RoomFunctionEnum.ROOM_CHARM_CLEAR,
                        RoomFunctionEnum.ROOM_COUNT_DOWN,
                        RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE,
                        RoomFunctionEnum.ROOM_CLEAR_SCREEN,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
                break;
            default:
                menus = new RoomFunctionEnum[]{
                        RoomFunctionEnum.ROOM_REPORT,
                        RoomFunctionEnum.ROOM_PERSONALIZED_DRESS,
                        RoomFunctionEnum.ROOM_MINIMIZE,
                        RoomFunctionEnum.ROOM_RED_PACKET
                };
        }
        return menus;
    }

    /**
     * Builds a new bean on each call. Switch states come from the fields, and the pk, countdown
     * and full notice entries also read live state from AvRoomDataManager, so two calls can differ
     * if that state changes between them.
     */
    public RoomFunctionBean createFunctionBean(RoomFunctionEnum rfe) {
        RoomFunctionBean functionBean = new RoomFunctionBean();
        functionBean.setPublicChatSwitch(publicSwitch);
        functionBean.setVehicleSwitch(vehicleSwitch);
        functionBean.setGiftSwitch(giftSwitch);
        // Set before the switch, so the bean carries its enum whatever the switch below does.
        functionBean.setFunctionType(rfe);
        switch (rfe) {
            case ROOM_REPORT:
                functionBean.setImgRes(R.drawable.ic_more_operate_hxz_report);
                functionBean.setTitle("举报");
                break;
            // The adapter singles out this type for its large icon and highlighted title colour.
            case ROOM_RED_PACKET:
                functionBean.setImgRes(R.drawable.ic_more_operate_hxz_red_packet);
                functionBean.setTitle("发红包");
                break;
            case ROOM_PK:
                // Only the drawable follows the pk state; the title stays PK.
                if (AvRoomDataManager.get().isPkOpen()) {
                    functionBean.setImgRes(R.drawable.ic_more_operate_pk_hxz_cancel);
                } else {
                    functionBean.setImgRes(R.drawable.ic_more_operate_hxz_pk);
                }
                functionBean.setTitle("PK");
                break;
            case ROOM_COUNT_DOWN:
                // Countdown changes both drawable and title, so the title names the action to turn
                // it off or on.
                if (AvRoomDataManager.get().isCountDownOpen()) {
                    functionBean.setImgRes(R.drawable.ic_room_hxz_more_operate_count_down_cancel);
                    functionBean.setTitle("关闭倒计时");
                } else {
                    functionBean.setImgRes(R.drawable.ic_room_hxz_more_operate_count_down);
                    functionBean.setTitle("开启倒计时");
                }
                break;
            case ROOM_LOTTERY_FULL_NOTICE:
                // Only a value of exactly 1 picks the open drawable; 0 and any other value pick
                // the close one. This line reads mCurrentRoomInfo, and an exception here is caught
                // by the dialog's loop, which drops the entry.
                if (AvRoomDataManager.get().mCurrentRoomInfo.getFullNoticeSwitch() == 1) {
                    functionBean.setImgRes(R.drawable.ic_room_hxz_more_operate_lottery_full_notice_open);
                } else {
                    functionBean.setImgRes(R.drawable.ic_room_hxz_more_operate_lottery_full_notice_close);
                }
                functionBean.setTitle("全服通知");
                break;
            case ROOM_SETTING:
                functionBean.setImgRes(R.drawable.ic_room_hxz_setting);
                functionBean.setTitle("房间设置");
                break;
            case ROOM_PUBLIC_CLOSE:
                // The CLOSE variant, chosen when publicSwitch is 0, gets the drawable named open,
                // and the OPEN variant gets the one named close. The vehicle and gift pairs below
                // follow the same pattern.
                functionBean.setImgRes(R.drawable.ic_hxz_public_screen_open);
                functionBean.setTitle("公屏聊天");
                //0 是关闭，1 是开启
                break;
            case ROOM_PUBLIC_OPEN:
                functionBean.setImgRes(R.drawable.ic_hxz_public_screen_close);
                functionBean.setTitle("公屏聊天");
                break;
            case ROOM_VEHICLE_CLOSE:
                functionBean.setImgRes(R.drawable.pig_ic_vehicle_open);
                functionBean.setTitle("座驾特效");
                break;
            case ROOM_VEHICLE_OPEN:
                functionBean.setImgRes(R.drawable.pig_ic_vehicle_close);
                functionBean.setTitle("座驾特效");
                break;
            case ROOM_GIFT_CLOSE:
                functionBean.setImgRes(R.drawable.ic_hxz_gift_open);
                functionBean.setTitle("礼物特效");
                break;
            case ROOM_GIFT_OPEN:
                functionBean.setImgRes(R.drawable.ic_hxz_gift_close);
                functionBean.setTitle("礼物特效");
                break;
            // Charm entries ignore the stored switch fields; the builders already chose which one
            // appears from isHasCharm.
            case ROOM_CHARM_CLOSE:
                functionBean.setImgRes(R.drawable.ic_room_hxz_charm_close);
                functionBean.setTitle("魅力值");
                break;
            case ROOM_CHARM_OPEN:
                functionBean.setImgRes(R.drawable.ic_room_hxz_charm_open);
                functionBean.setTitle("魅力值");
                break;
            case ROOM_CHARM_CLEAR:
                functionBean.setImgRes(R.drawable.ic_room_hxz_charm_clear);
                functionBean.setTitle("清空魅力值");
                break;
            case ROOM_ANMIN_MANAGER:
                functionBean.setImgRes(R.drawable.ic_hxz_admin_manager);
                functionBean.setTitle("管理员");
                break;
            case ROOM_CLEAR_SCREEN:
                functionBean.setImgRes(R.drawable.ic_hxz_clear_screen);
                functionBean.setTitle("清屏");
                break;
            case ROOM_PERSONALIZED_DRESS:
                functionBean.setImgRes(R.drawable.room_personalized_dress);
                functionBean.setTitle("个性装扮");
                break;
            // Values without a case get neither drawable nor title here.
            default:
                break;
        }
        return functionBean;
    }
}
