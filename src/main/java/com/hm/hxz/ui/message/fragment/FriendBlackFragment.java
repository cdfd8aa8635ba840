/*
 * Shows the IM block list held by the friend core. initData copies the list into the adapter and
 * reports its size to tab 3 of the contacts page. The friend client's add and remove success
 * events call initData again, so the list and count follow every change. The row button removes
 * that user through the friend core, and the success event then refreshes the list.
 */
package com.hm.hxz.ui.message.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.message.adapter.FriendBlackAdapter;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.NumberUtils;

/**
 * The users the user has blocked: a row opens the profile, its button takes the user off the list.
 */
public class FriendBlackFragment extends BaseFragment {

    private final FriendBlackAdapter adapter = new FriendBlackAdapter();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }

    @Override
    public void initView() {
        RecyclerView list = mView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Accounts are strings; parseLongSafe turns them into the numeric uid that the profile
        // page takes.
        adapter.setBlackListener((position, contact) ->
                PageNavigator.openUserInfo(getContext(), NumberUtils.parseLongSafe(contact.getAccount())));
        // Nothing changes on screen at the tap itself; the row goes only when
        // removeBlackListSuccess reloads the list.
        adapter.setOnItemChildClickListener((a, view, position) ->
                CoreManager.getCore(IIMFriendCore.class).removeFromBlackList(adapter.getItem(position).getAccount()));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Reads the core's list at once, with no request, and the count sent is the size of what
        // was just set.
        adapter.setList(CoreManager.getCore(IIMFriendCore.class).getBlackList());
        ((ContactsFragment) getParentFragment()).updateTabCount(3, adapter.getData().size());
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void addBlackListSuccess() {
        initData();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void removeBlackListSuccess() {
        initData();
    }
}
