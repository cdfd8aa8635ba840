package com.hm.hxz.ui.message.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.yuanwei.R;

/**
 * The user's fans (no fans list is served to the app; the list stays empty).
 */
public class FansListFragment extends BaseFragment {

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
