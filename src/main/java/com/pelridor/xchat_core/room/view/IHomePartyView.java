package com.pelridor.xchat_core.room.view;

/**
 * The party room screen: it shows what the CP room screen shows.
 */
public interface IHomePartyView extends ICPRoomView {
}
