/*
 * Plain bean, not an attachment subclass, that groups a winner's uid, nick and avatar with the
 * list of GuessWinResultGifInfo gifts they won.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import java.util.List;

/**
 * Who won what in the last-second game.
 */
public class LastSecondMessageAttachment {

    private long uid;
    private String nick;
    private String avatar;
    /**
     * Null until setWinList is called, since no default empty list is created.
     */
    private List<GuessWinResultGifInfo> winList;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public List<GuessWinResultGifInfo> getWinList() {
        return winList;
    }

    public void setWinList(List<GuessWinResultGifInfo> winList) {
        this.winList = winList;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
