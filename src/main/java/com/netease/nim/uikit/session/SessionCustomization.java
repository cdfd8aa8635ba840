/*
 * Plain holder with public fields; actions may be null, which the chat screen treats as no
 * actions.
 */
package com.netease.nim.uikit.session;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.util.ArrayList;

/**
 * What a chat session offers beside text: the "more" actions and whether stickers are shown.
 */
public class SessionCustomization {

    public ArrayList<BaseAction> actions;

    public boolean withSticker;
}
