/*
 * Looks up six required views under a source view, casts each to its declared type and assigns it
 * to a TaskCenterActivity field; unbind later clears those fields. No listeners are attached, so
 * target is the only state kept.
 */
package com.hm.hxz.ui.sign;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type; headView resolves to the custom MengCoinHeadView.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", AppToolBar.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", MengCoinHeadView.class);
        target.rvTaskNew = Utils.findRequiredViewAsType(source, R.id.rv_task_new, "field 'rvTaskNew'", RecyclerView.class);
        target.llNewTask = Utils.findRequiredViewAsType(source, R.id.ll_new_task, "field 'llNewTask'", LinearLayout.class);
        target.rvTaskDaily = Utils.findRequiredViewAsType(source, R.id.rv_task_daily, "field 'rvTaskDaily'", RecyclerView.class);
        target.llDailyTask = Utils.findRequiredViewAsType(source, R.id.ll_daily_task, "field 'llDailyTask'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled, and a second call
        // finds null and throws.
        TaskCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.headView = null;
        target.rvTaskNew = null;
        target.llNewTask = null;
        target.rvTaskDaily = null;
        target.llDailyTask = null;
    }
}
