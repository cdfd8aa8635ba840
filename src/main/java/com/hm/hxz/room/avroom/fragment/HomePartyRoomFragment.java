/*
 * Drives the party-room screen. It binds the room layout, then keeps the seats, bottom bar, chat
 * list and several floating entries in step with shared room state held by AvRoomDataManager and
 * RtcEngineManager. Room events and chat-message batches arrive through IMNetEaseManager
 * subscriptions and CoreEvent callbacks; each one re-reads that shared state and refreshes the
 * affected views. Network work is handed to HomePartyPresenter. onFindViews must run before
 * initiate, because every later step goes through the binding. Entrance banners and friend-apply
 * dialogs are drained one at a time from queues in AvRoomDataManager, each guarded by a showing
 * flag.
 */
package com.hm.hxz.room.avroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.sharesdk.framework.Platform;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.hxz.room.audio.widget.MusicPlayerView;
import com.hm.hxz.room.avroom.activity.RoomInviteActivity;
import com.hm.hxz.room.avroom.activity.RoomPlayTipActivity;
import com.hm.hxz.room.avroom.adapter.MicroViewAdapter;
import com.hm.hxz.room.avroom.other.ActionItemFactory;
import com.hm.hxz.room.avroom.other.BottomBarBase;
import com.hm.hxz.room.avroom.other.KeyboardHeightWatcher;
import com.hm.hxz.room.avroom.widget.RecommendSeatView;
import com.hm.hxz.room.avroom.widget.dialog.RoomPlayInfoDialog;
import com.hm.hxz.room.bean.ForbiddenWordItem;
import com.hm.hxz.room.bean.ForbiddenWordsResult;
import com.hm.hxz.room.chat.RoomPrivateMsgDialog;
import com.hm.hxz.room.face.DynamicFaceDialog;
import com.hm.hxz.room.game.carrot.LastSecondDialog;
import com.hm.hxz.room.game.carrot.ProtectCarrotDialog;
import com.hm.hxz.room.game.redpacket.dialog.RedEnvelopeDetailDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeListDialog;
import com.hm.hxz.room.gift.GiftDialog;
import com.hm.hxz.room.widget.dialog.BestFriendApplyDialog;
import com.hm.hxz.room.widget.dialog.BigListDataDialog;
import com.hm.hxz.room.widget.dialog.CharmDetailDialog;
import com.hm.hxz.room.widget.dialog.GiftRecordDialog;
import com.hm.hxz.room.widget.dialog.UserDataDialog;
import com.hm.hxz.ui.verified.VerifiedDialog;
import com.hm.hxz.ui.widget.dialog.ShareDialog;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.databinding.FragmentAvRoomGameBinding;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.net.http.HttpManager.HttpRequestCallBack;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.erban.libcommon.util.MmkvCache;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MagicGiftInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.gift.TargetGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.LuckyGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRecommendUserAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.util.BanChecks;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SpUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the presenter's view contract plus the seat, gift-dialog, share and radio-group
 * callbacks, so all of them land on this one fragment and share its fields.
 */
@CreatePresenter(presenterClass = HomePartyPresenter.class)
public class HomePartyRoomFragment extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MicroViewAdapter.MicroSeatListener,
        GiftDialog.GiftSendListener, ShareDialog.OnPlatformSelectedListener, IHomePartyView {

    /**
     * Bound to the inflated root in onFindViews; every view access in this class goes through it,
     * so no view may be touched before that call.
     */
    private FragmentAvRoomGameBinding binding;

    /**
     * 房主信息
     */
    private UserInfo roomOwnerInfo;
    /**
     * Image address handed over by setLastSecond and passed to LastSecondDialog when the
     * last-second icon is tapped; it stays null until the presenter delivers one.
     */
    private String  lastSecond;


    /**
     * Optional receiver for an arriving member's car image. The host sets it through
     * setCarImgCallback, and dealUserComeMsg invokes it only when the image address is not empty.
     */
    private CarImgCallback      carImgCallback;
    /**
     * Taken from the remote config key micInListOption in initiate; it is true only when that
     * value equals 1.
     */
    private boolean             micInListOptionEnabled = true;


    /**
     * Prepares the red-packet entry for dragging. The usable height is the display height minus
     * 30dp, and dragMargin is 20dp, so handleRedPacketDrag can clamp the view inside these bounds.
     */
    private void initRedPacketDrag() {
        dragMargin = DensityUtils.dip2px(getContext(), 20);
        binding.svgaRedPacket.setOnTouchListener(this::onRedPacketTouch);
        screenHeight = getResources().getDisplayMetrics().heightPixels - DensityUtils.dip2px(getContext(), 30);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lets the host receive the car image of a member who has just entered, without this fragment
     * knowing how that image is shown.
     */
    public interface CarImgCallback {
        void onCarImgReady(String CarImgUrl);
    }

    /**
     * 礼物记录消息
     */
    private List<ChatRoomMessage> chatMessages;
    /**
     * 当前用户id
     */
    private long currentUid;

    /**
     * Created lazily from a view stub the first time the player has to be shown; it stays null
     * until then, so every use checks it.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Holds the most recently opened gift-record dialog; onClick replaces it with a new instance
     * on each tap.
     */
    private GiftRecordDialog giftRecordDialog;
    /**
     * True while a friend-apply dialog is on screen, so queued requests wait until
     * onFriendApplyDismissed releases the flag.
     */
    private boolean          friendApplyShowing;

    /**
     * Twenty dp in pixels, set in initRedPacketDrag; the drag clamp keeps twice this distance free
     * above the bottom of the usable height.
     */
    private int dragMargin;
    /** The host activity, from attach on. */
    private android.app.Activity activity;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Captured once at attach; later code uses this field for resources and dialogs instead of
        // calling getActivity each time.
        activity = requireActivity();
    }

    @Override
    public int getRootLayoutId() {
        // The base fragment inflates this layout, and onFindViews binds to the resulting root.
        return R.layout.fragment_av_room_game;
    }

    /**
     * 初始化View
     */
    @Override
    public void onFindViews() {
        // Binds to the root the base class inflated. Through setClick, the click listener for
        // every clickable view declared in the layout resolves to onClick.
        binding = DataBindingUtil.bind(rootView);
        binding.setClick(this);
        // The listener is registered before check(), so restoring the saved filter also runs
        // onCheckedChanged.
        binding.rgMsgType.setOnCheckedChangeListener(this);
        // A saved filter of 1 selects the all-messages tab, 2 the gift tab, and any other value
        // the text tab; for example, a cached 3 checks rb_text_msg.
        binding.rgMsgType.check(MmkvCache.getRoomMsgFilterType() == 1 ? R.id.rb_all_msg : MmkvCache.getRoomMsgFilterType() == 2 ? R.id.rb_gift_msg : R.id.rb_text_msg);
        // Passes the cached value straight to the message list; it uses the same numbers as
        // onCheckedChanged (1, 2, 3).
        binding.messageView.setMsgState(MmkvCache.getRoomMsgFilterType());
        initRedPacketDrag();
        // The LiveEventBus observers are bound to this fragment's lifecycle and are registered
        // once the views exist.
        observeLiveEvents();
    }

    /**
     * Method-reference target for the red-packet touch listener. The drag handler returns true, so
     * the view consumes every touch it receives.
     */
    private boolean onRedPacketTouch(View view, MotionEvent event) {
        return handleRedPacketDrag(view, event);
    }

    @Override
    public void initiate() {
        micInListOptionEnabled = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("micInListOption")
                == 1;
        // Whether the gift-draw entry shows depends on room info and the user's level, so it is
        // decided before the seats are drawn.
        updateGiftDrawEntry();
        // Seeds the gift record from messages IMNetEaseManager already holds; sortGiftMessages
        // returns null for an empty source, hence the fallback list below.
        chatMessages = sortGiftMessages(IMNetEaseManager.get().messages);
        if (ListUtils.isEmpty(chatMessages)) {
            // A non-null list is needed before the message subscription starts, because its
            // consumer adds to chatMessages directly.
            chatMessages = new ArrayList<>();
        }
        AvRoomDataManager.get().setMinimize(false);
        subscribeChatRoomMessages();
        // currentUid must be set before refreshMicState, because updateOnMicState looks up whether
        // this uid is seated.
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        refreshMicState();
        updateMicBtn();
        updateRemoteMuteBtn();
        // The adapter may not be attached yet; seat taps reach this fragment only once the
        // listener is set here.
        MicroViewAdapter adapter = binding.microView.getAdapter();
        if (adapter != null) {
            adapter.setMicroSeatListener(this);
        }
        // A second room-event subscription, separate from the one inside
        // subscribeChatRoomMessages; this one drives seat, mic and red-packet updates through
        // onRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::onRoomEvent, this);
        updateUnreadMsgMark();
        // Four presenter requests start here. Their results come back through view callbacks such
        // as updateRoomOwnerOnlineStatus, updateRoomPublicInfo and setLastSecond.
        getMvpPresenter().getRoomOwnerOnlineStatus();
        getMvpPresenter().getRoomPublicInfo();
        getMvpPresenter().getFriendApplyInfos();
        getMvpPresenter().getLastSecond();
        loadForbiddenWords();
        // The last-second icon starts hidden and appears only when setLastSecond is called.
        binding.ivLastSecond.setVisibility(View.GONE);
    }

    /**
     * 房间事件
     *
     * @param roomEvent
     * @throws Exception
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }
        // Cases 41, 1 and 10 fall through on purpose. Code 41 refetches public info and then does
        // everything code 1 does. Code 1 restores mic state, updates the mic button and refreshes
        // messages, then runs code 10's refresh of seats, remote mute and gift draw. So a 41 runs
        // all three groups, while a 10 runs only the last.
        switch (roomEvent.getEvent()) {
            case 41:
                getMvpPresenter().getRoomPublicInfo();
                // fall through
            case 1:
                restoreMicState();
                updateMicBtn();
                binding.messageView.refreshMessages();
                // fall through
            case 10:
                refreshMicState();
                updateRemoteMuteBtn();
                onMicInListChange();
                updateGiftDrawEntry();
                break;
            case 2:
                // Release happens only for reason number 3; any other reason for event 2 leaves
                // the views untouched.
                if (roomEvent.getReason_no() == 3) {
                    release();
                }
                break;
            case 4:
                ToastHelper.showLong(activity.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                showPassivityUpMicHint();
                break;
            case 6:
                onMicUpdated(roomEvent.getMicPosition());
                break;
            case 7:
                onMicItemChanged(roomEvent.getMicPosition());
                break;
            case 9:
                onMicMoved(roomEvent.getOldMicPosition(), roomEvent.getMicPosition());
                break;
            case 11:
            case 12:
                refreshMicState();
                break;
            case 20:
                if (binding.messageView != null) {
                    binding.messageView.clearMessages();
                }
                break;
            case 37:
                // The toast shows only when isOwner holds for the event's account.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    showToast(R.string.crowded_down);
                }
                break;
            case 49:
                // Returns instead of breaking, because with no seat view or adapter there is
                // nothing to update.
                if (binding.microView == null
                        || binding.microView.getAdapter() == null) {
                    return;
                }
                // Charm values come attached to the event and are handed to the adapter as they
                // are.
                binding.microView.getAdapter().updateCharm(roomEvent.getRoomCharmAttachment());
                break;
            case 50:
            case 51:
            case 52:
            case 100:
                // These codes only need every seat item redrawn from the shared queue state.
                notifyMicroViewChanged();
                break;
            case 101:
                // The red-envelope case stops at once when the event carries no envelope.
                SendRedEnvelopeBean redEnvelopeBean = roomEvent.getSendRedEnvelope();
                if (redEnvelopeBean == null) {
                    return;
                }
                // If the envelope list is open, the new envelope is added to it. Otherwise the
                // floating entry is shown, and only when it is currently gone, so a running
                // animation is not restarted.
                if (robRedEnvelopeListDialog != null) {
                    robRedEnvelopeListDialog.addEnvelope(redEnvelopeBean);
                } else {
                    if (binding.svgaRedPacket.getVisibility() == View.GONE) {
                        showRedPacketEntry(true);
                    }
                }
                // At most one grab dialog exists at a time. A new one opens only if the field is
                // null and the envelope belongs to this room, and onDismiss clears the field so
                // the next envelope can open another.
                if (robRedEnvelopeDialog == null && redEnvelopeBean.isCurrentRoom()) {
                    robRedEnvelopeDialog = RobRedEnvelopeDialog.Companion.newInstance(false, redEnvelopeBean);
                    robRedEnvelopeDialog.setRobResultListener(new RobRedEnvelopeDialog.RobResultListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the field lets the next envelope event open a fresh dialog;
                            // the list dialog is closed along with it.
                            robRedEnvelopeDialog = null;
                            if (robRedEnvelopeListDialog != null) {
                                robRedEnvelopeListDialog.dismiss();
                            }
                        }

                        @Override
                        public void onShowDetail(RedEnvelopeRecordBean redEnvelopeRecordBean) {
                            // The detail dialog receives -1, the record's creation time and two
                            // true flags; when it reports back through the detail listener, the
                            // list dialog is dismissed.
                            RedEnvelopeDetailDialog dialog = RedEnvelopeDetailDialog.Companion.newInstance(redEnvelopeRecordBean, -1,
                                    redEnvelopeRecordBean.getCreateTime(), true, true);
                            dialog.setDetailListener(this::dismissRobList);
                            dialog.showDialog(getChildFragmentManager());
                        }

                        /**
                         * 关闭红包列表
                         */
                        private void dismissRobList() {
                            if (robRedEnvelopeListDialog != null) {
                                robRedEnvelopeListDialog.dismiss();
                            }
                        }
                    });
                    robRedEnvelopeDialog.showDialog(getChildFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新礼物抽奖入口的显示
     */
    private void updateGiftDrawEntry() {
        // The entry shows only when the room's gift-draw value is 1 and the cached user's
        // experience level reaches the configured minLvDrawShow. For example, a minimum of 10
        // hides it at level 9 and shows it at 10. A user missing from the cache, or no current
        // room, hides it.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getGiftDrawEnable() == 1) {
            int minLv = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("minLvDrawShow");
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (userInfo != null && userInfo.getExperLevel() >= minLv) {
                binding.ivGiftDraw.setVisibility(View.VISIBLE);
            } else {
                binding.ivGiftDraw.setVisibility(View.GONE);
            }
        } else {
            binding.ivGiftDraw.setVisibility(View.GONE);
        }
    }

    /**
     * 重新整理礼物消息
     */
    private List<ChatRoomMessage> sortGiftMessages(List<ChatRoomMessage> chatRoomMessages) {
        // Returns null, not an empty list, for a null or empty source; initiate replaces that
        // null.
        if (ListUtils.isEmpty(chatRoomMessages)) {
            return null;
        }
        List<ChatRoomMessage> temps = new ArrayList<>();
        // Walks from the last element back to the first, so with a plain add the result lists the
        // newest message first, the same order the head inserts for live messages keep.
        for (int i = chatRoomMessages.size() - 1; i >= 0; i--) {
            if (chatRoomMessages.get(i).getAttachment() instanceof IMCustomAttachment) {
                // Attachments with first code 3 or 12 are kept as they are. First code 7 with any
                // second code other than 72 is split by expandLuckyGift. Everything else is
                // dropped.
                if (chatRoomMessages.get(i).getAttachment().getFirst() == 3
                        || chatRoomMessages.get(i).getAttachment().getFirst() == 12) {
                    temps.add(chatRoomMessages.get(i));
                } else if (chatRoomMessages.get(i).getAttachment().getFirst() == 7
                        && chatRoomMessages.get(i).getAttachment().getSecond() != 72) {
                    expandLuckyGift(temps, chatRoomMessages.get(i),
                            chatRoomMessages.get(i).getAttachment());
                }
            }
        }
        return temps;
    }

    /**
     * 恢复当前用户的麦克风状态
     */
    private void restoreMicState() {
        // Seats are matched against the current uid as a string, because queue members carry
        // string accounts.
        String account = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        boolean hasInMic = false;
        RoomMicInfo roomMicInfo = null;
        if (AvRoomDataManager.get().mMicQueueMemberMap != null) {
            // Scans every seat in the queue map; if the account matches more than one seat, the
            // last match wins.
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
                if (roomQueueInfo != null && null != roomQueueInfo.mChatRoomMember) {
                    if (Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                        hasInMic = true;
                        roomMicInfo = roomQueueInfo.mRoomMicInfo;
                    }
                }
            }
            if (hasInMic) {
                // A seat that is not mic-muted puts the engine in role 1, and a muted seat puts it
                // in role 2.
                if (!roomMicInfo.isMicMute()) {
                    // 非听众
                    RtcEngineManager.get().setRole(1);
                    // When mIsNeedOpenMic is false, the local mic is muted and the flag set to
                    // true, so the next restore leaves the mute state alone. Clearing the flag
                    // elsewhere makes the next restore mute once more.
                    if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                        RtcEngineManager.get().setMute(true);
                        AvRoomDataManager.get().mIsNeedOpenMic = true;
                    }
                    // For the room owner, the room's default then decides: defaultOpenMic 1
                    // unmutes and clears the flag, while any other value mutes and sets it.
                    if (AvRoomDataManager.get().isRoomOwner(account)) {
                        if (AvRoomDataManager.get().mCurrentRoomInfo.getDefaultOpenMic() == 1) {
                            RtcEngineManager.get().setMute(false);
                            AvRoomDataManager.get().mIsNeedOpenMic = false;
                        } else {
                            RtcEngineManager.get().setMute(true);
                            AvRoomDataManager.get().mIsNeedOpenMic = true;
                        }
                    }
                } else { // 听众
                    RtcEngineManager.get().setRole(2);
                }
            } else {
                // A room owner who is not seated is put back on position -1, with the room's uid
                // as the account.
                if (AvRoomDataManager.get().isRoomOwner(account)) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (null == roomInfo) {
                        return;
                    }
                    upMicByUid(-1, roomInfo.getUid());
                }
            }
        }
    }


    /**
     * Asks the presenter to seat the user only when a queue entry exists for that position; the
     * false flag is passed through unchanged.
     */
    private void upMicByUid(int micPosition, long uid) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        getMvpPresenter().upMicroPhone(micPosition, uid + "", false);
    }

    /**
     * Hands the banner list and this fragment to the action-dialog view.
     */
    public void showActionDialogs(List<ActionDialogInfo> list) {
        binding.actionDialogView.setBannerData(this, list);
    }

    /**
     * Stops the red-packet animation and releases the message list, seats and music player.
     * chatMessages becomes null, so after this the gift-record button shows its empty toast.
     */
    private void release() {
        SvgaUtils.stopAnimation(binding.svgaRedPacket);
        binding.messageView.release();
        binding.microView.release();
        releaseMusicPlayer();
        chatMessages = null;
    }

    /**
     * Redraws all seats first, then recomputes the on-mic bottom bar and the music player.
     */
    private void refreshMicState() {
        notifyMicroViewChanged();
        updateOnMicState();
    }

    private void updateOnMicState() {
        // Whether currentUid is seated decides both the bottom-bar layout and whether the music
        // player shows; with no current room nothing changes.
        boolean onMic = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Refreshes roomOwnerInfo from the user cache on each call; the music player uses the
        // owner's avatar as its background.
        roomOwnerInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
        showMusicPlayer(roomOwnerInfo, onMic);
        if (onMic) {
            binding.bottomView.showOnMicView();
        } else {
            binding.bottomView.showOffMicView();
        }
    }

    private void updateMicBtn() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // There are three states. The audience role disables the button and shows it closed; a
            // muted broadcaster gets an enabled, closed button; an unmuted one gets an enabled,
            // open button. Without a current room the button is disabled and closed.
            if (RtcEngineManager.get().isAudienceRole()) {
                binding.bottomView.setMicBtnEnable(false);
                binding.bottomView.setMicBtnOpen(false);
            } else if (RtcEngineManager.get().isMute()) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    private void updateRemoteMuteBtn() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The button shows open while remote audio is not muted, the inverse of isRemoteMute.
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute());
        }
    }

    /**
     * 消息监听
     */
    private void subscribeChatRoomMessages() {
        // Each batch is scanned for sendMessageReport messages. Gift attachments go to the head of
        // chatMessages so the list stays newest first, and every such attachment is also checked
        // for input-button switches.
        IMNetEaseManager.get()
                .subscribeChatRoomMsgFlowable(new Consumer<List<ChatRoomMessage>>() {
                    @Override
                    public void accept(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                        if (chatRoomMessages.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < chatRoomMessages.size(); i++) {
                            ChatRoomMessage chatRoomMessage = chatRoomMessages.get(i);
                            if (chatRoomMessage == null) {
                                return;
                            }

                            // The route comparison ignores case. The cast below expects messages
                            // on this route to carry an IMCustomAttachment.
                            if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                                IMCustomAttachment attachment = (IMCustomAttachment)
                                        chatRoomMessage.getAttachment();
                                if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                                    chatMessages.add(0, chatRoomMessage);
                                } else if (attachment.getFirst() == 7
                                        && attachment.getSecond() != 72) {
                                    expandLuckyGift(chatMessages, chatRoomMessage, attachment);
                                }
                                handleMsgAttachment(attachment);
                            }
                        }
                    }
                }, this);

        // Event 3 delivers single messages through the event stream. For these only the
        // input-button switch is applied; the gift record is not touched.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }
                if (roomEvent.getEvent() == 3) {
                    ChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                    if (chatRoomMessage == null) {
                        return;
                    }

                    if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                        IMCustomAttachment attachment = (IMCustomAttachment) chatRoomMessage.getAttachment();
                        handleMsgAttachment(attachment);
                    }
                }
            }
        }, this);
    }

    /**
     * 处理幸运礼物
     */
    private void expandLuckyGift(List<ChatRoomMessage> chatMessages,
                                 ChatRoomMessage chatRoomMessage,
                                 IMCustomAttachment attachment) {
        // Callers pass only attachments whose first code is 7, and this cast expects them to be a
        // LuckyGiftAttachment.
        LuckyGiftAttachment customAttachment = (LuckyGiftAttachment) attachment;
        List<TargetGift> targetGifts = customAttachment.getTargetGifts();
        if (ListUtils.isEmpty(targetGifts)) {
            return;
        }
        // Builds one message per target gift, so a lucky attachment with two targets adds two
        // entries. Each is a GiftAttachment with codes 3 and 31, so the gift record shows it like
        // an ordinary gift. Room id, route and content come from the source message; sender nick,
        // target nick and send time come from the attachment.
        for (TargetGift targetGift : targetGifts) {
            ChatRoomMessage message = new ChatRoomMessage();
            message.setRoom_id(chatRoomMessage.getRoom_id());
            message.setRoute(chatRoomMessage.getRoute());
            message.setContent(chatRoomMessage.getContent());
            GiftAttachment giftAttachment = new GiftAttachment(3, 31);
            GiftReceiveInfo kpGiftReceiveInfo = new GiftReceiveInfo();
            kpGiftReceiveInfo.setNick(customAttachment.getNick());
            kpGiftReceiveInfo.setTargetNick(customAttachment.getTargetNick());
            kpGiftReceiveInfo.setGiftSendTime(customAttachment.getGiftSendTime());
            kpGiftReceiveInfo.setGiftNum(targetGift.getGiftNum());
            //礼物id
            kpGiftReceiveInfo.setGiftId(targetGift.getGiftId());
            giftAttachment.setGiftRecieveInfo(kpGiftReceiveInfo);
            message.setAttachment(giftAttachment);
            // Each entry goes to the head of the list passed in, so with several targets the last
            // one processed ends up first.
            chatMessages.add(0, message);
        }
    }

    /**
     * 根据通知消息切换输入按钮是否可用
     */
    private void handleMsgAttachment(IMCustomAttachment attachment) {
        // Second code 153 enables the input button and 154 disables it; any other code leaves the
        // button as it is.
        LogUtil.d("dealWithMsg", "second = " + attachment.getSecond());
        if (attachment.getSecond() == 153) {
            binding.bottomView.setInputMsgBtnEnable(true);
        } else if (attachment.getSecond() == 154) {
            binding.bottomView.setInputMsgBtnEnable(false);
        }
    }


    public void setCarImgCallback(CarImgCallback bg) {
        // Replaces any earlier callback; dealUserComeMsg checks for null before using it.
        carImgCallback = bg;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab to a message state: all is 1, gift 2, text 3. These are the same numbers
        // the cached filter uses in onFindViews.
        switch (checkedId) {
            case R.id.rb_all_msg:
                binding.messageView.setMsgState(1);
                break;
            case R.id.rb_gift_msg:
                binding.messageView.setMsgState(2);
                break;
            case R.id.rb_text_msg:
                binding.messageView.setMsgState(3);
                break;
        }
    }

    public void showMusicPlayer(UserInfo userInfo, boolean isShow) {
        // The first block inflates the stub only on the first real show and refreshes the avatar
        // background. The second block then syncs visibility with isShow whenever the player
        // exists, so hiding works even when userInfo is null.
        if (userInfo != null && isShow) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) binding.musicPlayerStub.getViewStub().inflate();
            }
            binding.layoutMusicPlayer.setVisibility(View.VISIBLE);
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(userInfo.getAvatar());
        }
        if (musicPlayerView != null) {
            binding.layoutMusicPlayer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            musicPlayerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    public void refreshMusicPlayer() {
        // Does nothing until the player has been inflated.
        if (musicPlayerView != null) {
            musicPlayerView.refresh();
        }
    }

    public void releaseMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On every resume the player refreshes, a pending pull-onto-seat hint is shown once, and
        // the next queued entrance banner starts if none is running.
        refreshMusicPlayer();
        showPassivityUpMicHint();  // 被动上麦的提示
        dealUserComeMsg();
    }

    @Override
    public void onSetListener() {
        // The BottomBarBase subclass routes bottom-bar buttons back into this fragment.
        binding.bottomView.setBottomViewListener(new BottomViewListener());
        // Tapping the area around the input closes it and discards any draft and @ target.
        binding.inputLayout.setOnTouchListener(this::onInputLayoutTouch);
        registerKeyboardListener();
    }

    private boolean onInputLayoutTouch(View view, MotionEvent event) {
        // 点击其他地方隐藏输入框，且清空数据
        binding.inputEdit.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        hideKeyboard();
        resetInput();
        // Returning false lets the touch continue to other handlers.
        return false;
    }

    /**
     * An inner class, so its handlers can reach this fragment's dialogs, binding and presenter.
     */
    private class BottomViewListener extends BottomBarBase {

        @Override
        public void onOpenMicBtnClick() {
            // Toggling needs a socket connection, a seat for the current user, a seat that is not
            // mic-muted and a non-audience engine role; if any check fails, the mute state stays
            // unchanged.
            if (!ReUsedSocketManager.get().isConnect()) {
                ToastHelper.showShort("网络已断开无法操作");
                return;
            }
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf
                    (CoreManager.getCore(IAuthCore.class).getCurrentUid()));
            if (info == null || info.mRoomMicInfo == null || info.mRoomMicInfo.isMicMute()) {
                return;
            }
            if (RtcEngineManager.get().isAudienceRole()) {
                return;
            }
            // Flips local mute, then redraws the button from the engine's new state.
            RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute());
            updateMicBtn();
        }

        @Override
        public void onFaceBtnClick() {
            // The dialog is created once and kept until it is dismissed; the dismiss listener
            // clears the field so the next tap builds a fresh one.
            if (faceDialog == null) {
                faceDialog = new DynamicFaceDialog(getContext());
                faceDialog.setOnDismissListener(dialog -> faceDialog = null);
            }
            if (!faceDialog.isShowing()) {
                faceDialog.show();
            }
        }

        @Override
        public void onSendMsgBtnClick() {
            // A forbidden-words entry for the current uid, or ban type one, stops the input from
            // opening.
            if (AvRoomDataManager.get().isForbiddenWords(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "",
                    true)) {
                return;
            } else if (BanChecks.isBannedTypeOne()) {
                return;
            }
            // Shows the input empty and focused; the keyboard comes up after a short delay through
            // postShowKeyboard.
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setText("");
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            postShowKeyboard();
        }

        @Override
        public void onGiftBtnClick() {
            // Built with target 0, empty strings and mode all; this fragment receives its send
            // callbacks.
            if (giftDialog == null) {
                giftDialog = new GiftDialog(getContext(), 0, "", "",
                        false, "all");
                giftDialog.setListener(HomePartyRoomFragment.this);
                giftDialog.setOnDismissListener(dialog -> giftDialog = null);
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }

        @Override
        public void onRemoteMuteBtnClick() {
            // Toggles playback of other users' audio and redraws the button.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
            updateRemoteMuteBtn();
        }

        @Override
        public void onPrivateMsgBtnClick() {
            // Kept in privateMsgDialog so onActivityResult can forward request codes 260 to 263 to
            // it.
            RoomPrivateMsgDialog dialog = new RoomPrivateMsgDialog();
            privateMsgDialog = dialog;
            dialog.show(getChildFragmentManager(), null);
        }
    }

    public void postShowKeyboard() {
        // Waits 80 ms after posting, giving the input time to gain focus before the keyboard is
        // requested.
        binding.inputLayout.postDelayed(this::showKeyboard, 80);
    }

    private void showKeyboard() {
        // Without a host activity there is no input manager, so nothing is shown.
        final InputMethodManager imm = getActivity() == null ? null : (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(binding.inputEdit,
                InputMethodManager.SHOW_FORCED);
        // Turns off suggestions for the room chat input.
        binding.inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Caps the text. When the trimmed text exceeds 40 characters, the first 40 characters of
        // the untrimmed text are kept, the cursor moves to the end and a toast shows; for example,
        // a pasted 45-character line keeps its first 40.
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().trim().length() > 40) {
                    binding.inputEdit.setText(s.toString().substring(0, 40));
                    binding.inputEdit.setSelection(40);
                    ToastHelper.showLong("最多输入40个字哦~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hides the keyboard through the input's window token.
        imm.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), 0);
    }

    /**
     * Only the hidden callback acts: when the keyboard closes, the draft and @ target are
     * discarded and the input row is hidden.
     */
    private KeyboardHeightWatcher.KeyboardListener softKeyboardListener =
            new KeyboardHeightWatcher.KeyboardListener() {

                @Override
                public void onKeyboardShown(int height) {
                }

                @Override
                public void onKeyboardHidden(int height) {
                    resetInput();
                    binding.inputLayout.setVisibility(View.GONE);
                }

            };

    private void registerKeyboardListener() {
        // Attaches the keyboard watcher to the host activity.
        KeyboardHeightWatcher.attach(getActivity(), softKeyboardListener);
    }

    /**
     * 充值
     */
    @Override
    public void onRechargeBtnClick() {
        // Called from the gift dialog; opens the wallet page.
        PageNavigator.openWallet(getContext());
    }

    /**
     * 送单个礼物给某个人
     *
     * @param giftInfo
     * @param target
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long target, int giftNum, int target_choose) {
        //礼物信息
        if (giftInfo == null) {
            return;
        }
        // Gifts need a current room, because its uid is sent as the room id on every gift path
        // below.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        //魔法礼物只能送给麦上用户或房主
        if (giftInfo.isMagicGift()) {
            // A magic gift needs a target that is seated or is the room owner; otherwise a toast
            // shows and nothing is sent.
            if (!AvRoomDataManager.get().isOnMic(target) && !AvRoomDataManager.get().isRoomOwner(target)) {
                ToastHelper.showLong("只能够赠送给麦上用户哦");
                return;
            }
        }
        // Gift type 999 takes the lucky-gift path with a one-element target list. Type 6 is sent
        // as a friend gift, and every other type as a room gift with the chooser value
        // target_choose.
        if (giftInfo.getGiftType() == 999) {
            List<Long> list = new ArrayList<>();
            list.add(target);
            sendRoomLuckyGift2(
                    false,
                    giftInfo,
                    list,
                    giftNum,
                    roomInfo.getUid());
        } else {
            if (giftInfo.getGiftType() == 6) {
                CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum, giftInfo.getGoldPrice(),
                        target, roomInfo.getUid());
            } else {
                CoreManager.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(), target, roomInfo.getUid(), giftNum,
                        giftInfo.getGoldPrice(), target_choose);
            }
        }
    }

    private void sendRoomLuckyGift2(boolean isAll, final GiftInfo giftInfo, List<Long> targetUids, int
            giftNum, long originRoomId) {
        // Passes the gift's id, animation address and price, plus the static handler, to the gift
        // core; isAll tells it whether the whole seat list was chosen.
        CoreManager.getCore(IGiftCore.class).sendRoomLuckyGift(handler, isAll, giftInfo.getGiftId(), giftInfo.getVggUrl(),
                targetUids, originRoomId, giftNum, giftInfo.getGoldPrice());
    }

    /**
     * 批量送礼物
     *
     * @param giftInfo
     * @param members
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> members,
                                   int giftCount, int target_choose, boolean isAll) {
        if (giftInfo == null) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Target uids are collected in the order the dialog gave the members.
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            targetUids.add(members.get(i).getUid());
        }
        // isAll chooses between the whole-room multi send and the ordinary multi send; type 999
        // uses the lucky path in both cases.
        if (isAll) {
            if (giftInfo.getGiftType() == 999) {
                sendRoomLuckyGift2(
                        true,
                        giftInfo,
                        targetUids,
                        giftCount,
                        roomInfo.getUid());
            } else {
                if (giftInfo.getGiftType() == 6) {
                    // A friend gift goes to exactly one target. With two or more selected, a toast
                    // explains the limit and nothing is sent.
                    if (targetUids.size() == 1) {
                        CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftCount, giftInfo.getGoldPrice(),
                                targetUids.get(0), roomInfo.getUid());
                    } else {
                        showToast(R.string.toast_tip_send_friend_gift_limit);
                        return;
                    }


                } else {
                    CoreManager.getCore(IGiftCore.class).sendRoomMultiGiftWhole(giftInfo.getGiftId(), targetUids,
                            roomInfo.getUid(), giftCount, giftInfo.getGoldPrice(), target_choose);
                }

            }
        } else {
            if (giftInfo.getGiftType() == 999) {
                sendRoomLuckyGift2(
                        false,
                        giftInfo,
                        targetUids,
                        giftCount,
                        roomInfo.getUid());
            } else {
                // Without isAll, every non-lucky type, friend gifts included, goes through the
                // ordinary multi send.
                CoreManager.getCore(IGiftCore.class)
                        .sendRoomMultiGift(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), giftCount, giftInfo
                                .getGoldPrice(), target_choose);
            }

        }
    }

    /**
     * 麦位变动后刷新麦位数据
     *
     * @param oldPosition
     * @param newPosition
     */
    void onMicMoved(int oldPosition, int newPosition) {
        // Both positions are ignored; a move refreshes the whole on-mic state, the mic button and
        // every seat.
        updateOnMicState();
        updateMicBtn();
        notifyMicroViewChanged();
    }

    /**
     * 麦位变动后刷新麦位数据
     *
     * @param position
     */
    void onMicUpdated(int position) {
        // Runs the same full refresh as onMicMoved; the position does not narrow it.
        updateOnMicState();
        updateMicBtn();
        notifyMicroViewChanged();
    }

    /**
     * 被抱上麦的提示
     */
    void showPassivityUpMicHint() {
        // The hint is stored as a preference flag, and showing it clears the flag, so one pull
        // onto a seat shows one dialog however many resumes follow.
        if ((Boolean) SpUtils.getPref(getActivity(), "show_passivity_up_mic_hint", false)) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkCancelDialog(getString(R.string.tip_tips),
                    getString(R
                            .string.embrace_on_mic), true, null);
            SpUtils.putPref(getActivity(), "show_passivity_up_mic_hint", false);
        }
    }

    /**
     * 刷新单个麦位
     *
     * @param position
     */
    void onMicItemChanged(int position) {
        // Seat positions start at -1 for the owner, so the adapter index is position + 1: position
        // 0 is item 1 and the owner's seat is item 0.
        binding.microView.getAdapter().notifyItemChanged(position + 1);
        updateMicBtn();
    }

    /**
     * 分享房间
     *
     * @param pltform
     */
    @Override
    public void onPlatformSelected(Platform pltform) {
        // Shares using the room's uid and title; without a current room nothing is shared.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(pltform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    /**
     * 麦位操作列表
     *
     * @param micPosition
     * @param chatRoomMember
     * @param roomInfo
     * @return
     */
    @Override
    public SparseArray<ActionSheetItem> getAvatarButtonItemList(final int micPosition,
                                                                final IMChatRoomMember chatRoomMember,
                                                                final RoomInfo roomInfo) {
        // Without a member or room there is no menu, and null is returned.
        if (chatRoomMember == null || roomInfo == null) {
            return null;
        }
        // The initial capacity of 10 is only a hint; twelve items are stored.
        SparseArray<ActionSheetItem> actionSheetItems = new SparseArray<ActionSheetItem>(10);
        ActionSheetItem kickDownMic = ActionItemFactory.createKickDownMicItem(getContext(), chatRoomMember, this);
        // The mute and unmute items close or open the microphone at this seat through the
        // presenter.
        ActionSheetItem muteItem = ActionItemFactory.createMuteMicItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().closeMicroPhone(micPosition); //关闭麦克风
            }
        });
        ActionSheetItem giveGiftItem = ActionItemFactory.createSendGiftItem(chatRoomMember.getAccount());
        ActionSheetItem viewContributionItem = ActionItemFactory.createContributionItem(activity, chatRoomMember.getAccount(), chatRoomMember.getNick());
        ActionSheetItem checkInformation = ActionItemFactory.createUserInfoItem(getContext(), chatRoomMember.getAccount());
        ActionSheetItem cancelItem = ActionItemFactory.createCancelItem();
        ActionSheetItem unMuteMicro = ActionItemFactory.createUnMuteMicItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().openMicroPhone(micPosition); //开启麦克风
            }
        });
        // The same factory builds both admin items; true and false choose which of the two actions
        // it creates.
        ActionSheetItem adminItem = ActionItemFactory.createAdminItem(getContext(), chatRoomMember.getAccount(), chatRoomMember
                .getNick(), true);
        ActionSheetItem deleteItem = ActionItemFactory.createAdminItem(getContext(), chatRoomMember.getAccount(), chatRoomMember
                .getNick(), false);
        ActionSheetItem charmItem = ActionItemFactory.createCharmItem(getContext(), chatRoomMember.getAccount(), chatRoomMember
                .getNick());
        //清空魅力值
        ActionSheetItem clearItem = ActionItemFactory.createClearCharmItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().clearCharm(chatRoomMember.getAccount(), roomInfo.getRoomId());
            }
        });
        ActionSheetItem blackItem = ActionItemFactory.createBlackListItem(getContext(), chatRoomMember.getAccount());
        // Each item sits at a fixed key from 0 to 11, and the keys are what callers see; for
        // example, key 5 is cancel and key 11 the blacklist item.
        actionSheetItems.put(0, kickDownMic);
        actionSheetItems.put(1, muteItem);
        actionSheetItems.put(2, giveGiftItem);
        actionSheetItems.put(3, viewContributionItem);
        actionSheetItems.put(4, checkInformation);
        actionSheetItems.put(5, cancelItem);
        actionSheetItems.put(6, unMuteMicro);
        actionSheetItems.put(7, adminItem);
        actionSheetItems.put(8, deleteItem);
        actionSheetItems.put(9, charmItem);
        actionSheetItems.put(10, clearItem);
        actionSheetItems.put(11, blackItem);
        return actionSheetItems;
    }


    /**
     * 点击麦上头像的操作列表（展示）
     *
     * @param buttonItems
     */
    @Override
    public void showMicAvatarClickDialog(List<ActionSheetItem> buttonItems) {
        // Nothing is shown for a null or empty list.
        if (ListUtils.isEmpty(buttonItems)) {
            return;
        }
        getDialogManager().showCommonPopupDialog(buttonItems, getString(R.string.cancel));
    }

    /**
     * 构造键盘输入框
     *
     * @param hint
     */
    private void showInputHint(String hint) {
        // If the input is already open, the @ text is appended to the current draft and set as the
        // hint, not as text. Otherwise the row opens with the hint alone and the keyboard is
        // requested.
        if (binding.inputLayout.getVisibility() == View.VISIBLE) {
            String newCtx = null;
            if (binding.inputEdit.getText() != null) {
                newCtx = binding.inputEdit.getText().toString() + hint;
            } else {
                newCtx = hint;
            }
            binding.inputEdit.setHint(newCtx);
        } else {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setHint(hint);
            binding.inputEdit.setFocusable(true);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            postShowKeyboard();
        }
    }

    // 清空@信息和输入框
    private void resetInput() {
        // Clears all @ state, so the next send goes out as a plain message.
        atMode = false;
        atUserNick = "";
        atUserAccount = "";
        atUserPosition = 0;
        binding.inputEdit.setText("");
        binding.inputEdit.setHint("");
    }

    private void observeLiveEvents() {
        // Each key is observed with this fragment as lifecycle owner. The two user-dialog keys
        // carry a uid as Long; the others carry strings or a boolean.
        LiveEventBus.get("showUserDataDialog", Long.class).observe(this, this::onShowUserDataEvent);
        LiveEventBus.get("showUserInfoDataDialog", Long.class).observe(this, this::onShowUserInfoEvent);
        LiveEventBus.get("clearCharmValue", String.class).observe(this, this::clearCharmFromEvent);
        LiveEventBus.get("CLEAR_SCREEN", String.class).observe(this, this::clearScreen);
        LiveEventBus.get("HIDE_KEYBOARD_EVENT", String.class).observe(this, this::onHideKeyboardEvent);
        LiveEventBus.get("updateForbiddenWords", boolean.class).observe(this, this::onForbiddenWordsUpdated);

    }

    private void onShowUserDataEvent(Long uid) {
        // Goes through the online check in showUserData, unlike the info event, which opens the
        // profile dialog at once.
        showUserData(String.valueOf(uid));
    }

    private void onShowUserInfoEvent(Long uid) {
        showUserDataDialog(String.valueOf(uid));
    }

    private void clearCharmFromEvent(String account) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Clears the charm for the given account in the current room.
        getMvpPresenter().clearCharm(account, roomInfo.getRoomId());
    }

    private void clearScreen(String toast) {
        // Empties the view and the shared message store, then has the manager push its now empty
        // list at once, so both stay in step; the event's payload is the toast text.
        binding.messageView.clearMessages();
        IMNetEaseManager.get().messages.clear();
        IMNetEaseManager.get().addMessagesImmediately();
        ToastHelper.showLong(toast);
    }

    private void onHideKeyboardEvent(String event) {
        // Acts only when the payload equals the account of mOwnerMember; any other account is
        // ignored.
        if (!event.equals(AvRoomDataManager.get().mOwnerMember.getAccount())) {
            return;
        }
        hideKeyboard();
        binding.inputLayout.setVisibility(View.GONE);
        binding.inputEdit.setText("");
        binding.inputEdit.clearFocus();
    }

    private void onForbiddenWordsUpdated(Boolean update) {
        // Resetting the checked flag makes loadForbiddenWords fetch again instead of skipping.
        AvRoomDataManager.get().setmIsCheckForbiddenWords(false);//强制请求一次屏蔽词
        loadForbiddenWords();
    }

    @Override
    public void showUserData(final String account) {
        // Asks the presenter whether the account is in the room and branches on the reply.
        getMvpPresenter().getRoomOwnerOnlineStatus(account, new HttpCallbacks.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
            @Override
            public void onResponse(IMReportResult<List<IMChatRoomMember>> response) {
                handleOnlineStatus(response);
            }

            @Override
            public void onError(Exception e) {
                showUserDataDialog(account);
            }

            public void handleOnlineStatus(IMReportResult<List<IMChatRoomMember>> response) {
                // A null, failed or empty response is treated as the member being absent and sent
                // to onError, which still opens the profile dialog.
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData()
                        .size() <= 0) {
                    onError(new Exception("当前用户不在房间"));
                    return;
                }
                // When isOwner holds for the account, the profile dialog opens. Otherwise room
                // owners and admins get an action list built for the member's nick, and everyone
                // else sees the profile.
                if (AvRoomDataManager.get().isOwner(account)) {
                    showUserDataDialog(account);
                } else if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    List<ActionSheetItem> items = ActionItemFactory.createUserActionItems(activity, account, response.getData().get(0).getNick());
                    if (items == null) {
                        return;
                    }
                    List<ActionSheetItem> actionSheetItems = new ArrayList<>(items);
                    ((BaseMvpActivity) activity).getDialogManager().showCommonPopupDialog(actionSheetItems,
                            "取消");
                } else {
                    showUserDataDialog(account);
                }
            }
        });
    }

    private void loadForbiddenWords() {
        // Fetches only while the flag in AvRoomDataManager is unset. A successful reply sets it,
        // so later calls skip until onForbiddenWordsUpdated clears it.
        if (!AvRoomDataManager.get().ismIsCheckForbiddenWords()) {
            IMNetEaseManager.get().forbiddenWordsList(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo
                    .getRoomId()), new HttpCallbacks.ResponseCallback<ForbiddenWordsResult>() {
                @Override
                public void onResponse(ForbiddenWordsResult response) {
                    handleForbiddenWords(response);
                }

                public void handleForbiddenWords(ForbiddenWordsResult response) {
                    // Only code 200 counts as success. On success with data, the stored set is
                    // replaced by the returned uids; with null data, the old set stays.
                    if (response.getCode() == 200) {
                        AvRoomDataManager.get().setmIsCheckForbiddenWords(true);
                        if (response.getData() != null) {
                            AvRoomDataManager.get().clearForbiddenWords();
                            for (ForbiddenWordItem item : response.getData()) {
                                AvRoomDataManager.get().addForbiddenWords("" + item.getUid());
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * The current profile dialog; onDismissed clears it so the next request builds a new one.
     */
    private UserDataDialog userDataDialog;

    private void showUserDataDialog(final String account) {

        // One profile dialog at a time. A second request while it is open leaves the existing
        // instance in place, which keeps the first account.
        if (userDataDialog == null) {
            userDataDialog = UserDataDialog.Companion.newInstance(account);
            userDataDialog.setListener(new UserDataDialog.OnCallListener() {
                @Override
                public void onCallPeople(String account, String nick, int position) {
                    // Calling someone from the profile needs the same ban checks as opening the
                    // input. On success the @ state records nick, account and seat position, and
                    // the input shows "@nick ".
                    if (AvRoomDataManager.get().isForbiddenWords(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "",
                            true)) {
                        return;
                    } else if (BanChecks.isBannedTypeOne()) {
                        return;
                    }
                    atMode = true;
                    atUserNick = nick;
                    atUserAccount = account;
                    atUserPosition = position;
                    String text = "@" + nick + " ";
                    showInputHint(text);
                }

                @Override
                public void onDismissed() {
                    userDataDialog = null;
                }
            });
        }
        // Shows the dialog only if this instance is not already added.
        if (!userDataDialog.isAdded()) {
            userDataDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void notifyRefresh() {
        // Presenter-driven refresh of every seat.
        notifyMicroViewChanged();
    }

    /**
     * 点击空麦位时的操作列表（显示）
     *
     * @param roomMicInfo
     * @param micPosition
     */
    @Override
    public void showOwnerClickDialog(final RoomMicInfo roomMicInfo, final int micPosition, long micUid, boolean
            allowUpMic) {
        // Each action captures roomMicInfo as it was when the menu opened, so labels and branches
        // reflect that moment.
        List<ActionSheetItem> items = new ArrayList<>(4);
        ActionSheetItem invite = new ActionSheetItem(getString(R.string.embrace_up_mic), new ActionSheetItem
                .ActionClickListener() {
            @Override
            public void onClick() {
                RoomInviteActivity.start(getActivity(), micPosition);
            }
        });
        // The label and action follow the seat's mute state: a muted seat offers unmute and calls
        // openMicroPhone; otherwise the item calls closeMicroPhone.
        ActionSheetItem muteOrUnMuteMicro = new ActionSheetItem(roomMicInfo.isMicMute() ?
                getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), new ActionSheetItem
                .ActionClickListener() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicMute()) {
                    getMvpPresenter().openMicroPhone(micPosition);
                } else {
                    getMvpPresenter().closeMicroPhone(micPosition);
                }
            }
        });

        ActionSheetItem lockOrUnLock = new ActionSheetItem(roomMicInfo.isMicLock() ?
                getString(R.string.unlock_mic) : getString(R.string.lock_mic), new ActionSheetItem.ActionClickListener
                () {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicLock()) {
                    getMvpPresenter().unLockMicroPhone(micPosition);
                } else {
                    // Locking passes micUid along with the position; unlocking needs only the
                    // position.
                    getMvpPresenter().lockMicroPhone(micPosition, micUid);
                }
            }
        });
        ActionSheetItem updateMic = new ActionSheetItem("移到此座位", new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().upMicroPhone(micPosition, micUid + "", false);
            }
        });
        items.add(invite);
        items.add(muteOrUnMuteMicro);
        items.add(lockOrUnLock);
        // The move-here item is offered only when allowUpMic is false.
        if (!allowUpMic)
            items.add(updateMic);
        getDialogManager().showCommonPopupDialog(items, getString(R.string.cancel));
    }

    @Override
    public void updateRoomOwnerOnlineStatus() {
        // Item 0 is the owner's seat (position -1), so only that item is redrawn; an empty adapter
        // is skipped.
        if (binding.microView != null && binding.microView.getAdapter() != null && binding.microView.getAdapter().getItemCount() > 0) {
            binding.microView.getAdapter().notifyItemChanged(0);
        }
    }

    @Override
    public void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo) {
        // Any positive packet count shows the red-packet entry; zero hides it.
        showRedPacketEntry(publicMicroInfo.getPacketNum() > 0);
        // the room's recommended user takes the recommend seat
        ((RecommendSeatView) binding.getRoot().findViewById(R.id.recommend_seat_view)).setCurrentUser(publicMicroInfo.getRecommendUser());
        // Magic-gift ornaments are copied onto the seat member for each seated uid, and that seat
        // is redrawn at getMicPosition + 1; uids that are not seated are skipped.
        List<MagicGiftInfo> giftInfos = publicMicroInfo.getMagicGiftInfos();
        if (!ListUtils.isEmpty(giftInfos)) {
            for (int i = 0; i < giftInfos.size(); i++) {
                MagicGiftInfo magicGiftInfo = giftInfos.get(i);
                if (AvRoomDataManager.get().isOnMic(magicGiftInfo.getUid())) {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf
                            (magicGiftInfo.getUid()));
                    if (roomQueueInfo != null) {
                        roomQueueInfo.mChatRoomMember.setOrnUrl(magicGiftInfo.getOrnUrl());
                        binding.microView.getAdapter().notifyItemChanged(
                                AvRoomDataManager.get().getMicPosition(magicGiftInfo.getUid()) + 1);
                    }
                }
            }

        }
        // Seat decorations follow the same pattern: the picture, the animation address and a
        // has-animation flag (1 means true) are written to the seated member, then that item is
        // redrawn.
        List<MicroFloatBean> microFloatBeanList = publicMicroInfo.getMicroFloatBeanList();
        if (!ListUtils.isEmpty(microFloatBeanList)) {

            for (int i = 0; i < microFloatBeanList.size(); i++) {
                MicroFloatBean microFloatBean = microFloatBeanList.get(i);

                if (AvRoomDataManager.get().isOnMic(microFloatBean.getUid())) {

                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(microFloatBean.getUid()));
                    MicroFloatBean.MicroFloatDetailBean microFloatDetailBean = microFloatBean.getMicroFloatDetailBean();
                    if (roomQueueInfo != null && microFloatDetailBean != null) {
                        roomQueueInfo.mChatRoomMember.setPicUrl(microFloatDetailBean.getPicUrl());
                        roomQueueInfo.mChatRoomMember.setVggUrl(microFloatDetailBean.getVggUrl());
                        roomQueueInfo.mChatRoomMember.setHasVgg(microFloatDetailBean.isHasVgg() == 1 ? true : false);
                        binding.microView.getAdapter().notifyItemChanged(AvRoomDataManager.get().getMicPosition(microFloatBean.getUid()) + 1);
                    }

                }
            }
        }

    }

    @Override
    public void setLastSecond(String lasrSecondUrl) {
        // Shows the icon from a fixed image address and keeps the argument for the dialog opened
        // by tapping the icon.
        binding.ivLastSecond.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(getContext(), "http://pic.cdn.example/last_second_icon.png", binding.ivLastSecond);
        lastSecond = lasrSecondUrl;
    }

    @Override
    public void onAvatarClick(int position) {
        // The presenter resolves seat taps and decides what to show for the position.
        getMvpPresenter().avatarClick(position);
    }

    @Override
    public void onUpClick(int position) {
        // Empty seats and locked seats take the same presenter path.
        getMvpPresenter().microPhonePositionClick(position);
    }

    @Override
    public void onLockClick(int position) {
        getMvpPresenter().microPhonePositionClick(position);
    }

    /**
     * @麦上用户
     *
     * @param position
     */
    @Override
    public void onSeatLongClick(int position) {
        // Long-pressing a seat starts an @ to its member, behind the same ban checks as sending.
        if (AvRoomDataManager.get().isForbiddenWords(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", true)) {
            return;
        } else if (BanChecks.isBannedTypeOne()) {
            return;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return;
        }
        IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        // An empty owner seat (position -1) gets a placeholder member with the fixed owner label
        // and the room uid as account, so the owner can still be @'d.
        if (chatRoomMember == null && position == -1) { //房主位置
            chatRoomMember = new IMChatRoomMember();
            roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            chatRoomMember.setNick("房主");
            chatRoomMember.setAvatar("");
            chatRoomMember.setAccount(roomInfo.getUid() + ""); //房主账号
        }

        // Both the member and the seat info must exist. The @ state keeps nick and account, and
        // the input shows "@nick ".
        if (chatRoomMember != null && roomMicInfo != null) {
            atMode = true;
            atUserNick = chatRoomMember.getNick();
            atUserAccount = chatRoomMember.getAccount();
            String text = "@" + chatRoomMember.getNick() + " ";
            showInputHint(text);
        }
    }


    @Override
    public void onCharmClick(int position) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return;
        }

        IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        // Uses the same owner placeholder as onSeatLongClick, so charm details open for the owner
        // seat even when its member is empty.
        if (chatRoomMember == null && position == -1) { //房主位置
            chatRoomMember = new IMChatRoomMember();
            chatRoomMember.setNick("房主");
            chatRoomMember.setAvatar("");
            chatRoomMember.setAccount(roomInfo.getUid() + ""); //房主账号
        }

        if (chatRoomMember == null) {
            return;
        }

        // Charm details are shown for the member's nick and account within the current room's uid.
        CharmDetailDialog.Companion
                .newInstance(chatRoomMember.getNick(), chatRoomMember.getAccount(), roomInfo.getUid())
                .show(getChildFragmentManager(), "");
    }


    /**
     * The @ target chosen from a seat or a profile; the send button reads it and resetInput clears
     * it.
     */
    private String atUserNick;
    private String atUserAccount;
    private int atUserPosition;

    /**
     * When true, the send button sends a call message to the @ target instead of plain text.
     */
    private boolean atMode = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 with result 100 comes back from the invite picker. Both the account and the
        // position must be present, and Integer.MIN_VALUE marks a missing position.
        super.onActivityResult(requestCode, resultCode, data);
        // 邀请上麦
        if (requestCode == 200 && resultCode == 100) {
            if (data != null && data.getExtras() != null) {
                String account = data.getExtras().getString("account");
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                int micPos = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (micPos == Integer.MIN_VALUE) {
                    return;
                }
                // parseLongSafe turns the account string into the uid for the invite.
                long uid = NumberUtils.parseLongSafe(account);
                getMvpPresenter().inviteMicroPhone(uid, micPos);
            }
        }

        //私聊弹窗的回调
        if (requestCode <= 263
                && requestCode >= 260) {
            // Codes 260 to 263 belong to the private-message dialog and are forwarded only while
            // it exists.
            if (privateMsgDialog != null) {
                privateMsgDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 用户进房提示
     */

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        // Only one banner runs at a time. While one is animating, the call returns, and the end of
        // that animation pulls the next info from the queue.
        if (comeMsgShowing) {
            return;
        }
        // The info is removed from the queue as it is read, so a skipped entry is gone.
        RoomMemberComeInfo info = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
        if (info != null) {
            comeMsgShowing = true;
            // The car image goes to the host before the banner animates.
            if (carImgCallback != null && StringUtils2.isNotEmpty(info.getCarImgUrl()))
                carImgCallback.onCarImgReady(info.getCarImgUrl());

            // The higher of experience and charm level picks the background tier in steps of 30.
            // For example, experience 45 and charm 70 give 70, which falls in the 61–90 tier, and
            // anything above 180 uses the last tier. A negative result skips the banner and clears
            // the flag.
            int level = Math.max(info.getExperLevel(), info.getCharmLevel());
            if (level >= 0) {
                binding.comeMsgLevelView.setExperLevel(info.getExperLevel());
                binding.comeMsgLevelView.setCharmLevel(info.getCharmLevel());

                if (level <= 30) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv1_30);
                } else if (level <= 60) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv31_60);
                } else if (level <= 90) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv61_90);
                } else if (level <= 120) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv91_120);
                } else if (level <= 150) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv121_150);
                } else if (level <= 180) {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv151_180);
                } else {
                    binding.layoutComeMsg.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv181_210);
                }

                ImageLoader2.loadAvatar(activity, info.getAvatar(), binding.ivComeAvatar);
                String car = info.getCarName();
                // The text is the nick plus one of two templates, with or without the car name.
                binding.tvComeMsg.setText(info.getNickName()
                        + (TextUtils.isEmpty(car) ? getString(R.string.come_msg_tip_not_car) : getString(R.string
                        .come_msg_tip_car, car)));

                // Slides from the right edge of the display to the banner's own width past the
                // left edge, over 4000 ms.
                TranslateAnimation animation = new TranslateAnimation(
                        ScreenUtil.getDisplayWidth(),
                        -getResources().getDimensionPixelOffset(R.dimen.layout_come_msg_width),
                        0, 0);
                animation.setDuration(4000);
                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // Piecewise curve. Up to 0.16 of the time the fraction is input × 3,
                        // reaching 0.48. It then creeps at 0.06 per unit to 0.5274 at 0.95, then
                        // climbs at 2.65 per unit to about 0.66 at the end. So the banner rushes
                        // in during the first 640 ms, lingers for about 3.2 s and leaves in the
                        // last 200 ms.
                        return input < 0.16f ?
                                input * 3 :
                                input < 0.95f ?
                                        0.48f + 0.06f * (input - 0.16f) :
                                        0.5274f + 2.65f * (input - 0.95f);
                    }
                });
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.layoutComeMsg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The end hides the banner, frees the flag and starts the next one if more
                        // are queued.
                        binding.layoutComeMsg
                                .setVisibility(View.INVISIBLE);
                        comeMsgShowing = false;
                        if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                            dealUserComeMsg();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.layoutComeMsg.startAnimation(animation);
            } else {
                comeMsgShowing = false;
            }
        } else {
            comeMsgShowing = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onMicInListChange();
    }


    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> changedContacts) {
        // Both a recent-contact change and a current-user update recompute the unread badge.
        updateUnreadMsgMark();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        updateUnreadMsgMark();
    }

    private void updateUnreadMsgMark() {
        int queryUnreadMsg = CoreManager.getCore(IIMMessageCore.class)
                .queryUnreadMsg();
        // Any positive unread count shows the mark; zero hides it.
        if (queryUnreadMsg > 0) {
            binding.bottomView.showMsgMark(true);
        } else {
            binding.bottomView.showMsgMark(false);
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        showToast("分享成功");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        showToast("分享失败，请重试");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        // Cancelling closes whatever the dialog manager is showing.
        getDialogManager().dismissDialog();
    }

    @Override
    public void showVerifiedDialog(int verifiedType, String mettleName) {
        VerifiedDialog.newInstance(mettleName, verifiedType).show(getChildFragmentManager(), "verifiedDialog");
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String message) {
        // Messages sent from other components go through the presenter; without one, the text is
        // dropped.
        if (getMvpPresenter() != null) {
            getMvpPresenter().sendTextMsg(message);
        }
    }

    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        // Mirrors the flowable consumer's gift handling for messages this user sent, so they also
        // appear at the head of the gift record; input-button switches are not applied here.
        if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
            IMCustomAttachment attachment = (IMCustomAttachment)
                    chatRoomMessage.getAttachment();
            if (attachment.getFirst() == 3 || attachment.getFirst() == 12) {
                chatMessages.add(0, chatRoomMessage);
            } else if (attachment.getFirst() == 7
                    && attachment.getSecond() != 72) {
                expandLuckyGift(chatMessages, chatRoomMessage, attachment);
            }
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int micInLitPosition, String currentAcc, long roomUid) {
        if (getMvpPresenter() != null) {
            // An empty currentAcc falls back to the current room id as a string; otherwise the
            // account is passed on.
            String roomUidStr = TextUtils.isEmpty(currentAcc) ? "" + AvRoomDataManager.get().mCurrentRoomInfo
                    .getRoomId() : currentAcc;
            getMvpPresenter().updataQueueExBySdk(micInLitPosition, roomUidStr, roomUid);
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int micPosition, String currentAcc) {
        // Position -1 is ignored. Otherwise mIsNeedOpenMic is cleared before seating, so the next
        // restoreMicState mutes the local mic once.
        if (getMvpPresenter() != null && micPosition != -1) {
            AvRoomDataManager.get().mIsNeedOpenMic = false;
            getMvpPresenter().upMicroPhone(micPosition, currentAcc, false);
            showToast("您上麦了");
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {

    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onUpdateRecommendUserSeat(RoomRecommendUserAttachment attachment) {

    }

    /**
     * 刷新麦位列表
     */
    private void notifyMicroViewChanged() {
        // Redraws every item one by one, the owner seat included, whenever the adapter exists.
        if (binding.microView != null && binding.microView.getAdapter() != null) {
            for (int i = 0; i < binding.microView.getAdapter().getItemCount(); i++) {
                binding.microView.getAdapter().notifyItemChanged(i);
            }
        }
    }

    /**
     * 私聊弹窗引用
     */
    RoomPrivateMsgDialog privateMsgDialog = null;
    /**
     * Guards the entrance-banner queue; onDestroyView resets it so a recreated view can show
     * banners again.
     */
    private boolean      comeMsgShowing   = false;

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onShowFriendApplyDialog() {
        // Before the fragment is added, the call retries every 100 ms through the bottom bar until
        // it is.
        if (!isAdded()) {
            binding.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFriendApplyDialog();
                }
            }, 100);
            return;
        }
        // One friend-apply dialog at a time; the dismiss listener shows the next queued one.
        if (friendApplyShowing) {
            return;
        }
        // Taking the first request removes it from the queue, so each request is shown at most
        // once.
        FriendApplyBean info = AvRoomDataManager.get().getAndRemoveFirstFriendApplyInfo();
        if (info != null) {
            friendApplyShowing = true;
            BestFriendApplyDialog dialog = BestFriendApplyDialog.DialogFactory.create(info);
            dialog.setDismissListener(this::onFriendApplyDismissed);
            dialog.show(getChildFragmentManager(), "BestFriendApplyDialog");
        }
    }

    private void onFriendApplyDismissed() {
        // Frees the flag before checking the queue, so the recursive call is not blocked by it.
        friendApplyShowing = false;
        if (AvRoomDataManager.get().getFriendApplySize() > 0) {
            onShowFriendApplyDialog();
        }
    }

    /**
     * Distance between the finger and the view's margins at ACTION_DOWN, so the view keeps its
     * grab point while dragging.
     */
    private int  dragOffsetX;
    private int  dragOffsetY;
    private int  screenHeight;
    private int  screenWidth;
    /**
     * Time of ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private long touchDownTime;

    private boolean handleRedPacketDrag(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking the action drops the pointer-index bits, so multi-touch variants match these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                dragOffsetX = rawX - wlp.leftMargin;
                dragOffsetY = rawY - wlp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                // Move clamping, for example with a screen width of 1080 px and a 150 px wide
                // entry: left is capped at 1080 − 150 − 10 = 920 and floored at 10. Top is capped
                // at the usable height minus the entry height minus 2 × dragMargin, and floored at
                // 10.
                int availableWidth = layoutParams.width;
                int availableHeight = layoutParams.height;
                int l = rawX - dragOffsetX;
                if (l > screenWidth - availableWidth - 10) {
                    l = screenWidth - availableWidth - 10;
                }
                int t = rawY - dragOffsetY;
                if (t > screenHeight - availableHeight - dragMargin * 2) {
                    t = screenHeight - availableHeight - dragMargin * 2;
                }

                // The lower bounds are applied last, so on a screen smaller than the entry they
                // win over the upper caps.
                if (t < 10) {
                    t = 10;
                }
                if (l < 10) {
                    l = 10;
                }

                layoutParams.leftMargin = l;
                layoutParams.topMargin = t;
                v.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 150 ms of the press counts as a tap and opens the envelope list
                // for the current room; longer presses only end the drag.
                if (System.currentTimeMillis() - touchDownTime < 150) {
                    // 短按视为点击，打开红包列表
                    robRedEnvelopeListDialog = RobRedEnvelopeListDialog.Companion.newInstance(AvRoomDataManager.get()
                            .mCurrentRoomInfo.getRoomId());
                    robRedEnvelopeListDialog.setOnRobListListener(new RobRedEnvelopeListDialog.OnRobListListener() {
                        @Override
                        public void onRobbed(RedEnvelopeRecordBean redEnvelopeRecordBean) {
                            RedEnvelopeDetailDialog dialog = RedEnvelopeDetailDialog.Companion.newInstance(redEnvelopeRecordBean, -1,
                                    redEnvelopeRecordBean.getCreateTime(), true, true);
                            dialog.setDetailListener(this::dismissRobList);
                            dialog.showDialog(getChildFragmentManager());
                        }

                        @Override
                        public void getEnvelopeList() {
                            // getEnvelopeList clears the field, so later envelope events show the
                            // floating entry instead of adding to a closed list.
                            robRedEnvelopeListDialog = null;
                        }

                        private void dismissRobList() {
                            if (robRedEnvelopeListDialog != null) {
                                robRedEnvelopeListDialog.dismiss();
                            }
                        }
                    });
                    robRedEnvelopeListDialog.show3(getChildFragmentManager());
                }
            // The up case falls into default, which only breaks.
            default:
                break;
        }
        // Redraws the content area after any touch; returning true keeps the whole gesture on this
        // view.
        binding.contentLayout.invalidate();
        return true;
    }

    /**
     * The open grab dialog, or null; onRoomEvent opens no new grab dialog while this is set.
     */
    RobRedEnvelopeDialog     robRedEnvelopeDialog;
    /**
     * The open envelope list, or null; while it is set, new envelopes are added to it instead of
     * showing the floating entry.
     */
    RobRedEnvelopeListDialog robRedEnvelopeListDialog;

    private void showRedPacketEntry(boolean isShow) {
        // Showing plays the asset animation and makes the entry visible; hiding stops the
        // animation before the view is gone.
        if (isShow) {
            // 显示红包入口
            SvgaUtils.playAsset(binding.svgaRedPacket, "red_packet.svga", 0);
            binding.svgaRedPacket.setVisibility(View.VISIBLE);
        } else {
            // 没有红包的情况下，隐藏入口
            SvgaUtils.stopAnimation(binding.svgaRedPacket);
            binding.svgaRedPacket.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Once the view is destroyed, players and lists are released and both queue flags reset,
        // so a recreated view restarts the banner and friend-apply queues.
        super.onDestroyView();
        release();
        comeMsgShowing = false;
        friendApplyShowing = false;
    }

    private DynamicFaceDialog        faceDialog = null;
    private GiftDialog               giftDialog = null;
    /**
     * Shared by every instance and handed to the gift core for lucky-gift sends.
     */
    private static Handler           handler    = new Handler();

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any bound view are dropped.
        if (ClickDebounce.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_gift_record:  //礼物记录详情
                // chatMessages is null after release and may be empty before any gift; in both
                // cases a toast shows instead of the dialog.
                if (chatMessages == null || chatMessages.isEmpty()) {
                    showToast("暂无礼物记录!");
                    return;
                }
                giftRecordDialog = new GiftRecordDialog(activity);
                giftRecordDialog.show();
                giftRecordDialog.setRecords(chatMessages);
                break;
            case R.id.input_send: { //主动消息发送
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // A publicChatSwitch of 1 blocks public chat, and the draft is kept.
                if (roomInfo != null && roomInfo.getPublicChatSwitch() == 1) {
                    showToast("公屏消息已经被管理员禁止，请稍候再试");
                    return;
                }
                String sensitive = CoreManager.getCore(VersionsCore.class).getSensitiveWordData();
                String content = binding.inputEdit.getText().toString().trim();  //发送消息
                // The sensitive-word data is a regular expression that must match the whole
                // trimmed text; an empty pattern or empty text skips the check.
                if (!TextUtils.isEmpty(sensitive) && !TextUtils.isEmpty(content) && content.matches(sensitive)) { //屏蔽词汇
                    ToastHelper.showLong(getString(R.string.sensitive_word_data));
                    return;
                }
                // The @ state selects the call message, which carries account, nick and seat
                // position; otherwise the text goes out as a plain message. The draft is cleared
                // afterwards, but the @ state remains until resetInput.
                if (atMode) {
                    getMvpPresenter().sendCallTextMsg(atUserAccount, atUserNick, atUserPosition, content);
                } else {
                    // 普通信息发送
                    getMvpPresenter().sendTextMsg(content);
                }
                binding.inputEdit.setText("");
            }
            break;
            case R.id.tv_room_desc: //房间简介
                // Owners and admins go to RoomPlayTipActivity; everyone else sees
                // RoomPlayInfoDialog.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    RoomPlayTipActivity.start(getContext());
                } else {
                    RoomPlayInfoDialog dialog = new RoomPlayInfoDialog();
                    dialog.showWithManager(getChildFragmentManager());
                }
                break;
            case R.id.room_rank_view: //榜单
                BigListDataDialog.newInstance(getActivity()).showDialog(getChildFragmentManager());
                break;
            case R.id.iv_protect_carrot:
                ProtectCarrotDialog.Companion.create().show(getChildFragmentManager(), "ProtectCarrotDialog");
                break;
            case R.id.iv_last_second:
                // Uses the parent fragment manager rather than the child one, with the image
                // address from setLastSecond.
                new LastSecondDialog(lastSecond).showIn(getFragmentManager());
                break;
            case R.id.iv_music_box_switch:
                if (musicPlayerView != null) {
                    // The toggle is possible only once the player view exists.
                    musicPlayerView.toggle();
                }
                break;
            default:
                break;
        }
    }


}
