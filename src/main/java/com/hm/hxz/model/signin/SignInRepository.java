/*
 * Sends the sign-in requests through BaseMvpModel, signed by userParams with the logged-in uid and
 * ticket, and passes each answer to the caller's callback. Two methods post to the same check-in
 * endpoint: loadCheckInInfo sends no progress and checkIn adds it. Tasks are read with a GET, and
 * a task's reward is claimed by its mission id.
 */
package com.hm.hxz.model.signin;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Daily sign-in: the check-in state, checking in, and the day's tasks.
 */
public class SignInRepository extends BaseMvpModel {

    private static Map<String, String> userParams() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }

    /** Checks in for today (the calendar's tap); the answer is the day checked in and its reward. */
    public void loadCheckInInfo(HttpCallbacks.ResponseCallback<?> callback) {
        // This is a POST, not a read, so each call asks the server to check in.
        postRequest(UriProvider.Sign.checkIn(), userParams(), callback);
    }

    public void loadTasks(HttpCallbacks.ResponseCallback<?> callback) {
        // Sends the same signed params as the posts, but as a GET.
        getRequest(UriProvider.Sign.tasks(), userParams(), callback);
    }

    /** Checks in for today; progress is the day count the calendar moves to. */
    public void checkIn(int progress, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        params.put("progress", String.valueOf(progress));
        postRequest(UriProvider.Sign.checkIn(), params, callback);
    }

    /** Claims the reward of a finished task. */
    public void receiveReward(int missionId, HttpCallbacks.ResponseCallback<?> callback) {
        Map<String, String> params = userParams();
        // missionId is sent as given; whether the task is finished is not checked here.
        params.put("missionId", String.valueOf(missionId));
        postRequest(UriProvider.Sign.receive(), params, callback);
    }
}
