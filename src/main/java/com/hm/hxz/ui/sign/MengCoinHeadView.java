package com.hm.hxz.ui.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.sign.dialog.SignInDialog;
import com.hm.yuanwei.R;

import butterknife.ButterKnife;

/**
 * Head of the task centre: the coin balance and the sign-in entry.
 */
public class MengCoinHeadView extends LinearLayout {

    RecyclerView recyclerView;
    TextView tvDianDianCoinValue;
    TextView tvDesc;
    ImageView ivSignIn;

    public MengCoinHeadView(Context context) {
        this(context, null);
    }

    public MengCoinHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_meng_coin_head_view, this, true);
        ButterKnife.bind(this);
    }

    void muliteClick(View view) {
        if (view.getId() == R.id.iv_sign_in && getContext() instanceof FragmentActivity) {
            new SignInDialog().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "SignInDialog");
        }
    }
}
