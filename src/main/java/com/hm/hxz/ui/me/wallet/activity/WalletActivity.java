/*
 * Shows the user's wallet balance above a two-page pager of recharge and income fragments, and
 * leads to the bills, exchange and withdrawal screens. onCreate binds views, applies the starting
 * mode to the header, builds tabs and pages, subscribes to bus events and then asks the presenter
 * for wallet info. A page change flips isEarningsMode and reruns updateView, which restyles the
 * header and redraws the balance from the cached WalletInfo. Withdrawal takes two steps: the click
 * sets withdrawPending and requests a phone-binding check, and showLoading or showLoadError use up
 * that flag to either open withdrawal or ask the user to bind a phone.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.base.adapter.BaseIndicatorAdapter;
import com.hm.hxz.ui.me.bills.activity.BillActivity;
import com.hm.hxz.ui.me.bills.activity.WithdrawBillsActivity;
import com.hm.hxz.ui.me.wallet.contract.WalletBaseView;
import com.hm.hxz.ui.me.wallet.fragment.ChargeFragment;
import com.hm.hxz.ui.me.wallet.fragment.InComeFragment;
import com.hm.hxz.ui.me.wallet.presenter.WalletInfoPresenter;
import com.hm.hxz.ui.me.withdraw.WithdrawActivity;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter;
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CreatePresenter(presenterClass = WalletInfoPresenter.class)
public class WalletActivity extends BaseMvpActivity<WalletBaseView, WalletInfoPresenter>
        implements WalletBaseView {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_total)
    ImageView ivTotal;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.vp_recharge_or_income_content)
    ViewPager vpContent;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_exchange)
    TextView tvEx;
    @BindView(R.id.tv_withdraw)
    TextView tvWi;

    /**
     * True while the pager shows page 0. It starts true so that the first updateView in onCreate
     * matches the first page, which is selected at start.
     */
    private boolean isEarningsMode = true;
    private boolean withdrawPending = false;    // 点击提现后，等待手机号绑定检查结果

    /**
     * Tab order must match the fragment order in setupViewPager, because a tab's position is
     * passed straight to setCurrentItem.
     */
    private List<TabInfo> tabs = new ArrayList<>(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_my_wallet);
        ButterKnife.bind(this);

        // updateView runs here before the pager exists, using the default mode. If no wallet info
        // is cached yet, the balance text stays as laid out until showWalletInfo arrives.
        updateView();
        setupViewPager();
        observeEvents();

        CoreManager.getCore(VersionsCore.class).getConfig();
        getMvpPresenter().loadWalletInfo(true);
    }

    private void setupViewPager() {
        tabs.add(new TabInfo(1, "充值"));
        tabs.add(new TabInfo(2, "收入"));

        setupIndicator();

        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new ChargeFragment());
        fragments.add(new InComeFragment());

        vpContent.setAdapter(new BaseIndicatorAdapter(getSupportFragmentManager(), fragments));

        MagicIndicatorHelper.bind(magicIndicator, vpContent);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 (ChargeFragment) sets the flag to true and page 1 sets it to false. For
                // example, swiping to the second page gives false, so the header grows to 500 and
                // the bottom bar appears.
                isEarningsMode = position == 0;
                updateView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupIndicator() {
        DynamicTabAdapter tabAdapter = new DynamicTabAdapter(this, tabs);
        tabAdapter.setListener(new ScaleTabAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                vpContent.setCurrentItem(position);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    private void updateView() {
        // The cast requires rlTitle's parent to be a LinearLayout. Heights are raw pixel values,
        // and setLayoutParams is called again so that the new height causes a relayout.
        if (isEarningsMode) {
            LinearLayout.LayoutParams rlTitleParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
            rlTitleParams.height = 280;
            rlTitle.setLayoutParams(rlTitleParams);

            layoutBottom.setVisibility(View.GONE);
            tvHint.setText("金币余额");
        } else {
            LinearLayout.LayoutParams rlTitleParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
            rlTitleParams.height = 500;
            rlTitle.setLayoutParams(rlTitleParams);

            layoutBottom.setVisibility(View.VISIBLE);
            tvHint.setText("剩余可提现");
        }

        rlTitle.setBackgroundResource(isEarningsMode ? R.drawable.bg_hxz_earnings_title : R.drawable.bg_hxz_income_title);

        ivTotal.setImageResource(isEarningsMode ? R.drawable.ic_hxz_pig_currency : R.drawable.hxz_ic_amethyst_diamond);

        // 刷新金币钻石数量
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // Reads the wallet cached in IPayCore instead of reloading, and leaves the old text when
        // nothing is cached. "%.2f" prints two decimals, so a goldNum of 12.5 shows as 12.50, with
        // the decimal separator following the default locale.
        if (walletInfo != null) {
            tvTotal.setText(String.format(Locale.getDefault(),"%.2f", isEarningsMode ? walletInfo.goldNum : walletInfo.diamondNum));
        }
    }

    @OnClick({R.id.iv_add_dynamic_back, R.id.tv_exchange, R.id.tv_recharge_or_income_detail, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_dynamic_back:
                finish();
                break;
            case R.id.tv_exchange:  // 兑换
                ExchangeGoldActivity.start(this);
                break;
            case R.id.tv_recharge_or_income_detail:
                // The bill list depends on the current page: the first page opens BillActivity,
                // the second opens WithdrawBillsActivity.
                if (isEarningsMode) {
                    startActivity(new Intent(this, BillActivity.class));
                } else {
                    WithdrawBillsActivity.start(this);
                }
                break;
            case R.id.tv_withdraw:  // 提现
                // The flag is set before the check so the result callbacks know this request came
                // from a withdraw click.
                withdrawPending = true;
                getMvpPresenter().checkPhoneBound();
                break;
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Picks gold or diamond by the mode in force when the result arrives. A later page switch
        // re-reads the cached wallet through updateView.
        tvTotal.setText(String.format(Locale.getDefault(),"%.2f", isEarningsMode ? walletInfo.goldNum : walletInfo.diamondNum));
    }

    @Override
    public void showToast(String msg) {
        // Any message that reaches here also resets the shown balance to 0.
        tvTotal.setText("0");
        ToastHelper.showShort(msg);
    }

    /**
     * Both subscriptions are tied to this activity's lifecycle, so they stop when it is destroyed.
     * An updateWalletInfo post reloads the balance whatever its Long payload is, and a
     * gotoPartyFragment post closes this screen.
     */
    private void observeEvents() {
        // 收到钱包更新消息，刷新余额
        LiveEventBus.get("updateWalletInfo", Long.class).observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                getMvpPresenter().loadWalletInfo(true);
            }
        });
        LiveEventBus.get("gotoPartyFragment", Integer.class).observe(this, integer -> {
            finish();
        });
    }

    @Override
    public void showLoading() {
        // Returns at once unless a withdraw click is waiting, so calls with no pending withdrawal
        // do nothing. Otherwise the flag is cleared first, so one click opens withdrawal at most
        // once.
        if (!withdrawPending) return;
        withdrawPending = false;
        startActivity(new Intent(this, WithdrawActivity.class));
    }

    @Override
    public void showLoadError(String msg) {
        // Uses the same gate as showLoading, but shows a centered confirm dialog whose confirm
        // action calls openBindPhone. The msg argument is not displayed.
        if (!withdrawPending) return;
        withdrawPending = false;
        getDialogManager().showConfirmDialog("请先绑定手机号", "去绑定", "放弃", true, ()->{
            openBindPhone();
        }, Gravity.CENTER);
    }

    private void openBindPhone() {
        BinderPhoneActivity.start(this, false);
    }
}
