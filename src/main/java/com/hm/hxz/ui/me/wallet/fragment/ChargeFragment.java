/*
 * Runs the recharge screen. The presenter's amounts fill a three-column grid, and a tap stores the
 * chosen item, asking for an amount first when the item is a custom one. A pay-type dialog then
 * leads to startPay, which sends the Alipay request chosen by config or, for WeChat, asks for
 * mini-program data. The view callbacks launch the iPayNow plugin, a URL, the Alipay or WeChat
 * SDK, a browser or a mini program. payType, alipayChannel and selectedCharge are read by both the
 * request and the reply steps, so they must not change in between. Alipay, WeChat core-event and
 * Pingpp successes pass through onPayResult, which refreshes the wallet and reports tracking.
 */
package com.hm.hxz.ui.me.wallet.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.hxz.XChatApplication;
import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.hxz.ui.me.dialog.LimitedTimePayDialog;
import com.hm.hxz.ui.me.wallet.SelPayTypeDialog;
import com.hm.hxz.ui.me.wallet.adapter.ChargeAdapter;
import com.hm.hxz.ui.me.wallet.contract.ChargeView;
import com.hm.hxz.ui.me.wallet.presenter.ChargePresenter;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.ui.widget.MarqueeTextView;
import com.hm.hxz.ui.widget.dialog.EditTextInputMoneyDialog;
import com.hm.hxz.utils.ChannelTrackingUtils;
import com.hm.hxz.utils.alipay.PayResult;
import com.hm.yuanwei.R;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pingplusplus.android.Pingpp;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseInfo;
import com.pelridor.xchat_core.pay.bean.ApplyChargeResponseWebpayInfo;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.ChargeCustomBean;
import com.pelridor.xchat_core.pay.bean.XcxBean;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ChunkedLog;
import com.pelridor.xchat_framework.util.util.ToastHelper;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@CreatePresenter(presenterClass = ChargePresenter.class)
public class ChargeFragment extends BaseMvpFragment<ChargeView, ChargePresenter> implements SelPayTypeDialog.OnSelPayTypeListener, ChargeView {
    private static final String TAG = "ChargeFragment";

    /**
     * Registered with the WeChat SDK before each request and set as the app id of a native PayReq.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.rv_charge_action)
    RelativeLayout mRvChargeAciton;
    @BindView(R.id.marqueetxt_charge)
    MarqueeTextView mMarqueeTextView;
    @BindView(R.id.iv_joinbroken_goto)
    ImageView mImageGotoAction;

    @BindView(R.id.rv_charge_amounts)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_goto_agreement)
    TextView tvGotoAgreement;
    @BindView(R.id.tv_copy_wallet)
    TextView tvCopyIdWallet;

    private ChargeAdapter chargeAdapter;
    /**
     * Read by startPay to pick the route, and read again by showApplyChargeInfo and
     * recordChargeInfo, so it must still hold the chosen type when the server reply arrives.
     */
    private int payType = 2; //1-支付宝, 2-微信
    /**
     * Overwritten from the aliSwitch config on each Alipay start; the reply handlers switch on the
     * same value, so 3 means iPayNow both when requesting and when paying.
     */
    private int alipayChannel = 1;
    /**
     * Nothing in this class reassigns this private field, so the WeChat reply branches here take
     * case 1, the native pay request.
     */
    private int wechatChannel = 1;

    /**
     * The item last tapped; for a custom-amount item its money is overwritten with the typed
     * amount before payment starts.
     */
    private ChargeBean selectedCharge;
    /**
     * Set by recordChargeInfo and read later by reportPaymentSuccess; these stay at their defaults
     * wherever tracking is off.
     */
    private String chargeRecordId = "";
    private String payChannelName = "";
    private double chargeAmount = 0.00;

    private IpaynowPlugin ipayNowPlugin;
    /**
     * Assigned in the same branch that adds the custom item in showCustomCharge, so it is non-null
     * whenever a custom item can be tapped.
     */
    private ChargeCustomBean customCharge;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_recharge;
    }

    @Override
    public void initView() {
        // The adapter is built before the list request so that showChargeList and showCustomCharge
        // have one to fill when the replies arrive.
        initRecyclerView();
        getPresenter().loadChargeList();
        initIpaynowPlugin();

        bindClickListeners();
    }

    private void openAgreement(View v) {
        CommonWebViewActivity.start(getActivity(), WebUrl.getUserPayAgreement());
    }

    private void bindClickListeners() {
        tvGotoAgreement.setOnClickListener(this::openAgreement);
        tvCopyIdWallet.setOnClickListener(this::copyWalletId);
        // the limited-time offer
        mView.findViewById(R.id.tv_limited_time_pay).setOnClickListener(v -> new LimitedTimePayDialog().show(getChildFragmentManager(), null));
    }

    //复制公众号黏贴板
    private void copyWalletId(View v) {
        copyIdToClipboard();
    }


    //复制到系统粘贴板
    private void copyIdToClipboard() {
        // requireNonNull throws when the fragment has no activity; that NullPointerException is
        // caught and reported as a copy failure. The label also serves as the success toast.
        try {
            String lable = "公众号复制成功!";
            String text = "sample_account01";
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(lable, text);
            //获取剪贴板管理器：
            ClipboardManager  cm = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            showToast(lable);
        } catch (NullPointerException e) {
            showToast("公众号复制失败!");
        }

    }

    private void initRecyclerView() {
        // Three columns, so six amounts fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        chargeAdapter = new ChargeAdapter();
        mRecyclerView.setAdapter(chargeAdapter);

        chargeAdapter.setOnItemClickListener((adapter, view, pos) -> onChargeItemClick(adapter, view, pos));
    }

    /**
     * Marks only the tapped item as selected, then routes a custom item to the amount dialog and a
     * fixed one straight to the pay-type dialog.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int pos) {
        List<ChargeBean> mDataList = chargeAdapter.getData();
        // A tap on an empty list does nothing, leaving selectedCharge unchanged.
        if (ListUtils.isEmpty(mDataList)) return;
        selectedCharge = mDataList.get(pos);

        int len = mDataList.size();
        for (int i = 0; i < len; i++) {
            mDataList.get(i).isSelected = pos == i;
        }
        chargeAdapter.notifyDataSetChanged();

        if (selectedCharge.isEnableCustomCharge) {
            showCustomChargeDialog(customCharge);
        } else {
            showPayTypeDialog(selectedCharge.getMoney());
        }
    }

    private void showCustomChargeDialog(ChargeCustomBean customCharge) {
        // The dialog bounds come from the custom-charge config and the user's experience level;
        // the entered amount comes back through onCustomAmountInput.
        UserInfo loginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

        EditTextInputMoneyDialog dialog = new EditTextInputMoneyDialog(loginUserInfo.getExperLevel(),
                customCharge.getCustomCharge().getMinMoney(), customCharge.getCustomCharge().getMaxMoney());
        dialog.setListener(this::onCustomAmountInput);
        dialog.show(getFragmentManager(), "");
    }

    private void onCustomAmountInput(int money) {
        // Writes the typed amount into the selected item and sets the product name to ten times
        // it, so 30 gives "300". startPay later sends this money as the custom amount.
        selectedCharge.setMoney(money);
        selectedCharge.setProdName(String.valueOf(money * 10));
        showPayTypeDialog(money);
    }

    private void showPayTypeDialog(int money) {
        // The dialog reports the choice through onPayTypeSelected, which reads selectedCharge for
        // the amount.
        SelPayTypeDialog selPayTypeDialog = SelPayTypeDialog.Companion.newInstance(2);
        selPayTypeDialog.setOnSelPayTypeListener(this);
        selPayTypeDialog.show(getChildFragmentManager(), ChargeFragment.class.getSimpleName());
    }

    public void initIpaynowPlugin() {
        // Binds the iPayNow plugin to the host activity and routes its payment outcome to
        // handleIpaynowResult; onDestroy releases it.
        ipayNowPlugin = IpaynowPlugin.getInstance().init(getActivity());
        ipayNowPlugin.unCkeckEnvironment();
        ipayNowPlugin.setCallResultReceiver(this::handleIpaynowResult);
    }

    private void handleIpaynowResult(ResponseParams responseParams) {
        // Maps respCode to a status toast: "00" success (also reported to tracking), "02"
        // cancelled, "01" failure with error code and message, "03" unknown with message, and any
        // other code shown raw.
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;

        StringBuilder payResultInfo = new StringBuilder();
        if (respCode.equals("00")) {
            payResultInfo.append("交易状态:成功");
            reportPaymentSuccess();
        } else if (respCode.equals("02")) {
            payResultInfo.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            payResultInfo.append("交易状态:失败");
            payResultInfo.append("\n");
            payResultInfo.append("错误码:");
            payResultInfo.append(errorCode);
            payResultInfo.append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            payResultInfo.append("交易状态:未知");
            payResultInfo.append("\n");
            payResultInfo.append("原因:" + respMsg);
        } else {
            payResultInfo.append("respCode=");
            payResultInfo.append(respCode);
            payResultInfo.append("\n");
            payResultInfo.append("respMsg=");
            payResultInfo.append(respMsg);
        }
        showToast(payResultInfo.toString());
    }

    /**
     * 选择支付类型
     *
     * @param payType
     */
    @Override
    public void onPayTypeSelected(int payType) {
        // Stored before startPay so the later reply handlers see the same type.
        this.payType = payType;
        startPay();

    }

    /**
     * 发起支付
     */
    private void startPay() {
        // Guards against a pay type chosen before any amount was tapped.
        if (selectedCharge == null) {
            showToast("请选择充值金额");
            return;
        }
        if (payType == 1) {
            // aliSwitch picks the Alipay route: 3 a plain order, 7 H5 web pay, 4 an order tagged
            // zpay_alipay, anything else a channel order. Each sends the product id, plus the
            // money only for custom items and an empty string otherwise.
            alipayChannel = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("aliSwitch");

            switch (alipayChannel) {
                case 3:
                    getPresenter().applyCharge(String.valueOf(selectedCharge.chargeProdId),
                            selectedCharge.isEnableCustomCharge ? String.valueOf(selectedCharge.getMoney()) : "");
                    break;
                case 7:
                    getPresenter().applyWebpayCharge(String.valueOf(selectedCharge.chargeProdId),
                            "ALIPAY_H5",
                            selectedCharge.isEnableCustomCharge ? String.valueOf(selectedCharge.getMoney()) : "");

                    break;
                case 4:
                    getPresenter().applyChargeWithExtra(String.valueOf(selectedCharge.chargeProdId),
                            "zpay_alipay",
                            selectedCharge.isEnableCustomCharge ? String.valueOf(selectedCharge.getMoney()) : "");

                    break;
                default:
                    getPresenter().applyChannelCharge(String.valueOf(selectedCharge.chargeProdId),
                            selectedCharge.isEnableCustomCharge ? String.valueOf(selectedCharge.getMoney()) : "");

            }


        } else if (payType == 2) {
            // WeChat pay first checks through ShareSDK that the client is installed, then asks the
            // presenter for mini-program pay data.
            Platform p = ShareSDK.getPlatform(Wechat.NAME);
            if (!p.isClientValid()) {
                ToastHelper.showLong("未安装微信APP");
                return;
            }
            getPresenter().loadXcxPay(getActivity());
        }
    }

    @Override
    public void showChargeList(List<ChargeBean> chargeBeans) {
        // Null or empty replies are ignored, keeping whatever list is already shown.
        if (chargeBeans != null && chargeBeans.size() > 0)
            chargeAdapter.setNewData(chargeBeans);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showCustomCharge(ChargeCustomBean chargeCustomBean) {
        ChargeBean customChargeItem;
        List<ChargeBean> chargeBeanList = new ArrayList<>();
        chargeBeanList.clear();
        try {
            // The arrow is hidden first and shown again only when a draw activity URL is present.
            mImageGotoAction.setVisibility(View.GONE);
            if (chargeCustomBean != null && chargeCustomBean.getCustomCharge() != null) {
                // parseInt throws on a non-numeric product id; the catch then shows the
                // parse-failure toast and no custom item is added, since it joins the list only
                // after parsing.
                customChargeItem = new ChargeBean(Integer.parseInt(chargeCustomBean.getCustomCharge().getChargeProdId()));
                customChargeItem.isEnableCustomCharge = true;
                customChargeItem.chargeProdId = Integer.parseInt(chargeCustomBean.getCustomCharge().getChargeProdId());
                customCharge = chargeCustomBean;
                chargeBeanList.add(customChargeItem);
            }
            if (chargeCustomBean != null && chargeCustomBean.getChargeDraw() != null) {
                if (chargeCustomBean.getChargeDraw().getMessage() != null) {
                    mMarqueeTextView.setText(chargeCustomBean.getChargeDraw().getMessage());
                    if (!StringUtil.isEmpty(chargeCustomBean.getChargeDraw().getDrawActUrl())) {
                        mImageGotoAction.setVisibility(View.VISIBLE);
                        mRvChargeAciton.setOnClickListener(view -> openDrawActivity(chargeCustomBean, view));
                    }
                }
            }

        } catch (Exception e) {
            ToastHelper.showLong("自定义参数解析失败!");
        } finally {
            // Runs even after an exception, so a custom item parsed before a later failure is
            // still appended after the fixed amounts.
            if (chargeBeanList.size() > 0) {
                chargeAdapter.addData(chargeBeanList);
                chargeAdapter.notifyDataSetChanged();
            }
        }

    }

    private void openDrawActivity(ChargeCustomBean chargeCustomBean, View view) {
        CommonWebViewActivity.start(getActivity(), chargeCustomBean.getChargeDraw().getDrawActUrl());
    }

    @Override
    public void showWebpayInfo(ApplyChargeResponseWebpayInfo info) {
        if (info == null || info.getData() == null) {
            return;
        }

        // Copies the id and amount into an ApplyChargeResponseInfo so the shared tracking record
        // also covers web pay.
        ApplyChargeResponseInfo applyChargeResponseInfo = new ApplyChargeResponseInfo();
        applyChargeResponseInfo.setChargeRecordId(info.getChargeRecordId());
        applyChargeResponseInfo.setAmount(info.getAmount());

        recordChargeInfo(applyChargeResponseInfo);

        String data = info.getData().getRc_Result();
        // Cuts the URL out of a script snippet: for "<script>location.href='U';</script>" the
        // start is just past the six characters of href=' and the end is the closing marker,
        // giving U. Both markers must be present or substring throws.
        String url = data.substring(data.indexOf("href='") + 6, data.indexOf("';</script>"));
        ChunkedLog.errorChunked("devtag", url);
        openBrowser(getActivity(), url);
    }

    /**
     * 打开系统浏览器
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        // Opens a chooser only when some activity can handle the URL; with no handler it does
        // nothing.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ChunkedLog.debug("resolver = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            // 可以跳转，using chooser
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    @Override
    public void showApplyChargeInfo(ApplyChargeResponseInfo info) {
        if (info == null || info.getData() == null) {
            return;
        }

        // Tracking data is recorded before the payment launches so that a later success can report
        // it.
        recordChargeInfo(info);

        // Mirrors startPay. For Alipay, channel 3 hands the data to iPayNow, 4 opens it as a URL,
        // and any other value treats it as an Alipay SDK order. For WeChat, 1 is a native pay
        // request, 4 an order mini program, and others an rc_Result mini program.
        if (payType == 1) {
            switch (alipayChannel) {
                case 3:
                    ipayNowPlugin.pay(info.getData());
                    break;
                case 4:
                    openUrl(info.getData());
                    break;
                default:
                    payWithAlipay(info.getData());
                    break;
            }
        } else if (payType == 2) {
            switch (wechatChannel) {
                case 1:
                    payWithWechat(info.getData());
                    break;
                case 4:
                    launchWxMiniProgramOrder(info.getData());

                    break;
                default:
                    launchWxMiniProgramRcResult(info.getData());
                    break;
            }
        } else {
            showToast("发起充值失败，请联系客服人员!");
        }

    }

    @Override
    public void showChargeError(String error) {
        showToast("发起充值失败" + error);
    }

    private void openUrl(String url) {
        try {
            // Catches the case where no installed app handles the URL and reports it as a missing
            // client.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            showToast("请检查是否安装客户端");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The global flag is cleared after one refresh, so later resumes do not refresh again
        // until something sets it.
        if (XChatApplication.needUpdateWallet) {
            LiveEventBusUtils.updateWalletInfo();
            XChatApplication.needUpdateWallet = false;
        }

    }

    private void launchWxMiniProgramOrder(String str) {
        // Any exception while parsing or launching ends the method with no launch and no message.
        try {

            JSONObject jsonObject = new JSONObject(str);

            String orderNo = jsonObject.optString("orderNo");
            String money = jsonObject.optString("money");
            String body = jsonObject.optString("body");
            String reqPath = jsonObject.optString("reqPath");
            String reqUserName = jsonObject.optString("reqUserName");
            // 将该app注册到微信
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
            api.registerApp(WX_APP_ID);

            WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
            //拉起的小程序的username
            request.userName = reqUserName;
            // A reqPath that already has a query is used as it is; otherwise one is built, so
            // "pages/pay" becomes "pages/pay?orderNo=..&money=..&body=..".
            if (reqPath.contains("?")) {
                request.path = reqPath;
            } else {
                request.path = reqPath + "?orderNo=" + orderNo + "&money=" + money + "&body=" + body;
            }
            // 可选打开 开发版，体验版和正式版
            request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            api.sendReq(request);


        } catch (Exception e) {

        }
    }

    private void launchWxMiniProgramRcResult(String str) {
        try {
            // rc_Result is itself a JSON string: it supplies original_id as the mini program's
            // user name and is also passed whole in the path query.
            String rc_result = new JSONObject(str).optString("rc_Result");
            String original_id = new JSONObject(rc_result).optString("original_id");
            // 将该app注册到微信
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
            api.registerApp(WX_APP_ID);

            WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
            //拉起的小程序的username
            request.userName = original_id;
            request.path = "pages/payIndex/payIndex?rc_result=" + rc_result;
            // 可选打开 开发版，体验版和正式版
            request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            api.sendReq(request);


        } catch (Exception e) {

        }
    }

    /**
     * 微信支付 回调
     *
     * @param bean
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onJoinPayWxResp(boolean
                                        bean) {
        // Delivered through the core event mechanism for IPayCoreClient; the boolean is the WeChat
        // pay outcome, handled like the Alipay and Pingpp results.
        onPayResult(bean);
    }

    private void onPayResult(boolean success) {
        // Success refreshes the wallet, reports to tracking, then shows a toast; failure only
        // shows a toast.
        if (success) {
            LiveEventBusUtils.updateWalletInfo();
            reportPaymentSuccess();
            showToast("支付成功！");
        } else {
            showToast("支付失败！");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only Pingpp's payment request code is handled, and its extras carry pay_result.
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "cancel"  - 取消支付
                 */
                if (null == result) {
                    // A missing result returns before the IChargeClient notification.
                    return;
                }
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                LogUtils.i(TAG, "errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
                // Clients get the raw result ("success", "cancel" or any other) before this
                // fragment shows its own message; only success goes through onPayResult.
                CoreManager.notifyClients(IChargeClient.class, "chargeAction", result);
                if ("success".equals(result)) {
                    onPayResult(true);
                } else if ("cancel".equals(result)) {
                    showToast("支付被取消！");
                } else {
                    showToast("支付失败！");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the plugin created in initIpaynowPlugin.
        ipayNowPlugin.onActivityDestroy();
    }

    @Override
    public void lazyLoad() {

    }

    private void recordChargeInfo(ApplyChargeResponseInfo info) {
        // Records exist only on the channel ChannelTrackingUtils flags; elsewhere nothing is
        // stored or reported.
        if (!ChannelTrackingUtils.isToutiaoChannel(mContext)) {
            return;
        }

        // Channel names follow the same switch values as showApplyChargeInfo, so the label matches
        // the route actually used.
        if (payType == 1) {
            switch (alipayChannel) {
                case 3:
                    payChannelName = "iPayNow-Alipay";
                    break;
                case 4:
                    payChannelName = "Zpay-Alipay";
                    break;
                default:
                    payChannelName = "Alipay";
                    break;
            }

        } else if (payType == 2) {
            switch (wechatChannel) {
                case 1:
                    payChannelName = "WeiXin";
                    break;
                case 4:
                    payChannelName = "Zpay-Weixin";
                    break;
                default:
                    payChannelName = "HuiJu-WeiXin";
                    break;
            }

        }
        chargeRecordId = info.getChargeRecordId();
        // Divides by 100.0 to avoid integer division: an amount of 600 becomes 6.0.
        chargeAmount = info.getAmount() / 100.0;
    }

    private void reportPaymentSuccess() {
        if (!ChannelTrackingUtils.isToutiaoChannel(mContext)) {
            return;
        }

        // Uses the values recordChargeInfo left behind; if no record was made, the id is empty and
        // the amount is 0.0.
        Tracking.setPayment(chargeRecordId, payChannelName, "CNY", (float) chargeAmount);
    }

    // 调起微信支付
    public void payWithWechat(String
                                      pData) {
        // Builds a PayReq from the server JSON keys mch_id, prepay_id, nonce_str, timestamp and
        // sign; a malformed JSON string ends in the toast instead of a request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        msgApi.registerApp(WX_APP_ID);

        try {
            JSONObject jsonObject = new JSONObject(pData);
            PayReq request = new PayReq();   //调起微信的对象
            //======微信支付===========
            request.appId = WX_APP_ID;
            request.partnerId = jsonObject.optString("mch_id");
            request.prepayId = jsonObject.optString("prepay_id");
            request.nonceStr = jsonObject.optString("nonce_str");
            request.timeStamp = jsonObject.optString("timestamp");
            request.packageValue = "Sign=WXPay";//固定的
            request.sign = jsonObject.optString("sign");
            msgApi.sendReq(request);  //将订单参数传给微信
        } catch (Exception e) {
            showToast("微信充值订单异常，请联系客服处理");
        }

    }

    private void payWithAlipay(final String
                                       orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to payHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            payHandler.sendMessage(msg);
        };

        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with no looper argument, so it uses the looper of the thread constructing the
     * fragment and runs handleMessage there.
     */
    private final Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than 9000 is reported as a failure, whatever its cause.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayResult(true);
                    } else {
                        onPayResult(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void showXcxInfo(XcxBean xcxBean) {

        new com.google.gson.Gson();

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);

        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        //拉起的小程序的username
        request.userName = xcxBean.getUserName();
        // The path carries the current uid, the product id and the item's money: uid 1001, product
        // 5 and money 30 give "pages/payment/payment?userNo=1001&chargeProdId=5&customAmount=30".
        // startPay checks selectedCharge before asking for this data.
        request.path = "pages/payment/payment?userNo=" + CoreManager.getCore(IAuthCore.class).getCurrentUid() + "&chargeProdId=" + String.valueOf(selectedCharge.chargeProdId) + "&customAmount=" + String.valueOf(selectedCharge.getMoney());
        // 可选打开 开发版，体验版和正式版
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        api.sendReq(request);

    }
}
