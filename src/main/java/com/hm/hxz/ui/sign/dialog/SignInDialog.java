/*
 * Sign-in popup fragment that lists the week's daily rewards and lets the user sign in, wired to
 * SignInPresenter through the SignInView callbacks. Each onResume asks the presenter for tasks,
 * and onTaskLoaded fills the grid and the count of signed days from the weekly missions. The
 * sign-in button asks the presenter to sign in. On success the dialog closes and hands the day,
 * coin amount and picture URL to the SuccessCallback, which must be set with setCallback before
 * that.
 */
package com.hm.hxz.ui.sign.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseMvpDialogFragment;
import com.hm.hxz.signin.SignInPresenter;
import com.hm.hxz.ui.sign.view.SignInView;
import com.hm.hxz.ui.sign.adapter.SignInAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.mengcoin.CheckedInBean;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Description : 签到弹窗
 */
@CreatePresenter(presenterClass = SignInPresenter.class)
public class SignInDialog extends BaseMvpDialogFragment<SignInView, SignInPresenter> implements SignInView {
    private ImageView checkInButton;
    private RecyclerView recyclerView;
    private TextView countView;

    private SignInAdapter adapter;

    /**
     * bindWeeklyMissions sets these to the one-based day and the coin amount of the first unsigned
     * mission; they stay 0 if every day is already signed.
     */
    private int nextSignIndex = 0;
    private int nextAmount = 0;


    /**
     * Receives the result of a successful sign-in after the dialog has been dismissed.
     */
    public interface SuccessCallback {
        void success(int dayIndex, int amount, String imagePath);
    }

    private SuccessCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        // The window is styled here, where the fragment's dialog already exists. The transparent
        // background lets the layout's own shape show, and WRAP_CONTENT keeps the popup at its
        // layout's size, centred.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        assert window != null;

        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        // Inflated with attachToRoot false, so the view is returned unattached and the fragment
        // adds it.
        View contentView = inflater.inflate(R.layout.dialog_hxz_sigin_in, (ViewGroup) window.findViewById(android
                .R.id.content), false);
        return contentView;
    }

    private void initViews(View view) {
        countView = view.findViewById(R.id.tv_sign_in_count);
        recyclerView = view.findViewById(R.id.rv_sign_in);
        checkInButton = view.findViewById(R.id.iv_sign_in);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before setupRecycler uses recyclerView.
        initViews(view);
        setupRecycler();

        checkInButton.setOnClickListener(this::onCheckInClick);
    }

    private void onCheckInClick(View v) {
        // 请求签到
        getMvpPresenter().loadCheckInInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid after the user returns from another screen.
        getMvpPresenter().loadTasks();
    }

    private void setupRecycler() {
        // Starts empty; rows arrive through setList in bindWeeklyMissions.
        adapter = new SignInAdapter(null);
        // Four columns, so seven days fill two rows, four and then three.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCheckInSuccess(CheckedInBean data) {
        // Dismisses before calling back, and callback must be non-null at this point.
        dismiss();
        callback.success(data.getCurrentDay(), data.getMcoinAmount(), data.getPicUrl());
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showShort(msg);
    }

    public void setCallback(SignInDialog.SuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTaskLoaded(MengCoinTaskBean data) {
        bindWeeklyMissions(data.getWeeklyMissions());
    }

    private void bindWeeklyMissions(List<MengCoinBean> weeklyMissions) {
        // A null or empty list, or a call before setupRecycler has created the adapter, leaves the
        // grid and the count untouched.
        if (ListUtils.isEmpty(weeklyMissions) || adapter == null) return;
        countView.setText("已连续签到" + countChecked(weeklyMissions) + "天");
        boolean hasFound = false;
        List<MengCoinBean> finalList = new ArrayList<>();
        for (int i = 0; i < weeklyMissions.size(); i++) {
            MengCoinBean item = weeklyMissions.get(i);
            // 第7天使用礼物样式
            item.setItemType(i == 6 ? 6 : 1);
            finalList.add(item);
            // Only the first unsigned day is recorded: with days 1 to 3 signed, i is 3 and
            // nextSignIndex becomes 4.
            if (!hasFound && item.getMissionStatus() != 3) {
                nextSignIndex = i + 1;
                nextAmount = item.getMcoinAmount();
                hasFound = true;
            }
        }
        adapter.setList(finalList);
    }

    /**
     * Counts every status-3 mission, not only an unbroken run from day one, so days 1, 2 and 4
     * signed give 3.
     */
    private int countChecked(List<MengCoinBean> weeklyMissions) {
        int checkedCount = 0;
        if (!ListUtils.isEmpty(weeklyMissions)) {
            for (int i = 0; i < weeklyMissions.size(); i++) {
                MengCoinBean item = weeklyMissions.get(i);
                if (item.getMissionStatus() == 3) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }
}
