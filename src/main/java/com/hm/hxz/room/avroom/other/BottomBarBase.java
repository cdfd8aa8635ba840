/*
 * Gives the bottom bar's listener a base class whose six click callbacks are empty, so a subclass
 * overrides only the buttons it handles.
 */
package com.hm.hxz.room.avroom.other;

/**
 * Receives the clicks on the room's bottom bar ({@link com.hm.hxz.room.avroom.widget.BottomView});
 * each callback does nothing unless overridden.
 */
public class BottomBarBase {

    public void onOpenMicBtnClick() {
    }

    public void onRemoteMuteBtnClick() {
    }

    public void onSendMsgBtnClick() {
    }

    public void onFaceBtnClick() {
    }

    public void onGiftBtnClick() {
    }

    public void onPrivateMsgBtnClick() {
    }
}
