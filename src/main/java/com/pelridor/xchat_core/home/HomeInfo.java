/*
 * Holds two lists of home-page rooms, the recommended ones and the main room list, and prints both
 * in toString.
 */
package com.pelridor.xchat_core.home;

import java.util.List;

public class HomeInfo {
    public List<HomeRoom> agreeRecommendRooms;
    public List<HomeRoom> listRoom;

    @Override
    public String toString() {
        return "HomeInfo{" +
                "agreeRecommendRooms=" + agreeRecommendRooms +
                ", listRoom=" + listRoom +
                '}';
    }
}
