package com.hm.hxz.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Screen for binding (or changing) the account's phone number.
 */
public class BinderPhoneActivity extends BaseActivity {

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isModify) {
        start(context, isModify, false);
    }

    public static void start(Context context, boolean isModify, boolean fromLogin) {
        start(context, isModify, fromLogin, false);
    }

    public static void start(Context context, boolean isModify, boolean fromLogin, boolean binderMode) {
        context.startActivity(new Intent(context, BinderPhoneActivity.class)
                .putExtra("isModify", isModify)
                .putExtra("fromLogin", fromLogin)
                .putExtra("binderMode", binderMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
    }
}
