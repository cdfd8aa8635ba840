/*
 * Shows who is online in the current room, fetched from the server, as a list inside a host
 * dialog. onCreateView builds a bare RecyclerView and calls load. load calls requestOnline and
 * turns each returned UserInfo into an OnlineChatMember marked on-mic, admin or owner from
 * AvRoomDataManager. The adapter reports member, mic and room-closed events back through this
 * fragment's listener methods, which reload the list or close the host. onDestroyView releases and
 * nulls the adapter, and load's callback checks for that before touching it.
 */
package com.hm.hxz.room.avroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.room.avroom.adapter.OnlineUserAdapter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's online user list, shown inside a list dialog: who is in the room (/userroom/online),
 * with owner, admin and on-mic marks; a tap opens the user's card. The host closes itself through
 * {@link OnlineUserListener#onClose()}.
 */
public class OnlineUserFragment extends BaseFragment implements OnlineUserAdapter.OnlineUserListener {
    /**
     * Set by the host; while it is null, close and onRoomClosed do nothing.
     */
    private OnlineUserListener listener;
    private RecyclerView recyclerView;
    private OnlineUserAdapter adapter;

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There is no layout file: the RecyclerView is the whole view.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new OnlineUserAdapter();
        adapter.setListener(this);
        adapter.setOnItemClickListener((a, view, position) -> {
            // load builds the account from a numeric uid, so parseLong holds. The card is opened
            // before the host is asked to close.
            IMChatRoomMember member = adapter.getItem(position).chatRoomMember;
            LiveEventBusUtils.showUserDataDialog(Long.parseLong(member.getAccount()));
            close();
        });
        recyclerView.setAdapter(adapter);
        load();
        return recyclerView;
    }

    private void load() {
        requestOnline(new HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        // A failed answer is dropped, and so is one that arrives after
                        // onDestroyView has nulled the adapter.
                        if (response == null || !response.isSuccess() || response.getData() == null || adapter == null) {
                            return;
                        }
                        AvRoomDataManager room = AvRoomDataManager.get();
                        List<OnlineChatMember> members = new ArrayList<>();
                        for (UserInfo user : response.getData()) {
                            IMChatRoomMember member = new IMChatRoomMember();
                            member.setAccount(String.valueOf(user.getUid()));
                            member.setNick(user.getNick());
                            member.setAvatar(user.getAvatar());
                            member.setGender(user.getGender());
                            member.setCharmLevel(user.getCharmLevel());
                            member.setExperLevel(user.getExperLevel());
                            // The marks are read when the answer arrives, not when the request was
                            // sent.
                            members.add(new OnlineChatMember(member, room.isOnMic(user.getUid()),
                                    room.isRoomAdmin(user.getUid()), room.isRoomOwner(user.getUid())));
                        }
                        // Each answer replaces the whole list, so when reloads overlap, the last
                        // answer to arrive wins.
                        adapter.setList(members);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /** The current room's online users (first page of 50), as /userroom/online lists them. */
    public static void requestOnline(HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>> callback) {
        // Outside a room no request is made and the callback is never called.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        // uid and ticket identify the caller; pageNum and pageSize fix the request to the first 50
        // users.
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        params.put("pageNum", "1");
        params.put("pageSize", "50");
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/userroom/online", params, callback);
    }

    @Override
    public void onDestroyView() {
        // The adapter is released before the base teardown and then nulled, so a late load answer
        // finds null.
        adapter.release();
        adapter = null;
        super.onDestroyView();
    }

    /** Closes the host, e.g. when the room the list belongs to has closed. */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onRoomClosed() {
        close();
    }

    @Override
    public void onMemberUpdate(String account, boolean isAdd, List<OnlineChatMember> memberList) {
        // A member change refetches the whole list from the server instead of applying memberList.
        load();
    }

    @Override
    public void onMessage(String account, List<OnlineChatMember> memberList, ChatRoomMessage msg) {
    }

    @Override
    public void onMicUpdate(String account, boolean isAdd, List<OnlineChatMember> memberList) {
        // A mic change reloads too, so the on-mic marks catch up.
        load();
    }

    public interface OnlineUserListener {
        void onClose();
    }
}
