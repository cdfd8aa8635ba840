/*
 * A DialogFragment that inflates its layout, makes the window transparent, full width, content
 * height and bottom aligned, and sets a fixed title. It then places an OnlineUserFragment in
 * fl_container under the tag ROOM_ONLINE. Both the back icon and the child fragment, through the
 * OnlineUserListener it is given, close the sheet by calling onClose.
 */
package com.hm.hxz.room.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.room.avroom.fragment.OnlineUserFragment;
import com.hm.yuanwei.R;

/**
 * Bottom sheet with the room's online users.
 */
public class ListDataDialog extends BaseDialogFragment implements OnlineUserFragment.OnlineUserListener {

    /**
     * The context argument is not read; every call returns a new, argument-free instance.
     */
    public static ListDataDialog newInstance(Context context) {
        return new ListDataDialog();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The content view is passed as the parent only to resolve the root's layout params; it is
        // not attached, because the fragment attaches the view it returns.
        View view = inflater.inflate(R.layout.dialog_hxz_new_list_data, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> onClose());
        ((TextView) view.findViewById(R.id.tv_title)).setText("在线用户");
        // On recreation the restored child is reused instead of stacking a second list.
        // setListener is called only on a freshly made child.
        if (savedInstanceState == null) {
            OnlineUserFragment fragment = new OnlineUserFragment();
            fragment.setListener(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment, "ROOM_ONLINE")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }
}
