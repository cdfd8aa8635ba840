/*
 * Wraps the lucky-stars game's three server calls: reading the current round, joining a round by
 * its phase id, and paging through past rounds. Every request carries the signed-in uid and
 * ticket.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;

/**
 * The five-lucky-stars game: the current round, joining it and the past rounds.
 */
public class RoomGameModel extends RoomBaseModel {

    public <T> void queryLuckyStars(HttpCallbacks.ResponseCallback<T> callback) {
        RoomRequests.get("game/luckyStars/current", RoomRequests.params(), callback);
    }

    public <T> void attendLuckyStars(String phaseId, HttpCallbacks.ResponseCallback<T> callback) {
        // A null phaseId is dropped from the parameters, so the request then carries only uid and
        // ticket.
        RoomRequests.post("game/luckyStars/attend", RoomRequests.params("phaseId", phaseId), callback);
    }

    public <T> void getLuckyStarsHistory(int pageNo, int pageSize, HttpCallbacks.ResponseCallback<T> callback) {
        RoomRequests.get("game/luckyStars/history", RoomRequests.params("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize)), callback);
    }
}
