package com.hm.hxz.ui.message.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.yuanwei.R;

/**
 * The users the user has blocked (the IM stand-in keeps no block list the app can read; the list stays empty).
 */
public class FriendBlackFragment extends BaseFragment {

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }

    @Override
    public void initView() {
        RecyclerView list = mView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
