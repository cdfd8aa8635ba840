/*
 * Collects empty default handlers for events reported about rooms, users, published and played
 * streams, mixing, sound levels and spectra, in-room messages, network quality and speed tests,
 * devices and engine state. Every method body is empty, so a subclass overrides only the events it
 * needs and the rest are ignored. No state is kept here, and nothing in this class fixes the order
 * or the thread of the calls.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoNetworkMode;
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality;
import im.zego.zegoexpress.entity.ZegoPerformanceStatus;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomExtraInfo;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Abstract yet without abstract methods, so it cannot be created with plain new, but a subclass
 * compiles even when it overrides nothing.
 */
public abstract class IZegoEventHandler {
    public void onDebugError(int errorCode, String funcName, String info) {
    }

    
    public void onRecvExperimentalAPI(String content) {
    }

    
    public void onNetworkModeChanged(ZegoNetworkMode mode) {
    }

    
    public void onNetworkSpeedTestError(int errorCode, ZegoNetworkSpeedTestType type) {
    }

    
    public void onNetworkSpeedTestQualityUpdate(ZegoNetworkSpeedTestQuality quality, ZegoNetworkSpeedTestType type) {
    }

    
    /**
     * The extendedData argument is an org.json JSONObject, so code reading it should allow for
     * missing keys, for example with optString, since getString throws JSONException when a key is
     * absent.
     */
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
    }

    
    public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
    }

    
    public void onRoomOnlineUserCountUpdate(String roomID, int count) {
    }

    
    /**
     * Older three-argument overload kept beside the four-argument one below; they are separate
     * methods, so overriding only one of them leaves the other empty.
     */
    @Deprecated
    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
    }

    
    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
    }

    
    public void onRoomStreamExtraInfoUpdate(String roomID, ArrayList<ZegoStream> streamList) {
    }

    
    public void onRoomExtraInfoUpdate(String roomID, ArrayList<ZegoRoomExtraInfo> roomExtraInfoList) {
    }

    
    public void onRoomTokenWillExpire(String roomID, int remainTimeInSecond) {
    }

    
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
    }

    
    public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
    }

    
    public void onPublisherCapturedAudioFirstFrame() {
    }



    
    public void onPublisherRelayCDNStateUpdate(String streamID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {
    }

    
    public void onPublisherVideoEncoderChanged(ZegoVideoCodecID fromCodecID, ZegoVideoCodecID toCodecID, ZegoPublishChannel channel) {
    }

    
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
    }

    
    public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
    }

    
    public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {
    }

    
    public void onPlayerRecvAudioFirstFrame(String streamID) {
    }



    
    /**
     * The SEI payload arrives as a raw byte array, and decoding it is left to the overriding code.
     */
    public void onPlayerRecvSEI(String streamID, byte[] data) {
    }

    
    public void onMixerRelayCDNStateUpdate(String taskID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {
    }

    
    /**
     * Sound levels here are keyed by Integer, while the auto-mixer variant below keys them by
     * String, so handlers for the two cannot share one map type.
     */
    public void onMixerSoundLevelUpdate(HashMap<Integer, Float> soundLevels) {
    }

    
    public void onAutoMixerSoundLevelUpdate(HashMap<String, Float> soundLevels) {
    }

    
    public void onCapturedSoundLevelUpdate(float soundLevel) {
    }

    
    public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
    }

    
    public void onCapturedSoundLevelInfoUpdate(ZegoSoundLevelInfo soundLevelInfo) {
    }

    
    public void onRemoteSoundLevelInfoUpdate(HashMap<String, ZegoSoundLevelInfo> soundLevelInfos) {
    }

    
    /**
     * Spectrum values come as one float array per call; the remote variant below maps each String
     * key to one such array.
     */
    public void onCapturedAudioSpectrumUpdate(float[] audioSpectrum) {
    }

    
    public void onRemoteAudioSpectrumUpdate(HashMap<String, float[]> audioSpectrums) {
    }

    
    public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
    }

    
    public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messageList) {
    }

    
    public void onIMRecvBarrageMessage(String roomID, ArrayList<ZegoBarrageMessageInfo> messageList) {
    }

    
    /**
     * Deprecated overload that reports quality as raw ints; the overload below takes
     * ZegoStreamQualityLevel instead, and each has its own empty body, so a subclass must override
     * the one it expects to receive.
     */
    @Deprecated
    public void onNetworkQuality(String userID, int upstreamQuality, int downstreamQuality) {
    }

    
    public void onNetworkQuality(String userID, ZegoStreamQualityLevel upstreamQuality, ZegoStreamQualityLevel downstreamQuality) {
    }

    
    public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
    }

    
    public void onRemoteSpeakerStateUpdate(String streamID, ZegoRemoteDeviceState state) {
    }

    
    public void onPerformanceStatusUpdate(ZegoPerformanceStatus status) {
    }

    
    public void onAudioRouteChange(ZegoAudioRoute audioRoute) {
    }

    
    public void onEngineStateUpdate(ZegoEngineState state) {
    }

    
    /**
     * A device failure arrives as an int error code plus the device name as a String.
     */
    public void onDeviceError(int errorCode, String deviceName) {
    }





}
