/*
 * Describes one member row with a numeric id, a nick and three figures kept as strings; Gson's
 * @SerializedName maps the JSON keys userCharm, erbanNo, micTime and chatTimes onto fields named
 * differently here.
 */
package com.pelridor.xchat_core.bean.guild;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuildDataDetailBean implements Serializable {

    /**
     * Charm, mic time and chat count arrive as strings, so any arithmetic on them needs parsing
     * first, which can fail on non-numeric text.
     */
    @SerializedName("userCharm")
    private String charmValue;
    /**
     * The JSON key erbanNo fills this long; a missing key leaves it 0.
     */
    @SerializedName("erbanNo")
    private long id;
    private String nick;
    @SerializedName("micTime")
    private String servingWheatTime;
    @SerializedName("chatTimes")
    private String privateChatNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getServingWheatTime() {
        return servingWheatTime;
    }

    public void setServingWheatTime(String servingWheatTime) {
        this.servingWheatTime = servingWheatTime;
    }

    public String getPrivateChatNum() {
        return privateChatNum;
    }

    public void setPrivateChatNum(String privateChatNum) {
        this.privateChatNum = privateChatNum;
    }

    public String getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(String charmValue) {
        this.charmValue = charmValue;
    }
}
