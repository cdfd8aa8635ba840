/*
 * Lists the room's online users who could be brought onto a mic, and returns the one the user
 * picks. start() passes the mic position, which comes back unchanged with the picked account under
 * RESULT_INVITED. Candidates are fetched with OnlineUserFragment.requestOnline and turned from
 * UserInfo into IMChatRoomMember, whose account is the uid as a string. The empty view follows
 * both the adapter's count listener and the load result.
 */
package com.hm.hxz.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.room.avroom.adapter.RoomInviteAdapter;
import com.hm.hxz.room.avroom.fragment.OnlineUserFragment;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a room member to bring up to the given mic position. The caller receives request code 200
 * with result 100 and the extras "account" and "position".
 */
public class RoomInviteActivity extends BaseActivity implements RoomInviteAdapter.MemberSelectListener {
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_INVITED = 100;

    /**
     * Integer.MIN_VALUE when the intent carries no position; the value is only passed back to the
     * caller.
     */
    private int micPosition;
    private RoomInviteAdapter adapter;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", micPosition);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_room_member_list);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle("抱TA上麦");
        back(toolBar);
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomInviteAdapter(this, this);
        // The count listener keeps the empty view correct as the adapter's count changes after the
        // first load.
        adapter.setCountListener(count -> findViewById(R.id.tv_empty).setVisibility(count == 0 ? View.VISIBLE : View.GONE));
        list.setAdapter(adapter);
        loadOnline();
    }

    /** The room's online users who are not on a mic (nor the user), as invite candidates. */
    private void loadOnline() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        OnlineUserFragment.requestOnline(
                new HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<UserInfo>> response) {
                        List<IMChatRoomMember> members = new ArrayList<>();
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            for (UserInfo user : response.getData()) {
                                // Excludes the signed-in user and anyone AvRoomDataManager reports
                                // as on a mic. For example, uid 1001 on a mic is skipped, while an
                                // idle uid 1002 becomes account "1002".
                                if (user.getUid() != auth.getCurrentUid() && !AvRoomDataManager.get().isOnMic(user.getUid())) {
                                    IMChatRoomMember member = new IMChatRoomMember();
                                    member.setAccount(String.valueOf(user.getUid()));
                                    member.setNick(user.getNick());
                                    member.setAvatar(user.getAvatar());
                                    members.add(member);
                                }
                            }
                        }
                        // A failed or empty response still reaches this line with an empty list,
                        // which clears the rows and shows the empty view.
                        adapter.setMembers(members);
                        findViewById(R.id.tv_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a network error the rows already shown stay in place, and only the
                        // empty view is made visible.
                        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onMemberSelected(IMChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        // The position is returned as received, so the caller knows which mic the pick was for.
        data.putExtra("position", micPosition);
        setResult(RESULT_INVITED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the adapter before the activity is torn down.
        adapter.unsubscribeEvents();
        super.onDestroy();
    }
}
