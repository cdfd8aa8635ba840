/*
 * A mutable carrier for one room event. Every setter returns this, so an event is built in one
 * chained expression, and only the fields a given code needs are set. The others keep Java
 * defaults: 0, false or null.
 */
package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;

import java.util.List;

/**
 * An event of the current room, sent through IMNetEaseManager's chat room event observable.
 * Codes the screens handle: 1 entered, 2 kicked out (reason_no), 3 message received, 4 kicked
 * down the mic, 5 invited up, 6 mic member left a seat, 7 mic state changed, 9 moved seat,
 * 10 room info updated, 11/12 admin added/removed, 13 speaking, 14/15 followed/unfollowed,
 * 20 room closed, 36 room avatar changed, 37 pushed down, 41 public info changed, 49 charm,
 * 50 charm switched on or off, 53 room type changed.
 */
public class RoomEvent {

    /**
     * The code receivers switch on; it stays 0 until setEvent is called. Besides the codes listed
     * above, IMNetEaseManager also sends 101 for a red packet.
     */
    private int event;
    private String account;
    private int micPosition;
    private int oldMicPosition;
    private int posState;
    /**
     * Set with event 2; onKickOut in IMNetEaseManager uses 3.
     */
    private int reason_no;
    private boolean success;
    private List<Integer> micPositionList;
    private ChatRoomMessage chatRoomMessage;
    /**
     * Payload of event 49: the charm message whose latest charm was also stored for the seats.
     */
    private RoomCharmAttachment roomCharmAttachment;
    /**
     * Payload of event 101: a red packet sent into a room, already converted for the packet list.
     */
    private SendRedEnvelopeBean sendRedEnvelope;

    public int getEvent() {
        return event;
    }

    /**
     * Returns this like every setter here, e.g. new RoomEvent().setEvent(2).setReason_no(3).
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getOldMicPosition() {
        return oldMicPosition;
    }

    public RoomEvent setOldMicPosition(int oldMicPosition) {
        this.oldMicPosition = oldMicPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public int getReason_no() {
        return reason_no;
    }

    public RoomEvent setReason_no(int reason_no) {
        this.reason_no = reason_no;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public RoomEvent setMicPositionList(List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public RoomCharmAttachment getRoomCharmAttachment() {
        return roomCharmAttachment;
    }

    public RoomEvent setRoomCharmAttachment(RoomCharmAttachment roomCharmAttachment) {
        this.roomCharmAttachment = roomCharmAttachment;
        return this;
    }

    public SendRedEnvelopeBean getSendRedEnvelope() {
        return sendRedEnvelope;
    }

    public RoomEvent setSendRedEnvelope(SendRedEnvelopeBean sendRedEnvelope) {
        this.sendRedEnvelope = sendRedEnvelope;
        return this;
    }
}
