/*
 * Runs the screen of a voice room with mic seats: it shows the seats, the bottom bar, the public
 * message list, the entry banners and the red-packet entry, and it opens the gift, user, share and
 * seat dialogs, while CPRoomPresenter does the server work. onFindViews, onSetListener and
 * initiate set up views, listeners and subscriptions in that order. After that, room events,
 * message batches, CoreEvent callbacks and LiveEventBus posts each refresh the affected views from
 * the shared AvRoomDataManager and RtcEngineManager state. Entry banners and friend-apply dialogs
 * come from queues in AvRoomDataManager and are shown one at a time, each guarded by a showing
 * flag that its finish callback clears before it pulls the next item. Reply mode, which sends the
 * next text aimed at one user, starts from the user data dialog and is reset whenever the input
 * closes.
 */
package com.hm.hxz.room.avroom.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.hm.hxz.room.avroom.other.ActionItemFactory;
import com.hm.hxz.room.avroom.other.BottomBarBase;
import com.hm.hxz.room.avroom.other.KeyboardHeightWatcher;
import com.hm.hxz.room.avroom.widget.dialog.RoomPlayInfoDialog;
import com.hm.hxz.room.bean.ForbiddenWordItem;
import com.hm.hxz.room.bean.ForbiddenWordsResult;
import com.hm.hxz.room.chat.RoomPrivateMsgDialog;
import com.hm.hxz.room.cp.chair.CpRoomChairItemView;
import com.hm.hxz.room.face.DynamicFaceDialog;
import com.hm.hxz.room.game.carrot.LastSecondDialog;
import com.hm.hxz.room.game.carrot.ProtectCarrotDialog;
import com.hm.hxz.room.game.redpacket.dialog.RedEnvelopeDetailDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeDialog;
import com.hm.hxz.room.game.redpacket.dialog.RobRedEnvelopeListDialog;
import com.hm.hxz.room.gift.GiftDialog;
import com.hm.hxz.room.widget.dialog.BestFriendApplyDialog;
import com.hm.hxz.room.widget.dialog.BigListDataDialog;
import com.hm.hxz.room.widget.dialog.CPMicInListDialog;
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
import com.pelridor.erban.databinding.FragmentCpRoomBinding;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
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
import com.pelridor.xchat_core.room.presenter.CPRoomPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.ICPRoomView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The single instance serves as the presenter's view and also as click, filter-change, gift-send
 * and share-platform listener, so it is registered in several places: the binding, the radio group
 * and GiftDialog.
 */
@CreatePresenter(presenterClass = CPRoomPresenter.class)
public class CPRoomFragment extends BaseMvpFragment<ICPRoomView, CPRoomPresenter>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GiftDialog.GiftSendListener, ShareDialog.OnPlatformSelectedListener, ICPRoomView {
    /**
     * Bound in onFindViews, and every view access below goes through it, so nothing that touches
     * views may run before that call.
     */
    private FragmentCpRoomBinding binding;

    /**
     * Read once in initiate and used by refreshOnMicState; other methods query IAuthCore again
     * instead of using this copy.
     */
    private long currentUid;
    /**
     * The gift-related messages that the gift record dialog shows. It becomes an empty list in
     * loadRoomMessages when there is no history, and it is set to null again by clearRoomState.
     */
    private List<ChatRoomMessage> roomMessages;

    /**
     * Inflated from a ViewStub only the first time the viewer is on mic and the owner's cached
     * user info exists, so every use checks it for null.
     */
    private MusicPlayerView musicPlayerView;

    /**
     * Set just before a dialog is shown and cleared by that dialog's dismiss listener and by
     * onDestroyView; while it is true, later calls leave the apply queue untouched.
     */
    private boolean friendApplyShowing;     // 最佳好友申请信息弹框是否在显示

    /**
     * The target of reply mode. onCallPeople fills these three values, sendCallTextMsg sends them
     * with the text, and resetReplyState puts them back to "", "" and 0.
     */
    private String atNick;
    private String atAccount;
    private int atMicPosition;

    /**
     * Screen size in pixels, taken once in setupDisplayMetrics, that limits where the red-packet
     * view can be dragged.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Distance from the finger to the view's left and top margins, recorded on ACTION_DOWN, so the
     * view keeps the same offset under the finger while it is dragged instead of jumping to it.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * 20dp converted to pixels; twice this value is kept clear below the dragged red-packet view.
     */
    private int touchMarginPx;

    /**
     * Set by setLastSecond and passed to LastSecondDialog when its icon is tapped; it stays null
     * until the presenter reports one.
     */
    private String lastSecondUrl;

    // 进场消息动画
    private CarImgListener carImgListener;

    /**
     * Created on the first tap of the face button and set back to null when it is dismissed, so
     * the next tap builds a new dialog.
     */
    private DynamicFaceDialog dynamicFaceDialog = null;

    /**
     * 礼物dialog
     */
    private GiftDialog giftDialog = null;

    /**
     * 进场消息
     */
    private boolean comeMsgShowing = false;

    /**
     * 是否@某人回复模式
     */
    private boolean replyMode = false;
    /**
     * At most one instance exists at a time; it is created on demand and set back to null by its
     * own onDismissed callback.
     */
    private UserDataDialog userDataDialog;
    /**
     * A new dialog replaces this reference on each tap of the private-message button; it is kept
     * so onActivityResult can hand request codes 260 to 263 on to it.
     */
    RoomPrivateMsgDialog privateMsgDialog = null;
    /**
     * Static, so one handler, made when the class loads, is shared by every instance; it is handed
     * to sendRoomLuckyGift.
     */
    private static Handler mainHandler = new Handler();


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_cp_room;
    }

    /**
     * The filter listener is registered before check() so that checking the stored button also
     * fires onCheckedChanged. Stored type 1 selects the all button, 2 the gift button, and any
     * other value the text button; for example 5 maps to the text button.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        binding.setClick(this);
        binding.rgMsgFilter.setOnCheckedChangeListener(this);
        binding.rgMsgFilter.check(
                MmkvCache.getRoomMsgFilterType() == 1 ? R.id.rb_all_msg :
                        (MmkvCache.getRoomMsgFilterType() == 2 ? R.id.rb_gift_msg :
                                R.id.rb_text_msg));
        // Applies the raw stored value after check() has already applied the value tied to the
        // checked button, so the stored value is the one that stays in effect.
        binding.messageView.setMsgState(MmkvCache.getRoomMsgFilterType());

        // Both helpers use the binding, so they run only after it is bound above.
        setupDisplayMetrics();
        observeLiveEvents();
    }

    /**
     * Besides reading the screen size, this attaches the drag handler to the red-packet view, and
     * that handler depends on the margin and size values set here.
     */
    private void setupDisplayMetrics() {
        touchMarginPx = DensityUtils.dip2px(getContext(), 20);
        binding.svgaRedPacket.setOnTouchListener((view, event) -> onDragTouch(view, event));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Returns onDragMove's result, which is true for each event, so the red-packet view consumes
     * all its own touches.
     */
    private boolean onDragTouch(View view, MotionEvent event) {
        return onDragMove(view, event);
    }

    /**
     * Registers the bottom bar handlers, a touch on the input layout that closes the input, and
     * the keyboard watcher, whose hidden callback also closes the input.
     */
    @Override
    public void onSetListener() {
        binding.bottomView.setBottomViewListener(new BottomBarListener());
        binding.inputLayout.setOnTouchListener((view, event) -> onRootTouch(view, event));
        registerKeyboardListener();
    }

    /**
     * Closes the input and leaves reply mode on any touch. It returns false so the touch is not
     * consumed and normal handling goes on.
     */
    private boolean onRootTouch(View view, MotionEvent event) {
        binding.inputEdit.clearFocus();
        binding.inputLayout.setVisibility(View.GONE);
        hideSoftKeyboard();
        resetReplyState();
        return false;
    }

    /**
     * currentUid is set first because refreshMicInList and the calls after it read it through
     * refreshOnMicState. loadRoomMessages runs before subscribeRoomStreams so the list exists
     * before any report can be added to it.
     */
    @Override
    public void initiate() {
        currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        AvRoomDataManager.get().setMinimize(false);
        updateGiftDrawEntry();
        loadRoomMessages();
        subscribeRoomStreams();
        refreshMicInList();
        refreshMicButtons();
        refreshRemoteMuteButton();
        setupMicroItemClick();
        onMicInListChange();
        getPresenter().getRoomOwnerOnlineStatus();
        // A second subscription to the same event stream: with the one in subscribeRoomStreams,
        // each room event reaches both handleRoomEvent and onRoomEventFlowable.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> handleRoomEvent(event), this);
        getPresenter().getRoomPublicInfo();
        getPresenter().getFriendApplyInfos();
        getPresenter().getLastSecond();
        refreshUnreadState();
        loadForbiddenWords();
    }


    /**
     * Dispatches on the numeric event code. Cases that end in break and cases that end in return
     * behave the same because nothing follows the switch; codes not listed are ignored.
     */
    private void handleRoomEvent(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        int eventType = event.getEvent();
        switch (eventType) {
            // Codes 1 and 41 have no break, so after updating the RTC role, the mic buttons and
            // the message list they go on to run every step of case 10.
            case 1:
            case 41:
                updateRtcRole();
                refreshMicButtons();
                binding.messageView.refresh();
            case 10:
                refreshMicInList();
                refreshRemoteMuteButton();
                onMicInListChange();
                updateGiftDrawEntry();
                break;
            case 2:
                // Only reason 3 clears the room state; other reasons for event 2 do nothing here.
                if (event.getReason_no() == 3) {
                    clearRoomState();
                }
                break;
            case 20:
                if (binding.messageView != null) {
                    binding.messageView.clear();
                }
                break;
            case 37:
                // The toast appears only when the event's account is the one isOwner matches.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.crowded_down);
                }
                return;
            case 4:
                ToastHelper.showLong(mContext.getResources().getString(R.string.kick_mic));
                return;
            case 5:
                showPassiveUpMicHint();
                return;
            case 6:
                onMicSeatChanged(event.getMicPosition());
                return;
            case 7:
                refreshMicSeatState(event.getMicPosition(), event.getPosState());
                return;
            case 8:
                return;
            case 9:
                onMicSeatUpdated(event.getMicPosition());
                return;
            case 11:
            case 12:
                refreshMicInList();
                return;
            // All five codes only redraw the owner and the seat views.
            case 100:
            case 49:
            case 50:
            case 51:
            case 52:
                if (binding.microView != null) {
                    binding.microView.refreshOwnerAndPlayer();
                }
                break;
            case 101:
                // Red-packet event: with no envelope payload nothing changes.
                SendRedEnvelopeBean redPackage = event.getSendRedEnvelope();
                if (redPackage == null) {
                    return;
                }

                // An open envelope list takes the new envelope directly; otherwise the floating
                // red-packet animation starts if it is hidden, and a view that is already visible
                // is left alone.
                if (robRedEnvelopeListDialog != null) {
                    robRedEnvelopeListDialog.addEnvelope(redPackage);
                } else {
                    if (binding.svgaRedPacket.getVisibility() == View.GONE) {
                        showRedPacketAnim(true);
                    }
                }

                // At most one rob dialog is open at a time; onDismissed clears the field so the
                // next envelope can open a new one.
                if (robRedEnvelopeDialog != null) {
                    return;
                }
                // Envelopes for other rooms only update the list or the animation; only an
                // envelope for this room opens the rob dialog.
                if (redPackage.isCurrentRoom()) {
                    robRedEnvelopeDialog = RobRedEnvelopeDialog.Companion.newInstance(false, redPackage);
                    robRedEnvelopeDialog.setRobResultListener(new RobRedEnvelopeDialog.RobResultListener() {
                        @Override
                        public void onRobSucceeded(RedEnvelopeRecordBean bean) {
                            // After a successful rob the detail dialog opens, and its listener
                            // closes the envelope list if one is open.
                            RedEnvelopeDetailDialog dialog = RedEnvelopeDetailDialog.Companion.newInstance(bean, -1, bean.getCreateTime(), true, true);
                            dialog.setDetailListener(this::dismissRobList);
                            dialog.showDialog(getChildFragmentManager());
                        }

                        private void dismissRobList() {
                            if (robRedEnvelopeListDialog != null) {
                                robRedEnvelopeListDialog.dismiss();
                            }
                        }

                        @Override
                        public void onDismissed() {
                            robRedEnvelopeDialog = null;
                        }
                    });
                    robRedEnvelopeDialog.show2(getChildFragmentManager());
                }
                return;
            default:
                return;
        }
    }

    /**
     * Resumes the music view if it exists, shows any pending passive up-mic hint, and restarts the
     * entry-banner queue; dealUserComeMsg returns at once if a banner is already playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeMusicPlayer();
        showPassiveUpMicHint();
        dealUserComeMsg();
    }

    /**
     * The flags are reset so that a view created again can start the banner and friend-apply
     * queues; without this a flag left true would block them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearRoomState();
        comeMsgShowing = false;
        friendApplyShowing = false;
    }

    /**
     * Used both for view teardown and for event 2 with reason 3. After it runs, roomMessages is
     * null, so the gift record button shows its empty-record toast until initiate reloads the
     * list.
     */
    private void clearRoomState() {
        SvgaUtils.stopAnimation(binding.svgaRedPacket);
        binding.messageView.release();
        binding.microView.resetChairs();
        pauseMusicPlayer();
        roomMessages = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the invite screen. Integer.MIN_VALUE marks a missing position, so the real
        // seats 0 and -1 still pass. For example, extras account "123" and position 2 lead to
        // inviteMicroPhone(123, 2).
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) return;
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) return;
            getPresenter().inviteMicroPhone(NumberUtils.parseLongSafe(account), position);
        }

        // Request codes 260 to 263 belong to the private-message dialog and are passed on only
        // while it exists.
        if (requestCode >= 260 && requestCode <= 263) {
            if (privateMsgDialog != null)
                privateMsgDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped here, for every button this fragment
        // handles.
        if (ClickDebounce.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.room_rank_view:
                BigListDataDialog.newInstance(getActivity()).showDialog(getChildFragmentManager());
                break;
            case R.id.iv_protect_carrot:
                ProtectCarrotDialog.Companion.create().show(getChildFragmentManager(), "ProtectCarrotDialog");
                break;
            case R.id.iv_last_second:
                new LastSecondDialog(lastSecondUrl).showIn(getFragmentManager());
                break;
            case R.id.input_send:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // When the room's public chat switch is 1, sending is blocked with a toast and the
                // input text is kept.
                if (roomInfo != null && roomInfo.getPublicChatSwitch() == 1) {
                    toast("公屏消息已经被管理员禁止，请稍候再试");
                    return;
                }
                // The sensitive-word data is used as a regular expression, and matches() must
                // match the whole trimmed text; the check is skipped when either the pattern or
                // the text is empty.
                String content = CoreManager.getCore(VersionsCore.class).getSensitiveWordData();
                String textData = binding.inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(textData)) {
                    if (textData.matches(content)) {
                        ToastHelper.showLong(getString(R.string.sensitive_word_data));
                        return;
                    }
                }

                // In reply mode the message is sent together with the target's account, nick and
                // seat. Reply mode is not cleared by sending; it ends only when the input closes.
                if (replyMode)
                    getPresenter().sendCallTextMsg(atAccount, atNick, atMicPosition, textData);
                else
                    getPresenter().sendTextMsg(textData);


                // Only the text is cleared, so the input stays open for the next message.
                binding.inputEdit.setText("");
                break;
            case R.id.tv_room_desc:
                // Owners and admins open the screen for editing the play tips; everyone else gets
                // a dialog that only shows them.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    RoomPlayTipActivity.start(getContext());
                } else {
                    new RoomPlayInfoDialog().showWithManager(getChildFragmentManager());
                }
                break;
            case R.id.bu_mic_in_list_count:
                showMicInListDialog();
                break;
            case R.id.tv_gift_record:
                // Also covers roomMessages being null after clearRoomState.
                if (roomMessages == null || roomMessages.isEmpty()) {
                    toast("暂无礼物记录!");
                } else {
                    // The records are set after show(), on the same dialog instance.
                    GiftRecordDialog giftRecordDialog = new GiftRecordDialog(mContext);
                    giftRecordDialog.show();
                    giftRecordDialog.setRecords(roomMessages);
                }
                break;
            case R.id.iv_music_box_switch:
                if (musicPlayerView != null) {
                    musicPlayerView.toggle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLastSecond(String lastSecondUrl) {
        binding.ivLastSecond.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(getContext(), "http://pic.cdn.example/last_second_icon.png", binding.ivLastSecond);
        this.lastSecondUrl = lastSecondUrl;
    }

    /**
     * Finds the current user's seat by scanning the mic queue; if several entries match, the last
     * one wins. It then sets the RTC role and the mute state, or, for an owner not on any seat,
     * asks to go up on seat -1.
     */
    private void updateRtcRole() {
        //设置麦序用户角色
        String account = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (AvRoomDataManager.get().mMicQueueMemberMap != null) {
            boolean isOnMic = false;
            RoomMicInfo roomMicInfo = null;
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
                //找到自己的麦序信息
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                    roomMicInfo = roomQueueInfo.mRoomMicInfo;
                    isOnMic = true;
                }
            }
            if (isOnMic) {
                //不是闭麦状态
                if (!roomMicInfo.isMicMute()) {
                    RtcEngineManager.get().setRole(1);
                    // When mIsNeedOpenMic is false, the local mic starts muted and the flag is set
                    // back to true. For example, onMicInListToUpMic sets the flag to false, so the
                    // next role update after joining a seat mutes the mic once.
                    if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                        RtcEngineManager.get().setMute(true);
                        AvRoomDataManager.get().mIsNeedOpenMic = true;
                    }
                    // For the owner, the room's defaultOpenMic setting overrides the step above: 1
                    // unmutes and clears the flag, any other value mutes and sets it.
                    if (AvRoomDataManager.get().isRoomOwner(account)) {
                        //房主默认上麦开麦
                        if (AvRoomDataManager.get().mCurrentRoomInfo.getDefaultOpenMic() == 1) {
                            RtcEngineManager.get().setMute(false);
                            AvRoomDataManager.get().mIsNeedOpenMic = false;
                            //房主闭麦
                        } else {
                            RtcEngineManager.get().setMute(true);
                            AvRoomDataManager.get().mIsNeedOpenMic = true;
                        }
                    }
                } else {
                    RtcEngineManager.get().setRole(2);
                }
            } else {
                // Seat -1 is the position onCharmClick also treats as the owner's seat.
                if (AvRoomDataManager.get().isRoomOwner(account) && AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    upMicIfInQueue(-1, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                }
            }
        }
    }

    /**
     * 麦位存在队列信息时，让指定用户上该麦位
     *
     * @param micPosition 麦位
     * @param uid         用户
     */
    private void upMicIfInQueue(int micPosition, long uid) {
        // 取当前队列坑位信息
        RoomQueueInfo micQueueMember = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // No queue entry for the position means no request is sent.
        if (null == micQueueMember) {
            return;
        }
        // The uid is sent as a decimal string, built by concatenating it with "".
        getPresenter().upMicroPhone(micPosition, "" + uid, false);
    }

    /**
     * The view is inflated and given the owner's avatar only when both the user info and the
     * on-mic state are present. The second block then shows or hides the switch and the player
     * from isOnMic alone, and does so only once the stub has been inflated.
     */
    public void showMusicPlayer(UserInfo cacheUserInfoByUid, boolean isOnMic) {
        if (cacheUserInfoByUid != null && isOnMic) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) binding.musicPlayerStub.getViewStub().inflate();
            }
            binding.ivMusicBoxSwitch.setVisibility(View.VISIBLE);
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(cacheUserInfoByUid.getAvatar());
        }
        if (musicPlayerView != null) {
            binding.ivMusicBoxSwitch.setVisibility(isOnMic ? View.VISIBLE : View.GONE);
            musicPlayerView.setVisibility(isOnMic ? View.VISIBLE : View.GONE);
        }
    }

    public void resumeMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.resume();
        }
    }

    /**
     * Called by clearRoomState; like resume, it does nothing before the player view exists.
     */
    public void pauseMusicPlayer() {
        if (musicPlayerView != null) {
            musicPlayerView.pause();
        }
    }

    /**
     * 更新礼物转转盘入口
     */
    private void updateGiftDrawEntry() {
        // Hidden when there is no room, when the room's switch is not 1, or when the user is
        // uncached or below the minLvDrawShow config level. For example, with minLv 10, level 9
        // hides the entry and level 10 shows it.
        boolean show = true;
        if (AvRoomDataManager.get().mCurrentRoomInfo == null
                || AvRoomDataManager.get().mCurrentRoomInfo.getGiftDrawEnable() != 1) {
            show = false;
        } else {
            int minLv = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("minLvDrawShow");
            long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            UserInfo currentUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);
            if (currentUserInfo == null || currentUserInfo.getExperLevel() < minLv) {
                show = false;
            }
        }
        binding.ivGiftDraw.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新活动弹框item
     *
     * @param actionItems 当前要展示的item集合数据
     */
    public void showActionDialogs(List<ActionDialogInfo> actionItems) {
        // The fragment is passed along with the items, so the banner view works with this host.
        binding.actionDialogView.setBannerData(this, actionItems);
    }

    /**
     * Redraws the seats, shows or hides the queue button and its counter according to
     * isNeedQueueUp, and then updates the on-mic bottom bar and the music player.
     */
    private void refreshMicInList() {
        binding.microView.refreshOwnerAndPlayer();

        if (AvRoomDataManager.get().isNeedQueueUp) {
            binding.bottomView.setMicInListVisible(true);
            binding.buMicInListCount.setVisibility(View.VISIBLE);
        } else {
            binding.bottomView.setMicInListVisible(false);
            binding.buMicInListCount.setVisibility(View.GONE);
        }
        refreshOnMicState();
    }

    /**
     * Returns before touching the bottom bar or the music player when no room is loaded, so both
     * keep their previous state.
     */
    private void refreshOnMicState() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserInfo cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
        showMusicPlayer(cacheUserInfoByUid, isOnMic);
        if (isOnMic) {
            binding.bottomView.showOnMicBottom();
        } else {
            binding.bottomView.showOffMicBottom();
        }
    }

    /**
     * Three states: no room or audience role gives a disabled, closed button; a local mute gives
     * an enabled, closed button; otherwise the button is enabled and open.
     */
    private void refreshMicButtons() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole()) {
                binding.bottomView.setMicBtnEnable(false);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                if (RtcEngineManager.get().isMute()) {
                    binding.bottomView.setMicBtnEnable(true);
                    binding.bottomView.setMicBtnOpen(false);
                } else {
                    binding.bottomView.setMicBtnEnable(true);
                    binding.bottomView.setMicBtnOpen(true);
                }
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * The button shows open when remote audio is not muted; with no room loaded it is left
     * unchanged.
     */
    private void refreshRemoteMuteButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute());
        }
    }

    /**
     * Without a listener, entry car images are not played, but the text banner still runs.
     */
    public void setCarImgListener(CarImgListener carImgListener) {
        this.carImgListener = carImgListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            default:
                break;
        }
    }

    /**
     * 处理用户进场的通知消息
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        // Only one banner animates at a time; the end of the animation pulls the next queued
        // entry.
        if (comeMsgShowing) {
            return;
        }
        // Removes the entry from the shared queue, so each arrival is shown once.
        final RoomMemberComeInfo comeInfo = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
        if (comeInfo != null) {
            comeMsgShowing = true;

            if (carImgListener != null && StringUtils2.isNotEmpty(comeInfo.getCarImgUrl())) {
                carImgListener.playCarImg(comeInfo.getCarImgUrl());
            }

            // The higher of the two levels picks the background band. For example, experience 45
            // and charm 70 give 70, which falls in the 61 to 90 band; 200 falls into the last
            // band.
            int maxLevel = Math.max(comeInfo.getExperLevel(), comeInfo.getCharmLevel());
            // When both levels are negative nothing is shown and the flag is reset, and the next
            // queued entry waits for the next call.
            if (maxLevel >= 0) {
                binding.comeMsgLevelView.setExperLevel(comeInfo.getExperLevel());
                binding.comeMsgLevelView.setCharmLevel(comeInfo.getCharmLevel());

                if (maxLevel <= 30) {//进场显示特效判断
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv1_30);
                } else if (maxLevel <= 60) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv31_60);
                } else if (maxLevel <= 90) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv61_90);
                } else if (maxLevel <= 120) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv91_120);
                } else if (maxLevel <= 150) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv121_150);
                } else if (maxLevel <= 180) {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv151_180);
                } else {
                    binding.comeMsgLayout.setBackgroundResource(R.drawable.bg_hxz_come_msg_tip_lv181_210);
                }
                ImageLoader2.loadCircleImage(mContext, comeInfo.getAvatar(), binding.ivComeAvatar);

                String intoPlaceImg = comeInfo.getCarName();
                // Uses the car-name text when the entry has a car name and the plain text
                // otherwise.
                binding.tvComeMsg.setText(comeInfo.getNickName() + (TextUtils.isEmpty(intoPlaceImg) ?
                        getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, intoPlaceImg)));

                // Slides from the right edge of the display to one banner width past the left
                // edge, so the banner fully leaves the screen.
                TranslateAnimation translateAnimation = new TranslateAnimation(ScreenUtil.getDisplayWidth(),
                        -getResources().getDimensionPixelOffset(R.dimen.layout_come_msg_width), 0f, 0);
                translateAnimation.setDuration(4000);
                translateAnimation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float t) {//表示动画时间
                        float start = 0.16f;
                        float startNum = 0.48f;
                        if (t < start)
                            return 3 * t;
                        if (t < 0.95f)
                            return startNum + (t - start) * 0.06f;
                        return 0.5274f + (t - 0.95f) * 2.65f;
                    }
                });

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        binding.comeMsgLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the layout's space, and the flag is cleared before the
                        // recursive call, otherwise the guard at the top would stop the next
                        // banner.
                        binding.comeMsgLayout.setVisibility(View.INVISIBLE);
                        comeMsgShowing = false;
                        if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                            dealUserComeMsg();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.comeMsgLayout.startAnimation(translateAnimation);
            } else {
                comeMsgShowing = false;
            }
        } else {
            comeMsgShowing = false;
        }
    }

    /**
     * filterRoomMessages returns null for empty history, so an empty list is put in its place and
     * later adds do not fail.
     */
    private void loadRoomMessages() {
        roomMessages = filterRoomMessages(IMNetEaseManager.get().messages);
        if (ListUtils.isEmpty(roomMessages)) {
            roomMessages = new ArrayList<>();
        }
    }

    /**
     * Walks the IM history from its last entry to its first, keeping custom attachments with first
     * value 3 or 12 and expanding those with first value 7 whose second value is not 72; every
     * other message is dropped.
     */
    private List<ChatRoomMessage> filterRoomMessages(List<ChatRoomMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return null;
        }
        List<ChatRoomMessage> filterMessages = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getAttachment() instanceof IMCustomAttachment) {
                if (messages.get(i).getAttachment().getFirst() == 3
                        || messages.get(i).getAttachment().getFirst() == 12) {
                    filterMessages.add(messages.get(i));
                } else if (messages.get(i).getAttachment().getFirst() == 7
                        && messages.get(i).getAttachment().getSecond() != 72) {
                    expandLuckyGiftMessages(filterMessages, messages.get(i), messages.get(i).getAttachment());
                }
            }
        }
        return filterMessages;
    }

    /**
     * The attachment is cast to LuckyGiftAttachment, and each target gift becomes its own
     * synthetic message. For example, an attachment with three target gifts adds three entries,
     * each with the shared nick, target nick and send time and its own gift id and count.
     */
    private void expandLuckyGiftMessages(List<ChatRoomMessage> filterMessages, ChatRoomMessage chatRoomMessage, IMCustomAttachment attachment) {
        LuckyGiftAttachment giftAttachment = (LuckyGiftAttachment) attachment;
        List<TargetGift> targetGifts = giftAttachment.getTargetGifts();
        if (ListUtils.isEmpty(targetGifts)) {
            return;
        }

        for (TargetGift targetGift : targetGifts) {
            ChatRoomMessage giftMessage = new ChatRoomMessage();
            giftMessage.setRoom_id(chatRoomMessage.getRoom_id());
            giftMessage.setRoute(chatRoomMessage.getRoute());
            giftMessage.setContent(chatRoomMessage.getContent());
            // The synthetic attachment uses first value 3, the value the filters keep unchanged,
            // so expanded entries look like ordinary gift messages to the record dialog.
            GiftAttachment attach = new GiftAttachment(3, 31);
            GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
            receiveInfo.setNick(giftAttachment.getNick());
            receiveInfo.setTargetNick(giftAttachment.getTargetNick());
            receiveInfo.setGiftSendTime(giftAttachment.getGiftSendTime());
            receiveInfo.setGiftNum(targetGift.getGiftNum());
            receiveInfo.setGiftId(targetGift.getGiftId());
            attach.setGiftRecieveInfo(receiveInfo);
            giftMessage.setAttachment(attach);
            // Each synthetic message is put at index 0, ahead of everything already in the list.
            filterMessages.add(0, giftMessage);
        }
    }

    /**
     * Both subscriptions are tied to this fragment, which is passed as their owner.
     */
    private void subscribeRoomStreams() {
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(list -> onRoomMsgFlowable(list), this);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> onRoomEventFlowable(event), this);
    }

    /**
     * Only messages with the sendMessageReport route are looked at; each of them applies the same
     * gift filter as the history load and can also switch the input button on or off.
     */
    private void onRoomMsgFlowable(List list) throws Exception {
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ChatRoomMessage roomMessage = (ChatRoomMessage) list.get(i);
            if (roomMessage == null) {
                return;
            }
            if ("sendMessageReport".equalsIgnoreCase(roomMessage.getRoute())) {
                IMCustomAttachment attachment = roomMessage.getAttachment();
                if (attachment.getFirst() == 3
                        || attachment.getFirst() == 12) {
                    roomMessages.add(0, roomMessage);
                } else if (attachment.getFirst() == 7
                        && attachment.getSecond() != 72) {
                    expandLuckyGiftMessages(roomMessages, roomMessage, attachment);
                }
                updateInputEnabled(attachment);
            }
        }
    }

    /**
     * Only event 3 with a report message matters here, and only to update the input button; the
     * message itself is not added to roomMessages on this path.
     */
    private void onRoomEventFlowable(RoomEvent event) throws Exception {
        if (event == null) {
            return;
        }
        if (event.getEvent() == 3) {
            ChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
            if (chatRoomMessage == null) {
                return;
            }
            if ("sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                updateInputEnabled(chatRoomMessage.getAttachment());
            }
        }
    }

    /**
     * Second value 153 enables the message input button and 154 disables it; any other value
     * leaves it unchanged.
     */
    private void updateInputEnabled(IMCustomAttachment attachment) {
        LogUtil.d("dealWithMsg", "second = " + attachment.getSecond());
        if (attachment.getSecond() == 153) {
            binding.bottomView.setInputMsgBtnEnable(true);
        } else if (attachment.getSecond() == 154) {
            binding.bottomView.setInputMsgBtnEnable(false);
        }
    }

    /**
     * Runs only while the room's forbidden-word check flag is false, so repeated calls do not
     * fetch again once a fetch has succeeded.
     */
    private void loadForbiddenWords() {
        if (!AvRoomDataManager.get().ismIsCheckForbiddenWords()) {
            IMNetEaseManager.get().forbiddenWordsList(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), new HttpCallbacks.ResponseCallback<ForbiddenWordsResult>() {
                @Override
                public void onResponse(ForbiddenWordsResult data) {
                    handleResult((ForbiddenWordsResult) data);
                }

                @Override
                public void onError(Exception e) {

                }

                public void handleResult(ForbiddenWordsResult result) {
                    // A 200 reply marks the check as done even when its data is null, and the
                    // stored list is replaced only when data is present. An error leaves the flag
                    // false, so the next call fetches again.
                    if (result.getCode() == 200) {
                        AvRoomDataManager.get().setmIsCheckForbiddenWords(true);
                        if (result.getData() != null) {
                            AvRoomDataManager.get().clearForbiddenWords();
                            for (ForbiddenWordItem forbiddenWordItem : result.getData()) {
                                // Stores each uid as a string; onSendMsgBtnClick and onCallPeople
                                // check the current user against this set through
                                // isForbiddenWords.
                                AvRoomDataManager.get().addForbiddenWords(String.valueOf(forbiddenWordItem.getUid()));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Avatar, up-seat and lock taps go straight to the presenter; a charm tap opens the charm
     * detail dialog for the seat's member.
     */
    private void setupMicroItemClick() {
        binding.microView.setOnMicroItemClickListener(new CpRoomChairItemView.MicroItemClickListener() {
            @Override
            public void onAvatarClick(int micPosition) {
                getPresenter().avatarClick(micPosition);
            }

            @Override
            public void onUpClick(int micPosition) {
                getPresenter().microPhonePositionClick(micPosition);
            }

            @Override
            public void onLockClick(int index) {
                getPresenter().unLockMicroPhone(index);
            }

            @Override
            public void onCharmClick(int micPosition) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                RoomQueueInfo micMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
                if (micMemberInfo == null) {
                    return;
                }
                IMChatRoomMember roomMember = micMemberInfo.mChatRoomMember;

                // An empty owner seat, position -1, gets a placeholder member with the owner's
                // uid, so its charm details can still be opened.
                if (roomMember == null && micPosition == -1) {
                    roomMember = new IMChatRoomMember();
                    RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    roomMember.setNick("房主");
                    roomMember.setAvatar("");
                    roomMember.setAccount(currentRoomInfo.getUid() + "");
                }

                if (roomMember == null) return;
                CharmDetailDialog charmDetailDialog = CharmDetailDialog.Companion.newInstance(
                        roomMember.getNick(),
                        roomMember.getAccount(),
                        roomInfo.getUid()
                );

                charmDetailDialog.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * Same steps as onMicSeatChanged; the position is not used, and the whole seat view is
     * redrawn.
     */
    void onMicSeatUpdated(int position) {
        refreshOnMicState();
        refreshMicButtons();
        binding.microView.refreshOwnerAndPlayer();
    }


    void onMicSeatChanged(int position) {
        refreshOnMicState();
        refreshMicButtons();
        binding.microView.refreshOwnerAndPlayer();
    }

    /**
     * 被动上麦提醒
     */
    void showPassiveUpMicHint() {
        // A one-shot flag kept in preferences: the hint shows once and the flag is set back to
        // false. The host activity must be a BaseMvpActivity for the cast to succeed.
        if ((boolean) SpUtils.getPref(getActivity(), "show_passivity_up_mic_hint", false)) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkCancelDialog(
                    getString(R.string.tip_tips),
                    getString(R.string.embrace_on_mic), true, null);
            SpUtils.putPref(getActivity(), "show_passivity_up_mic_hint", false);
        }
    }

    /**
     * Both arguments are ignored; all seats and the mic buttons are redrawn.
     */
    void refreshMicSeatState(int micPositon, int micState) {
        binding.microView.refreshOwnerAndPlayer();
        refreshMicButtons();
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard() {
        // Waits 80 ms, so the input layout made visible just before has time to lay out before the
        // keyboard is requested.
        binding.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = null;
                if (getActivity() != null) {
                    imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                }
                if (imm == null) {
                    return;
                }
                // Flag value 2 is InputMethodManager.SHOW_FORCED.
                imm.showSoftInput(binding.inputEdit, 2);
                binding.inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                binding.inputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null) {
                            // Text whose trimmed length is over 40 is cut to the first 40
                            // characters of the untrimmed text, with the caret at the end. For
                            // example, 45 characters become 40; the setText call comes back
                            // through this method with length 40 and passes.
                            int len = s.toString().trim().length();
                            if (len > 40) {
                                binding.inputEdit.setText(s.toString().substring(0, 40));
                                binding.inputEdit.setSelection(40);
                                ToastHelper.showLong("最多输入40个字哦~");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }, 80);
    }

    /**
     * Uses the input field's window token, so it works only while that field is attached.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(binding.inputEdit.getWindowToken(), 0);
    }

    /**
     * A hidden keyboard closes the input and ends reply mode, so a reply target never carries over
     * to a later message.
     */
    private KeyboardHeightWatcher.KeyboardListener keyboardListener = new KeyboardHeightWatcher.KeyboardListener() {

        @Override
        public void onKeyboardShown(int keyboardHeight) {
        }

        @Override
        public void onKeyboardHidden(int keyboardHeightInPx) {
            resetReplyState();
            binding.inputLayout.setVisibility(View.GONE);
        }
    };


    private void registerKeyboardListener() {
        // Attaches to the host activity, not to this fragment's view.
        KeyboardHeightWatcher.attach(getActivity(), keyboardListener);
    }

    @Override
    public void onRechargeBtnClick() {
        PageNavigator.openWallet(getContext());
    }

    /**
     * Sends to a single target, routed by gift type: 999 goes through the lucky-gift call with a
     * one-element uid list, 6 through the friend-gift call, and anything else through the plain
     * room gift.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int sendGiftType) {
        // 送礼物
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        if (giftInfo == null) {
            return;
        }
        // Magic gifts may go only to someone on a seat or to the room owner; anyone else gets a
        // toast and nothing is sent.
        if (giftInfo.isMagicGift() && !AvRoomDataManager.get().isOnMic(targetUid) && !AvRoomDataManager.get().isRoomOwner(targetUid)) {
            ToastHelper.showLong("只能够赠送给麦上用户哦");
            return;
        }
        if (giftInfo.getGiftType() == 999) {
            List<Long> uids = new ArrayList<Long>();
            uids.add(targetUid);
            CoreManager.getCore(IGiftCore.class).sendRoomLuckyGift(mainHandler, false, giftInfo.getGiftId(),
                    giftInfo.getVggUrl(), uids, mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice());
        } else if (giftInfo.getGiftType() == 6) {
            CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum,
                    giftInfo.getGoldPrice(), targetUid, mCurrentRoomInfo.getUid());
        } else {
            CoreManager.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(), targetUid,
                    mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendGiftType);
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUids, int giftNum, int sendGiftType, boolean wholeMic) {
        if (giftInfo == null) {
            return;
        }
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return;
        }
        // Target uids keep the order of the given member list.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < targetUids.size(); i++) {
            uids.add(targetUids.get(i).getUid());
        }
        // In whole-mic mode, friend gifts, type 6, need exactly one receiver; with two or more
        // targets only a limit toast is shown.
        if (wholeMic) {
            if (giftInfo.getGiftType() == 999) {
                // 全麦幸运礼物赠送接口
                CoreManager.getCore(IGiftCore.class).sendRoomLuckyGift(mainHandler, false, giftInfo.getGiftId(), giftInfo.getVggUrl(),
                        uids, mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice());
            } else if (giftInfo.getGiftType() == 6) {
                if (uids.size() == 1) {
                    CoreManager.getCore(IGiftCore.class).sendFriendGift(giftInfo.getGiftId(), giftNum,
                            giftInfo.getGoldPrice(), uids.get(0), mCurrentRoomInfo.getUid());
                } else {
                    toast(R.string.toast_tip_send_friend_gift_limit);
                }
            } else {
                CoreManager.getCore(IGiftCore.class).sendRoomMultiGiftWhole(giftInfo.getGiftId(), uids,
                        mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendGiftType);
            }
        } else {
            // Outside whole-mic mode there is no type 6 branch, so friend gifts go through the
            // multi-gift call like any other non-lucky gift.
            if (giftInfo.getGiftType() == 999) {
                CoreManager.getCore(IGiftCore.class).sendRoomLuckyGift(mainHandler, false, giftInfo.getGiftId(), giftInfo.getVggUrl(),
                        uids, mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice());
            } else {
                CoreManager.getCore(IGiftCore.class).sendRoomMultiGift(giftInfo.getGiftId(), uids,
                        mCurrentRoomInfo.getUid(), giftNum, giftInfo.getGoldPrice(), sendGiftType);
            }
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    /**
     * A new dialog on each tap. Joining and leaving the queue call the presenter, and moving a
     * queued user up always targets seat 0.
     */
    private void showMicInListDialog() {
        CPMicInListDialog micInListDialog = new CPMicInListDialog(mContext);
        micInListDialog.setListener(new CPMicInListDialog.MicInListListener() {
            @Override
            public void onJoinMic() {
                getPresenter().addMicInList();
            }

            @Override
            public void onCancelMic() {
                getPresenter().removeMicInList();
            }

            @Override
            public void onMicUp(long uid) {
                getPresenter().upMicroPhone(0, "" + uid, false);
            }
        });
        micInListDialog.show();
    }

    @Override
    public void showVerifiedDialog(int status, String url) {
        VerifiedDialog.newInstance(url, status).show(getChildFragmentManager(), "verifiedDialog");
    }

    @Override
    public SparseArray<ActionSheetItem> getAvatarButtonItemList(int micPosition, IMChatRoomMember member, RoomInfo roomInfo) {
        // Returns null when either argument is missing.
        if (member == null || roomInfo == null) return null;
        SparseArray<ActionSheetItem> list = new SparseArray<ActionSheetItem>(10);

        ActionSheetItem giftItem = ActionItemFactory.createSendGiftItem(getContext(), member, this);

        ActionSheetItem muteItem = ActionItemFactory.createCloseMicItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getPresenter().closeMicroPhone(micPosition);
            }
        });
        ActionSheetItem inviteMuteItem = ActionItemFactory.createInviteMuteItem(member.getAccount());

        ActionSheetItem kickItem = ActionItemFactory.createKickOutRoomItem(mContext, member.getAccount(), member.getNick());

        ActionSheetItem giveMicItem = ActionItemFactory.createGiveMicItem(getContext(), member.getAccount());

        ActionSheetItem muteSplingLine = ActionItemFactory.createSplitLineItem();

        ActionSheetItem micOpenItem = ActionItemFactory.createOpenMicItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getPresenter().openMicroPhone(micPosition);
            }
        });

        ActionSheetItem giveAdminItem = ActionItemFactory.createAdminItem(getContext(), member.getAccount(), member.getNick(), true);
        ActionSheetItem removeAdminItem = ActionItemFactory.createAdminItem(getContext(), member.getAccount(), member.getNick(), false);
        ActionSheetItem clearScreenItem = ActionItemFactory.createClearScreenItem(getContext(), member.getAccount(), member.getNick());
        ActionSheetItem clearCharmItem = ActionItemFactory.createClearCharmItem(micPosition, new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getPresenter().clearCharm(member.getAccount(), roomInfo.getRoomId());
            }
        });
        ActionSheetItem clearFaceItem = ActionItemFactory.createClearFaceItem(getContext(), member.getAccount());
        // The items take the fixed keys 0 to 11, twelve entries; the SparseArray grows past its
        // initial capacity of 10 as needed.
        list.put(0, giftItem);
        list.put(1, muteItem);
        list.put(2, inviteMuteItem);
        list.put(3, kickItem);
        list.put(4, giveMicItem);
        list.put(5, muteSplingLine);
        list.put(6, micOpenItem);
        list.put(7, giveAdminItem);
        list.put(8, removeAdminItem);
        list.put(9, clearScreenItem);
        list.put(10, clearCharmItem);
        list.put(11, clearFaceItem);
        return list;
    }

    @Override
    public void showMicAvatarClickDialog(List<ActionSheetItem> actionSheetItems) {
        // An empty or null list shows no popup.
        if (ListUtils.isEmpty(actionSheetItems)) {
            return;
        }
        getDialogManager().showCommonPopupDialog(actionSheetItems, getString(R.string.cancel));
    }

    @Override
    public void showOwnerClickDialog(RoomMicInfo roomMicInfo, int micPosition, long micUid, boolean hasMemberInMic) {
        List<ActionSheetItem> lables = new ArrayList<ActionSheetItem>(5);
        ActionSheetItem mikesUpItem = new ActionSheetItem(getString(R.string.embrace_up_mic), () -> inviteToMic(micPosition));
        ActionSheetItem muteItem = new ActionSheetItem(getString(roomMicInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic),
                () -> toggleMicMute(roomMicInfo, micPosition));
        ActionSheetItem lockItem = new ActionSheetItem(
                (roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic)),
                () -> toggleMicLock(roomMicInfo, micPosition, micUid));

        ActionSheetItem queueupMic = new ActionSheetItem((AvRoomDataManager.get().isNeedQueueUp ? "设为可直接上麦" : "设为需要申请上麦"),
                () -> requestMicQueueUp());
        lables.add(mikesUpItem);
        lables.add(muteItem);
        lables.add(lockItem);
        lables.add(queueupMic);

        ActionSheetItem moveMicItem = new ActionSheetItem("移到此座位", new ActionSheetItem.ActionClickListener() {
            @Override
            public void onClick() {
                getPresenter().upMicroPhone(micPosition, "" + micUid, false);
            }
        });
        if (!hasMemberInMic) {
            lables.add(moveMicItem);
        }

        getDialogManager().showCommonPopupDialog(lables, getString(R.string.cancel));
    }

    private void inviteToMic(int micPosition) {
        RoomInviteActivity.start(getActivity(), micPosition);
    }

    /**
     * Opens the seat if the room has muted it, otherwise closes it; the choice uses the state
     * captured when the popup was built.
     */
    private void toggleMicMute(RoomMicInfo mRoomMicInfo, int micPosition) {
        if (mRoomMicInfo.isMicMute()) {
            getPresenter().openMicroPhone(micPosition);
        } else {
            getPresenter().closeMicroPhone(micPosition);
        }
    }

    /**
     * Same pattern as toggleMicMute: unlock when locked, else lock with the seat's uid.
     */
    private void toggleMicLock(RoomMicInfo mRoomMicInfo, int micPosition, long micUid) {
        if (mRoomMicInfo.isMicLock()) {
            getPresenter().unLockMicroPhone(micPosition);
        } else {
            getPresenter().lockMicroPhone(micPosition, micUid);
        }
    }

    private void requestMicQueueUp() {
        getPresenter().setNeedQueueUp();
    }

    @Override
    public void notifyRefresh() {
        binding.microView.refreshOwnerAndPlayer();
    }

    @Override
    public void updateRoomOwnerOnlineStatus() {
        if (binding.microView != null) {
            binding.microView.refreshChair(0);
        }
    }

    /**
     * 更新房间公共信息，如红包、麦上魔法礼物与麦位浮动信息
     */
    @Override
    public void updateRoomPublicInfo(PublicMicroInfo info) {
        // The floating red packet shows when at least one packet is reported and hides when the
        // count is zero.
        showRedPacketAnim(info.getPacketNum() > 0);

        List<MagicGiftInfo> magicGiftInfos = info.getMagicGiftInfos();
        if (!ListUtils.isEmpty(magicGiftInfos)) {
            for (int i = 0; i < magicGiftInfos.size(); i++) {
                MagicGiftInfo magicGiftInfo = magicGiftInfos.get(i);
                // Ornament and float data are written into the queue members of users who are
                // currently on a seat; entries for other users are skipped.
                if (AvRoomDataManager.get().isOnMic(magicGiftInfo.getUid())) {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(magicGiftInfo.getUid()));
                    if (roomQueueInfo != null) {
                        roomQueueInfo.mChatRoomMember.setOrnUrl(magicGiftInfo.getOrnUrl());
                    }
                }
            }
        }
        List<MicroFloatBean> microFloatBeanList = info.getMicroFloatBeanList();
        if (!ListUtils.isEmpty(microFloatBeanList)) {
            for (int i = 0; i < microFloatBeanList.size(); i++) {
                MicroFloatBean microFloatBean = microFloatBeanList.get(i);
                if (AvRoomDataManager.get().isOnMic(microFloatBean.getUid())) {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(microFloatBean.getUid()));
                    MicroFloatBean.MicroFloatDetailBean microFloatDetailBean = microFloatBean.getMicroFloatDetailBean();
                    if (roomQueueInfo != null && microFloatDetailBean != null) {
                        roomQueueInfo.mChatRoomMember.setPicUrl(microFloatDetailBean.getPicUrl());
                        roomQueueInfo.mChatRoomMember.setVggUrl(microFloatDetailBean.getVggUrl());
                        // The server sends hasVgg as a number, and 1 becomes true.
                        roomQueueInfo.mChatRoomMember.setHasVgg(microFloatDetailBean.isHasVgg() == 1);
                    }
                }
            }
        }
        // One redraw after both loops shows the ornament and float changes together.
        binding.microView.refreshOwnerAndPlayer();
    }

    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        refreshUnreadState();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        refreshUnreadState();
    }

    private void refreshUnreadState() {
        IIMMessageCore imMessageCore = CoreManager.getCore(IIMMessageCore.class);
        // Any unread count above zero shows the mark on the bottom bar.
        if (imMessageCore.queryUnreadMsg() > 0) {
            binding.bottomView.showMsgMark(true);
        } else {
            binding.bottomView.showMsgMark(false);
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        toast("分享成功");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        toast("分享失败，请重试");
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        getDialogManager().dismissDialog();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String content) {
        if (getPresenter() != null) {
            getPresenter().sendTextMsg(content);
        }
    }

    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage roomMessage) {
        if (roomMessage == null) {
            return;
        }
        if ("sendMessageReport".equalsIgnoreCase(roomMessage.getRoute())) {
            IMCustomAttachment attachment = roomMessage.getAttachment();
            if (attachment.getFirst() == 3
                    || attachment.getFirst() == 12) {
                roomMessages.add(0, roomMessage);
            } else if (attachment.getFirst() == 7
                    && attachment.getSecond() != 72) {
                expandLuckyGiftMessages(roomMessages, roomMessage, attachment);
            }
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int mode, String str, long position) {
        if (getPresenter() != null) {
            // An empty string is replaced by the current room id, so a room must be loaded when
            // the string is empty.
            getPresenter().updataQueueExBySdk(mode, TextUtils.isEmpty(str) ? "" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() : str, position);
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int position, String account) {
        // Position -1 is ignored. Clearing mIsNeedOpenMic before going up makes updateRtcRole mute
        // the local mic once the new seat takes effect.
        if (getPresenter() != null && position != -1) {
            AvRoomDataManager.get().mIsNeedOpenMic = false;
            getPresenter().upMicroPhone(position, account, false);
            toast("您上麦了");
        }
    }

    private void observeLiveEvents() {
        // Each observer is bound to this fragment's lifecycle through observe(this), so posts
        // arrive only while it is active.
        LiveEventBus
                .get("showUserDataDialog", Long.class)
                .observe(this, uid -> onShowUserDataEvent(uid));

        LiveEventBus
                .get("showUserInfoDataDialog", Long.class)
                .observe(this, uid -> onShowUserInfoEvent(uid));

        LiveEventBus
                .get("clearCharmValue", String.class)
                .observe(this, account -> onClearCharmEvent(account));

        LiveEventBus
                .get("CLEAR_SCREEN", String.class)
                .observe(this, msg -> onClearScreenEvent(msg));

        LiveEventBus
                .get("HIDE_KEYBOARD_EVENT", String.class)
                .observe(this, account -> onHideKeyboardEvent(account));

        LiveEventBus
                .get("updateForbiddenWords", boolean.class)
                .observe(this, o -> onForbiddenWordsUpdated(o));
    }

    private void onShowUserDataEvent(Long uid) {
        showUserData(String.valueOf(uid));
    }

    private void onShowUserInfoEvent(Long uid) {
        showUserDataDialog(String.valueOf(uid));
    }

    private void onClearCharmEvent(String account) {
        // Clears charm for the given account in the current room; a room must be loaded.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        getPresenter().clearCharm(account, roomInfo.getRoomId());
    }

    private void onClearScreenEvent(String msg) {
        // Empties both the on-screen list and the shared IM message cache, then calls
        // addMessagesImmediately, so cleared messages do not come back from the cache.
        binding.messageView.clear();
        IMNetEaseManager.get().messages.clear();
        IMNetEaseManager.get().addMessagesImmediately();
        ToastHelper.showLong(msg);
    }

    private void onHideKeyboardEvent(String account) {
        // Reacts only when the posted account equals the account of mOwnerMember; any other
        // account is ignored.
        if (!account.equals(AvRoomDataManager.get().mOwnerMember.getAccount())) {
            return;
        }
        hideSoftKeyboard();
        binding.inputLayout.setVisibility(View.GONE);
        binding.inputEdit.setText("");
        binding.inputEdit.clearFocus();
    }

    private void onForbiddenWordsUpdated(Boolean o) {
        // Resetting the flag forces loadForbiddenWords to fetch the list again.
        AvRoomDataManager.get().setmIsCheckForbiddenWords(false);
        loadForbiddenWords();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        // The counter shows the queue size as plain text, for example "3".
        int micInlistNum = AvRoomDataManager.get().mMicInListMap.size();
        binding.buMicInListCount.setText(micInlistNum + "");
    }

    /**
     * 弹出最佳好友申请页面
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onShowFriendApplyDialog() {
        // Until the fragment is attached, the call retries every 100 ms through the bottom view's
        // message queue.
        if (!isAdded()) {
            binding.bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShowFriendApplyDialog();
                }
            }, 100);
            return;
        }
        if (friendApplyShowing) {
            return;
        }
        // Taking the item removes it from the queue, so each apply is shown once.
        FriendApplyBean data = AvRoomDataManager.get().getAndRemoveFirstFriendApplyInfo();
        if (data != null) {
            friendApplyShowing = true;
            BestFriendApplyDialog dialog = BestFriendApplyDialog.DialogFactory.create(data);
            dialog.setDismissListener(new BestFriendApplyDialog.DismissListener() {
                @Override
                public void onDialogDismiss() {
                    // The flag is cleared before the recursive call, otherwise the guard above
                    // would stop the next queued apply.
                    friendApplyShowing = false;
                    if (AvRoomDataManager.get().getFriendApplySize() > 0) {
                        onShowFriendApplyDialog();
                    }
                }
            });
            dialog.show(getChildFragmentManager(), "BestFriendApplyDialog");
        }
    }

    /**
     * The single open rob dialog, or null; handleRoomEvent creates it and its onDismissed clears
     * it.
     */
    RobRedEnvelopeDialog robRedEnvelopeDialog;

    /**
     * Time of the last ACTION_DOWN on the red-packet view, used to tell a tap from a drag.
     */
    private long pressDownTime;

    /**
     * The open envelope list, or null; new envelopes go into it while it is set, otherwise they
     * start the floating animation.
     */
    RobRedEnvelopeListDialog robRedEnvelopeListDialog;

    /**
     * Drags the red-packet view by changing its RelativeLayout margins, so its parent must be a
     * RelativeLayout.
     */
    private boolean onDragMove(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                dragOffsetX = x - lp.leftMargin;
                dragOffsetY = y - lp.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int newWidth = layoutParams.width;
                int newHeight = layoutParams.height;
                // The stored offset keeps the finger at the same point on the view during the
                // drag.
                int left = x - dragOffsetX;
                int top = y - dragOffsetY;

                // Clamps the view to the screen, with a 10 px gap on the left, right and top. For
                // example, width 1080 and view width 200 give a maxX of 870. The lower limit is
                // applied last, so it wins if the screen is too small for both.
                int maxX = screenWidth - newWidth - 10;
                if (left > maxX) {
                    left = maxX;
                }
                // The bottom limit keeps twice touchMarginPx clear; with a 40 px margin, height
                // 1920 and a view height of 200, maxY is 1640.
                int maxY = screenHeight - newHeight - touchMarginPx * 2;
                if (top > maxY) {
                    top = maxY;
                }
                if (top < 10) {
                    top = 10;
                }
                if (left < 10) {
                    left = 10;
                }
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                view.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // 按下后很快抬起视为点击，打开红包列表
                if (System.currentTimeMillis() - pressDownTime < 150) {
                    // A release within 150 ms of the press counts as a tap and opens the envelope
                    // list for the current room; longer presses only move the view.
                    robRedEnvelopeListDialog = RobRedEnvelopeListDialog.Companion.newInstance(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
                    robRedEnvelopeListDialog.setOnRobListListener(new RobRedEnvelopeListDialog.OnRobListListener() {
                        @Override
                        public void onRobbed(RedEnvelopeRecordBean bean) {
                            RedEnvelopeDetailDialog dialog = RedEnvelopeDetailDialog.Companion.newInstance(bean, -1, bean.getCreateTime(), true, true);
                            dialog.setDetailListener(this::dismissRobList);
                            dialog.showDialog(getChildFragmentManager());
                        }

                        private void dismissRobList() {
                            if (robRedEnvelopeListDialog != null) {
                                robRedEnvelopeListDialog.dismiss();
                            }
                        }

                        @Override
                        public void getEnvelopeList() {
                            // The list dialog reports back through this callback, which clears the
                            // field so new envelopes go back to the floating animation.
                            robRedEnvelopeListDialog = null;
                        }
                    });
                    robRedEnvelopeListDialog.show3(getChildFragmentManager());
                }
                break;
            default:
                break;
        }
        // Redraws the content layout after each touch event, so margin changes appear during the
        // drag.
        binding.contentLayout.invalidate();
        return true;
    }

    @Override
    public void showUserData(String uId) {
        // Checks whether the user is in the room first; a failed request, a failed reply or an
        // empty member list all fall back to the plain user data dialog.
        getPresenter().getRoomOwnerOnlineStatus(uId, new HttpCallbacks.ResponseCallback<IMReportResult>() {
            @Override
            public void onResponse(IMReportResult data) {
                handleStatusResult((IMReportResult) data);
            }

            @Override
            public void onError(Exception e) {
                showUserDataDialog(uId);
            }

            public void handleStatusResult(IMReportResult<List<IMChatRoomMember>> result) {
                if (result == null || !result.isSuccess() || result.getData() == null || result.getData().size() <= 0) {
                    onError(new Exception("当前用户不在房间"));
                    return;
                }

                // The owner always gets the data dialog. Room owners and admins viewing anyone
                // else get the option popup, titled with the first returned member's nick, and all
                // others get the data dialog.
                if (AvRoomDataManager.get().isOwner(uId)) {
                    showUserDataDialog(uId);
                } else {
                    if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                        List<ActionSheetItem> options = ActionItemFactory.createUserOptionItems(mContext, uId, result.getData().get(0).getNick());
                        if (options == null) return;
                        List<ActionSheetItem> actionSheetItems = new ArrayList<>(options);
                        ((BaseMvpActivity) mContext).getDialogManager().showCommonPopupDialog(actionSheetItems, "取消");
                    } else {
                        showUserDataDialog(uId);
                    }
                }
            }
        });
    }

    private void showUserDataDialog(String uId) {
        // An already open instance is shown again with its original uid, because a new one is
        // created only after the previous one is dismissed.
        if (userDataDialog == null) {
            userDataDialog = UserDataDialog.Companion.newInstance(uId);
            userDataDialog.setListener(new UserDataDialog.OnCallListener() {
                @Override
                public void onCallPeople(String account, String nick, int position) {
                    // Muted or banned users cannot start a reply, and the call leaves reply state
                    // unchanged.
                    if (AvRoomDataManager.get().isForbiddenWords(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", true))
                        return;
                    if (BanChecks.isBannedTypeOne()) {
                        return;
                    }
                    replyMode = true;
                    atNick = nick;
                    atAccount = account;
                    atMicPosition = position;
                    // For example, nick "Ann" gives the prefix "@Ann " shown as the input hint.
                    String at = "@" + atNick + " ";
                    insertAtText(at);
                }

                @Override
                public void onDismissed() {
                    userDataDialog = null;
                }
            });
        }

        userDataDialog.show(getChildFragmentManager(), "");
    }

    private void insertAtText(String prefixString) {
        // With the input already open, the prefix is added after the current text and the result
        // is set as the hint, so the field's text stays unchanged; otherwise the input is opened
        // with the prefix as its hint.
        if (binding.inputLayout.getVisibility() == View.VISIBLE) {
            String text = binding.inputEdit.getText() != null ? binding.inputEdit.getText().toString() + prefixString : prefixString;
            binding.inputEdit.setHint(text);
        } else {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setHint(prefixString);
            binding.inputEdit.setFocusable(true);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showSoftKeyboard();
        }
    }

    /**
     * Clears both the text and the hint, so an @ prefix shown as hint goes away with the reply
     * target.
     */
    private void resetReplyState() {
        replyMode = false;
        atNick = "";
        atAccount = "";
        atMicPosition = 0;
        binding.inputEdit.setText("");
        binding.inputEdit.setHint("");
    }

    private void showRedPacketAnim(boolean isShow) {
        // Showing starts the SVGA asset and makes the view visible; hiding stops the animation and
        // removes the view from the layout.
        if (isShow) {
            SvgaUtils.playAsset(binding.svgaRedPacket, "red_packet.svga", 0);
            binding.svgaRedPacket.setVisibility(View.VISIBLE);
        } else {
            SvgaUtils.stopAnimation(binding.svgaRedPacket);
            binding.svgaRedPacket.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom bar handlers; as an inner class they share the fragment's binding and dialog fields.
     */
    private class BottomBarListener extends BottomBarBase {

        @Override
        public void onOpenMicBtnClick() {
            // Nothing happens without a socket connection.
            if (!ReUsedSocketManager.get().isConnect()) {
                ToastHelper.showShort("网络已断开无法操作");
                return;
            }

            String account = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            RoomQueueInfo onState = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);
            // Local mute can be toggled only by someone on a seat the room has not muted and who
            // is not in the audience role; after the toggle the buttons are redrawn.
            if (onState != null && onState.mRoomMicInfo != null) {
                if (!onState.mRoomMicInfo.isMicMute()) {
                    if (RtcEngineManager.get().isAudienceRole()) return;
                    RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute());
                    refreshMicButtons();
                }
            }
        }

        @Override
        public void onFaceBtnClick() {
            // Lazily created and reused until it is dismissed; a second tap while it is showing
            // does nothing.
            if (dynamicFaceDialog == null) {
                dynamicFaceDialog = new DynamicFaceDialog(getContext());
                dynamicFaceDialog.setOnDismissListener(dialog -> onDynamicFaceDismissed(dialog));
            }
            if (!dynamicFaceDialog.isShowing()) {
                dynamicFaceDialog.show();
            }
        }

        private void onDynamicFaceDismissed(DialogInterface dialog) {
            dynamicFaceDialog = null;
        }

        @Override
        public void onSendMsgBtnClick() {
            // Muted or banned users cannot open the input; otherwise it opens empty, with focus
            // and keyboard.
            if (AvRoomDataManager.get().isForbiddenWords(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", true)) {
                return;
            }
            if (BanChecks.isBannedTypeOne()) {
                return;
            }
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setText("");
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showSoftKeyboard();
        }

        @Override
        public void onGiftBtnClick() {
            // One gift dialog at a time with this fragment as send listener; the dismiss callback
            // clears it so the next tap builds a fresh one.
            if (giftDialog == null) {
                giftDialog = new GiftDialog(getContext(), 0L, "", "", false, "all");
                giftDialog.setListener(CPRoomFragment.this);
                giftDialog.setOnDismissListener(dialog -> onGiftDialogDismissed(dialog));
            }
            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }

        private void onGiftDialogDismissed(DialogInterface dialog) {
            giftDialog = null;
        }

        @Override
        public void onRemoteMuteBtnClick() {
            // Flips remote audio mute and redraws the button to match.
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
            refreshRemoteMuteButton();
        }

        @Override
        public void onPrivateMsgBtnClick() {
            // A new dialog on each tap; the field keeps the latest one for result forwarding.
            privateMsgDialog = new RoomPrivateMsgDialog();
            privateMsgDialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Implemented by the host to play a car image for an arriving member; called once per banner
     * whose entry has a car image URL.
     */
    public interface CarImgListener {
        void playCarImg(String imgUrl);
    }
}
