/*
 * Groups an act name, an act description and an int act type with a list of FirstPayConfig
 * entries. Setters and getters store and return references directly, so a null config stays null
 * and the returned list is the one held.
 */
package com.pelridor.xchat_core.home;

import java.util.List;

public class FirstPayBean {
    private String actDesc;
    private String actName;
    private int actType;
    private List<FirstPayConfig> config;


    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    public String getActDesc() {
        return actDesc;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActName() {
        return actName;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getActType() {
        return actType;
    }

    public void setConfig(List<FirstPayConfig> config) {
        this.config = config;
    }

    public List<FirstPayConfig> getConfig() {
        return config;
    }


}
