/*
 * Builds a bare FrameLayout as its content, sizes the dialog window to the bottom half of the
 * screen, and puts a RecentContactsFragment into that frame as a child fragment. Activity results
 * that arrive at this dialog are passed on to every child fragment.
 */
package com.hm.hxz.room.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.ui.message.fragment.RecentContactsFragment;
import com.pelridor.xchat_framework.util.util.DensityUtils;

/**
 * The user's private conversations, opened over the room from its bottom bar. Results of the
 * screens that the conversations start reach it through the room fragment's onActivityResult.
 */
public class RoomPrivateMsgDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The child transaction below needs a container id, and a view built in code has none
        // until one is given here.
        root.setId(View.generateViewId());
        root.setBackgroundColor(Color.WHITE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The height is half the screen height in pixels at creation time. For example, a 2000 px
        // screen gives a 1000 px sheet anchored at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(inflater.getContext()) / 2);
        window.setGravity(Gravity.BOTTOM);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the fragment manager restores the child itself, so adding another one
        // here would put a second contacts list on top of the first.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), new RecentContactsFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child receives every result, whichever fragment started the request, so children
        // must match the requestCode themselves.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }
}
