/*
 * Runs the settings screen, sending every tapped row through the debounced onClick switch to other
 * screens, core calls or logout. The phone-binding rows share one flow: checkPhoneBinding records
 * which row was tapped in binderMode and shows a progress dialog, and the IAuthClient event
 * handlers later dismiss it and choose a screen from that flag. The float-window switch state is
 * saved in preferences and checked against overlay permission again on every onResume. The WeChat
 * unbind row is shown only for WeChat logins, is started for a result, and is hidden once that
 * result comes back OK.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.service.FloatWindowService;
import com.hm.hxz.ui.floatwindow.FloatWindowPermission;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.ui.widget.dialog.YYUpdateDialog;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.pelridor.erban.databinding.HxzActivitySettingBinding;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.SpUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private HxzActivitySettingBinding binding;
    /**
     * Links the UnbindingWechatActivity launch to the check in onActivityResult; any other request
     * code is ignored there.
     */
    private static final int REQUEST_UNBIND_WECHAT = 101;
    /**
     * Set by checkPhoneBinding before the phone query is sent: false from rly_bind_phone, true
     * from rly_binder. onIsPhone and onIsphoneFail read it, so it has to be set before the query
     * goes out.
     */
    private boolean binderMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_setting);
        // Gives the layout's click bindings this activity, so row taps reach onClick below.
        binding.setClick(this);
        initViews();
    }

    private void initViews() {
        binding.toolBar.setOnBackBtnListener(this::onBackClick);
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        // Defaults to true, so on first run the switch shows on. The cast assumes the stored
        // preference is a Boolean.
        boolean isOpenSwitch = (boolean) SpUtils.getPref(this, "is_open_float_window_switch", true);
        binding.switchBtnFloatWindow.setChecked(isOpenSwitch);
        // The listener is attached after setChecked, so restoring the saved state does not call
        // onCheckedChanged or write the preference again.
        binding.switchBtnFloatWindow.setOnCheckedChangeListener(this);
        // An account signed in by WeChat (login type 1) can unbind it.
        View unbindWechat = findViewById(R.id.rly_unbind_wechat);
        boolean wechat = CoreManager.getCore(IAuthCore.class).getCurrentAccount().getLoginType() == 1;
        unbindWechat.setVisibility(wechat ? View.VISIBLE : View.GONE);
        unbindWechat.setOnClickListener(v -> UnbindingWechatActivity.start(this, REQUEST_UNBIND_WECHAT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful unbind hides the row; a cancelled or failed screen leaves it visible.
        if (requestCode == REQUEST_UNBIND_WECHAT && resultCode == RESULT_OK) {
            findViewById(R.id.rly_unbind_wechat).setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void checkPhoneBinding(boolean a) {
        binderMode = a;
        // Each of the IAuthClient handlers below dismisses this dialog.
        getDialogManager().showProgressDialog(SettingActivity.this, "正在查询请稍后...");
        CoreManager.getCore(IAuthCore.class).isPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fast second tap on any row is dropped, but super.onClick has already run for it.
        if (ClickDebounce.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rly_help:
                PageNavigator.openHelp(this);
                break;
            case R.id.rly_bind_phone:
                checkPhoneBinding(false);
                break;
            case R.id.rly_binder:
                checkPhoneBinding(true);
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_logout:
                startActivity(new Intent(getApplicationContext(), LogoutActivity.class));
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.btn_login_out:
                // Clears the stored room uid before logging out, then closes settings.
                SpUtils.putPref(this, "roomUid", "");
                CoreManager.getCore(IAuthCore.class).logout();
                finish();
                break;
            case R.id.rly_check:
                //检查app更新
                CoreManager.getCore(VersionsCore.class).checkVersion();
                break;
            case R.id.rly_teenager:
                CommonWebViewActivity.start(this, WebUrl.getTeenagerModelUrl());
                break;
            default:
                break;
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsPhone() {
        getDialogManager().dismissDialog();
        // The same positive answer leads to different screens depending on which row started the
        // query.
        if (binderMode) {
            BinderPhoneActivity.start(this, true);
        } else {
            ConfirmPhoneActivity.Companion.start(this);
        }

    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSetPassWordFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSetPassWord(boolean isDefual) {
        getDialogManager().dismissDialog();
        ConfirmPhoneActivity.Companion.start(this);

    }


    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsphoneFail(String error) {
        getDialogManager().dismissDialog();
        // Passes !binderMode as the last flag, so it is true when the query came from
        // rly_bind_phone and false when it came from rly_binder.
        BinderPhoneActivity.start(this, false, false, !binderMode);
    }

    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean) {
        // A null result is ignored, and no toast or dialog is shown.
        if (checkUpdataBean == null) {
            return;
        }
        // Status 1 shows a toast and disables the check row for the rest of this activity's life.
        // Any other status shows the update dialog with the same bean.
        if (checkUpdataBean.getStatus() == 1) {
            toast("已经是最新版本");
            binding.rlyCheck.setEnabled(false);
        } else {
            YYUpdateDialog.Companion.newInstance(checkUpdataBean).show(getSupportFragmentManager(), "UpdateDialog");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 判断当前的SwitchButton的id号
        // 如果当前的SwitchButton打开
        switch (buttonView.getId()) {
            case R.id.switch_btn_float_window:
                if (isChecked) {
                    // The preference is saved as on before the permission is checked, so it stays
                    // true even if permission is then refused.
                    SpUtils.putPref(this, "is_open_float_window_switch", true);
                    // 判断是否开启悬浮窗权限
                    if (!FloatWindowPermission.hasOverlayPermission(this)) {
                        // Without overlay permission, the callback unchecks the switch. That calls
                        // onCheckedChanged again with false, which saves false and calls
                        // showForegroundNotification.
                        FloatWindowService.Companion.startFloatWindow(this, () -> {
                            SettingActivity.uncheckSwitch(buttonView);
                        });
                    } else {
                        // With permission already granted, the running service is only sent
                        // "action_init".
                        FloatWindowService.Companion.sendAction("action_init");
                    }
                } else {
                    SpUtils.putPref(this, "is_open_float_window_switch", false);
                    FloatWindowService.Companion.showForegroundNotification();
                }
                break;
            default:
                break;
        }
    }

    // 将开关重置为关闭
    private static void uncheckSwitch(CompoundButton buttonView) {
        buttonView.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检测是否开启悬浮窗权限  如果没有开启则关闭开关
        if (!FloatWindowPermission.hasOverlayPermission(this)) {
            SwitchButton button = findView(R.id.switch_btn_float_window);
            // If the switch was on, this fires onCheckedChanged with false, so a permission
            // revoked outside the app also turns the saved preference off.
            button.setChecked(false);
        }
    }
}
