/*
 * Loads missions through the SignInPresenter and the coin balance through the pay core, then fills
 * a header and two task lists. reload() starts both requests, and their answers come back
 * separately. The tasks return via onTaskLoaded and the balance via the onGetDianDianCoinInfo core
 * event, so either may arrive first. The header's sign-in dialog calls reload() after a check-in,
 * and sharing tasks go through shareToPlatform.
 */
package com.hm.hxz.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.signin.SignInPresenter;
import com.hm.hxz.ui.sign.adapter.MengCoinAdapter;
import com.hm.hxz.ui.sign.view.SignInView;
import com.hm.hxz.ui.widget.dialog.PictureShareDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.framework.Platform;

/**
 * Task centre: the coin balance with the week's sign-in days and the sign-in entry, and the new and
 * daily task sections (a section with no tasks is hidden).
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
    /**
     * Each list has its own adapter, created empty and filled by onTaskLoaded.
     */
    private final MengCoinAdapter newAdapter = new MengCoinAdapter(null);
    private final MengCoinAdapter dailyAdapter = new MengCoinAdapter(null);

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Views are bound before any use; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        back(mTitleBar);
        rvTaskNew.setLayoutManager(new LinearLayoutManager(this));
        rvTaskNew.setAdapter(newAdapter);
        rvTaskDaily.setLayoutManager(new LinearLayoutManager(this));
        rvTaskDaily.setAdapter(dailyAdapter);
        // The first load runs only once the views and adapters are set up.
        reload();
    }

    /** Loads the tasks and the coin balance again (on opening, and after a check-in). */
    public void reload() {
        getMvpPresenter().loadTasks();
        // The balance comes back through onGetDianDianCoinInfo, not as a return value.
        CoreManager.getCore(IPayCore.class).loadDianDianCoinInfos();
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetDianDianCoinInfo(DianDianCoinInfo info) {
        // Shows only the integer part of the balance, as MengCoinHeadView.setCoins truncates.
        headView.setCoins(info.getMcoinNum());
    }

    @Override
    public void onTaskLoaded(MengCoinTaskBean data) {
        // A section counts as present only with a non-null, non-empty list; null data hides both
        // sections.
        boolean hasNew = data != null && data.getNewMissions() != null && !data.getNewMissions().isEmpty();
        boolean hasDaily = data != null && data.getDailyMissions() != null && !data.getDailyMissions().isEmpty();
        llNewTask.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        llDailyTask.setVisibility(hasDaily ? View.VISIBLE : View.GONE);
        // Null data leaves the header and lists showing their previous content; only the sections
        // are hidden.
        if (data != null) {
            // The weekly missions supply the header's sign-in days.
            headView.setDays(data.getWeeklyMissions());
            newAdapter.setList(data.getNewMissions());
            dailyAdapter.setList(data.getDailyMissions());
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * A sharing task shares the invite picture (PictureShareDialog: the invite code and a QR code to
     * the share page) to its platform, once the dialog is laid out and the card can be captured.
     */
    public void shareToPlatform(Platform platform) {
        PictureShareDialog dialog = new PictureShareDialog(this);
        dialog.show();
        // post() waits until the dialog's decor view has been laid out, so the card exists when
        // the share captures it.
        dialog.getWindow().getDecorView().post(() -> dialog.shareToPlatform(platform));
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running when binding never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
