/*
 * Shows the current room's play info text in a small dialog fragment with a transparent
 * background. The text is read from AvRoomDataManager when the view is created, and an empty or
 * missing text is replaced by a fixed notice.
 */
package com.hm.hxz.room.avroom.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

public class RoomPlayInfoDialog extends BaseDialogFragment {

    public void showWithManager(FragmentManager fm) {
        show(fm, null);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes the dialog window to wrap the inflated layout and clears the window background so
        // only the layout's own drawing shows.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_hxz_room_play_info, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // LinkMovementMethod lets clickable spans in the text respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        if(!TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getPlayInfo())){
            tvContent.setText(AvRoomDataManager.get().mCurrentRoomInfo.getPlayInfo());
        }else{
            tvContent.setText("房间暂无公告");
        }
    }
}
