/*
 * Runs the app's main screen: a bottom tab bar whose five tabs swap fragments in one container, a
 * draggable floating avatar for the voice room the user is in, and the handling for notification
 * taps, deep links and core events. Methods marked with CoreEvent (auth, IM login, room, version,
 * red packet, linked info) and the LiveEventBus observers drive navigation and dialogs. The
 * presenter answers teen-mode and first-pay queries through the IMainView methods. Shared state
 * includes mainPosition for the shown tab, resumed for dialog gating, and urlIntentTime with
 * urlHandled, which tie a link intent to the later IM login that opens it. onCreate runs initViews
 * before any step that touches tabLayout or the avatar views.
 */
package com.hm.hxz.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.hm.hxz.XChatApplication;
import com.hm.hxz.home4.MainPresenter;
import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.im.actions.GiftAction;
import com.hm.hxz.im.holder.MsgViewHolderAttention;
import com.hm.hxz.im.holder.MsgViewHolderContent;
import com.hm.hxz.im.holder.MsgViewHolderGift;
import com.hm.hxz.im.holder.MsgViewHolderLottery;
import com.hm.hxz.im.holder.MsgViewHolderOnline;
import com.hm.hxz.im.holder.MsgViewHolderRedPacket;
import com.hm.hxz.overallconfig.OverallActivity;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.room.game.redpacket.dialog.MainRedEnvelopeDialog;
import com.hm.hxz.service.DaemonService;
import com.hm.hxz.service.FloatWindowService;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.hm.hxz.ui.find.fragment.FindFragment;
import com.hm.hxz.ui.floatwindow.FloatWindowPermission;
import com.hm.hxz.ui.home.fragment.HomeFragment;
import com.hm.hxz.ui.launch.activity.MiddleActivity;
import com.hm.hxz.ui.launch.activity.SplashActivity;
import com.hm.hxz.ui.me.MeFragment;
import com.hm.hxz.ui.me.dialog.FirstPayDialog;
import com.hm.hxz.ui.me.dialog.FirstPaySuccessDialog;
import com.hm.hxz.ui.me.dialog.PaySuccessNotliceDialog;
import com.hm.hxz.ui.me.teenagers.TeenagerCheckActivity;
import com.hm.hxz.ui.message.fragment.MsgFragment;
import com.hm.hxz.ui.party.PartyFragment;
import com.hm.hxz.ui.sign.dialog.CheckedInDialog;
import com.hm.hxz.ui.sign.dialog.SignInDialog;
import com.hm.hxz.ui.sign.dialog.TeenagerModelDialog;
import com.hm.hxz.ui.verified.VerifiedDialog;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.ui.widget.MainTabLayout;
import com.hm.hxz.ui.widget.dialog.YYUpdateDialog;
import com.hm.hxz.utils.ChannelTrackingUtils;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.NimChatNavigator;
import com.hm.hxz.utils.PageNavigator;
import com.hm.hxz.utils.ShowDialogCountUtils;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nim.uikit.yyxqmanager.YyxqNimManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.util.MmkvCache;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.FirstPayBean;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean;
import com.pelridor.xchat_core.im.custom.bean.nim.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.MsgViewHolderRedEnvelope;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.RedEnvelopeAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.ShareFansAttachment;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.linked.ILinkedCoreClient;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pk.IPkCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCoreClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastHelper;
import com.pelridor.xchat_framework.util.util.SpUtils;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.AutoSize;

@CreatePresenter(presenterClass = MainPresenter.class)
public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements View.OnTouchListener, MainTabLayout.OnTabClickListener, IMainView {

    /**
     * Same as startWithIntent with no extras to copy.
     */
    public static void start(Context context) {
        startWithIntent(context, null);
    }

    /**
     * With SINGLE_TOP plus CLEAR_TOP, Android clears any activities above an existing MainActivity
     * and delivers this intent to its onNewIntent instead of creating a second instance. The
     * caller's extras are copied over so that handleLaunchIntent can act on them.
     */
    public static void startWithIntent(Context context, Intent intent) {
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intent != null) {
            i.putExtras(intent);
        }
        context.startActivity(i);
    }

    /**
     * Unlike startWithIntent, this sets no flags. The index extra is honoured by
     * handleLaunchIntent only when no extra it checks earlier is present, and only when the index
     * differs from mainPosition.
     */
    public static void startAtTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 首次充值
     */
    @Override
    public void setFirstPayData(FirstPayBean firstPayBean) {
        // A null or empty config list means there is nothing to offer, so no dialog opens.
        if (null == firstPayBean.getConfig() || firstPayBean.getConfig().size() == 0) {
            return;
        }

        // 获取当月日期
        Calendar ca = Calendar.getInstance();
        // Calendar.DATE is the day of the month, 1 to 31, so the count lookup is keyed by the user
        // id and that day number, not by a full date.
        int day = ca.get(Calendar.DATE);

        long mId = CoreManager.getCore(IAuthCore.class).getCurrentUid();

        int showCount = ShowDialogCountUtils.getShowCount(String.valueOf(mId), day);
        // The dialog opens only while the stored count is below 3: counts 0, 1 and 2 show it, and
        // a count of 3 or more skips it. The dialog receives the same uid and day plus the "main"
        // tag.
        if (showCount < 3) {
            new FirstPayDialog(firstPayBean, String.valueOf(mId),
                    day, "main").showDialog(getSupportFragmentManager());
        }
    }

    public static String emptyText = "";
    private static final String TAG = "MainActivity";

    private MainTabLayout tabLayout;
    /**
     * Index of the tab last shown by switchFragment. It is saved in onSaveInstanceState and read
     * back in onCreate and onRestoreInstanceState, so restoreTab reopens the same tab after the
     * activity is recreated.
     */
    private int mainPosition = 0; //默认显示第一个

    private ViewGroup rootView;
    private LinearLayout avatarLayout;
    private RoundedImageView roomAvatar;
    private ImageView closeVoiceView;

    /**
     * Screen size in pixels is read once in initViews and serves as the drag area. The touch
     * offsets hold the finger's distance from the avatar's left and top margins; they are set on
     * ACTION_DOWN and reused on every ACTION_MOVE.
     */
    private int screenWidth, screenHeight, touchOffsetX, touchOffsetY;
    /**
     * Set on ACTION_DOWN. onTouch treats an ACTION_UP within 150 ms of this time as a tap.
     */
    private long touchDownTime;
    /**
     * Kept so the floating avatar is never placed or dragged below the top of the bottom tab bar.
     */
    private int tabLayoutHeight;

    /**
     * 保存fragment位置
     */
    private static final String KEY_MAIN_POSITION = "key_main_position";
    /**
     * True between onResume and onPause. onReceiveRedEnvelopeMsg shows its dialog only while this
     * is true.
     */
    private boolean resumed;
    /**
     * urlIntentTime and urlHandled are written by handleLaunchIntent and read by onImLoginSuccess,
     * which uses them to open a url/type link intent once.
     */
    private long urlIntentTime;
    private boolean urlHandled;
    /**
     * Non-null while a red-envelope dialog is up. The dialog's dismiss listener sets it back to
     * null, and until then any new packet is ignored.
     */
    MainRedEnvelopeDialog redEnvelopeDialog;
    /**
     * Registered with NimUIKit in initImSession and unregistered in onDestroy. Tapping a contact
     * item opens a P2P chat with that account.
     */
    private ContactEventListener contactListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            NimUIKit.startP2PSession(context, account);
        }

        @Override
        public void onAvatarClick(Context context, String account) {
            // Avatar taps on the system-message account are ignored. Any other account string is
            // parsed with parseLongSafe and the result is used as the uid of the profile to open.
            if (String.valueOf(YyxqNimManager.UIM_ID.getSystemMsgAccount()).equals(account))
                return;
            PageNavigator.openUserInfo(MainActivity.this, NumberUtils.parseLongSafe(account));
        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }
    };

    /**
     * Handles avatar taps inside chat messages, with the same system-account exclusion and uid
     * parsing as contactListener.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            if (String.valueOf(YyxqNimManager.UIM_ID.getSystemMsgAccount()).equals(message.getFromAccount()))
                return;
            PageNavigator.openUserInfo(MainActivity.this, NumberUtils.parseLongSafe(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is recreated, so a fresh launch keeps tab
        // 0.
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt(KEY_MAIN_POSITION);
        }
        setContentView(R.layout.hxz_activity_main);
        // Swipe-back is off here; back presses move the task to the background instead (see
        // onKeyDown).
        setSwipeBackEnable(false);
        // Views are bound before the first-launch branch because handleLaunchIntent, restoreTab
        // and refreshRoomAvatar all use tabLayout or the avatar views.
        initViews();
        // While the first-launch pref is unset, the splash screen opens and this activity finishes
        // at once, skipping login, tab restore, IM setup and the observers below.
        if (isFirstLaunch()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // Applies AutoSize's global density adaptation before restoreTab inflates the first
        // fragment.
        AutoSize.autoConvertDensityOfGlobal(this);

        // The launch link is read first: an auto-login lands (and the IM logs in) at once.
        handleLaunchIntent();
        CoreManager.getCore(IAuthCore.class).autoLogin();
        // Selects mainPosition: 0 on a fresh start, or the saved index after recreation.
        restoreTab();
        // Shows the floating avatar right away if a room is already current when the screen is
        // built.
        refreshRoomAvatar();
        initImSession();
        // the IM's incoming messages are followed from here on; the red-packet core hears them and
        // tells of packets (onReceiveRedEnvelopeMsg)
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IRedPacketCore.class);
        // Chat-room events from the IM manager are routed to handleRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::handleRoomEvent, this);
        checkVersion2();
        observeLiveEvents();
        showFloatWindowGuide();
    }

    private void handleRoomEvent(RoomEvent roomEvent) throws Exception {
        // A null event or event code 0 is ignored. Code 1 refreshes the avatar and starts the
        // daemon for the current room. Codes 2 and 20 run only the local exitRoom cleanup, without
        // calling the presenter. Code 36 only refreshes the avatar. Code 53 shows a toast and asks
        // the presenter to leave the room.
        if (roomEvent == null || roomEvent.getEvent() == 0) return;
        switch (roomEvent.getEvent()) {
            case 1:
                startDaemonForRoom(AvRoomDataManager.get().mCurrentRoomInfo);
                break;
            case 2:
                exitRoom();
                break;
            case 20:
                exitRoom();
                break;
            case 36:
                refreshRoomAvatar();
                break;
            case 53:
                toast("房主更改了房间类型，请重新进入房间！");
                getMvpPresenter().exitRoom();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the stored string is missing or empty; this class only reads the key and
     * never writes it.
     */
    private boolean isFirstLaunch() {
        String firstLogin = (String) SpUtils.getPref(this, "first_show_login_tip_dialog", "");
        return TextUtils.isEmpty(firstLogin);
    }

    private void initViews() {
        // Read once, so initRoomViews and onTouch both use these values as the bounds of the drag
        // area.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        tabLayout = findViewById(R.id.main_tab_layout);
        rootView = (ViewGroup) findViewById(R.id.root);
        tabLayout.setOnTabClickListener(this);
        // Must run after the screen size is known, because initRoomViews positions the avatar from
        // screenWidth and screenHeight.
        initRoomViews();
    }

    private void initRoomViews() {
        avatarLayout = (LinearLayout) findViewById(R.id.avatar_image_layout);
        roomAvatar = findViewById(R.id.iv_room_avatar);
        closeVoiceView = findViewById(R.id.iv_close_voice);
        findViewById(R.id.iv_floating_window_close).setOnClickListener(this::onFloatingCloseClick);
        closeVoiceView.setOnClickListener(this::onVoiceToggleClick);
        // The avatar stays hidden until refreshRoomAvatar finds a current room.
        avatarLayout.setVisibility(View.GONE);
        updateVoiceState();
        avatarLayout.setOnTouchListener(this);
        // The avatar starts at the bottom-right corner, just above the tab bar. For example, on a
        // 1080x1920 screen with a 150x150 avatar, a 60 px margin and a 150 px tab bar, leftMargin
        // = 1080-150-60 = 870 and topMargin = 1920-150-150 = 1620. The cast requires a
        // RelativeLayout parent, and the layout width and height must be fixed pixel sizes for
        // this arithmetic to hold.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        int margin = DensityUtils.dip2px(this, 20.0F);
        tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.main_tab_layout_height);
        int top = screenHeight - height - tabLayoutHeight;
        layoutParams.leftMargin = screenWidth - width - margin;
        layoutParams.topMargin = top;
        avatarLayout.setLayoutParams(layoutParams);
        rootView.invalidate();
    }

    private void onFloatingCloseClick(View view) {
        getMvpPresenter().exitRoom();
    }

    private void onVoiceToggleClick(View view) {
        // Flips remote-audio mute on the RTC engine, then re-syncs the button so its selected
        // state matches the new value.
        RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute());
        updateVoiceState();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Granting READ_PHONE_STATE sets up channel tracking, and so does denying it (see
        // onPermissionsDenied), so the setup runs once the prompt is answered either way.
        if (perms != null && perms.size() > 0) {
            for (int i = 0; i < perms.size(); i++) {
                if (perms.get(i).equals(Manifest.permission.READ_PHONE_STATE))
                    ChannelTrackingUtils.setupApplication(getApplication());
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Mirrors onPermissionsGranted: a denial of READ_PHONE_STATE triggers the same
        // channel-tracking setup.
        if (perms != null && perms.size() > 0) {
            for (int i = 0; i < perms.size(); i++) {
                if (perms.get(i).equals(Manifest.permission.READ_PHONE_STATE))
                    ChannelTrackingUtils.setupApplication(getApplication());
            }
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent. handleLaunchIntent and onImLoginSuccess both read
        // getIntent(), so without this line they would see the original launch extras.
        setIntent(intent);

        // 处理通知栏消息
        handleLaunchIntent();
    }

    /**
     * Checks the extras in a fixed priority order and acts only on the first match: notification
     * content, then the quit flag, then a P2P jump, then a url/type link, then a tab index.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // Only P2P and Team sessions navigate; any other session type does nothing.
            switch (message.getSessionType()) {
                case P2P:
                    NimChatNavigator.startP2PChat(this, message.getSessionId());
                    break;
                case Team:
                    NimChatNavigator.startTeamChat(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            // When APP_QUIT is true, the activity finishes and the process is killed. When it is
            // false, nothing happens, and the later branches are still skipped.
            boolean isAppQuit = intent.getBooleanExtra("APP_QUIT", false);
            if (isAppQuit) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The account is read from a nested Intent stored under "data", not from the top-level
            // extras. An empty account does nothing.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimChatNavigator.startP2PChat(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // IM已登录则立即跳转，否则等IM登录成功后再跳转
            urlIntentTime = System.currentTimeMillis();
            urlHandled = false;
            // When the IM is already logged in, the link is handled at once. The null argument is
            // fine because onImLoginSuccess never reads its loginInfo.
            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                onImLoginSuccess(null);
            }
        } else if (intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", 0);
            // Skipped when the index equals mainPosition, so asking for the tab already shown does
            // not rerun the fragment switch.
            if (index != mainPosition) {
                tabLayout.selectTab(index);
            }
        }
    }

    private void restoreTab() {
        tabLayout.selectTab(mainPosition);
    }

    /**
     * Sets the P2P chat input actions (two ImageAction variants and a gift action) and enables
     * stickers. It then maps each custom attachment class to the view holder that draws it in
     * message lists.
     */
    private void initImSession() {
        SessionCustomization customization = new SessionCustomization();

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction(0));
        actions.add(new ImageAction(1));
        actions.add(new GiftAction());
        customization.actions = actions;
        customization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(customization);

        // 注册自定义消息
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(NimGiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(InviteRedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(NimAttentionAttachment.class, MsgViewHolderAttention.class);
        NimUIKit.registerMsgItemViewHolder(RedEnvelopeAttachment.class, MsgViewHolderRedEnvelope.class);
        NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
        // The listeners are kept in fields so that onDestroy can null them and unregister them
        // from NimUIKit.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        LinkedME.getInstance().setImmediate(true);
        // On every resume, checkConfig fetches config only when none has been loaded, and fetches
        // the sensitive-word list only while it is empty.
        checkConfig();
        // The float window service is initialised only when overlay permission exists; without the
        // permission, resume skips it.
        if (FloatWindowPermission.hasPermission(this)) {
            FloatWindowService.Companion.handleAction("action_init");
        }
        // Re-syncs the mute button, since remote mute can change while this screen is paused.
        updateVoiceState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MAIN_POSITION, mainPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mainPosition = savedInstanceState.getInt(KEY_MAIN_POSITION);
        }
    }

    @Override
    public void onTabSelected(int index) {
        switchFragment(index);
    }

    /**
     * Fragments are found by their class's simple name as the tag. Each is created and added on
     * its first visit, and afterwards only hidden or shown, so each tab keeps its views and state.
     * All visible fragments are hidden in the same transaction before the target is shown.
     */
    private void switchFragment(int index) {
        //切换fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment homeFragment = manager.findFragmentByTag(HomeFragment.class.getSimpleName());
        Fragment dynamicFragment = manager.findFragmentByTag(FindFragment.class.getSimpleName());
        Fragment partyFragment = manager.findFragmentByTag(PartyFragment.class.getSimpleName());
        Fragment msgFragment = manager.findFragmentByTag(MsgFragment.class.getSimpleName());
        Fragment meFragment = manager.findFragmentByTag(MeFragment.class.getSimpleName());

        //隐藏所有fragment
        if (homeFragment != null && homeFragment.isVisible()) {
            ft.hide(homeFragment);
        }
        if (dynamicFragment != null && dynamicFragment.isVisible()) {
            ft.hide(dynamicFragment);
        }
        if (partyFragment != null && partyFragment.isVisible()) {
            ft.hide(partyFragment);
        }
        if (msgFragment != null && msgFragment.isVisible()) {
            ft.hide(msgFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            ft.hide(meFragment);
        }

        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                ft.add(R.id.main_fragment, homeFragment, HomeFragment.class.getSimpleName());
            }
            ft.show(homeFragment);
        } else if (index == 1) {
            if (dynamicFragment == null) {
                dynamicFragment = new FindFragment();
                ft.add(R.id.main_fragment, dynamicFragment, FindFragment.class.getSimpleName());
            }
            ft.show(dynamicFragment);
        } else if (index == 2) {
            if (partyFragment == null) {
                partyFragment = new PartyFragment();
                ft.add(R.id.main_fragment, partyFragment, PartyFragment.class.getSimpleName());
            }
            ft.show(partyFragment);
        } else if (index == 3) {
            if (msgFragment == null) {
                msgFragment = new MsgFragment();
                ft.add(R.id.main_fragment, msgFragment, MsgFragment.class.getSimpleName());
            }
            ft.show(msgFragment);
        } else if (index == 4) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                ft.add(R.id.main_fragment, meFragment, MeFragment.class.getSimpleName());
            }
            ft.show(meFragment);
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once state
        // has been saved. The transaction runs asynchronously, while mainPosition is updated at
        // once.
        ft.commitAllowingStateLoss();
        mainPosition = index;
    }

    private void checkVersion2() {
        CoreManager.getCore(VersionsCore.class).checkVersion();
    }

    private void checkConfig() {
        if (!CoreManager.getCore(VersionsCore.class).isGetNewConfigData()) {
            CoreManager.getCore(VersionsCore.class).getConfig();
        }
        if (TextUtils.isEmpty(CoreManager.getCore(VersionsCore.class).getSensitiveWordData())) {
            CoreManager.getCore(VersionsCore.class).requestSensitiveWord();
        }
    }

    /**
     * 版本更新
     */
    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean bean) {
        // Nothing is shown for a null bean, an empty update version, or status 1.
        if (bean == null || TextUtils.isEmpty(bean.getUpdateVersion())) {
            return;
        }
        if (bean.getStatus() == 1) {
            return;
        }
        // Status 3 counts as forced and bypasses the once-a-day limit below.
        boolean force = bean.getStatus() == 3;

        // For non-forced updates, the dialog appears only if at least 86,400,000 ms (24 h) have
        // passed since updataDialogDissTime. For example, a time stored 10 h ago suppresses it,
        // and one stored 25 h ago lets it through. A missing value defaults to 0, so the first
        // check always passes; this class only reads the key.
        Long dialogDissTime = (Long) SpUtils.getPref(this, "updataDialogDissTime", 0L);
        long timeLong = System.currentTimeMillis() - dialogDissTime;
        if (timeLong < 24 * 60 * 60 * 1000 && !force) {//判断1天内是否提示过
            return;
        }

        YYUpdateDialog.Companion.newInstance(bean).show(getSupportFragmentManager(), "UpdateDialog");
    }

    /**
     * 登录成功
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // After login, the middle page opens. The presenter then queries teen mode with an empty
        // room uid and loads the sign-in status; the answers come back through the IMainView
        // methods such as needSign and getUserTeensModeSuccess.
        startMiddleActivity();
        //查询状态
        getMvpPresenter().getUserTeensMode("");
        getMvpPresenter().loadSignStatus();
    }

    /**
     * 签到
     */
    @Override
    public void needSign() {
        showSignInDialog();
    }

    /**
     * 获取ticket失败
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRequestTicketFail(String error) {
        toast(error);
    }

    /**
     * 启动中间页
     */
    private void startMiddleActivity() {
        Intent intent = new Intent(this, MiddleActivity.class);
        startActivity(intent);
    }

    /**
     * 显示签到dialog
     */
    private void showSignInDialog() {
        SignInDialog dialog = new SignInDialog();
        // The sign-in dialog passes num, coin and imgurl to the callback, and the callback opens
        // the checked-in dialog with those values.
        dialog.setCallback(this::showCheckedInDialog);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 签到弹框
     */
    private void showCheckedInDialog(int num, int coin, String imgurl) {
        CheckedInDialog checkedInDialog = CheckedInDialog.Factory.newInstance(num, coin, imgurl);
        checkedInDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 获取自己房间信息
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetMyRoomInfo(RoomInfo roomInfo, int type) {
        getDialogManager().dismiss();
        // A valid room of the requested type is entered directly. A valid room of a different type
        // asks for confirmation first; cancelling leaves the old room untouched. An invalid or
        // null room is reopened with the requested type straight away.
        if (roomInfo != null) {
            //有房间
            if (roomInfo.isValid()) {
                //判断当前房间类型是否与上次相同
                if (roomInfo.getType() == type) {
                    AVRoomActivity.start(this, roomInfo.getUid());
                } else {
                    // 询问是否关闭原有房间，关闭后重新创建房间
                    getDialogManager().showConfirm("当前创建房间类型与上次不符是否关闭原有房间后创建新类型房间",
                            true,
                            new DialogManager.DialogListenerAdapter() {
                                @Override
                                public void onOk() {
                                    // Any open mic PK is cancelled while the old room is still
                                    // current, because the room id is read from mCurrentRoomInfo
                                    // before exitRoom runs. Only then does the new room get
                                    // created.
                                    if (AvRoomDataManager.get().isPkOpen()) {
                                        CoreManager.getCore(IPkCore.class).cancelMicPK(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                                                CoreManager.getCore(IAuthCore.class).getCurrentUid());
                                    }
                                    getMvpPresenter().exitRoom();
                                    reopenRoom2(type);
                                }
                            });
                }
            } else {
                reopenRoom2(type);
            }
        } else {
            reopenRoom2(type);
        }
    }

    /**
     * 获取自己房间信息失败
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetMyRoomInfoFail(int errorno, String error, int type) {
        getDialogManager().dismiss();
        // These three error numbers open the verification dialog with the server's message; any
        // other failure only shows a toast. onOpenRoomFail uses the same mapping.
        if (errorno == 2511 || errorno == 2508 || errorno == 2507) {
            VerifiedDialog.newInstance(error, errorno).
                    show(getSupportFragmentManager(), "verifiedDialog");
        } else {
            toast(error);
        }
    }

    /**
     * 重新创建房间
     */
    private void reopenRoom2(int type) {
        CoreManager.getCore(IRoomCore.class).reopenRoom(CoreManager.getCore(IAuthCore.class).getCurrentUid(), type);
    }

    /**
     * 创建房间成功
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoom(RoomInfo roomInfo) {
        AVRoomActivity.start(MainActivity.this, roomInfo.getUid());
    }

    /**
     * 创建房间失败
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoomFail(String error) {
        toast(error);
    }

    /**
     * 创建房间失败
     */
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onOpenRoomFail(int errno, String error) {
        if (errno == 2511 || errno == 2508 || errno == 2507) {
            VerifiedDialog.newInstance(error, errno).show(getSupportFragmentManager(), "verifiedDialog");
        } else {
            toast(error);
        }
    }

    /**
     * 退出登录
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // The logged-in flag is cleared first, so later links in onImLoginSuccess and
        // onLinkedInfoUpdate go through the teen-mode check. Both the presenter's exitRoom and the
        // local exitRoom run, the login chooser opens, and the room data is released last.
        XChatApplication.loggedIn = false;

        getMvpPresenter().exitRoom();
        exitRoom();

        PageNavigator.openLoginTypeSelect(this);
        AvRoomDataManager.get().release();
    }

    /**
     * 需要登录
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        PageNavigator.openLoginTypeSelect(this);
    }


    @Override
    protected void onDestroy() {
        // Unregistering the listeners stops NimUIKit from holding the inner-class listeners, which
        // reference this activity, after it is destroyed. The float window service is stopped as
        // well.
        super.onDestroy();
        sessionListener = null;
        contactListener = null;
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        LogUtils.i(TAG, "MainActivity : destroyed");
        FloatWindowService.Companion.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes this activity. Both this key handler and onBackPressed move the
        // whole task to the background, so the tabs, the room avatar and the core listeners stay
        // alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回桌面
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * IM登录成功
     */
    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo loginInfo) {
        //获取未读消息数
        int msgNum = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // The unread badge is refreshed on every IM login, including the direct call made from
        // handleLaunchIntent.
        tabLayout.setMsgNum(msgNum);
        // The URL extras are acted on only if IM is logged in within 2000 ms of
        // handleLaunchIntent recording urlIntentTime, and urlHandled makes it happen at most once per link intent.
        // An intent seen at 10:00:00.000 followed by login at 10:00:01.500 opens the link, while a
        // login 3 s later, or a second login event, does nothing.
        if (!urlHandled && System.currentTimeMillis() - urlIntentTime <= 2000
                && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            urlHandled = true;
            // Type 3 opens the url in the web view with request code 202. Type 2 treats the url as
            // a room uid: when loggedIn is false it goes through the presenter's teen-mode check
            // with that uid, otherwise the room opens directly. Any other type still sets
            // urlHandled and does nothing else.
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            //跳转URL
            if (type == 3) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 202);
            } else if (type == 2) {//进入房间
                if (!XChatApplication.loggedIn) {
                    getMvpPresenter().getUserTeensMode(url);
                } else {
                    if (!StringUtils2.isEmpty(url)) {
                        AVRoomActivity.start(this, NumberUtils.parseLongSafe(url));
                    }
                }
            }
        }
    }

    /**
     * 被踢下线
     */
    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode code) {
        // After the toast, the auth core's logout is called so this session ends locally as well.
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        CoreManager.getCore(IAuthCore.class).logout();
    }

    /**
     * 获取聊天信息
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> recentContacts) {
        int msgNum = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // Only the first recent contact is checked. When its sender matches the official account,
        // the wallet info is reloaded; the sender must be a numeric string for the long
        // comparison. The badge count is updated in every case.
        if (recentContacts != null && recentContacts.size() > 0) {
            RecentContact contact = recentContacts.get(0);
            if (contact != null &&
                    Long.valueOf(contact.getFromAccount()).longValue() == YyxqNimManager.UIM_ID.getOfficialAccount()) {
                CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            }
        }
        tabLayout.setMsgNum(msgNum);
    }

    /**
     * 选填用户信息
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        getDialogManager().dismiss();
        AccountInfo loginInfo = DemoCache.readCurrentAccountInfo();
        // A loginType above 0 opens phone binding. A type of 0 or less, or no cached account,
        // opens the add-user-info page.
        if (loginInfo != null && loginInfo.getLoginType() > 0) {
            PageNavigator.openBindPhone(this);
        } else {
            PageNavigator.openAddUserInfo(this);
        }
    }

    /**
     * 用户信息更新失败
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdateFail(String error) {
        onLogout();
    }

    /**
     * 用户信息更新
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Clears the stored third-party user info once the current user's info has arrived, then
        // refreshes the unread badge.
        CoreManager.getCore(IAuthCore.class).setThirdUserInfo(null);

        int msgNum = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        tabLayout.setMsgNum(msgNum);
    }

    /**
     * 收到红包消息
     */
    @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
    public void onReceiveRedEnvelopeMsg(RedEnvelopeAttachment redEnvelopeAttachment) {
        // A packet that arrives while the screen is paused, or while another envelope dialog is
        // open, is dropped rather than queued.
        if (redEnvelopeDialog == null && resumed) {
            redEnvelopeDialog = MainRedEnvelopeDialog.Factory.newInstance(redEnvelopeAttachment.getRoomUid(),
                    redEnvelopeAttachment.getSendAvatar(), redEnvelopeAttachment.getSendNick(), redEnvelopeAttachment.getDesc());
            redEnvelopeDialog.setSendListener(new MainRedEnvelopeDialog.OnSendListener() {
                @Override
                public void onDismissed() {
                    redEnvelopeDialog = null;
                }
            });
            redEnvelopeDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * The room owner's avatar is looked up in order: the app's user cache, then the NIM user
     * cache, then a remote NIM fetch. Each success path shows the layout, restarts the rotation
     * animation with a linear interpolator and loads the image. With no current room nothing
     * changes, so a hidden avatar stays hidden.
     */
    private void refreshRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            if (userInfo != null) {
                avatarLayout.clearAnimation();
                avatarLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_pig_anim);
                operatingAnim.setInterpolator(new LinearInterpolator());
                roomAvatar.startAnimation(operatingAnim);
                ImageLoader2.load(this, userInfo.getAvatar(), roomAvatar);
            } else {
                NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
                if (nimUserInfo == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(), new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            onUserInfoLoaded(code, (NimUserInfo) result, exception);
                        }

                        public void onUserInfoLoaded(int code, NimUserInfo userInfo, Throwable exception) {
                            if (userInfo != null) {
                                avatarLayout.clearAnimation();
                                avatarLayout.setVisibility(View.VISIBLE);
                                Animation operatingAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_pig_anim);
                                operatingAnim.setInterpolator(new LinearInterpolator());
                                roomAvatar.startAnimation(operatingAnim);
                                ImageLoader2.load(MainActivity.this, userInfo.getAvatar(), roomAvatar);
                            }
                        }
                    });
                } else {
                    avatarLayout.clearAnimation();
                    avatarLayout.setVisibility(View.VISIBLE);
                    Animation operatingAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_pig_anim);
                    operatingAnim.setInterpolator(new LinearInterpolator());
                    roomAvatar.startAnimation(operatingAnim);
                    ImageLoader2.load(this, nimUserInfo.getAvatar(), roomAvatar);
                }
            }
            // Runs right away, without waiting for the remote fetch. If that fetch returns no
            // user, the avatar stays as it was.
            updateVoiceState();
        }
    }

    private void updateVoiceState() {
        // Selected means remote audio is not muted.
        closeVoiceView.setSelected(!RtcEngineManager.get().isRemoteMute());
    }

    /**
     * Used for room event 1: shows the avatar for the current room, then starts the daemon service
     * with that room's info.
     */
    public void startDaemonForRoom(RoomInfo roomInfo) {
        refreshRoomAvatar();
        DaemonService.startDaemon(this, roomInfo);
    }

    @Override
    public void exitRoom() {
        roomAvatar.clearAnimation();
        avatarLayout.setVisibility(View.GONE);
        // 重置消息过滤
        MmkvCache.setRoomMsgFilterType(1);
        DaemonService.stopDaemon(this);
    }

    /**
     * 开启青少年模式 显示dialog
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void isShowTeenagerModelDialog() {
        //查询状态
        getMvpPresenter().getUserTeensMode("");
    }

    @Override
    public void getUserTeensModeFial(String roomUid) {
        if (!StringUtils2.isEmpty(roomUid)) {
            AVRoomActivity.start(this, NumberUtils.parseLongSafe(roomUid));
        }
    }

    /**
     * @param status 1青少年模式 2需要检查密码
     */
    @Override
    public void getUserTeensModeSuccess(int status, String roomUid) {
        // With no roomUid: status 1 shows the teen-mode dialog, status 2 opens the password check,
        // and any other status loads first-pay. With a roomUid: status 2 opens the password check
        // carrying that uid, and any other status, 1 included, loads first-pay and then enters the
        // room.
        if (StringUtils2.isEmpty(roomUid)) {
            if (status == 1) {
                //显示开启青少年模式
                new TeenagerModelDialog().show(getSupportFragmentManager(), "");
            } else {
                //显示是否充值
                if (status == 2) {//检查密码
                    TeenagerCheckActivity.Companion.start(this, roomUid);
                    return;
                }
                getMvpPresenter().loadFirstPay();
            }
        } else {
            if (status == 2) {//检查密码
                TeenagerCheckActivity.Companion.start(this, roomUid);
                return;
            }
            //显示是否充值
            getMvpPresenter().loadFirstPay();
            if (!StringUtils2.isEmpty(roomUid)) {
                AVRoomActivity.start(this, NumberUtils.parseLongSafe(roomUid));
            }

        }
    }


    /***********************************LinkedME相关*********************************/

    /**
     * 退出登录
     */
    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdateNotLogin() {
        onLogout();
    }

    /**
     * 跳转房间
     */
    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdate(LinkedInfo linkedInfo) {
        // Follows the same routing as a type-2 link in onImLoginSuccess: an empty roomUid does
        // nothing, a logged-out state goes through the teen-mode check, and otherwise the room
        // opens directly.
        if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
            if (!XChatApplication.loggedIn) {
                getMvpPresenter().getUserTeensMode(linkedInfo.getRoomUid());
            } else {
                if (!StringUtils2.isEmpty(linkedInfo.getRoomUid())) {
                    AVRoomActivity.start(this, NumberUtils.parseLongSafe(linkedInfo.getRoomUid()));
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IShareFansCoreClient.class)
    public void onShareFansJoin(long uid) {
        // When the user is already in that uid's room, only a toast appears. Otherwise
        // AVRoomActivity opens, including when there is no current room.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.getUid() == uid) {
            ToastHelper.showShort("已经和对方在同一个房间");
            return;
        }
        AVRoomActivity.start(this, uid);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int rawX = (int) event.getRawX();      //触屏的原始坐标X值
        int rawY = (int) event.getRawY();      //触屏的原始坐标Y值
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Records where on the avatar the finger landed, so that moves keep that point
                // under the finger. For example, a down at raw (920, 1680) on an avatar with
                // margins (874, 1620) gives offsets of 46 and 60.
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                touchOffsetX = rawX - lp0.leftMargin;  //手指相对view边缘的水平距离
                touchOffsetY = rawY - lp0.topMargin;  //手指相对view边缘的垂直距离

                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int width = lp2.width;                 //获取view的宽度
                int height = lp2.height;              //获取view的高度
                // New margins are the finger position minus the offsets, clamped to
                // 10..screenWidth-width-10 horizontally and
                // 100..screenHeight-height-tabLayoutHeight vertically. For example, a finger at x
                // 1100 with offset 46, width 150 and screen width 1080 gives left 1054, which
                // clamps to 920. The lower limits are applied last, so they win on a screen too
                // small for both limits.
                int left = rawX - touchOffsetX;
                int top = rawY - touchOffsetY;

                int right_limit = screenWidth - width - 10;
                int bottom_limit = screenHeight - height - tabLayoutHeight;

                //控件的边界检测
                if (left > right_limit) {
                    left = right_limit;
                }
                if (top > bottom_limit) {
                    top = bottom_limit;
                }

                int top_limit = 100;
                if (top < top_limit) {
                    top = top_limit;
                }

                int left_limit = 10;
                if (left < left_limit) {
                    left = left_limit;
                }

                lp2.leftMargin = left;     //改变view的水平边距
                lp2.topMargin = top;     //改变view的垂直边距
                view.setLayoutParams(lp2);
                break;

            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                // A release within 150 ms of the down counts as a tap and opens the current room.
                // Duration alone decides this, so a fast flick also opens the room, while a longer
                // press only moves the avatar.
                if (upTime - touchDownTime < 150) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {
                        AVRoomActivity.start(this, roomInfo.getUid());
                    }
                }
                break;
        }
        rootView.invalidate();
        // Returning true consumes every event, so the avatar layout gets no separate click
        // callback; taps exist only through the timing check above.
        return true;
    }

    private void showFloatWindowGuide() {
        // The flag is written before the guide is shown, so the guide appears only once for as
        // long as the pref is kept, even if the user leaves without granting permission. doNothing
        // is passed as the completion callback.
        boolean isFirst = (boolean) SpUtils.getPref(this, "is_guided_to_open_over_float_window", false);
        if (!isFirst) {
            SpUtils.putPref(this, "is_guided_to_open_over_float_window", true);
            FloatWindowService.Companion.showPermissionGuide(MainActivity.this, MainActivity::doNothing);
        }
    }

    private static void doNothing() {
    }

    private void observeLiveEvents() {
        // Each observer is registered with this activity as its lifecycle owner.
        LiveEventBus.get("gotoPartyFragment", Integer.class).observe(this, this::gotoPartyTab);
        LiveEventBus.get("sendHideExit", boolean.class).observe(this, this::hideExitState);
        LiveEventBus.get("CHECK_TEENPASSWORD_SUCCESS", String.class).observe(this, this::enterRoomByAccount);
        LiveEventBus.get("sendMsgFirstPayNotice", NotificationFirstPayBean.class).observe(this, new Observer<NotificationFirstPayBean>() {
            @Override
            public void onChanged(NotificationFirstPayBean firstPayBean) {
                showFirstPayNotice(firstPayBean);
            }

            public void showFirstPayNotice(NotificationFirstPayBean firstPayBean) {
                OverallActivity.start(MainActivity.this, new OverallActivity.DialogProvider() {
                    @Override
                    public AppCompatDialogFragment createDialog() {
                        // getSecond values of 1 and anything unrecognised give
                        // FirstPaySuccessDialog; only 2 gives PaySuccessNotliceDialog. The dialog
                        // is hosted by OverallActivity, not by this activity's fragment manager.
                        if (firstPayBean.getSecond() == 1) {
                            return new FirstPaySuccessDialog(firstPayBean);
                        } else if (firstPayBean.getSecond() == 2) {
                            return new PaySuccessNotliceDialog(firstPayBean);
                        }
                        return new FirstPaySuccessDialog(firstPayBean);
                    }

                    @Override
                    public void onDialogClosed() {

                    }
                });
            }
        });
    }

    private void gotoPartyTab(Integer integer) {
        // The event's integer is ignored; the handler always selects index 2, the PartyFragment
        // tab.
        tabLayout.selectTab(2);
    }

    /**
     * Performs the same local cleanup as exitRoom when sendHideExit arrives. The boolean is not
     * checked, so false triggers it too.
     */
    private void hideExitState(Boolean aBoolean) {
        roomAvatar.clearAnimation();
        avatarLayout.setVisibility(View.GONE);
        // 重置消息过滤
        MmkvCache.setRoomMsgFilterType(1);
        DaemonService.stopDaemon(this);
    }

    /**
     * A non-empty uid enters that room, and an empty one loads first-pay instead, matching the two
     * outcomes of getUserTeensModeSuccess.
     */
    private void enterRoomByAccount(String roomUid) {
        if (!StringUtils2.isEmpty(roomUid)) {
            AVRoomActivity.start(this, NumberUtils.parseLongSafe(roomUid));
        } else {
            getMvpPresenter().loadFirstPay();
        }
    }
}
