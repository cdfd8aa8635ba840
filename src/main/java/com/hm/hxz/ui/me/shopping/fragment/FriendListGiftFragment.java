/*
 * Lists the current user's IM friends in a vertical list whose rows can trigger a give action.
 * Each reloadData call builds a new FriendListGiftAdapter, copies listener into it, sets an empty
 * view and fills it from the friend list that IIMFriendCore returns at that moment.
 */
package com.hm.hxz.ui.me.shopping.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.me.shopping.adapter.FriendListGiftAdapter;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class FriendListGiftFragment extends BaseFragment {
    /**
     * Must be set before reloadData; a later change does not reach an adapter that is already
     * built.
     */
    public FriendListGiftAdapter.GiveListener listener;


    private FriendListGiftAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    public void initView() {
        recyclerView = mView.findViewById(R.id.rv_list);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void reloadData() {
        adapter = new FriendListGiftAdapter();
        if (listener != null) {
            adapter.listener = listener;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shown when no friend rows are set.
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        showFriends(CoreManager.getCore(IIMFriendCore.class).getMyFriends());
    }

    private void showFriends(List<NimUserInfo> fimFriendList) {
        // A null or empty friend list leaves the status view and the empty view as they are.
        if (null != fimFriendList && fimFriendList.size() > 0) {
            hideStatus();
            adapter.setList(fimFriendList);
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }
}
