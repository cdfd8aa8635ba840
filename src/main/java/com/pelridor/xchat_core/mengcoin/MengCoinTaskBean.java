package com.pelridor.xchat_core.mengcoin;

import java.util.List;

/**
 * The sign-in and task missions of the week and the day.
 */
public class MengCoinTaskBean {
    private List<MengCoinBean> weeklyMissions;
    private List<MengCoinBean> dailyMissions;

    public List<MengCoinBean> getWeeklyMissions() {
        return weeklyMissions;
    }

    public void setWeeklyMissions(List<MengCoinBean> weeklyMissions) {
        this.weeklyMissions = weeklyMissions;
    }

    public List<MengCoinBean> getDailyMissions() {
        return dailyMissions;
    }

    public void setDailyMissions(List<MengCoinBean> dailyMissions) {
        this.dailyMissions = dailyMissions;
    }
}
