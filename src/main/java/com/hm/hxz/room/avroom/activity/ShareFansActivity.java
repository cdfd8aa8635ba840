/*
 * Lists the current user's fans and sends each chosen fan a P2P chat message inviting them into
 * the room the user is in. onCreate loads the first page of fans into FansAdapter. A tap on a
 * row's invite button calls invite, which builds a ShareFansAttachment from the login user and the
 * current room and sends it through the NIM message service. The invited set is shared by invite
 * and the adapter: invite adds the fan's uid and rebinds the row, and convert reads the set to
 * show the row as done and disable its button.
 */
package com.hm.hxz.room.avroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.fans.FansModel;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.nim.ShareFansAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user share the current room with fans: each fan invited gets an invitation into the
 * room as a chat message (ShareFansAttachment), which takes the fan there when tapped.
 */
public class ShareFansActivity extends BaseActivity {
    /**
     * Uids invited while this activity lives; the set only grows, blocks a second invite to the
     * same fan, and starts empty again whenever a new activity starts.
     */
    private final Set<Long> invited = new HashSet<>();
    private FansAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxz_share_fans);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter();
        adapter.addChildClickViewIds(R.id.bu_invite);
        adapter.setOnItemChildClickListener((a, view, position) -> invite(adapter.getItem(position), position));
        list.setAdapter(adapter);
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Only page 1 with 50 fans is requested, so fans beyond that are never shown.
        new FansModel().getFansList(uid, 1, 50, new HttpCallbacks.ResponseCallback<ServiceResult<List<FansInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<FansInfo>> response) {
                // A failed or empty answer leaves the list as it was.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    adapter.setList(response.getData());
                }
                // The empty view follows whatever the adapter holds after the answer, so a failed
                // first load also shows it; onError shows only a toast.
                findViewById(R.id.tv_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void invite(FansInfo fan, int position) {
        // Nothing happens outside a room, and an already invited fan never gets a second message.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null || invited.contains(fan.getUid())) {
            return;
        }
        ShareFansAttachment attachment = new ShareFansAttachment(20, 201);
        attachment.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Without a cached login user the message still goes out, only without nick and avatar.
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null) {
            attachment.setNick(me.getNick());
            attachment.setAvatar(me.getAvatar());
        }
        attachment.setRoomUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createCustomMessage(String.valueOf(fan.getUid()), SessionTypeEnum.P2P, attachment), false);
        // The fan counts as invited as soon as sendMessage is called; the outcome of the send is
        // not awaited.
        invited.add(fan.getUid());
        adapter.notifyItemChanged(position);
        toast(R.string.share_fans_invited);
    }

    private class FansAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {
        FansAdapter() {
            super(R.layout.list_item_hxz_share_fans);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansInfo item) {
            ImageLoader2.loadAvatar(getContext(), item.getAvatar(), helper.getView(R.id.imageView));
            helper.setText(R.id.tv_item_name, item.getNick());
            TextView button = helper.getView(R.id.bu_invite);
            // done decides the label and the enabled state together, so an invited row's button
            // can't be tapped again.
            boolean done = invited.contains(item.getUid());
            button.setText(done ? R.string.share_fans_invited : R.string.share_fans_invite);
            button.setEnabled(!done);
        }
    }
}
