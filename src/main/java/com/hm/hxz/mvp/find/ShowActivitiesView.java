/*
 * Filled by ShowActivitiesPresenter with a non-null list of its own on success, or with an error
 * message.
 */
package com.hm.hxz.mvp.find;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.find.AlertInfo;

import java.util.List;

/** The list of current activities. */
public interface ShowActivitiesView extends MvpView {
    void showActivities(List<AlertInfo> infos);

    void showError(String error);
}
