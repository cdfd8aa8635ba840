/*
 * Opens an owner's room through a chain of calls, each started by the previous one's success.
 * loadRoom reads the room, and enterRoom posts the entry, stores the answer as AvRoomDataManager's
 * current room, builds the seat map with initSeats and shows the page. loadSeatMembers then fills
 * in the seat members, and after the admins load, entered joins the voice channel and sends room
 * event 1. Any failure along the way toasts and closes the screen. exitRoom releases the shared
 * AvRoomDataManager state and sends event 2.
 */
package com.hm.hxz.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.contract.PlainView;
import com.hm.hxz.room.avroom.fragment.CPFragment;
import com.hm.hxz.room.avroom.fragment.HomePartyFragment;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.im.IMReportResult;

import java.util.List;
import java.util.Map;

/**
 * The room screen: loads the room of the given owner uid, enters it on the server (userroom/in),
 * makes the server's answer the current room with its seats and online count, and shows its page (a CP room
 * for type 4, else a party room). Room screens cast it to BaseMvpActivity; it names no presenter.
 */
public class AVRoomActivity extends BaseMvpActivity<PlainView, BasePresenter<PlainView>> implements PlainView {

    private static final String EXTRA_ROOM_UID = "ROOM_UID";
    private static final String EXTRA_FLAG = "ROOM_FLAG";
    /**
     * This room type picks the CP page and its seat count; any other type is a party room.
     */
    private static final int ROOM_TYPE_CP = 4;
    /** Seats besides the owner's (-1): 0..7 in a party room, 0 (the player) in a CP room. */
    private static final int PARTY_SEATS = 8;

    public static void start(Context context, long roomUid) {
        start(context, roomUid, false);
    }

    public static void start(Context context, long roomUid, boolean flag) {
        Intent intent = new Intent(context, AVRoomActivity.class)
                .putExtra(EXTRA_ROOM_UID, roomUid)
                .putExtra(EXTRA_FLAG, flag);
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start with the flag false.
     */
    public static void launch(Context context, long roomUid) {
        start(context, roomUid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a room that removes the user (kicked, black-listed) has been left: its screen closes
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> {
            if (event.getEvent() == 2 && event.getReason_no() == 3) {
                finish();
            }
        }, this);
        // After recreation the fragment manager restores the room page itself, so the room is
        // neither reloaded nor entered again.
        if (savedInstanceState != null) {
            return;
        }
        // An absent extra reads as 0.
        long roomUid = getIntent().getLongExtra(EXTRA_ROOM_UID, 0);
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        // Reopening the room the user is already in only shows its page again, with no requests,
        // and the seat map and counts are kept as they are.
        if (current != null && current.getUid() == roomUid) {
            showRoom(current);
        } else {
            // another room the user is still in (put away) is left first
            new AvRoomModel().exitRoom(null);
            // Started right after the exit call, without waiting for it.
            loadRoom(roomUid);
        }
    }

    private void loadRoom(long roomUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        // Only the owner uid is sent, without the logged-in uid or ticket.
        params.put("uid", String.valueOf(roomUid));
        HttpCallbacks.getInstance().request(UriProvider.getUserRoom(), params,
                new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> result) {
                        // The screen may have closed while the request ran; in that case nothing
                        // is toasted or entered.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            // A null result shows a fixed text; a failed result, or one without
                            // data, shows the server's message.
                            toast(result == null ? "房间不存在" : result.getMessage());
                            finish();
                            return;
                        }
                        // Entry uses the uid from the loaded room, not the one from the Intent.
                        enterRoom(result.getData().getUid());
                    }

                    @Override
                    public void onError(Exception e) {
                        toast(e.getMessage());
                        finish();
                    }
                });
    }

    /** Tells the server that the user is in the room; its answer becomes the current room. */
    private void enterRoom(long roomUid) {
        HttpCallbacks.getInstance().post(UriProvider.userRoomIn(), roomParams(roomUid),
                new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            toast(result == null ? "进入房间失败" : result.getMessage());
                            finish();
                            return;
                        }
                        RoomInfo room = result.getData();
                        // Set first, because entered later reads the current room back from here
                        // to join the voice channel.
                        AvRoomDataManager.get().mCurrentRoomInfo = room;
                        IMNetEaseManager.get().enterChatRoom(room.getRoomId());
                        CoreManager.getCore(IAVRoomCore.class).requestRoomOwnerInfo(String.valueOf(room.getUid()));
                        // initSeats runs before showRoom so the seat map is complete before the
                        // page is added; seat members are filled in afterwards by loadSeatMembers.
                        initSeats(room);
                        showRoom(room);
                        loadSeatMembers(room);
                    }

                    @Override
                    public void onError(Exception e) {
                        toast(e.getMessage());
                        finish();
                    }
                });
    }

    /** The owner's seat (-1) and the room's seats, locked or muted as the server says; the online count, charm and mic-in list. */
    private static void initSeats(RoomInfo room) {
        AvRoomDataManager data = AvRoomDataManager.get();
        data.onlineNum = room.getOnlineNum();
        // Only the value 1 turns queueing on, while any nonzero charm switch turns charm on.
        data.isNeedQueueUp = room.getNeedQueueUp() == 1;
        data.setHasCharm(room.getCharmSwitch() != 0);
        CPRoomModel.setMicInList(room.getMicInList());
        // Cleared so seats from a room entered before do not stay in the map.
        data.mMicQueueMemberMap.clear();
        // For example, a party room gives last 7 and nine seats, -1 to 7, and a CP room gives last
        // 0 and two seats, -1 and 0.
        int last = room.getType() == ROOM_TYPE_CP ? 0 : PARTY_SEATS - 1;
        for (int position = -1; position <= last; position++) {
            data.mMicQueueMemberMap.put(position, new RoomQueueInfo(new RoomMicInfo(position), null));
        }
        // Server seats replace the blank ones by position. A position outside the built range,
        // such as 8 in a party room or 1 in a CP room, finds no seat and is dropped.
        if (room.getMicList() != null) {
            for (RoomMicInfo mic : room.getMicList()) {
                RoomQueueInfo seat = data.mMicQueueMemberMap.get(mic.getPosition());
                if (seat != null) {
                    seat.mRoomMicInfo = mic;
                }
            }
        }
    }

    /** Seats the members the server names on their seats and reads the room's admins, then tells the room's screens that the room is entered. */
    private void loadSeatMembers(RoomInfo room) {
        // The owner comes first, then every seated uid above 0; e.g. owner 100 with seats holding
        // 0, 205 and 0 gives "100,205".
        StringBuilder accounts = new StringBuilder(String.valueOf(room.getUid()));
        if (room.getMicList() != null) {
            for (RoomMicInfo mic : room.getMicList()) {
                if (mic.getUid() > 0) {
                    accounts.append(',').append(mic.getUid());
                }
            }
        }
        new CPRoomModel().getMembersByIds(accounts.toString(), new HttpCallbacks.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> result) {
                if (result != null && result.isSuccess() && result.getData() != null && room.getMicList() != null) {
                    for (IMChatRoomMember member : result.getData()) {
                        for (RoomMicInfo mic : room.getMicList()) {
                            RoomQueueInfo seat = AvRoomDataManager.get().mMicQueueMemberMap.get(mic.getPosition());
                            // A member is matched to a seat by comparing the seat's uid, as text,
                            // with the member's account. The owner's seat -1 gets a member only if
                            // the server's mic list holds it.
                            if (seat != null && String.valueOf(mic.getUid()).equals(member.getAccount())) {
                                seat.mChatRoomMember = member;
                            }
                        }
                    }
                }
                // Also called on failure, so the room is still entered when no members could be
                // read; entered runs when loadRoomManagers calls back.
                CPRoomModel.loadRoomManagers(AVRoomActivity.this::entered);
            }

            @Override
            public void onError(Exception e) {
                CPRoomModel.loadRoomManagers(AVRoomActivity.this::entered);
            }
        });
    }

    private void entered() {
        // Does nothing if the screen is closing, so no channel is joined for a room the user has
        // left meanwhile.
        if (!isFinishing()) {
            // The current room is read again here rather than taken from enterRoom. When it is
            // null no channel is joined, but event 1 is still sent.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                RtcEngineManager.get().joinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
            }
            IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(1));
        }
    }

    /**
     * The logged-in user's uid and ticket plus the owner uid as roomUid, used both for entering
     * and for leaving.
     */
    private static Map<String, String> roomParams(long roomUid) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", String.valueOf(authCore.getTicket()));
        params.put("roomUid", String.valueOf(roomUid));
        return params;
    }

    private void showRoom(RoomInfo roomInfo) {
        Fragment page = roomInfo.getType() == ROOM_TYPE_CP
                ? CPFragment.Companion.newInstance(roomInfo.getUid())
                : HomePartyFragment.Companion.newInstance(roomInfo.getUid());
        // replace swaps out any page already in the content view, and commitAllowingStateLoss lets
        // this run from a network callback after the state may have been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitAllowingStateLoss();
    }

    /** Leaves the room: it is no longer the current room, and the screen closes. */
    public void exitRoom() {
        // Only a current room gets the quit request. Its answer and errors are ignored, and the
        // state is released and event 2 sent without waiting for it.
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (current != null) {
            HttpCallbacks.getInstance().post(UriProvider.userRoomQuit(), roomParams(current.getUid()),
                    new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
                        @Override
                        public void onResponse(ServiceResult<Object> result) {
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        }
        // Runs even when there was no current room, so the screen always closes after release and
        // event 2.
        AvRoomDataManager.get().release();
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(2));
        finish();
    }

    /** Whether the room is on screen (the notice bar shows notices only then). */
    @Override
    protected void onResume() {
        super.onResume();
        AvRoomDataManager.get().activityIsOnResume = true;
    }

    @Override
    protected void onPause() {
        AvRoomDataManager.get().activityIsOnResume = false;
        super.onPause();
    }

    /** Results of what the room's pages start through the activity (invite to a mic) go to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page in the manager gets every result, so each page must check the request code
        // itself.
        for (androidx.fragment.app.Fragment page : getSupportFragmentManager().getFragments()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
