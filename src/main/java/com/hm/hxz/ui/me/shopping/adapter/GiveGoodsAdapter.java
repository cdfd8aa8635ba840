/*
 * Lists users from SafeJsonObject rows, reading the avatar, nick, experLevel and uid keys, and
 * reports the uid and nick of the row whose give button is tapped to ItemClickListener. Binding
 * works through the inner ViewHolder, whose constructor resolves the row's views once and sets the
 * give button label.
 */
package com.hm.hxz.ui.me.shopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.libcommon.widget.DrawableTextView;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.util.List;

public class GiveGoodsAdapter extends BaseQuickAdapter implements LoadMoreModule {


    public GiveGoodsAdapter(List<SafeJsonObject> data) {
        super(R.layout.list_item_hxz_share_fans,data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder1, Object o) {
        // The holder is cast to the inner ViewHolder, so rows must be created as that class before
        // its fields can be used.
        bindItem((ViewHolder) viewHolder1, (SafeJsonObject) o);
    }

    protected void bindItem(ViewHolder viewHolder, SafeJsonObject data) {
        String avatar = data.stringOrEmpty("avatar");
        String name = data.stringOrEmpty("nick");
        // A missing key gives an empty string, and a missing experLevel gives -1, which is passed
        // to LevelView as it is.
        int experLevel = data.intOrMinusOne("experLevel");

        ImageLoader2.loadAvatar(getContext(),avatar, viewHolder.avatarView);
        viewHolder.nameView.setText(name);
        viewHolder.levelView.setExperLevel(experLevel);

        // uid is read on each bind and captured by the lambda, so a recycled row reports its
        // current user.
        String uid = data.stringOrEmpty("uid");
        viewHolder.giveButton.setOnClickListener(view -> onItemClick(uid, name, view));
    }

    private void onItemClick(String uid, String name, View view) {
        if (listener != null) {
            listener.itemClickAction(uid, name);
        }
    }

    /**
     * 条目点击
     */
    public interface ItemClickListener {
        /**
         * 点击事件
         */
        void itemClickAction(String uid, String name);
    }

    /**
     * Public and read only in onItemClick; while it is null, taps are ignored.
     */
    public ItemClickListener listener;

    public class ViewHolder extends BaseViewHolder {
        RoundedImageView avatarView;
        TextView nameView;
        DrawableTextView giveButton;
        ImageView optionView;
        LevelView levelView;

        /**
         * Resolves the views once per row and fixes the button label here, so bindItem does not
         * need to set it again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.imageView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            giveButton = itemView.findViewById(R.id.bu_invite);
            giveButton.setText("赠送");
            optionView = itemView.findViewById(R.id.iv_share_fans_option);
            levelView = itemView.findViewById(R.id.level_view_new_user_list);
        }
    }
}
