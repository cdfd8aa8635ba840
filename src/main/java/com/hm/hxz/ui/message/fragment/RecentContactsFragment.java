/*
 * Shows the IM recent contacts, with a header of notice shortcuts and a horizontal user strip.
 * initData registers an observer on recent-contact changes, loads the list once, and asks ImsgCore
 * for the strip's users, which arrive in onGetMsgUserList. onDestroyView removes the observer
 * again. Each change notice triggers a full reload through load, which queries the recent contacts
 * and replaces the adapter's list. The static active flag gates only the observer's reloads, not
 * the first load.
 */
package com.hm.hxz.ui.message.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.dynamic.activity.DynamicMsgActivity;
import com.hm.hxz.ui.message.activity.SystemMsgActivity;
import com.hm.hxz.ui.message.adapter.MsgUserListAdapter;
import com.hm.hxz.utils.NimChatNavigator;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.yyxqmanager.YyxqNimManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.bean.HomeUserInfo;
import com.pelridor.xchat_core.msg.ImsgClient;
import com.pelridor.xchat_core.msg.ImsgCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent chat sessions, newest first, with their unread counts; tapping one opens the chat.
 * While inactive (another screen shows the messages) it does not follow changes. Its header opens
 * the system messages, the official notices, the dynamic notices, and lists the users of
 * {@link ImsgCore#getMsgUserList()}.
 */
public class RecentContactsFragment extends BaseFragment {

    /**
     * Static, so setActive affects every instance at once; it starts as true.
     */
    private static boolean active = true;
    private final ContactAdapter adapter = new ContactAdapter();
    private MsgUserListAdapter userAdapter;

    /**
     * Ignores the changed contacts it is given and queries the whole list again.
     */
    private final Observer<List<RecentContact>> contactsObserver = contacts -> {
        if (active) {
            load();
        }
    };

    /**
     * Turning the flag back on does not reload at once; the list catches up on the next change or
     * the next initData.
     */
    public static void setActive(boolean isActive) {
        active = isActive;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list;
    }

    @Override
    public void initView() {
        RecyclerView list = mView.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(getEmptyView(list, "暂无消息"));
        // The session's contact id is used as the chat account.
        adapter.setOnItemClickListener((a, view, position) ->
                NimChatNavigator.startP2PChat(getContext(), adapter.getItem(position).getContactId()));
        View header = getLayoutInflater().inflate(R.layout.layout_hxz_msg_header, list, false);
        // Both notice buttons open the same message screen for different accounts; the last
        // argument is true only for the official account.
        header.findViewById(R.id.tv_system_msg).setOnClickListener(v -> SystemMsgActivity.Companion.start(getContext(),
                String.valueOf(YyxqNimManager.UIM_ID.getSystemMsgAccount()), false));
        header.findViewById(R.id.tv_official_msg).setOnClickListener(v -> SystemMsgActivity.Companion.start(getContext(),
                String.valueOf(YyxqNimManager.UIM_ID.getOfficialAccount()), true));
        header.findViewById(R.id.tv_dynamic_msg).setOnClickListener(v -> DynamicMsgActivity.Companion.launch(getContext()));
        RecyclerView users = header.findViewById(R.id.rv_msg_users);
        users.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        userAdapter = new MsgUserListAdapter(getContext());
        users.setAdapter(userAdapter);
        // With setHeaderWithEmptyEnable the header stays when there are no sessions, so the
        // shortcuts remain reachable.
        adapter.addHeaderView(header);
        adapter.setHeaderWithEmptyEnable(true);
        list.setAdapter(adapter);
    }

    /**
     * Handles ImsgClient's user-list event and fills only the header strip, never the session
     * list.
     */
    @CoreEvent(coreClientClass = ImsgClient.class)
    public void onGetMsgUserList(List<HomeUserInfo> users) {
        userAdapter.setList(users);
    }

    @Override
    public void initData() {
        // true registers the observer and onDestroyView passes false with the same object, which
        // is why the observer is a field.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactsObserver, true);
        // This first load runs whatever the active flag says.
        load();
        // The result arrives through onGetMsgUserList, not as a return value.
        CoreManager.getCore(ImsgCore.class).getMsgUserList();
    }

    /**
     * Every call replaces the whole list; nothing is merged.
     */
    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                        // isAdded drops results that come after the fragment was removed. A null
                        // list, as a failed query may give, shows as empty.
                        if (isAdded()) {
                            adapter.setList(contacts == null ? new ArrayList<>() : contacts);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the same object passed in initData, so later changes no longer reach
        // load.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactsObserver, false);
        super.onDestroyView();
    }

    private static class ContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        ContactAdapter() {
            super(android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RecentContact contact) {
            // The name comes from the IM user cache; a missing user, or one without a name, falls
            // back to the contact id.
            NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(contact.getContactId());
            String name = user != null && user.getName() != null ? user.getName() : contact.getContactId();
            int unread = contact.getUnreadCount();
            // The unread count is added after the name only when it is above zero. Example: name
            // "a" with 3 unread shows "a (3)".
            holder.setText(android.R.id.text1, unread > 0 ? name + " (" + unread + ")" : name);
            // The second line shows the session's last content as the IM reports it.
            holder.setText(android.R.id.text2, contact.getContent());
        }
    }
}
