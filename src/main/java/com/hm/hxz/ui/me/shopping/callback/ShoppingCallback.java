/*
 * Lets the mall's pages pass an item preview or a message text up to the hosting screen.
 */
package com.hm.hxz.ui.me.shopping.callback;

/** The dress-up mall host: previews an item and shows messages from its pages. */
public interface ShoppingCallback {
    /** Previews the item at url, an SVGA animation when svga, else a picture. */
    void notifyResult(String url, boolean svga);

    void notifyMessage(String message);
}
