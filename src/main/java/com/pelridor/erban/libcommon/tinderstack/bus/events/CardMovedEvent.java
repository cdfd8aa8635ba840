/*
 * Carries one horizontal offset to TinderStackLayout, which uses only its size, not its sign.
 */
package com.pelridor.erban.libcommon.tinderstack.bus.events;

/**
 * The top card of the stack moved to horizontal position posX (0 is its resting place).
 */
public class CardMovedEvent {
    public final float posX;

    public CardMovedEvent(float posX) {
        this.posX = posX;
    }
}
