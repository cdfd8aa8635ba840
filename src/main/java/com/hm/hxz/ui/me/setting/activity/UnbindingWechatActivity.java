/*
 * Reuses the unbinding form of UnbindingQQActivity with a WeChat title, and sends the entered code
 * to SettingPresenter.updateSetting with 1 as its second argument. start launches it for a result,
 * so the caller can react when it finishes.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;

import com.hm.hxz.ui.me.setting.presenter.SettingPresenter;
import com.hm.hxz.ui.me.setting.view.SettingView;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;

@CreatePresenter(presenterClass = SettingPresenter.class)
public class UnbindingWechatActivity extends UnbindingQQActivity implements SettingView {
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UnbindingWechatActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupToolBar() {
        super.setupToolBar();
        // The title is set after the parent's toolbar setup, so it replaces any title set there.
        appToolBar.setTitle("解绑微信");
    }

    @Override
    protected void requestUnbind(String code) {
        getMvpPresenter().updateSetting(code, 1);
    }
}
