/*
 * Lists the IM friends held by the friend core. initData shows the cached friends at once and asks
 * the core to reload. The friend-load event then sets the fresh list and reports its size to tab 0
 * of the contacts page. Each row names the friend from the IM user info, then the app's cached
 * user info, then the raw account.
 */
package com.hm.hxz.ui.message.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.utils.NimChatNavigator;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The user's IM friends; tapping one opens the chat with them.
 */
public class FriendListFragment extends BaseFragment {

    private final FriendAdapter adapter = new FriendAdapter();

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }

    @Override
    public void initView() {
        RecyclerView list = mView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(getEmptyView(list, getString(R.string.no_frenids_text)));
        adapter.setOnItemClickListener((a, view, position) ->
                NimChatNavigator.startP2PChat(getContext(), adapter.getItem(position).getAccount()));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The cached list goes in first so the page is not empty while loadFriends runs.
        adapter.setList(CoreManager.getCore(IIMFriendCore.class).getMyFriends());
        CoreManager.getCore(IIMFriendCore.class).loadFriends();
    }

    /**
     * Handles every friend-load event, including loads started by other screens such as the
     * messages tab.
     */
    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void onFriendsLoaded() {
        adapter.setList(CoreManager.getCore(IIMFriendCore.class).getMyFriends());
        ((ContactsFragment) getParentFragment()).updateTabCount(0, adapter.getData().size());
    }

    private static class FriendAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

        FriendAdapter() {
            // A single-text platform row; text1 holds the name.
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, NimUserInfo user) {
            UserInfo info = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong(user.getAccount()), true);
            String name = user.getName() != null ? user.getName() : info != null ? info.getNick() : user.getAccount();
            holder.setText(android.R.id.text1, name);
        }
    }
}
