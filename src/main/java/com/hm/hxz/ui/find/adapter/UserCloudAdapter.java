/*
 * Supplies one view per user to a tag cloud. The constructor copies the given users into the
 * adapter's own list, and getCount and createView both read from that list by position. Each view
 * shows the user's nickname, and a click is forwarded to the listener if one is set. getViewType
 * spreads positions over seven types.
 */
package com.hm.hxz.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.hxz.ui.widget.cloud.TagAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCloudAdapter extends TagAdapter{

    /**
     * The adapter's own copy, so later changes to the caller's list do not change what is shown;
     * passing null to the constructor throws from addAll.
     */
    private List<UserInfo> users = new ArrayList<>();

    private OnUserClickListener listener;

    public UserCloudAdapter(List<UserInfo> users){
        this.users.clear();
        this.users.addAll(users);
    }

    @Override
    public int getCount() {
        return  this.users.size();
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.speed_hxz_dating_cloud_item, parent, false);
        UserInfo info = this.users.get(position);
        TextView textView = (TextView) view.findViewById(R.id.username);
        textView.setSelected(true);
        DrawableTextView imageView = (DrawableTextView) view.findViewById(R.id.dot);
        textView.setText(info.getNick());
        // The lambda captures this position's user, so each view reports its own user.
        view.setOnClickListener(v -> onItemClick(info, v));
        return view;
    }

    private void onItemClick(UserInfo user, View v) {
        // The listener is read when the click happens, so setListener also works for views that
        // already exist; without a listener, clicks do nothing.
        if(listener != null){
            listener.onUserClick(user);
        }
    }

    public interface OnUserClickListener{
        void onUserClick(UserInfo user);
    }

    public void setListener(OnUserClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Cycles positions through types 0 to 6, for example position 9 gives 9 % 7 = 2.
        return position % 7;
    }
}
