/*
 * Binds a MengCoinHeadView's fields and click handling to views found under a source view. Three
 * fields are looked up and cast to their types. Four clickable views (sign-in image, PK, lucky,
 * task-center rule) each get a debouncing listener that forwards to target.muliteClick, which must
 * tell the clicks apart by the view passed in. Those four views are also kept in private fields so
 * that unbind can detach their listeners. unbind may run once per binding.
 */
package com.hm.hxz.ui.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class MengCoinHeadView_ViewBinding implements Unbinder {
    private MengCoinHeadView target;

    /**
     * Holds the same view as target.ivSignIn so that unbind can still reach it to clear its
     * listener.
     */
    private View signInView;

    /**
     * The PK, lucky and rule views have no target field, so these private fields are the only
     * references unbind has to them.
     */
    private View pkView;

    private View luckyView;

    private View taskCenterRuleView;

    public MengCoinHeadView_ViewBinding(MengCoinHeadView target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvDianDianCoinValue = Utils.findRequiredViewAsType(source, R.id.tv_dian_dian_coin_value, "field 'tvDianDianCoinValue'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // The view is looked up and cast in two steps because it feeds both a field and a
        // listener; the description names both for the error raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.iv_sign_in, "field 'ivSignIn' and method 'muliteClick'");
        target.ivSignIn = Utils.castView(view, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
        signInView = view;
        // The debouncing wrapper keeps a rapid repeat tap from reaching muliteClick a second time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.muliteClick(v);
            }
        });
        // Listener only: the view is not stored on target.
        view = Utils.findRequiredView(source, R.id.ll_pk, "method 'muliteClick'");
        pkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.muliteClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_lucky, "method 'muliteClick'");
        luckyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.muliteClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_task_center_rule, "method 'muliteClick'");
        taskCenterRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.muliteClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MengCoinHeadView target = this.target;
        // A second unbind throws instead of passing silently, which exposes double-release bugs.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tvDianDianCoinValue = null;
        target.tvDesc = null;
        target.ivSignIn = null;
        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners that capture target.
        signInView.setOnClickListener(null);
        signInView = null;
        pkView.setOnClickListener(null);
        pkView = null;
        luckyView.setOnClickListener(null);
        luckyView = null;
        taskCenterRuleView.setOnClickListener(null);
        taskCenterRuleView = null;
    }
}
