/*
 * Gives the SDK's event handler base class empty bodies for five callbacks: room, publisher and
 * player state changes, and captured sound level. Subclasses override only the ones they need, and
 * the rest do nothing.
 */
package com.pelridor.xchat_core.manager.zego;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;

import org.json.JSONObject;

/**
 * It is abstract even though it declares no abstract method, so it can only be used through a
 * subclass.
 */
public abstract class IZegoEngineEventHandler extends IZegoEventHandler {

    /**
     * Both captured sound-level callbacks are ignored by default, so a local level meter must
     * override one of them.
     */
    @Override
    public void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo) {

    }

    @Override
    public void onCapturedSoundLevelUpdate(float soundLevel) {

    }

    /**
     * Room state changes, along with their error code and extended JSON data, are dropped unless a
     * subclass overrides this.
     */
    @Override
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {

    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {

    }

    @Override
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {

    }
}
