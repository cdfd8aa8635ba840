package com.pelridor.xchat_core.room.model;

/**
 * Base of the room's models; the requests every room model sends go through RoomRequests.
 */
public class RoomBaseModel {
}
