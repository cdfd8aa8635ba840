/*
 * Bottom-sheet dialog for choosing a gift, a count and recipients in a voice room, then handing
 * that choice to a GiftSendListener. The constructor builds the recipient list, either from one
 * fixed target or from the members found in the room's mic queue. onCreate then binds the views,
 * fills the tab bar, shows the cached gift lists and asks the pay and gift cores for fresh data.
 * Gift lists are split into pages of eight, with one GiftAdapter per ViewPager page, and
 * currentPage, lastPage and selectedIndex together track a single selected gift across those
 * pages. Results and errors arrive through the CoreEvent methods, so the dialog registers with
 * CoreManager in onCreate and unregisters when it is detached.
 */
package com.hm.hxz.room.gift;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.room.gift.adapter.GiftAdapter;
import com.hm.hxz.room.gift.adapter.GiftAvatarAdapter;
import com.hm.hxz.room.gift.adapter.GiftTabAdapter;
import com.hm.hxz.room.gift.widget.PageIndicatorView;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.hm.hxz.ui.sign.TaskCenterActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.popup.lib.AnchorPopup;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.common.adapter.CommonPagerAdapter;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.DrawableUtils;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements its own click, page-change, item-click, custom-count and avatar-selection callbacks.
 * The same instance is therefore set as the listener on its buttons, on the gift pages, on the
 * popup entries, on the input dialog and on the avatar adapter.
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, ViewPager.OnPageChangeListener, OnItemClickListener, GiftInputDialog.SendClickListener, GiftAvatarAdapter.SelectionListener {
    private GiftTabAdapter tabAdapter;
    /**
     * Id of the open tab, as returned by GiftTabItem.getId(). It picks the list in
     * onRequestGiftList, refreshGiftPanel and refreshFreeGift, and it changes how sending and
     * recharging behave. It starts at 2, the normal-gift list.
     */
    private int currentTabType = 2;//-100标识背包栏
    /**
     * Index of the highlighted tab in tabAdapter. onTabSelected compares against it, so tapping
     * the open tab again does nothing.
     */
    private int currentTabPosition = 0;

    /**
     * One adapter per ViewPager page, rebuilt by showGifts. refreshGiftAdapters may null out
     * trailing entries when pages are removed, so code that reads this array checks for null.
     */
    private GiftAdapter[] giftAdapters;
    private RecyclerView avatarRecycler;
    private GiftAvatarAdapter avatarAdapter;
    private ViewPager viewPager;
    private CommonPagerAdapter pagerAdapter;

    private Context context;

    private LinearLayout emptyLayout;
    private RelativeLayout giftContainer;
    private TextView goldText, rechargeText, infoText, nameText;
    private RelativeLayout luckyRuleLayout, headerLayout, singlePeopleLayout, packValueLayout;
    private RecyclerView tabRecycler;
    private PageIndicatorView pageIndicator;

    private List<GiftInfo> normalGifts, backpackGifts, integralGifts, luckyGifts, friendGifts;
    /**
     * Candidate recipients, built once in the constructor. Each entry's select flag is what
     * sendGift and openUserData read to decide who is chosen.
     */
    private List<MicMemberInfo> micMembers;

    //礼物数量
    private TextView numberText, sendButton;
    //单人头像、全麦图标
    private ImageView avatarImage, allMicIcon;
    //全麦按钮
    private FrameLayout allMicLayout;
    private RelativeLayout friendGiftRuleLayout;
    //中间礼物总价值
    private TextView totalPriceText, luckyRuleText, giftTotalPriceText;
    //选择礼物数量的弹窗
    private AnchorPopup numberPopup;
    //本次送礼的礼物
    private GiftInfo selectedGift;
    //初始选中的麦上成员信息
    private MicMemberInfo targetMember;
    //礼物数量
    private int giftCount = 1;
    /**
     * selectedIndex is the position of the selected gift within page lastPage, and -1 in either
     * field means nothing is selected yet. currentPage follows the ViewPager through
     * onPageSelected.
     */
    private int selectedIndex = -1;
    private int currentPage = 0;
    private int lastPage = -1;
    /**
     * Page views handed to CommonPagerAdapter. refreshGiftAdapters removes entries from this same
     * list when it drops pages.
     */
    private List<View> pageViews = new ArrayList<>();
    private final int normalType = 2;
    /**
     * Columns in each page's grid. paginateGifts and updatePageCount use twice this value, so a
     * page holds two rows of four, which is eight gifts.
     */
    private final int gridSpanCount = 4;

    /**
     * 钻石
     */
    private double goldBalance;
    private GiftSendListener listener;
    /**
     * Passed to GiftTabAdapter.loadDefaultTabs in initTabs. Only the first constructor sets them,
     * and they must hold their values before onCreate runs.
     */
    private boolean tabOptionOne = false;
    private boolean tabOptionTwo = false;
    /**
     * True means the recipients are fixed to the constructor's target and no avatar list is built.
     * False means the recipients come from the mic queue.
     */
    private boolean singleTarget;
    private long targetUid;
    private boolean hideInfoText = false;
    /**
     * When this equals "all", bindViews starts the all-mic icon in its selected state.
     */
    private String tabSource = "index";

    /**
     * Without a listener, sendGift returns after its checks and the recharge button only dismisses
     * the dialog.
     */
    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Always builds a single-target dialog with tab source "index". The tab flags are assigned
     * after the delegating call, which is early enough because initTabs reads them only in
     * onCreate.
     */
    public GiftDialog(Context context, boolean tabOptionOne, boolean tabOptionTwo, long targetUid, String targetNick, String targetIcon) {
        this(context, targetUid, targetNick, targetIcon, true,"index");
        this.tabOptionOne = tabOptionOne;
        this.tabOptionTwo = tabOptionTwo;
    }

    /**
     * Builds micMembers right away, so the recipient data exists before onCreate. In multi-target
     * mode this reads the mic queue once, at construction time.
     */
    public GiftDialog(Context context, long targetUid, String targetNick, String targetIcon, boolean singleTarget,String tabSource) {
        super(context, R.style.GiftBottomSheetDialog);
        this.targetUid = targetUid;
        this.context = context;
        this.singleTarget = singleTarget;
        this.tabSource=tabSource;
        if (singleTarget)
            addTargetMember(targetUid, targetNick, targetIcon);
        else
            loadMicMembers();
    }

    /**
     * Prefers the cached user profile for the avatar and nick. When no profile is cached it falls
     * back to the nick and icon passed in. The new member is appended to micMembers and also kept
     * as targetMember.
     */
    private void addTargetMember(long targetUid, String targetNick, String targetIcon) {
        if (micMembers == null)
            micMembers = new ArrayList<>();

        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid, false);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setNick(targetNick);
            userInfo.setAvatar(targetIcon);
        }
        targetMember = new MicMemberInfo();
        targetMember.setAvatar(userInfo.getAvatar());
        targetMember.setNick(userInfo.getNick());
        targetMember.setUid(targetUid);
        micMembers.add(targetMember);
    }

    /**
     * Builds the recipient list from AvRoomDataManager's mic queue. When the room owner is not
     * seated, the owner goes first with mic position -1. Each seated member is then added in the
     * SparseArray's key order, which is ascending mic position.
     */
    private void loadMicMembers() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        micMembers = new ArrayList<>();
        String account;
        // isOwnerOnMic returns true when getRoomOwner() is null. This branch therefore runs only
        // with a non-null owner, so the getNick call below has an object to read.
        if (!isOwnerOnMic(mMicQueueMemberMap)) {
            UserInfo userInfo = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(userInfo.getNick());
            micMemberInfo.setAvatar(userInfo.getAvatar());
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(userInfo.getUid());
            micMembers.add(micMemberInfo);
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            if (chatRoomMember != null) {
                account = chatRoomMember.getAccount();
                // A seat whose member lacks an account, a nick or an avatar is skipped entirely
                // and never appears as a recipient.
                if (!TextUtils.isEmpty(account)
                        && !TextUtils.isEmpty(chatRoomMember.getNick())
                        && !TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                    // Accounts for which AvRoomDataManager.isOwner is true are left out of the
                    // list. isRoomOwner below only marks an entry; it does not exclude it.
                    if (!AvRoomDataManager.get().isOwner(account)) {
                        // Matches by comparing the uid as text with the account; for example,
                        // targetUid 1024 matches account "1024". The matching object becomes
                        // targetMember so that refreshAvatars can preselect it.
                        if (targetUid > 0 && String.valueOf(targetUid).equals(account)) {
                            targetMember = micMemberInfo;
                        }

                        if (AvRoomDataManager.get().isRoomOwner(account)) {
                            micMemberInfo.setRoomOwnner(true);
                        }
                        micMemberInfo.setNick(chatRoomMember.getNick());
                        micMemberInfo.setAvatar(chatRoomMember.getAvatar());
                        micMemberInfo.setMicPosition(mMicQueueMemberMap.keyAt(i));
                        // parseLongSafe turns the account string into the uid that is later passed
                        // to onSendGiftBtnClick.
                        micMemberInfo.setUid(NumberUtils.parseLongSafe(account));
                        micMembers.add(micMemberInfo);
                    }

                }
            }
        }
    }

    /**
     * 判断房主是否麦上
     */
    private boolean isOwnerOnMic(SparseArray<RoomQueueInfo> mMicQueueMemberMap) {
        // Scans the seats for an account equal to the owner's uid as text. Seats that are null or
        // have no chat-room member are skipped, and the loop stops at the first match.
        boolean isOwnerOnTheMicro = false;
        UserInfo roomOwnerInfo = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        // With no owner info the method reports the owner as seated, which stops loadMicMembers
        // from adding an owner entry.
        if (roomOwnerInfo == null) return true;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            if (roomQueueInfo == null) continue;
            IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            if (chatRoomMember == null) continue;
            String account = chatRoomMember.getAccount();// 这个account取下来的麦序成员的uid
            if (("" + roomOwnerInfo.getUid()).equals(account)) {
                isOwnerOnTheMicro = true;
                break;
            }
        }
        return isOwnerOnTheMicro;//在麦上 return true
    }

    /**
     * Read only once, in bindViews, so it takes effect only when called before the dialog is first
     * created.
     */
    public void setHideInfoText(boolean hideInfoText) {
        this.hideInfoText = hideInfoText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this dialog for the CoreEvent handlers below; onDetachedFromWindow removes the
        // registration.
        CoreManager.addClient(this);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift_hxz);
        // bindViews must run before initAvatarList and refreshWallet, because both use the
        // recycler, header and name views that it looks up.
        bindViews();
        initAvatarList();
        initWindow();

        // Calling the event handler directly with null fills the lists from what IGiftCore already
        // holds and shows the list for the starting tab. The handler never reads its argument.
        onRequestGiftList(null);

        // refreshWallet also runs refreshAvatars, which needs the avatarAdapter created by
        // initAvatarList above. Fresh wallet and gift data is then requested, and the CoreEvent
        // handlers below redraw the dialog when their events arrive.
        refreshWallet();
        /*刷新钱包数据*/
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        /*刷新礼物*/
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    /**
     * Looks up the views and routes their clicks to onClick. It also builds the tab bar and the
     * count popup, so it must run after setContentView.
     */
    private void bindViews() {
        nameText = findViewById(R.id.tv_name);
        avatarImage = findViewById(R.id.iv_circle);
        singlePeopleLayout = findViewById(R.id.ll_single_people);
        headerLayout = findViewById(R.id.gift_dialog_header);
        avatarRecycler = findViewById(R.id.avatar_list);
        allMicLayout = findViewById(R.id.rl_all_mic);
        allMicIcon = findViewById(R.id.iv_all_mic);
        allMicIcon.setSelected("all".equals(tabSource));

        viewPager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.gift_layout_indicator);
        giftContainer = findViewById(R.id.rl_gift_container);
        emptyLayout = findViewById(R.id.ll_gift_empty);


        goldText = findViewById(R.id.text_gold);
        rechargeText = findViewById(R.id.tv_recharge);
        numberText = findViewById(R.id.gift_number_text);
        sendButton = findViewById(R.id.btn_send);
        tabRecycler = findViewById(R.id.rv_tab);

        infoText = findViewById(R.id.gift_dialog_info_text);

        luckyRuleLayout = findViewById(R.id.rl_lucky_gift_rule);

        friendGiftRuleLayout = findViewById(R.id.rl_friend_gift_rule);
        packValueLayout = findViewById(R.id.rl_pack_gift_value);

        totalPriceText = findViewById(R.id.tv_total_price);
        luckyRuleText = findViewById(R.id.tv_ic_lucky_gift_hxz_rule);
        giftTotalPriceText = findViewById(R.id.tv_gift_totle_price);

        findViewById(R.id.iv_lucky_gift_rule).setOnClickListener(this);
        findViewById(R.id.iv_friend_gift_rule).setOnClickListener(this);
        findViewById(R.id.tv_ic_lucky_gift_hxz_rule).setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        numberText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        infoText.setOnClickListener(this);
        allMicLayout.setOnClickListener(this);

        initTabs();
        initNumberPopup();
        if (hideInfoText) {
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends tab clicks to onTabSelected. Which tabs the adapter shows by default depends on the
     * two tab flags.
     */
    private void initTabs() {
        tabAdapter = new GiftTabAdapter();
        //初始化礼物分组
        tabAdapter.loadDefaultTabs(tabOptionOne, tabOptionTwo);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabSelected(adapter, view, position));
        tabRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(tabAdapter);
    }

    /**
     * Moves the highlight, reads the new tab id from the adapter data and rebuilds the panel. The
     * cast assumes the adapter's items are GiftTabItem objects.
     */
    private void onTabSelected(BaseQuickAdapter adapter, View view, int position) {
        if (currentTabPosition == position) {
            return;
        }
        tabAdapter.updateSelection(currentTabPosition, position);
        currentTabPosition = position;
        currentTabType = ((GiftTabItem) tabAdapter.getData().get(currentTabPosition)).getId();
        refreshGiftPanel();
    }

    /**
     * Every preset entry and the custom entry route through onClick. The presets map to counts
     * through setGiftNumber, while the custom entry opens GiftInputDialog, whose answer comes back
     * through onSendClick.
     */
    private void initNumberPopup() {
        //礼物数量选择
        numberPopup = new AnchorPopup(getContext())
                .setContentLayout(R.layout.dialog_hxz_gift_number)
                .setOutsideDismiss(true)
                .build();
        numberPopup.findView(R.id.number_1).setOnClickListener(this);
        numberPopup.findView(R.id.number_10).setOnClickListener(this);
        numberPopup.findView(R.id.number_99).setOnClickListener(this);
        numberPopup.findView(R.id.number_66).setOnClickListener(this);
        numberPopup.findView(R.id.number_188).setOnClickListener(this);
        numberPopup.findView(R.id.number_520).setOnClickListener(this);
        numberPopup.findView(R.id.number_1314).setOnClickListener(this);
        numberPopup.findView(R.id.tv_customize).setOnClickListener(this);
    }

    /**
     * Builds the avatar strip only in multi-target mode. In single-target mode avatarAdapter stays
     * null, and sendGift and the all-mic handler check for that.
     */
    private void initAvatarList() {
        if (isMultiTarget()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            avatarRecycler.setLayoutManager(layoutManager);
            avatarRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 10 pixels on each side of every avatar, so neighbouring avatars sit 20
                    // pixels apart.
                    outRect.left = 10;
                    outRect.right = 10;
                }
            });
            avatarAdapter = new GiftAvatarAdapter();
            avatarRecycler.setAdapter(avatarAdapter);
            avatarAdapter.setListener(this);
        }
    }

    /**
     * True only for a non-single dialog whose recipient list is non-empty. An empty mic queue
     * therefore takes the single-person path in refreshAvatars.
     */
    private boolean isMultiTarget() {
        return micMembers != null && micMembers.size() > 0 && !singleTarget;
    }

    /**
     * Forces the sheet fully expanded each time the dialog starts. design_bottom_sheet is the
     * container id that BottomSheetDialog uses, and the null check skips the step when that view
     * is absent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
            from.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Stretches the window to match the screen in both directions and makes it pan, rather than
     * resize, when the keyboard opens.
     */
    private void initWindow() {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (w != null) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            w.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        }
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }



    }

    /**
     * Refetches all five lists from IGiftCore instead of using the argument, then rebuilds the
     * pages for the open tab only. Tab ids 2, 5 and 6 go straight to getGiftInfosByType, and an
     * unknown id leaves the pager as it was.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onRequestGiftList(List<GiftInfo> giftInfos) {
        normalGifts = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(2);
        backpackGifts = CoreManager.getCore(IGiftCore.class).getGiftBackpackInfo();
        integralGifts = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(5);
        luckyGifts = CoreManager.getCore(IGiftCore.class).getLuckyGift();
        friendGifts = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(6);
        switch (currentTabType) {
            case -100:
                //背包礼物列表
                showGifts(backpackGifts);
                break;
            case 2:
                //普通礼物
                showGifts(normalGifts);
                break;
            case 5:
                //积分礼物
                showGifts(integralGifts);
                break;
            case 999:
                //幸运礼物
                showGifts(luckyGifts);
                break;
            case 6:
                //守护礼物
                showGifts(friendGifts);
                break;
            default:
                break;
        }
        refreshGiftTotal();
    }

    /**
     * Shows the cached gold count when a wallet is already loaded. Otherwise the label keeps its
     * layout text until a wallet event arrives.
     */
    private void refreshWallet() {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldText.setText(getContext().getString(R.string.gold_num_text, walletInfo.getGoldNum()));
        }
        refreshAvatars();
    }

    /**
     * Decides which recipients start selected: only targetMember when it is in the list, otherwise
     * every mic member. For example, with three seated members and no target, setSelectedCount(3)
     * runs and all three flags are set.
     */
    private void refreshAvatars() {
        if (isMultiTarget() && targetMember != null) {
            int indexOf = micMembers.indexOf(targetMember);
            if (indexOf >= 0) {
                avatarAdapter.setSelectedCount(1);
                micMembers.get(indexOf).setSelect(true);
            } else {
                Log.e("GiftDialog", "init: default mic member info not in mic member info list");
            }
        } else if (isMultiTarget()) {
            avatarAdapter.setSelectedCount(micMembers.size());
            for (int i = 0; i < micMembers.size(); i++)
                micMembers.get(i).setSelect(true);
        }

        if (isMultiTarget()) {
            avatarAdapter.setList(micMembers);
            headerLayout.setVisibility(View.VISIBLE);
            singlePeopleLayout.setVisibility(View.GONE);
        } else {
            // Reached in single mode or when the mic list is empty. In single mode the first entry
            // is the one that addTargetMember added.
            if (!ListUtils.isEmpty(micMembers)) {
                ImageLoader2.display(context, micMembers.get(0).getAvatar(), avatarImage, R.drawable.ic_default_hxz_circle_avatar);
                nameText.setText(micMembers.get(0).getNick());
                singlePeopleLayout.setVisibility(View.VISIBLE);
            } else {
                singlePeopleLayout.setVisibility(View.GONE);
            }
            headerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Splits the list into consecutive pages of gridSpanCount * 2 gifts, with the last page
     * holding the rest. For 19 gifts this gives pages of 8, 8 and 3, and an empty list gives no
     * pages at all.
     */
    private List<List<GiftInfo>> paginateGifts(List<GiftInfo> giftInfoList) {
        List<List<GiftInfo>> pages = new ArrayList<>();
        List<GiftInfo> page = new ArrayList<>();
        int giftCount = 0;
        for (int i = 0; i < giftInfoList.size(); i++) {
            // A full page is flushed only when the next gift arrives, and the final page is
            // flushed by the last-index check. An exact multiple such as 16 therefore gives two
            // pages and no empty third page.
            if (giftCount >= gridSpanCount * 2) {
                pages.add(page);
                page = new ArrayList<>();
                giftCount = 0;
            }
            page.add(giftInfoList.get(i));
            giftCount++;
            if (i == giftInfoList.size() - 1) {
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Rebuilds the whole pager for a new list. It resets the selection to none and the page to 0,
     * creates one grid page and one adapter per chunk, then selects the first gift on page 0
     * without clearing.
     */
    private void showGifts(List<GiftInfo> giftInfoList) {

        lastPage = -1;
        selectedIndex = -1;
        currentPage = 0;

        // Empties both the pager's views and pageViews, because the new CommonPagerAdapter is
        // built from pageViews.
        viewPager.removeAllViews();
        pageViews.clear();

        List<List<GiftInfo>> giftList = paginateGifts(giftInfoList);
        giftAdapters = new GiftAdapter[giftList.size()];

        for (int i = 0; i < giftList.size(); i++) {
            View giftView = LayoutInflater.from(context).inflate(R.layout.item_hxz_room_gift_list, viewPager, false);
            RecyclerView giftRecycler = giftView.findViewById(R.id.recycler_view);
            giftRecycler.setLayoutManager(new GridLayoutManager(context, gridSpanCount));
            // Turning off change animations stops the notifyItemChanged calls made when the
            // selection moves from cross-fading the cell.
            SimpleItemAnimator animator = (SimpleItemAnimator) giftRecycler.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            giftAdapters[i] = new GiftAdapter(R.layout.list_item_hxz_gift, giftList.get(i));
            giftAdapters[i].setOnItemClickListener(this);
            giftRecycler.setAdapter(giftAdapters[i]);
            pageViews.add(giftView);
        }
        pagerAdapter = new CommonPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // updatePageCount also resets selectedGift to the list's first gift.
        updatePageCount(giftInfoList);
        // With an empty list giftAdapters has no entries, so getGiftAdapter returns null and
        // selectGift returns without selecting anything.
        selectGift(getGiftAdapter(currentPage), 0, false);
    }

    /**
     * True when the tapped index on the visible page is already the selected one, which turns a
     * repeat tap into a no-op.
     */
    private boolean isSelectedGift(int index) {
        return currentPage == lastPage && index == selectedIndex;
    }

    /**
     * Returns null instead of throwing when the array is null or the page is out of range, such as
     * -1 for lastPage before any selection. Entries nulled by refreshGiftAdapters also come back
     * as null.
     */
    private GiftAdapter getGiftAdapter(int currentPage) {
        GiftAdapter giftAdapter = null;
        if (giftAdapters != null) {

            try {
                giftAdapter = giftAdapters[currentPage];

            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("GiftDialog", "get GiftAdapter fail! ArrayIndexOutOfBoundsException!" + currentPage + "   "
                        + giftAdapters.length);
            }
        } else {
            Log.e("GiftDialog", "gift GiftAdapter fail! giftAdapterNew is null" + currentPage);
        }
        return giftAdapter;
    }

    /**
     * Notifies the adapter only when isSingleChoice is true. Callers pass false when the pages are
     * about to be rebuilt or the dialog is closing.
     */
    private void setGiftSelected(GiftAdapter giftAdapter, boolean isSelected, int index, boolean isSingleChoice) {
        if (giftAdapter != null) {
            GiftInfo giftInfo = giftAdapter.getItem(index);
            if (giftInfo != null) {
                giftInfo.setSelected(isSelected);
                if (isSingleChoice) {
                    giftAdapter.notifyItemChanged(index);
                }
            } else {
                Log.e("GiftDialog", "Selected gift fail! giftInfo is null" + index);
            }
        } else {
            Log.e("GiftDialog", "Selected gift fail! adapter is nullfalse   " + index);
        }
    }

    /**
     * Clears every flag on this one adapter and redraws it; does nothing when clearLast is false.
     */
    private void clearSelection(GiftAdapter giftAdapter, boolean clearLast) {
        if (clearLast) {
            List<GiftInfo> lastGiftList = giftAdapter.getData();
            if (!ListUtils.isEmpty(lastGiftList)) {
                for (int i = 0; i < lastGiftList.size(); i++) {
                    lastGiftList.get(i).setSelected(false);
                }
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the single selection to index on the given adapter. A recorded previous selection is
     * unset on its own page's adapter; otherwise this page is cleared in full when clearLast
     * allows. The new position is then stored with lastPage taken from currentPage, so the adapter
     * passed in must belong to the visible page.
     */
    private void selectGift(GiftAdapter giftAdapter, int index, boolean clearLast) {
        if (giftAdapter == null) {
            return;
        }
        if (isSelectedGift(index)) {
            return;
        }
        // After showGifts both values are -1, so a first tap on page 1 clears page 1's adapter and
        // marks the tapped gift. A later tap on page 0 instead unsets position selectedIndex on
        // page 1's adapter.
        if (lastPage == -1 || selectedIndex == -1) {
            clearSelection(giftAdapter, clearLast);
        } else {
            GiftAdapter lastAdapter = getGiftAdapter(lastPage);
            if (lastAdapter != null) {
                setGiftSelected(lastAdapter, false, selectedIndex, true);
            } else {
                clearSelection(giftAdapter, clearLast);
            }
        }
        setGiftSelected(giftAdapter, true, index, true);
        lastPage = currentPage;
        selectedIndex = index;
    }

    /**
     * Uses the same page size as paginateGifts, so 19 gifts give ceil(19 / 8.0) = 3 pages. An
     * empty list leaves both the indicator and selectedGift unchanged.
     */
    private void updatePageCount(List<GiftInfo> giftInfoList) {
        if (!ListUtils.isEmpty(giftInfoList)) {
            pageIndicator.setPageCount((int) Math.ceil(giftInfoList.size() / (float) (gridSpanCount * 2)));
            selectedGift = giftInfoList.get(0);
        }
    }

    /**
     * Returns the first gift whose selected flag is set, scanning the pages in order. Returns null
     * when no flag is set or no pages exist.
     */
    private GiftInfo findSelectedGift() {
        if (giftAdapters == null) {
            return null;
        }
        // Searches every page, so a gift selected on a page other than the visible one is found.
        for (GiftAdapter giftAdapter : giftAdapters) {
            if (giftAdapter == null) continue;
            List<GiftInfo> giftInfos = giftAdapter.getData();
            if (!ListUtils.isEmpty(giftInfos)) {
                for (int i = 0; i < giftInfos.size(); i++) {
                    if (giftInfos.get(i).isSelected()) {
                        return giftInfos.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Validates the selection, then routes the send by recipient mode. The branch order matters: a
     * fixed target comes first, an empty avatar list closes the dialog, an active all-mic toggle
     * makes one list call, and otherwise the individually selected members are used.
     */
    private void sendGift() {
        selectedGift = findSelectedGift();
        if (selectedGift == null) {
            ToastHelper.showLong("请选择您需要赠送的礼物哦！");
            return;
        }
        // Gift type 3 is checked against the owned count from getUserGiftPurseNum. For example,
        // owning 5 and choosing 10 stops here with a toast.
        if (selectedGift.getGiftType() == 3 && selectedGift.getUserGiftPurseNum() < giftCount) {
            ToastHelper.showLong("您的背包礼物数量不够哦！");
            return;
        }
        goldBalance = CoreManager.getCore(IPayCore.class).getGoldNum();
        if (listener == null) return;
        if (targetUid > 0 && singleTarget) {
            listener.onSendGiftBtnClick(selectedGift, targetUid, giftCount, currentTabType);
        } else if (avatarAdapter == null || ListUtils.isEmpty(avatarAdapter.getData())) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).toast("暂无成员在麦上");
            } else if (context instanceof BaseMvpActivity) {
                ((BaseMvpActivity) context).toast("暂无成员在麦上");
            }
            dismiss();
        } else if (allMicLayout != null && allMicLayout.getVisibility() == View.VISIBLE && allMicIcon.isSelected()) {
            listener.onSendGiftBtnClick(selectedGift, micMembers, giftCount, currentTabType, true);
        } else {
            // Counts the selected members, and with exactly one, position holds its index. For
            // example, members [A, B*, C] give a count of 1 and position 1.
            if (currentTabType == 6) {
                int position = 0;
                int selectCount = 0;
                for (int i = 0; i < micMembers.size(); i++) {
                    if (micMembers.get(i).isSelect()) {
                        selectCount++;
                        position = i;
                    }
                }
                //守护礼物只能送给一个成员
                if (selectCount == 1) {
                    listener.onSendGiftBtnClick(selectedGift, micMembers.get(position).getUid(), giftCount, currentTabType);
                } else {
                    String msg = "请选择送礼成员";
                    // With zero selected the plain prompt is kept; with more than one, the
                    // friend-gift limit string is shown instead.
                    if (selectCount > 1) {
                        msg = context.getString(R.string.toast_tip_send_friend_gift_limit);
                    }
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).toast(msg);
                    } else if (context instanceof BaseMvpActivity) {
                        ((BaseMvpActivity) context).toast(msg);
                    }
                }
            } else {
                // Makes one listener call per selected member, each with the full giftCount.
                // isOneMember stays true only when nobody was selected.
                boolean isOneMember = true;
                for (int i = 0; i < micMembers.size(); i++) {
                    if (micMembers.get(i).isSelect()) {
                        listener.onSendGiftBtnClick(selectedGift, micMembers.get(i).getUid(), giftCount, currentTabType);
                        isOneMember = false;
                    }
                }
                if (isOneMember) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).toast("请选择送礼成员");
                    } else if (context instanceof BaseMvpActivity) {
                        ((BaseMvpActivity) context).toast("请选择送礼成员");
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * Single handler for the dialog's buttons and the count popup entries, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                if (listener != null)
                    listener.onRechargeBtnClick();
                dismiss();
                break;
            case R.id.gift_number_text:
                // Switches the arrow to the down icon while the popup is open. The dismiss
                // listener set in showNumberPopup turns it back up.
                showNumberPopup();
                numberText.setCompoundDrawablesRelative(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_hxz_gift_number_down_arrow), null);
                break;
            case R.id.btn_send:
                sendGift();
                break;
            case R.id.number_1:
                setGiftNumber(1);
                break;
            case R.id.number_10:
                setGiftNumber(10);
                break;
            case R.id.number_99:
                setGiftNumber(99);
                break;
            case R.id.number_66:
                setGiftNumber(66);
                break;
            case R.id.number_188:
                setGiftNumber(188);
                break;
            case R.id.number_520:
                setGiftNumber(520);
                break;
            case R.id.number_1314:
                setGiftNumber(1314);
                break;
            case R.id.tv_customize:
                GiftInputDialog giftInputDialog = new GiftInputDialog();
                giftInputDialog.setListener(this);
                // The cast requires the dialog's context to be an AppCompatActivity, which
                // supplies the fragment manager. Any other context throws ClassCastException here.
                giftInputDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "GiftInputDialog");
                break;
            case R.id.iv_friend_gift_rule:
                // ClickDebounce drops rapid repeat taps, so a double tap does not open the rule
                // page twice.
                if (ClickDebounce.isFastDoubleClick()) {
                    return;
                }
                CommonWebViewActivity.start(context, WebUrl.getBestFriendRule());
                break;
            case R.id.gift_dialog_info_text:
                openUserData();
                break;
            case R.id.rl_all_mic:
                // The layout is disabled while the avatars are toggled and re-enabled afterwards.
                // Every avatar's flag is set to the inverse of the icon's old state, then
                // selectAll passes the same value to the adapter.
                allMicLayout.setEnabled(false);
                boolean isChecked = allMicIcon.isSelected();
                allMicIcon.setSelected(!isChecked);
                if (avatarAdapter != null && !ListUtils.isEmpty(avatarAdapter.getData())) {
                    for (int i = 0; i < avatarAdapter.getData().size(); i++) {
                        avatarAdapter.getData().get(i).setSelect(!isChecked);
                        avatarAdapter.notifyDataSetChanged();
                    }
                    avatarAdapter.selectAll(!isChecked);
                }
                allMicLayout.setEnabled(true);
                break;
            case R.id.iv_lucky_gift_rule:
                if (ClickDebounce.isFastDoubleClick()) {
                    return;
                }
                CommonWebViewActivity.start(context, WebUrl.getLuckyRuleUrl());
                break;
            // This case runs into default, which only breaks, so it behaves the same as the
            // lucky-rule icon above.
            case R.id.tv_ic_lucky_gift_hxz_rule:
                if (ClickDebounce.isFastDoubleClick()) {
                    return;
                }
                CommonWebViewActivity.start(context, WebUrl.getLuckyRuleUrl());
            default:
                break;
        }
    }

    /**
     * Shared by the presets and the custom input. It only updates giftCount and the label;
     * backpack stock is not checked until sendGift.
     */
    private void setGiftNumber(int num) {
        giftCount = num;
        numberText.setText(giftCount + "");
        numberPopup.dismiss();
    }

    /**
     * 打开用户资料(选中的用户)
     */
    private void openUserData() {
        // Opens the profile of the first selected member and dismisses. If nobody is selected it
        // falls back to targetUid, and it shows a toast only when neither exists.
        if (ListUtils.isEmpty(micMembers)) {
            ToastHelper.showLong("暂无数据!");
            return;
        }

        boolean isOneMember = true;
        for (int i = 0; i < micMembers.size(); i++) {
            if (micMembers.get(i).isSelect()) {
                isOneMember = false;
                LiveEventBusUtils.showUserDataDialog(micMembers.get(i).getUid());
                break;
            }
        }

        if (!isOneMember) {
            dismiss();
            return;
        }

        if (targetUid > 0) {
            LiveEventBusUtils.showUserDataDialog(targetUid);
            dismiss();
        } else {
            ToastHelper.showLong("请选择成员");
        }
    }


    /**
     * 显示礼物数量选择
     */
    private void showNumberPopup() {
        // Anchors the popup to the count label, passing -15dp converted to pixels as the last
        // offset. The dismiss listener is installed again each time the popup is shown.
        numberPopup.showAtAnchor(numberText, 1, 0, 0, DensityUtils.dip2px(context, -15.0F));
        numberPopup.setOnDismissListener(() -> showNumberArrowUp());
    }

    /**
     * 设置礼物数量右边的小箭头向上
     */
    private void showNumberArrowUp() {
        numberText.setCompoundDrawablesRelative(null, null, DrawableUtils.getDrawable(context, R.drawable.ic_hxz_gift_number_top_arrow), null);
    }

    /**
     * Unregisters from CoreManager so that CoreEvent handlers stop reaching a closed dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
    }

    /**
     * 刷新余额显示
     */
    private void refreshGoldText(int drawable, double amount) {
        // Swaps the currency icon and the amount together, so the label shows whichever currency
        // the caller passes: wallet gold or integral coins.
        Drawable walletDrawable = DrawableUtils.getDrawable(context, drawable);
        goldText.setCompoundDrawablesRelative(walletDrawable, null, null, null);
        goldText.setText(getContext().getString(R.string.gold_num_text, amount));
    }

    /**
     * Keeps the all-mic icon in step with the avatar adapter: the icon is selected only when the
     * adapter reports that everyone is chosen.
     */
    @Override
    public void onSelectionChanged(boolean selectAll, int unselectCount) {
        if (selectAll) {
            allMicIcon.setSelected(true);
        } else {
            allMicIcon.setSelected(false);
        }
    }

    /**
     * The tapped adapter belongs to the page being shown, which is why selectGift records
     * currentPage as the selection's page. clearLast is true so stray flags are wiped when no
     * selection is recorded.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) return;
        if (adapter instanceof GiftAdapter) {
            selectGift((GiftAdapter) adapter, position, true);
        }
    }

    /**
     * 展示礼物
     */
    private void showGiftContainer() {
        // Switches from the empty state to the pager; showEmptyState does the reverse.
        // showIntegralGiftsIfPending relies on the container's visibility to tell the two states
        // apart.
        if (giftContainer.getVisibility() == View.GONE) {
            giftContainer.setVisibility(View.VISIBLE);
        }
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示空布局
     */
    private void showEmptyState() {
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (giftContainer.getVisibility() == View.VISIBLE) {
            giftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds everything tab-specific after a tab change: the rule and recharge views, the
     * balance label and its icon, the gift pages or the empty state, and the backpack total.
     */
    private void refreshGiftPanel() {
        // The old selection is unset without a redraw, because showGifts or the empty state
        // replaces the pages right after.
        setGiftSelected(getGiftAdapter(lastPage), false, selectedIndex, false);

        //幸运礼物
        luckyRuleLayout.setVisibility(View.GONE);
        luckyRuleText.setVisibility(View.GONE);
        giftTotalPriceText.setVisibility(View.GONE);
        //守护礼物
        friendGiftRuleLayout.setVisibility(View.GONE);
        //充值
        rechargeText.setVisibility(View.VISIBLE);

        //钻石
        goldBalance = CoreManager.getCore(IPayCore.class).getGoldNum();
        // Starts empty, so an unknown tab id, or the integral tab before coin info exists, ends in
        // the empty state.
        List<GiftInfo> defaultGiftList = new ArrayList<>();
        int walletDrawable = R.drawable.ic_hxz_pig_currency;
        switch (currentTabType) {
            case -100:
                //背包
                defaultGiftList = backpackGifts;
                break;
            case 2:
                //钻石-普通礼物
                defaultGiftList = normalGifts;
                break;
            case 5:
                // 隐藏充值
                rechargeText.setVisibility(View.GONE);
                //积分/点点
                walletDrawable = R.drawable.hxz_ic_integral_small;
                //积分
                DianDianCoinInfo dianDianCoinInfo = CoreManager.getCore(IPayCore.class).getDianDianCoinInfo();
                // Without cached coin info the balance shows 0 and the list stays empty. Once coin
                // info arrives, onDianDianCoinInfoUpdate or onGetDianDianCoinInfo calls
                // showIntegralGiftsIfPending to fill the pager.
                if (dianDianCoinInfo != null) {
                    goldBalance = dianDianCoinInfo.getMcoinNum();
                    defaultGiftList = integralGifts;
                } else {
                    goldBalance = 0;
                    //第一次进来需要请求下
                    CoreManager.getCore(IPayCore.class).loadDianDianCoinInfos();
                }
                break;
            case 999:
                //幸运礼物
                luckyRuleText.setVisibility(View.VISIBLE);
                defaultGiftList = luckyGifts;
                break;
            case 6:
                //守护礼物
                friendGiftRuleLayout.setVisibility(View.VISIBLE);
                defaultGiftList = friendGifts;
                break;
        }
        refreshGoldText(walletDrawable, goldBalance);
        if (ListUtils.isEmpty(defaultGiftList)) {
            showEmptyState();
        } else {
            showGifts(defaultGiftList);
            showGiftContainer();
        }
        refreshGiftTotal();
    }

    /**
     * Sums price times owned count over the backpack gifts, converting each product to long. For
     * example, a gift priced 10 with 3 owned and one priced 5 with 2 owned give 30 + 10 = 40.
     */
    private void refreshGiftTotal() {
        if (currentTabType == -100 && !ListUtils.isEmpty(backpackGifts)) {
            packValueLayout.setVisibility(View.GONE);
            giftTotalPriceText.setVisibility(View.VISIBLE);
            long totalPrice = 0;
            for (GiftInfo giftInfo : backpackGifts) {
                totalPrice += ((long) (giftInfo.getGoldPrice() * giftInfo.getUserGiftPurseNum()));
            }
            totalPriceText.setText(String.valueOf(totalPrice));
            giftTotalPriceText.setText(String.format("礼物总值: %s", totalPrice));
        } else {
            // Outside the backpack tab, or with an empty backpack, both total views are hidden.
            packValueLayout.setVisibility(View.GONE);
            giftTotalPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Besides this method, currentPage changes only in showGifts and refreshGiftAdapters. Item
     * clicks, refreshes and selection bookkeeping all read it.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndicator.setSelectedPage(position);
        currentPage = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callback from GiftInputDialog carrying the custom count.
     */
    @Override
    public void onSendClick(int giftNumber) {
        setGiftNumber(giftNumber);
    }

    /**
     * Exceptions thrown while showing are printed and swallowed, so callers get no signal when the
     * sheet fails to appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsets the selected flag on the current gift, without a redraw, before closing, so the
     * GiftInfo does not stay marked as selected. Failures are printed rather than thrown.
     */
    @Override
    public void dismiss() {
        try {
            setGiftSelected(getGiftAdapter(lastPage), false, selectedIndex, false);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRealNameVerify() {
        CommonWebViewActivity.start(getContext(), WebUrl.getVerifiedRealName());
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {

    }

    /**
     * Offers the real-name verification web page through a confirm dialog.
     */
    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedVertify() {
        DialogManager dialogManager = new DialogManager(context);
        dialogManager.showConfirm("未经过实名认证不可以进行打赏哦~", "去认证", "取消", true, () -> openRealNameVerify());
    }

    /**
     * On tab 5 the message and button point to tasks, and confirming opens TaskCenterActivity; on
     * other tabs confirming opens the wallet. goRechargeOrTask reads currentTabType again at the
     * moment the button is pressed.
     */
    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        DialogManager dialogManager = new DialogManager(context);
        String message = "余额不足，是否充值";
        String btnOk = "确定";
        if (currentTabType == 5) {
            message = "积分不足，可通过任务获取";
            btnOk = "做任务";
        }
        dialogManager.showConfirm(message, btnOk, "取消", true, () -> goRechargeOrTask());
    }

    private void goRechargeOrTask() {
        if (currentTabType == 5) {
            //去做任务
            TaskCenterActivity.start(context);
        } else {
            //充值
            PageNavigator.openWallet(context);
        }
    }

    /**
     * Shows the coin balance with the integral icon, then fills the integral pager if it is still
     * in its empty state.
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onDianDianCoinInfoUpdate(DianDianCoinInfo ddCoinInfo) {
        if (ddCoinInfo != null) {
            int walletDrawable = R.drawable.hxz_ic_integral_small;
            refreshGoldText(walletDrawable, ddCoinInfo.getMcoinNum());
            showIntegralGiftsIfPending();
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            refreshGoldText(R.drawable.ic_hxz_pig_currency, walletInfo.getGoldNum());
        }
    }

    /**
     * Handled the same way as onDianDianCoinInfoUpdate.
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetDianDianCoinInfo(DianDianCoinInfo ddCoinInfo) {
        if (ddCoinInfo != null) {
            refreshGoldText(R.drawable.hxz_ic_integral_small, ddCoinInfo.getMcoinNum());
            showIntegralGiftsIfPending();
        }
    }

    /**
     * Acts only on tab 5, while the empty state is shown and integral gifts are loaded, so a pager
     * that is already visible is not rebuilt.
     */
    private void showIntegralGiftsIfPending() {
        if (currentTabType == 5 && giftContainer.getVisibility() != View.VISIBLE
                && !ListUtils.isEmpty(integralGifts)) {
            showGifts(integralGifts);
            showGiftContainer();
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            refreshGoldText(R.drawable.ic_hxz_pig_currency, walletInfo.getGoldNum());
        }
    }

    /**
     * 刷新礼物（普通-免费,背包,积分,守护）
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void refreshFreeGift() {
        // Refreshes the open tab's list in place. The normal, integral and friend tabs reload only
        // the visible page, the backpack tab also handles a shrinking list, and the lucky tab is
        // not handled here.
        List<GiftInfo> giftInfoList;

        if (currentTabType == 2) {
            //普通-免费礼物
            giftInfoList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(2);
            normalGifts = giftInfoList;
            //免费的无需考虑数量变化
            refreshCurrentPage(normalGifts);
        } else if (currentTabType == -100) {
            //背包
            List<GiftInfo> lastGiftInfos = backpackGifts;
            backpackGifts = CoreManager.getCore(IGiftCore.class).getGiftBackpackInfo();
            boolean isLessGift = false;
            if (ListUtils.isEmpty(backpackGifts)) {
                showEmptyState();
            } else {
                // Only a shorter backpack list counts as shrinking, for example 9 entries before
                // and 8 now. A list of equal or greater length updates only the current page.
                if (lastGiftInfos != null && backpackGifts.size() < lastGiftInfos.size()) {
                    isLessGift = true;
                }
            }
            refreshGiftAdapters(isLessGift, backpackGifts);
            refreshGiftTotal();
            // After a shrink the old position may no longer exist, so selectedIndex is reset and
            // the first gift of the current page is selected with a full clear.
            if (isLessGift) {
                int firstPosition = 0;
                selectedIndex = -1;
                selectGift(getGiftAdapter(currentPage), firstPosition, true);
            }
        } else if (currentTabType == 5) {
            //积分礼物
            integralGifts = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(5);
            //积分礼物显然无需考虑数量变化
            refreshCurrentPage(integralGifts);
        } else if (currentTabType == 6) {
            friendGifts = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(6);
            refreshCurrentPage(friendGifts);
        }
    }

    /**
     * Shows the toast through the hosting activity, checking the activity type first like the
     * other toasts.
     */
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onGiftPastDue() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).toast("该礼物已过期");
        } else if (context instanceof BaseMvpActivity) {
            ((BaseMvpActivity) context).toast("该礼物已过期");
        }
    }


    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onGiftMysteryNotEnough() {
        ToastHelper.showLong("您的神秘礼物数量不够哦！");
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onSendGiftFail(int errCode, String message) {
        ToastHelper.showLong(message);
    }

    //用新数据刷新各页礼物，礼物减少时删除多余的页
    private void refreshGiftAdapters(boolean isLessGift, List<GiftInfo> giftInfoList) {

        // Re-paginates with the same page size as showGifts, so page i of the new data maps onto
        // giftAdapters[i].
        List<List<GiftInfo>> newDataList = paginateGifts(giftInfoList);

        if (giftAdapters != null) {
            boolean gtPageSize = false;               //是否有多余的页
            // On a shrink, each surviving page gets its new slice, and pages beyond the new count
            // are marked for removal.
            if (isLessGift) {
                for (int i = 0; i < giftAdapters.length; i++) {
                    if (giftAdapters[i] != null) {
                        if (i < newDataList.size()) {
                            giftAdapters[i].setList(newDataList.get(i));
                        } else {
                            gtPageSize = true;          //需要删除多余的一页
                        }
                    }
                }
                if (gtPageSize) {
                    //删除多余的序列
                    for (int i = giftAdapters.length - 1; i > newDataList.size() - 1; i--) {
                        pagerAdapter.destroyItem(viewPager, i, pageViews.get(i));
                        pageViews.remove(pageViews.get(i));
                        pagerAdapter.notifyDataSetChanged();
                        giftAdapters[i] = null;
                        if (currentPage == i) {
                            currentPage = i - 1;
                            lastPage = -1;
                            selectedIndex = -1;
                        }

                    }
                    pageIndicator.setPageCount(newDataList.size());
                    pageIndicator.setSelectedPage(currentPage);
                    viewPager.setCurrentItem(currentPage);
                }
            } else {
                // Without a shrink only the visible page receives new data, and the other pages
                // keep their adapters' previous lists.
                if (giftAdapters[currentPage] != null && currentPage < newDataList.size()) {
                    giftAdapters[currentPage].setList(newDataList.get(currentPage));
                }
            }
        }

    }

    /**
     * Re-paginates the list and hands the visible page's slice to its adapter, while the other
     * pages keep their old lists. When the new list has no page at currentPage, only an error is
     * logged.
     */
    private void refreshCurrentPage(List<GiftInfo> gfitList) {
        List<List<GiftInfo>> adapterNews = paginateGifts(gfitList);

        if (giftAdapters != null) {
            // This relies on currentPage being a valid index into
            // giftAdapters.
            GiftAdapter giftAdapter = giftAdapters[currentPage];
            if (giftAdapter != null) {
                if (currentPage < adapterNews.size()) {
                    giftAdapter.setList(adapterNews.get(currentPage));
                    Log.i("GiftDialog", "gift refresh succeed!");
                } else {
                    Log.e("GiftDialog", "gift refresh fail! ArrayIndexOutOfBoundsException!");
                }
            } else {
                Log.e("GiftDialog", "gift refresh fail! giftAdapter is null");
            }
        } else {
            Log.e("GiftDialog", "gift refresh fail! adapterNews is null");
        }


    }

    /**
     * Callbacks to the host. The list overload is used for the all-mic send with fullWheat set to
     * true, and the uid overload is called once per recipient.
     */
    public interface GiftSendListener {


        void onRechargeBtnClick();

        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> checkedMicInfoList, int giftNum, int currentTabType, boolean fullWheat);

        void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftNum, int currentTabType);

    }

}
