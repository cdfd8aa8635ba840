/*
 * Fills each row of a user list from a SafeJsonObject record: avatar, nickname, account id,
 * experience and charm levels, a gender icon and an up button. The base adapter calls convert for
 * each visible row, and convert hands off to bindItem. The roomOwner flag is read from
 * AvRoomDataManager once, when the adapter is built, and decides on every bind whether the button
 * shows.
 */
package com.hm.hxz.room.avroom.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.util.List;

public class CPMicInListAdapter extends BaseQuickAdapter<SafeJsonObject, BaseViewHolder> {

    // Only the room owner may bring a user up to the mic
    public boolean roomOwner = AvRoomDataManager.get().isRoomOwner();

    public CPMicInListAdapter(List<SafeJsonObject> data) {
        super(R.layout.item_hxz_cp_mic_in_list, data);
        // Registering btn_up sends taps on it to the adapter's child-click listener instead of the
        // row's item click.
        addChildClickViewIds(R.id.btn_up);
    }


    protected void bindItem(BaseViewHolder holder,  SafeJsonObject micInRoomInfo) {
        ImageLoader2.loadImage(getContext(), micInRoomInfo.stringOrEmpty("avatar"), (ImageView) holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, micInRoomInfo.stringOrEmpty("nick"));
        holder.setText(R.id.tv_user_id, "id:" + micInRoomInfo.stringOrEmpty("account"));

        LevelView levelView = holder.getView(R.id.level_view);
        // A missing level reads as -1; any level that is not positive is passed as LevelView.minLevel so
        // the badge left by a recycled row is hidden.
        if (micInRoomInfo.intOrMinusOne("exper_level") > 0) {
            levelView.setExperLevel(micInRoomInfo.intOrMinusOne("exper_level"));
        } else {
            levelView.setExperLevel(LevelView.minLevel);
        }
        if (micInRoomInfo.intOrMinusOne("charm_level") > 0) {
            levelView.setCharmLevel(micInRoomInfo.intOrMinusOne("charm_level"));
        } else {
            levelView.setCharmLevel(LevelView.minLevel);
        }

        // Only a gender of 1 picks the male icon; any other value, including a missing one (-1),
        // shows the female icon.
        holder.setImageResource(R.id.iv_gender, micInRoomInfo.intOrMinusOne("gender") == 1 ? R.drawable.icon_sex_pig_male : R.drawable.icon_sex_pig_female);

        Button button = (Button) holder.getView(R.id.btn_up);
        // GONE rather than INVISIBLE, so for non-owners the row keeps no empty space where the
        // button sits.
        button.setVisibility(roomOwner ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, SafeJsonObject item) {
        bindItem(holder, item);
    }
}
