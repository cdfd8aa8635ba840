package com.hm.hxz.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.signin.SignInPresenter;
import com.hm.hxz.ui.sign.view.SignInView;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.framework.Platform;

/**
 * Task centre: the coin balance with the sign-in entry, and the new and daily task sections
 * (a section with no tasks is hidden).
 */
@CreatePresenter(presenterClass = SignInPresenter.class)
public class TaskCenterActivity extends BaseMvpActivity<SignInView, SignInPresenter> implements SignInView {

    AppToolBar mTitleBar;
    MengCoinHeadView headView;
    RecyclerView rvTaskNew;
    LinearLayout llNewTask;
    RecyclerView rvTaskDaily;
    LinearLayout llDailyTask;
    private Unbinder unbinder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        unbinder = ButterKnife.bind(this);
        back(mTitleBar);
        getMvpPresenter().loadTasks();
    }

    @Override
    public void onTaskLoaded(MengCoinTaskBean data) {
        boolean hasNew = data != null && data.getWeeklyMissions() != null && !data.getWeeklyMissions().isEmpty();
        boolean hasDaily = data != null && data.getDailyMissions() != null && !data.getDailyMissions().isEmpty();
        llNewTask.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        llDailyTask.setVisibility(hasDaily ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /** Shares the app to the platform of a sharing task. */
    public void shareToPlatform(Platform platform) {
        platform.share(new Platform.ShareParams());
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
