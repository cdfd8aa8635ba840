/*
 * Binds the friend list from NIM user records: avatar, name and a gender icon taken from the NIM
 * gender enum, plus an ID number from the app's cached UserInfo. The only action is an avatar tap,
 * which opens that friend's user page.
 */
package com.hm.hxz.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.NumberUtils;

public class FriendListAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

    public FriendListAdapter() {
        super(R.layout.list_item_hxz_friend);
    }

    @Override
        protected void convert(BaseViewHolder helper, NimUserInfo item) {
        bindFriend(helper, item);
    }

    private void onAvatarClick(NimUserInfo info, View view) {
        // The NIM account string is turned into the numeric uid the user page expects.
        PageNavigator.openUserInfo(getContext(), NumberUtils.parseLongSafe(info.getAccount()));
    }


        protected void bindFriend(BaseViewHolder holder, final NimUserInfo contact) {
            FriendListAdapter adapter = this;
            holder.getView(R.id.civ_friend).setOnClickListener(v -> adapter.onAvatarClick(contact, v));
            ImageLoader2.loadImage(getContext(),  contact.getAvatar(), (ImageView) holder.getView(R.id.civ_friend));
            holder.setText(R.id.tv_nick, contact.getName());
            // A gender value of 1 shows the male icon, and any other value shows the female icon.
            // For example, 0 shows the female icon.
            int gender = contact.getGenderEnum().getValue();

            ImageView genderView = holder.getView(R.id.iv_gender);
            if (gender == 1) {
                genderView.setBackgroundResource(R.drawable.icon_sex_pig_male);
            } else {
                genderView.setBackgroundResource(R.drawable.icon_sex_pig_female);
            }

            // Long.valueOf throws NumberFormatException for a non-numeric account. This differs
            // from the avatar click, which uses NumberUtils.parseLongSafe.
            UserInfo cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.valueOf(contact.getAccount()), true);
            if (cacheUserInfoByUid != null) {
                holder.setText(R.id.tv_user_id, "ID:" + (cacheUserInfoByUid.getErbanNo()));
            } else {
                // A cache miss blanks the ID, so a recycled row does not keep the previous
                // friend's number.
                holder.setText(R.id.tv_user_id, "");
            }
        }
}
