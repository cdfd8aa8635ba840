/*
 * Holds the share-message events that are posted to the rooms.
 */
package com.hm.hxz.room.event.share;

import com.hm.hxz.room.bus.event.RoomActionEvent;
import com.hm.hxz.room.bus.event.RoomBusEvents;

/** Events of the room's share messages. */
public class RoomShareListEvents {

    /**
     * A share message's button was tapped in the room: the room opens its share panel (the party
     * and the CP room each subscribe to one of the types this event is).
     */
    public static class JumpEvent implements RoomBusEvents.ShareEvent, RoomActionEvent.MouseActionShareClicked {
        /**
         * The value passed in by whoever posts the event; this class only stores it and returns
         * it.
         */
        private final int jump;

        public JumpEvent(int jump) {
            this.jump = jump;
        }

        public int getJump() {
            return jump;
        }
    }
}
