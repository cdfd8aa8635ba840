/*
 * Shows the coin total and a seven-column grid of sign-in days, and opens the sign-in dialogs when
 * its entries are clicked. After a successful sign-in it shows the checked-in dialog. When hosted
 * by TaskCenterActivity, it then asks that screen to reload so the balance and days update. The
 * dialogs need a FragmentActivity context; with any other context, clicks do nothing.
 */
package com.hm.hxz.ui.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.sign.adapter.TaskCenterSignInAdapter;
import com.hm.hxz.ui.sign.dialog.CheckedInDialog;
import com.hm.hxz.ui.sign.dialog.SignInDialog;
import com.hm.hxz.ui.sign.dialog.SignInRuleDialog;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Head of the task centre: the coin balance, the week's sign-in days, the sign-in entry and its rules.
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
        // Seven columns, one per day, so a week fits in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        // daysAdapter is a field initializer, which Java runs before this constructor body, so it
        // is already set here even though it is declared below.
        recyclerView.setAdapter(daysAdapter);
    }

    private final TaskCenterSignInAdapter daysAdapter = new TaskCenterSignInAdapter(null);

    /** The week's seven sign-in days. */
    public void setDays(List<MengCoinBean> days) {
        daysAdapter.setList(days);
    }

    public void setCoins(double coins) {
        // Casts rather than rounds: 12.9 coins shows as "12".
        tvDianDianCoinValue.setText(String.valueOf((long) coins));
    }

    void muliteClick(View view) {
        // Showing a DialogFragment needs a FragmentActivity's fragment manager.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        if (view.getId() == R.id.iv_sign_in) {
            SignInDialog dialog = new SignInDialog();
            // The callback receives the sign-in's day, amount and picture, and passes them to
            // CheckedInDialog.
            dialog.setCallback((day, amount, picUrl) -> {
                CheckedInDialog.Factory.newInstance(day, amount, picUrl).show(activity.getSupportFragmentManager(), "CheckedInDialog");
                // Only the task centre reloads; other hosts just get the dialog.
                if (activity instanceof TaskCenterActivity) {
                    ((TaskCenterActivity) activity).reload();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "SignInDialog");
        } else if (view.getId() == R.id.tv_task_center_rule) {
            new SignInRuleDialog().show(activity.getSupportFragmentManager(), "SignInRuleDialog");
        }
    }
}
