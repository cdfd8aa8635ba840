/*
 * Dialog fragment base that tolerates showing or dismissing after the host state is saved, and
 * tells an optional listener about every dismiss call.
 */
package com.hm.hxz.base.fragment;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hm.hxz.overallconfig.DismissListener;

public class BaseDialogFragment extends AppCompatDialogFragment {

    private DismissListener listener;


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 先移除已添加的自身再显示
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        }catch (IllegalStateException e){
            // A failed show still goes through dismiss, so the listener hears about it.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The listener fires before the dismissal is attempted, even if that dismissal then fails.
        if (listener != null){
            listener.onDismiss(this);
        }
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(DismissListener listener){
        this.listener = listener;
    }

}
