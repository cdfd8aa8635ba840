/*
 * One screen serves three room lists, chosen by the type extra: managers (the default), the black
 * list and the muted list. Managers and the black list are loaded by a GET to a path that depends
 * on the type. The muted list goes through RoomForbiddenWordsPresenter, which reports back through
 * the IRoomForbiddenWordsView callbacks. Every list ends in show(), which fills whichever adapter
 * was built and toggles the empty view. Changes are POSTed by set(), or for mutes sent through the
 * presenter, and a success reloads the list. Adding a manager goes through RoomInviteActivity and
 * returns in onActivityResult.
 */
package com.hm.hxz.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.room.avroom.adapter.RoomBlackAdapter;
import com.hm.hxz.room.avroom.adapter.RoomNormalListAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.RoomForbiddenWordsPresenter;
import com.pelridor.xchat_core.room.queue.bean.forbiddenWordsDataBean;
import com.pelridor.xchat_core.room.view.IRoomForbiddenWordsView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current room's manager list (the owner adds an online user or removes one), and, opened from
 * the room settings with another type, the room's black list and muted list (each entry removed).
 */
public class RoomManagerListActivity extends BaseActivity implements IRoomForbiddenWordsView {
    public static final int TYPE_MANAGER = 0;
    public static final int TYPE_BLACK = 1;
    public static final int TYPE_MUTED = 2;
    private static final String EXTRA_TYPE = "type";

    /**
     * Read once in onCreate; it decides the adapter, the title, the load path and what a row's
     * remove action does.
     */
    private int type;
    private RoomNormalListAdapter normalAdapter;
    /**
     * Non-null only for the black list type; show() relies on this to pick the adapter.
     */
    private RoomBlackAdapter blackAdapter;
    /**
     * Non-null only for the muted type; the normal adapter's listener reads it only when clicked,
     * after it has been created.
     */
    private RoomForbiddenWordsPresenter mutedPresenter;

    public static void start(Context context) {
        start(context, TYPE_MANAGER);
    }

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, RoomManagerListActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_room_member_list);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MANAGER);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(type == TYPE_BLACK ? "黑名单" : type == TYPE_MUTED ? "禁言名单" : "管理员");
        back(toolBar);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (type == TYPE_BLACK) {
            blackAdapter = new RoomBlackAdapter(R.layout.item_hxz_room_black);
            // Opt "2" takes the member off the black list.
            blackAdapter.setListener(member -> set("room/black/set", member.getAccount(), "2"));
            list.setAdapter(blackAdapter);
        } else {
            normalAdapter = new RoomNormalListAdapter(this);
            normalAdapter.setListener(member -> {
                // Manager and muted lists share one adapter; only the remove action differs
                // between them.
                if (type == TYPE_MUTED) {
                    mutedPresenter.markForbiddenWordsList(member.getAccount(), false);
                } else {
                    set("room/manager/set", member.getAccount(), "2");
                }
            });
            list.setAdapter(normalAdapter);
        }
        if (type == TYPE_MUTED) {
            mutedPresenter = new RoomForbiddenWordsPresenter();
            mutedPresenter.attachMvpView(this);
        }
        View add = findViewById(R.id.tv_add);
        // The add button is shown only on the manager list, and only to the room owner.
        add.setVisibility(type == TYPE_MANAGER && AvRoomDataManager.get().isRoomOwner() ? View.VISIBLE : View.GONE);
        add.setOnClickListener(this);
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            // an online user of the room is picked as on inviting to a mic
            RoomInviteActivity.start(this, Integer.MIN_VALUE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An account returned from the invite screen is made a manager with opt "1"; the position
        // extra is not used.
        if (requestCode == RoomInviteActivity.REQUEST_CODE && resultCode == RoomInviteActivity.RESULT_INVITED && data != null) {
            set("room/manager/set", data.getStringExtra("account"), "1");
        }
    }

    /**
     * Common request parameters: the signed-in user's uid and credentials, plus the room id only
     * when a current room exists.
     */
    private Map<String, String> params() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        return params;
    }

    private void load() {
        // Without a current room nothing is requested, so the list and empty view stay as they
        // are.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (type == TYPE_MUTED) {
            mutedPresenter.queryForbiddenWordsList();
            return;
        }
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + (type == TYPE_BLACK ? "/room/black/list" : "/room/manager/list"),
                params(), new HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        List<IMChatRoomMember> members = new ArrayList<>();
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            for (UserInfo user : response.getData()) {
                                members.add(member(String.valueOf(user.getUid()), user.getNick(), user.getAvatar(), user.getGender()));
                            }
                            if (type == TYPE_MANAGER) {
                                // the room's admins follow what the list shows, also after a set (which reloads it)
                                AvRoomDataManager.get().mRoomManagerList.clear();
                                AvRoomDataManager.get().mRoomManagerList.addAll(members);
                            }
                        }
                        // Also runs after a failed response, with an empty list that clears the
                        // rows and shows the empty view.
                        show(members);
                    }

                    @Override
                    public void onError(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private static IMChatRoomMember member(String account, String nick, String avatar, int gender) {
        IMChatRoomMember member = new IMChatRoomMember();
        member.setAccount(account);
        member.setNick(nick);
        member.setAvatar(avatar);
        member.setGender(gender);
        return member;
    }

    private void show(List<IMChatRoomMember> members) {
        // A non-null blackAdapter means the black list type; both other types use the normal
        // adapter, which must be told its data changed.
        if (blackAdapter != null) {
            blackAdapter.setList(members);
        } else {
            normalAdapter.setMembers(members);
            normalAdapter.notifyDataSetChanged();
        }
        findViewById(R.id.tv_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Sets (opt 1) or takes away (opt 2) the member's admin right or black-listing, then reloads. */
    private void set(String path, String account, String opt) {
        Map<String, String> params = params();
        params.put("targetUid", account);
        params.put("opt", opt);
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/" + path, params,
                new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        if (response != null && response.isSuccess()) {
                            // The manager-set toast appears only for manager grants; removals and
                            // black-list changes reload the list without a message.
                            if (path.endsWith("manager/set") && "1".equals(opt)) {
                                markManagerListSuccess(account);
                            }
                            load();
                        } else {
                            // A null response gives an empty message to the failure toast.
                            markManagerListFail(response == null ? "" : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        markManagerListFail(e.getMessage());
                    }
                });
    }

    @Override
    public void markManagerListSuccess(String account) {
        toast("已设为管理员");
    }

    @Override
    public void markManagerListFail(String error) {
        toast(error);
    }

    @Override
    public void queryForbiddenWordsListSuccess(List<forbiddenWordsDataBean> memberList) {
        List<IMChatRoomMember> members = new ArrayList<>();
        // A null list shows as empty.
        if (memberList != null) {
            for (forbiddenWordsDataBean bean : memberList) {
                members.add(member(String.valueOf(bean.getUid()), bean.getNick(), bean.getAvatar(), bean.getGender()));
            }
        }
        show(members);
    }

    @Override
    public void queryForbiddenWordsListFail() {
        toast("获取禁言名单失败");
    }

    @Override
    public void removeForbiddenWordsSuccess(String account) {
        // After a mute is lifted, the muted list is queried again.
        load();
    }

    @Override
    public void removeForbiddenWordsFail() {
        toast("解除禁言失败");
    }

    @Override
    protected void onDestroy() {
        if (mutedPresenter != null) {
            // Detached only when one was attached, which happens only for the muted type.
            mutedPresenter.detachMvpView();
        }
        super.onDestroy();
    }
}
