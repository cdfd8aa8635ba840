package com.hm.hxz.room.bus.event;

/** User actions in the CP room, posted on the EventBus. */
public class RoomActionEvent {

    /** Asks the CP room to open its share panel. */
    public interface MouseActionShareClicked {
    }
}
