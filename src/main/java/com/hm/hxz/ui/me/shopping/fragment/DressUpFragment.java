/*
 * Shows a paged three-column grid of headwear (type 0) or cars (other types), either owned by the
 * current user (isMySelf) or offered for sale. Arguments stored by newInstance are read in
 * onBeforeInitView, and requestData passes isMySelf, type, page and pageSize to DressUpPresenter,
 * whose results arrive in onDressUpsLoaded. Picking an item in DressUpListAdapter calls
 * onDressSelected, which fills the action bar through bindBean and, for headwear, sends a preview
 * to the ShoppingCallback. Both action buttons work on the adapter's selected bean, and the
 * presenter reports back through onPurchaseSuccess, onErrorCode, showError and showErrorDialog.
 */
package com.hm.hxz.ui.me.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.hxz.base.fragment.BaseMvpListFragment;
import com.hm.hxz.shop.DressUpPresenter;
import com.hm.hxz.shop.DressUpView;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.hm.hxz.ui.me.shopping.activity.GiveGoodsActivity;
import com.hm.hxz.ui.me.shopping.adapter.DressUpListAdapter;
import com.hm.hxz.ui.me.shopping.callback.ShoppingCallback;
import com.hm.hxz.ui.me.wallet.activity.WalletActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.text.MessageFormat;
import java.util.List;

@CreatePresenter(presenterClass = DressUpPresenter.class)
public class DressUpFragment extends BaseMvpListFragment implements View.OnClickListener, DressUpView, DressUpListAdapter.DressUpListener {

    private LinearLayout actionLayout;
    private TextView leftActionView;
    private TextView rightActionView;
    private TextView priceView;

    /**
     * 0 means headwear; every other value picks the car name and car id wherever the code branches
     * on it.
     */
    private int type;
    /**
     * True lists owned items with use/cancel and renew actions; false lists shop items with give
     * and buy actions.
     */
    private boolean isMySelf = false;
    /**
     * Set from the host in onAttach when it implements ShoppingCallback, and cleared in onDetach.
     */
    private ShoppingCallback listener;

    /**
     * Keeps type and isMySelf in the argument Bundle so onBeforeInitView can read them back.
     */
    public static DressUpFragment newInstance(int type, boolean isMySelf) {
        DressUpFragment fragment = new DressUpFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putBoolean("isMySelf", isMySelf);
        fragment.setArguments(b);
        return fragment;
    }

    public void setListener(ShoppingCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onBeforeInitView() {
        // Without arguments the defaults stay: type 0 and isMySelf false, a headwear shop list.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            isMySelf = getArguments().getBoolean("isMySelf", false);
        }
    }

    @Override
    protected void initListViews() {
        actionLayout = mView.findViewById(R.id.ll_dress_up_action);
        leftActionView = mView.findViewById(R.id.tv_dress_up_left_action);
        rightActionView = mView.findViewById(R.id.tv_dress_up_right_action);
        priceView = mView.findViewById(R.id.tv_price);
        // Assumes refreshLayout sits in a RelativeLayout; any other parent makes this cast throw.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(params);
        recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F6F8FA));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 3);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createDressUpAdapter();
    }

    /**
     * Built from type and isMySelf, which must already hold their argument values when this runs.
     */
    protected DressUpListAdapter createDressUpAdapter() {
        return new DressUpListAdapter(type, isMySelf);
    }

    @Override
    protected void setupListeners() {
        leftActionView.setOnClickListener(this);
        rightActionView.setOnClickListener(this);
        // This hookup routes item picks to onDressSelected and car trials to onCarTry.
        if (adapter != null) {
            ((DressUpListAdapter) adapter).setListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_dress_up_list;
    }

    @Override
    public void requestData() {
        ((DressUpPresenter) getPresenter()).loadDressUps(isMySelf, type, page, pageSize);
    }

    @Override
    public void onDressUpsLoaded(ServiceResult<List<DressUpBean>> result) {
        // Picks the empty message by owner and type, e.g. isMySelf false with type 1 gives
        // txt_car_emtpy.
        String emptyText = isMySelf ? getString(type == 0
                ? R.string.txt_my_headwear_emtpy : R.string.txt_my_car_emtpy) :
                getString(type == 0
                        ? R.string.txt_headwear_emtpy : R.string.txt_car_emtpy);

        // Only a first page that failed, was unsuccessful or came back empty hides the action bar,
        // since no item is left to act on; later pages leave it alone.
        if (page == 1 && (result == null || !result.isSuccess()
                || ListUtils.isEmpty(result.getData())) && actionLayout.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.GONE);
        }
        handleListResult(result, emptyText);
    }

    @Override
    public void onLoadFailed(Exception e) {
        if (actionLayout.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.GONE);
        }
        handleError(e);
    }

    @Override
    public void onClick(View v) {
        if (adapter == null) {
            return;
        }
        // Both buttons do nothing until an item is selected in the adapter.
        final DressUpBean selected = ((DressUpListAdapter) adapter).getSelectedBean();
        if (selected == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_dress_up_left_action:
                if (isMySelf) {
                    // Only isPurse 1 (shown as "use now") and 2 (shown as "cancel use") allow the
                    // left action for owned items.
                    if (selected.getIsPurse() == 1 || selected.getIsPurse() == 2) {
                        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                        // The level check only applies when using: with experLevel 5 and leftLevel
                        // 8, isPurse 1 shows the failure toast, while isPurse 2 goes through.
                        if ((userInfo != null && userInfo.getExperLevel() >= selected.getLeftLevel()) ||
                                selected.getIsPurse() == 2) {
                            getDialogManager().showLoading(mContext, getString(R.string.txt_dress_up_use_change));
                            // When cancelling (isPurse 2) the presenter gets -1 instead of the id;
                            // onErrorCode treats a -1 result as a cancel.
                            int id = type == 0 ? selected.getHeadwearId() : selected.getCarId();
                            ((DressUpPresenter) getPresenter()).purchaseDressUp(type, selected.getIsPurse() == 1 ? id : -1);
                        } else {
                            ToastHelper.showLong("使用失败:您的等级未满足使用要求哦~");
                        }
                    }
                } else {
                    // In the shop, the left button opens GiveGoodsActivity with the item name, its
                    // id as a string and the type reduced to 0 or 1.
                    Intent intent = new Intent(mContext, GiveGoodsActivity.class);//跳转页面
                    intent.putExtra("carName", type == 0 ? selected.getHeadwearName() : selected.getCarName());
                    intent.putExtra("goodsId", (type == 0 ? selected.getHeadwearId() : selected.getCarId()) + "");
                    intent.putExtra("type", type == 0 ? 0 : 1);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_dress_up_right_action:
                // For a shop headwear named X the text reads "确认购买“X”头饰"; an owned car named Y
                // reads "确认续费“Y”座驾".
                String text = "确认" + (isMySelf ? "续费" : "购买") + "“" +
                        (type == 0 ? selected.getHeadwearName() + "”头饰" : selected.getCarName() + "”座驾");
                // On confirm, applyDressUp gets 2 to renew an owned item or 1 to buy; the final
                // selected keeps the item that was picked when the button was clicked.
                getDialogManager().showConfirm(text, true, new DialogManager.DialogListenerAdapter() {
                    @Override
                    public void onOk() {
                        ((DressUpPresenter) getPresenter()).applyDressUp(type, isMySelf ? 2 : 1,
                                type == 0 ? selected.getHeadwearId() : selected.getCarId());
                    }
                });
                break;
        }
    }

    @Override
    public void onPurchaseSuccess(int isPurse) {
        if (isPurse == 1) {
            ToastHelper.showLong(getString(R.string.txt_purchase_success));
        } else if (isPurse == 2) {
            ToastHelper.showLong(getString(R.string.txt_successful_renewal));
        }
        // The owned list reloads through onLazyLoad and user info refreshes; in the shop only a
        // purchase (isPurse 1) refreshes user info.
        if (isMySelf) {
            onLazyLoad();
            CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        } else {
            if (isPurse == 1) {
                CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            }
        }
    }

    @Override
    public void showErrorDialog(String msg, boolean recharge) {
        ToastHelper.showLong(msg);
        if (recharge) {
            startActivity(new Intent(mContext, WalletActivity.class));
        }
    }

    /**
     * Handles the result of the left-button use request and closes the loading dialog opened in
     * onClick: -1 means the item was taken off, any other value is passed to markUsed.
     */
    @Override
    public void onErrorCode(int isPurse) {
        getDialogManager().dismissLoading();
        if (isPurse == -1) {
            ToastHelper.showLong(getString(R.string.txt_cancel_use_success));
            if (leftActionView != null) {
                leftActionView.setText(R.string.txt_use_now);
            }
            // A cancelled item goes back to isPurse 1 (owned, not in use), and the whole grid is
            // redrawn so its marker updates.
            if (adapter != null && ((DressUpListAdapter) adapter).getSelectedBean() != null) {
                ((DressUpListAdapter) adapter).getSelectedBean().setIsPurse(1);
                ((DressUpListAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            ToastHelper.showLong(getString(R.string.txt_use_success));
            if (leftActionView != null) {
                leftActionView.setText(R.string.txt_cancel_use);
            }
            if (adapter != null && ((DressUpListAdapter) adapter).getSelectedBean() != null) {
                ((DressUpListAdapter) adapter).markUsed(isPurse);
            }
        }
        // Refreshes the user's info after both use and cancel.
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void showError(String error) {
        // Also closes the loading dialog that onClick may have opened.
        getDialogManager().dismissLoading();
        ToastHelper.showLong(error);
    }

    @Override
    public void onDressSelected(DressUpBean dressUpBean) {
        if (dressUpBean == null) {
            return;
        }
        bindBean(dressUpBean);

        // Only headwear previews reach the listener: a dynamic header with a non-empty vgg URL
        // sends that URL with true, otherwise the static picture goes with false.
        if (listener != null && type == 0) {
            if (!TextUtils.isEmpty(dressUpBean.getVggUrl()) && dressUpBean.isDynamicHeader()) {
                listener.notifyResult(dressUpBean.getVggUrl(), true);
            } else {
                listener.notifyResult(dressUpBean.getPicUrl(), false);
            }
        }
    }

    /**
     * Shows the action bar and sets its labels and visibility from the selected bean's state.
     */
    private void bindBean(DressUpBean dressUpBean) {
        if (actionLayout.getVisibility() == View.GONE) {
            actionLayout.setVisibility(View.VISIBLE);
        }
        if (isMySelf) {
            // An expired owned item hides the use/cancel button.
            if (((DressUpListAdapter) adapter).isExpired(dressUpBean)) {
                leftActionView.setVisibility(View.GONE);
            } else {
                leftActionView.setVisibility(View.VISIBLE);
            }
            if (dressUpBean.getIsPurse() == 1) {
                leftActionView.setText(R.string.txt_use_now);
            } else if (dressUpBean.getIsPurse() == 2) {
                leftActionView.setText(R.string.txt_cancel_use);
            }
            // The renew button shows only when the item allows purchase.
            if (!dressUpBean.isAllowPurse()) {
                if (rightActionView.getVisibility() == View.VISIBLE) {
                    rightActionView.setVisibility(View.GONE);
                }
            } else {
                if (rightActionView.getVisibility() == View.GONE) {
                    rightActionView.setVisibility(View.VISIBLE);
                }
                rightActionView.setText(R.string.txt_renewal_fee);
            }
            // A price of 100 for 7 days shows "100/7天"; MessageFormat groups large numbers, so
            // 1000 shows as "1,000".
            priceView.setText(MessageFormat.format("{0}/{1}天", dressUpBean.getGoldPrice(),
                    dressUpBean.getEffectiveTime()));
        } else {
            // In the shop the left button gives and the right button buys.
            leftActionView.setText("赠送");
            rightActionView.setText("购买");

            priceView.setText(MessageFormat.format("{0}/{1}天", dressUpBean.getGoldPrice(),
                    dressUpBean.getEffectiveTime()));
        }
    }

    @Override
    public void onCarTry(String picUrl) {
        if (listener != null) {
            listener.notifyMessage(picUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShoppingCallback) {
            setListener((ShoppingCallback) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
