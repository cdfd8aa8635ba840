/*
 * Lists the user's fans from the fans model and keeps their follow state current. A follow or
 * unfollow event from the event bus makes the friend core reload friends. The friend-load event
 * then calls initData, which fetches the fans again and, inside the contacts page, reports the
 * count to tab 2. The list refresh therefore comes after the friend reload, not straight from the
 * follow event.
 */
package com.hm.hxz.ui.message.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.fans.FansModel;
import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.message.adapter.FansViewAdapter;
import com.hm.hxz.utils.NimChatNavigator;
import com.hm.hxz.utils.UserActionUtils;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.AttentionResultBean;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's fans (the server's /getFansList): a row opens the chat, its button follows back. A row
 * shows 已关注 for a fan who is a friend (followed back), as the friend core has it from the server.
 */
public class FansListFragment extends BaseFragment {

    private FansViewAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }

    @Override
    public void initView() {
        RecyclerView list = mView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty, and the empty view shows until the first reply fills it.
        adapter = new FansViewAdapter(new ArrayList<>(), getContext());
        adapter.setEmptyView(getEmptyView(list, getString(R.string.no_fans_text)));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            FansInfo fans = adapter.getItem(position);
            // The follow button acts only for a fan not yet followed back; for a friend the tap
            // does nothing. Any other child view opens the chat.
            if (view.getId() == R.id.tv_attention) {
                if (!fans.isMyFriend()) {
                    UserActionUtils.sendPraise(1, true, fans.getUid());
                }
            } else {
                NimChatNavigator.startP2PChat(getContext(), String.valueOf(fans.getUid()));
            }
        });
        list.setAdapter(adapter);
        // a follow or unfollow made anywhere changes who the friends are
        LiveEventBus.get("attentionResult", AttentionResultBean.class).observe(this, result -> {
            if (result.isSuccess()) {
                CoreManager.getCore(IIMFriendCore.class).loadFriends();
            }
        });
    }

    /**
     * Handles every friend-load event, whatever started the load, so the fans are fetched again
     * each time friends reload.
     */
    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void onFriendsLoaded() {
        initData();
    }

    @Override
    public void initData() {
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Only page 1 with 50 entries is requested, so the list and the tab count both stop at 50
        // fans.
        new FansModel().getFansList(uid, 1, 50, new HttpCallbacks.ResponseCallback<ServiceResult<List<FansInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<FansInfo>> result) {
                // A failed reply or one without data leaves the list as it was. isAdded drops
                // replies that arrive after the fragment has left its activity.
                if (result != null && result.isSuccess() && result.getData() != null && isAdded()) {
                    adapter.setList(result.getData());
                    // The count is sent only when the parent is the contacts page. Hosted directly
                    // by FansListActivity there is no parent fragment, so no count is sent.
                    if (getParentFragment() instanceof ContactsFragment) {
                        ((ContactsFragment) getParentFragment()).updateTabCount(2, result.getData().size());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }
}
