/*
 * Shows a room's contribution ranking as a bottom dialog, for gifts sent (rankType 1) or received
 * (rankType 2), over today, yesterday or the week. onCreateView reads the current room's uid,
 * wires both radio groups and the podium views, builds the list adapter and posts the first
 * request. Each successful response puts its first three entries on the gold, silver and copper
 * podium and the rest in the RecyclerView, and consumeList keeps the whole list for podium taps.
 * Every request reads the shared rankType and dataType, so a tab change updates one of them and
 * refetches.
 */
package com.hm.hxz.room.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.room.avroom.adapter.RoomConsumeListAdapter;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.List;
import java.util.Map;

public class BigListDataDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener,
        OnItemClickListener {

    /**
     * Both groups report to onCheckedChanged, which tells tabs apart only by checked id, not by
     * group. userRank holds the period tabs, since setRankType checks rb_tab_day on it.
     */
    @BindView(R.id.rg_rich_charm_top)
    RadioGroup richCharmTop;
    @BindView(R.id.user_rank)
    RadioGroup userRank;
    @BindView(R.id.rv_pay_income_list)
    RecyclerView rvPayIncomeList;
    private RoomConsumeListAdapter adapter;
    /**
     * Stays 0 when no room is current at view creation, and is then sent as uid "0".
     */
    private long roomUid;
    /**
     * Sent as the request's "type" parameter, and picks whether the podium shows growth or charm
     * levels.
     */
    private int rankType = 1;// 1 消费， 2 收入
    /**
     * Sent unchanged as the request's "dataType" parameter.
     */
    private int dataType = 1;// 1 日 2 周 4 昨日
    private View rootView;
    private LinearLayout rankRootLayout;
    private RelativeLayout goldLayout;
    private RelativeLayout silverLayout;
    private RelativeLayout copperLayout;
    private ImageView goldAvatar;
    private ImageView silverAvatar;
    private ImageView copperAvatar;
    private TextView goldNick;
    private TextView silverNick;
    private TextView copperNick;
    private TextView goldNum;
    private TextView silverNum;
    private TextView copperNum;
    private LevelView goldLevel;
    private LevelView silverLevel;
    private LevelView copperLevel;
    private TextView goldUserId;
    private TextView silverUserId;
    private TextView copperUserId;
    private RadioButton dayTab;
    private RadioButton yesterdayTab;
    private RadioButton weekTab;
    private View noDataView;
    /**
     * Whole list from the last successful response, or null before one arrives. Indices 0 to 2
     * back the podium taps, while the adapter holds only the entries from index 3 on.
     */
    List<RoomConsumeInfo> consumeList;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Factory that uses the contribution-list title string and the "ROOM_CONTRIBUTION" type.
     */
    public static BigListDataDialog newInstance(Context context) {
        return newInstance(context.getString(R.string.contribution_list_text), "ROOM_CONTRIBUTION");
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    /**
     * Adds the dialog to the back stack so Back pops it. commitAllowingStateLoss keeps a show
     * after the host's state is saved from throwing. The return value is the back stack entry id
     * from that commit.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

    /**
     * Title and type go into the arguments bundle under "KEY_TITLE" and "KEY_TYPE", so they
     * survive fragment recreation.
     */
    public static BigListDataDialog newInstance(String title, String dataType) {
        BigListDataDialog dialog = new BigListDataDialog();
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_TYPE", dataType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Inflates against the window's content view only for layout params (attachToRoot false), then
     * styles the window as a full-width, transparent, bottom-aligned panel. ButterKnife must bind
     * before bindViews, which sets listeners on the bound radio groups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        rootView = inflater.inflate(R.layout.dialog_big_list_data_new_rich_hxz,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, rootView);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomUid = roomInfo.getUid();
        }

        // Shown only when a successful response carries an empty list.
        noDataView = rootView.findViewById(R.id.tv_no_data);

        bindViews();
        initRecycler();

        return rootView;
    }

    /**
     * The first request goes out with the defaults rankType 1 and dataType 1. It is sent only
     * after the adapter exists, because handleResult writes into it.
     */
    private void initRecycler() {
        rvPayIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomConsumeListAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvPayIncomeList.setAdapter(adapter);
        requestData();
    }


    /**
     * Podium views are looked up by id here because they are not ButterKnife fields. Only the
     * three podium slots and the back icon get click listeners.
     */
    private void bindViews() {
        userRank.setOnCheckedChangeListener(this);
        richCharmTop.setOnCheckedChangeListener(this);
        rankRootLayout = rootView.findViewById(R.id.ll_room_list_root);
        goldLayout = rootView.findViewById(R.id.rl_gold);
        silverLayout = rootView.findViewById(R.id.rl_silver);
        copperLayout = rootView.findViewById(R.id.rl_copper);
        goldAvatar = rootView.findViewById(R.id.iv_gold_avatar);
        silverAvatar = rootView.findViewById(R.id.iv_silver_avatar);
        copperAvatar = rootView.findViewById(R.id.iv_copper_avatar);
        goldNick = rootView.findViewById(R.id.tv_gold_nick);
        silverNick = rootView.findViewById(R.id.tv_silver_nick);
        copperNick = rootView.findViewById(R.id.tv_copper_nick);
        goldNum = rootView.findViewById(R.id.tv_gold_num);
        silverNum = rootView.findViewById(R.id.tv_silver_num);
        copperNum = rootView.findViewById(R.id.tv_copper_num);
        goldLevel = rootView.findViewById(R.id.level_gold);
        silverLevel = rootView.findViewById(R.id.level_silver);
        copperLevel = rootView.findViewById(R.id.level_copper);
        goldUserId = rootView.findViewById(R.id.tv_gold_user_id);
        silverUserId = rootView.findViewById(R.id.tv_silver_user_id);
        copperUserId = rootView.findViewById(R.id.tv_copper_user_id);
        dayTab = rootView.findViewById(R.id.rb_tab_day);
        yesterdayTab = rootView.findViewById(R.id.rb_tab_yesterday);
        weekTab = rootView.findViewById(R.id.rb_tab_week);

        goldLayout.setOnClickListener(view -> onGoldClick(view));
        silverLayout.setOnClickListener(view -> onSilverClick(view));
        copperLayout.setOnClickListener(view -> onCopperClick(view));
        rootView.findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
    }

    // ----click listener------
    private void onGoldClick(View view) {
        // Slot 0 reacts only once the last list holds at least one entry. Silver and copper below
        // use the same rule, with sizes over 1 and over 2.
        if (consumeList != null && consumeList.size() > 0) {
            if (ClickDebounce.isFastDoubleClick()) {
                return;
            }
            showUserInfo(consumeList.get(0));
        }
    }

    private void onSilverClick(View view) {
        if (consumeList != null && consumeList.size() > 1) {
            if (ClickDebounce.isFastDoubleClick()) {
                return;
            }
            showUserInfo(consumeList.get(1));
        }
    }

    private void onCopperClick(View view) {
        if (consumeList != null && consumeList.size() > 2) {
            if (ClickDebounce.isFastDoubleClick()) {
                return;
            }
            showUserInfo(consumeList.get(2));
        }
    }

    private void onBackClick(View view) {
        dismiss();
    }

    // ----click listener end------

    private void showUserInfo(RoomConsumeInfo info) {
        // Hands the entry's contributor uid to the event helper that opens the user-data dialog,
        // then dismisses this dialog.
        LiveEventBusUtils.showUserDataDialog(info.getCtrbUid());
        dismiss();
    }


    /**
     * Any id not listed is ignored. A rank tab goes through setRankType, which also resets the
     * period. A period tab only updates dataType and refetches.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bu_imcome_tab:// 收礼榜
                setRankType(2);
                break;
            case R.id.bu_pay_tab:// 送礼榜
                setRankType(1);
                break;
            case R.id.rb_tab_day:
                setDataType(1);// 今日
                break;
            case R.id.rb_tab_yesterday:
                setDataType(4);// 昨日
                break;
            case R.id.rb_tab_week:
                setDataType(2);// 周
                break;
        }
    }

    private void setDataType(int dataType) {
        this.dataType = dataType;
        requestData();
    }

    /**
     * Sets the adapter's displayMode before refetching, so rows bound from the new response use
     * the new mode. If the day tab was not already checked, checking it fires onCheckedChanged,
     * which sets dataType to 1 and sends its own request. setDataType(dataType) then requests with
     * the current value.
     */
    private void setRankType(int type) {
        if (null != adapter) {
            adapter.displayMode = type;
        }
        rankType = type;
        userRank.check(R.id.rb_tab_day);
        // Restyling happens here. updateTopThree later only re-applies the charm icon for the
        // received ranking.
        updateRankStyle(type);
        setDataType(dataType);
    }

    /**
     * Adds uid, dataType and type to the default params, all as decimal strings. For example, room
     * 1001 on the weekly received ranking sends uid=1001, dataType=2, type=2. Responses are not
     * matched to their requests, so whichever arrives last fills the view.
     */
    private void requestData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(roomUid));
        params.put("dataType", String.valueOf(dataType));
        params.put("type", String.valueOf(rankType));
        HttpCallbacks.getInstance().post(UriProvider.requestRoomctrb(), params, new HttpCallbacks.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(ServiceResult<List<RoomConsumeInfo>> result) {
                // A failed result or null data leaves the UI unchanged, as does a response that
                // comes after the view is gone. An empty list shows the no-data view and resets
                // the podium.
                if (getView() != null && result.isSuccess() && result.getData() != null) {
                    noDataView.setVisibility(result.getData().size() > 0 ? View.GONE : View.VISIBLE);
                    List<RoomConsumeInfo> roomConsumeInfos = result.getData();
                    consumeList = roomConsumeInfos;
                    // With 5 entries the podium takes indices 0, 1 and 2, and the adapter gets
                    // subList(3, 5), which is two rows. With 3 or fewer entries the adapter is
                    // cleared by passing null. The sublist is a view over consumeList.
                    if (roomConsumeInfos.size() >= 4) {
                        adapter.setList(roomConsumeInfos.subList(3, roomConsumeInfos.size()));
                    } else {
                        adapter.setList(null);
                    }
                    // Called for every successful list, including an empty one, so podium entries
                    // from the previous ranking are reset.
                    updateTopThree(result.getData());
                }
            }
        });
    }

    /**
     * First resets all three slots to the placeholder nick, zero amount, default avatar, minimum
     * levels and "ID:--". It then fills only as many slots as the list has entries, so a two-entry
     * list leaves copper on the placeholder. The sent ranking shows the growth level and the
     * received ranking the charm level, with the other held at minLevel.
     */
    private void updateTopThree(List<RoomConsumeInfo> list) {
        goldNick.setText("虚位以待");
        goldNum.setText(String.valueOf(0));
        goldAvatar.setImageResource(R.drawable.ic_hxz_default_avatar);
        goldLevel.setExperLevel(LevelView.minLevel);
        goldLevel.setCharmLevel(LevelView.minLevel);
        goldUserId.setText("ID:--");

        silverNick.setText("虚位以待");
        silverNum.setText(String.valueOf(0));
        silverAvatar.setImageResource(R.drawable.ic_hxz_default_avatar);
        silverLevel.setExperLevel(LevelView.minLevel);
        silverLevel.setCharmLevel(LevelView.minLevel);
        silverUserId.setText("ID:--");

        copperNick.setText("虚位以待");
        copperNum.setText(String.valueOf(0));
        copperAvatar.setImageResource(R.drawable.ic_hxz_default_avatar);
        copperLevel.setExperLevel(LevelView.minLevel);
        copperLevel.setCharmLevel(LevelView.minLevel);
        copperUserId.setText("ID:--");

        if (list.size() > 0) {
            RoomConsumeInfo info = list.get(0);
            goldNick.setText(info.getNick());
            goldNum.setText(String.valueOf(info.getSumGold()));
            ImageLoader2.loadImage(getContext(), info.getAvatar(), goldAvatar);
            if (rankType == 1) {// 消费 -》 显示成长等级
                goldLevel.setExperLevel(info.getExperLevel());
                goldLevel.setCharmLevel(LevelView.minLevel);
            } else {
                goldLevel.setCharmLevel(info.getCharmLevel());
                goldLevel.setExperLevel(LevelView.minLevel);
            }
            if (rankType == 2) {// 收益
                // Only the received ranking re-sets the charm icon here; the sent ranking's
                // currency icon comes only from updateRankStyle.
                setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), goldNum);
            }
        }
        if (list.size() > 1) {
            RoomConsumeInfo info = list.get(1);
            silverNick.setText(info.getNick());
            silverNum.setText(String.valueOf(info.getSumGold()));
            ImageLoader2.loadImage(getContext(), info.getAvatar(), silverAvatar);
            if (rankType == 1) {// 消费
                silverLevel.setExperLevel(info.getExperLevel());
                silverLevel.setCharmLevel(LevelView.minLevel);
            } else {
                silverLevel.setCharmLevel(info.getCharmLevel());
                silverLevel.setExperLevel(LevelView.minLevel);
            }
            if (rankType == 2) {// 收益
                setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), silverNum);
            }
        }
        if (list.size() > 2) {
            RoomConsumeInfo info = list.get(2);
            copperNick.setText(info.getNick());
            copperNum.setText(String.valueOf(info.getSumGold()));
            ImageLoader2.loadImage(getContext(), info.getAvatar(), copperAvatar);
            if (rankType == 1) {// 消费
                copperLevel.setExperLevel(info.getExperLevel());
                copperLevel.setCharmLevel(LevelView.minLevel);
            } else {
                copperLevel.setCharmLevel(info.getCharmLevel());
                copperLevel.setExperLevel(LevelView.minLevel);
            }
            if (rankType == 2) {// 收益
                setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), copperNum);
            }
        }
    }

    /**
     * Swaps the amount icons, podium background and period-tab backgrounds to match the ranking. A
     * type other than 1 or 2 leaves the style unchanged.
     */
    private void updateRankStyle(int type) {

        if (type == 1) {
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_hxz_pig_currency), goldNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_hxz_pig_currency), silverNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_hxz_pig_currency), copperNum);
            rankRootLayout.setBackgroundResource(R.drawable.room_hxz_rank_bg_wealth);
            dayTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background);
            yesterdayTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background);
            weekTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background);
        } else if (type == 2) {
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), goldNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), silverNum);
            setLeftDrawable(getResources().getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), copperNum);
            rankRootLayout.setBackgroundResource(R.drawable.room_hxz_rank_bg_charm);
            dayTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background2);
            yesterdayTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background2);
            weekTab.setBackgroundResource(R.drawable.rangking_pig_rich_tab_background2);
        }
    }

    public void setLeftDrawable(Drawable drawable, TextView textView) {
        // setCompoundDrawables draws with the bounds the drawable already has, so they are first
        // set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * position indexes the adapter's data, which starts at the fourth entry of consumeList, so row
     * 0 is rank 4.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebounce.isFastDoubleClick()) {
            return;
        }
        // Reads the field this.adapter, not the parameter of the same name.
        List<RoomConsumeInfo> list = this.adapter.getData();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        showUserInfo(list.get(position));
    }

    /**
     * After unbind the three bound fields are null. A late response then skips the UI, because
     * getView() returns null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
