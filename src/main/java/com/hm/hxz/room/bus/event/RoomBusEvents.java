package com.hm.hxz.room.bus.event;

/** Events of the party room, posted on the EventBus. */
public class RoomBusEvents {

    /** Asks the party room to open its share panel. */
    public interface ShareEvent {
    }
}
