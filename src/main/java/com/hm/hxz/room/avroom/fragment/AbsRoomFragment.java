/*
 * Supplies the shared base of a room container page: the layout lookup, the hand-off of dialog
 * data, and a cleanup hook that runs whenever the fragment's view is destroyed.
 */
package com.hm.hxz.room.avroom.fragment;

import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.pelridor.xchat_core.room.presenter.RoomContainerPresenter;
import com.pelridor.xchat_core.room.view.IRoomContainerView;

import java.util.List;

/**
 * Base of a room's container page (party or CP room), hosted by AVRoomActivity.
 */
public abstract class AbsRoomFragment extends BaseMvpFragment<IRoomContainerView, RoomContainerPresenter> {

    /** The page's layout; getLayoutId falls back to it. */
    public int getLayoutResId() {
        // 0 means no layout; a page overrides this or getLayoutId.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    /** The room's online count changed. */
    public void onOnlineNumChanged(int onlineNum) {
    }

    /** New data for the page's open dialog; a page takes it here or in setDialogInfos. */
    public void updateDialogInfo(List<Object> dialogInfo) {
        // Subclasses may override either method; by default the data is dropped.
        setDialogInfos(dialogInfo);
    }

    public void setDialogInfos(List<?> dialogInfos) {
    }

    /** The page's progress dialog. */
    public DialogManager getLoadingDialog() {
        return getDialogManager();
    }

    /** Stops what the page runs (animations, timers, subscriptions). */
    public abstract void releaseResources();

    @Override
    public void onDestroyView() {
        // releaseResources runs after the base view teardown, on every view destruction, so a page
        // must tolerate it running more than once across view recreation.
        super.onDestroyView();
        releaseResources();
    }
}
