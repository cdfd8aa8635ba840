/*
 * Binds blacklisted users, given as NIM user records, into rows. Name and avatar come from the NIM
 * record, while gender and ID number come from the app's cached UserInfo looked up by account. A
 * tap on the whole row goes to the OnBlackItemClickListener. The remove button is a registered
 * child-click view, so it reaches the adapter's child-click listener instead.
 */
package com.hm.hxz.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class FriendBlackAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

    private OnBlackItemClickListener listener;

    public void setBlackListener(OnBlackItemClickListener listener) {
        this.listener = listener;
    }

    public FriendBlackAdapter() {
        super(R.layout.item_hxz_rv_friend_black_list);
        // Makes taps on the remove button reach OnItemChildClickListener; the row tap is wired
        // separately in bindBlack.
        addChildClickViewIds(R.id.remove);
    }

    @Override
    protected void convert(BaseViewHolder holder, NimUserInfo item) {
        bindBlack(holder, item);
    }


    protected void bindBlack(final BaseViewHolder holder, final NimUserInfo item) {
        holder.setText(R.id.mt_userName, item.getName());
        ImageLoader2.loadImage(getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.imageView));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The position is read when the tap happens, not captured at bind, so it
                    // reflects moves made since then.
                    listener.onItemClick(holder.getLayoutPosition(), item);
                }
            }
        });


        // Long.valueOf throws NumberFormatException when the account string is not numeric.
        final UserInfo contact = CoreManager.getCore(IUserCore.class).
                getCacheUserInfoByUid(Long.valueOf(item.getAccount()), true);
        ImageView genderView = holder.getView(R.id.iv_gender);
        if (contact != null) {
            if (contact.getGender() == 1) {
                genderView.setBackgroundResource(R.drawable.icon_sex_pig_male);
            } else {
                genderView.setBackgroundResource(R.drawable.icon_sex_pig_female);
            }
            holder.setText(R.id.tv_user_id, "ID:" + (contact.getErbanNo()));
            genderView.setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.tv_user_id, "");
            genderView.setVisibility(View.GONE);
        }
    }


    public interface OnBlackItemClickListener {
        void onItemClick(int position, NimUserInfo contact);

    }

}
