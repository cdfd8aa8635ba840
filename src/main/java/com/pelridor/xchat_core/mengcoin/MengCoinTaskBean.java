/*
 * Groups the three mission lists of one answer; each getter returns the stored list itself, with
 * no copy and no null check.
 */
package com.pelridor.xchat_core.mengcoin;

import java.util.List;

/**
 * The sign-in days of the week (weeklyMissions), the one-time new-user tasks and the day's tasks.
 */
public class MengCoinTaskBean {
    private List<MengCoinBean> weeklyMissions;
    /**
     * Unlike the other two lists it has no setter, so code here can only read it, and it is null
     * until something fills the field.
     */
    private List<MengCoinBean> newMissions;
    private List<MengCoinBean> dailyMissions;

    public List<MengCoinBean> getWeeklyMissions() {
        return weeklyMissions;
    }

    public void setWeeklyMissions(List<MengCoinBean> weeklyMissions) {
        this.weeklyMissions = weeklyMissions;
    }

    public List<MengCoinBean> getNewMissions() {
        return newMissions;
    }

    public List<MengCoinBean> getDailyMissions() {
        return dailyMissions;
    }

    public void setDailyMissions(List<MengCoinBean> dailyMissions) {
        this.dailyMissions = dailyMissions;
    }
}
