/*
 * Holds one button of the room's function panel: the function it stands for, an image value, a
 * title, and three switch values.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * One entry of the room's function panel.
 */
public class RoomFunctionBean {

    private RoomFunctionEnum functionType;
    private int imgRes;
    private String title;
    /**
     * The three switches are ints rather than booleans, so whoever builds the entry decides which
     * values mean on.
     */
    private int giftSwitch;
    private int vehicleSwitch;
    private int publicChatSwitch;

    public RoomFunctionEnum getFunctionType() {
        return functionType;
    }

    public void setFunctionType(RoomFunctionEnum functionType) {
        this.functionType = functionType;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGiftSwitch() {
        return giftSwitch;
    }

    public void setGiftSwitch(int giftSwitch) {
        this.giftSwitch = giftSwitch;
    }

    public int getVehicleSwitch() {
        return vehicleSwitch;
    }

    public void setVehicleSwitch(int vehicleSwitch) {
        this.vehicleSwitch = vehicleSwitch;
    }

    public int getPublicChatSwitch() {
        return publicChatSwitch;
    }

    public void setPublicChatSwitch(int publicChatSwitch) {
        this.publicChatSwitch = publicChatSwitch;
    }
}
