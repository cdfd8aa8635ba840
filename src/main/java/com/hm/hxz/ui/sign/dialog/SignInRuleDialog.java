/*
 * Shows the sign-in rules in a fixed-width dialog that closes when its OK view is tapped.
 */
package com.hm.hxz.ui.sign.dialog;

import android.view.View;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog;
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder;
import com.pelridor.xchat_framework.util.util.DensityUtils;

/**
 * @Description : 签到游戏规则显示界
 */
public class SignInRuleDialog extends BaseDialog {
    @Override
    protected int getDialogWidth() {
        // The width is 323dp, converted to pixels for the current screen density.
        return DensityUtils.dip2px(getContext(), 323.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hxz_sign_in_rule;
    }

    @Override
    public void convertView(ViewHolder holder) {
        holder.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
