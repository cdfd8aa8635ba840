/*
 * Shows one row per item, each with an image, a name and an optional count, from either a gift
 * list or a dress-up list chosen by an integer type. getItemCount counts giftList when type is 2
 * and dressUpList for any other type, and bindHolder reads from the same list, so the type passed
 * in must match the list that was filled. Every row uses one layout, held by GiftWallHolder, and
 * images load through ImageLoader2 with the adapter's context.
 */
package com.hm.hxz.ui.me.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;

import java.util.List;

public class PropsWallAdapter extends RecyclerView.Adapter {
    private List<GiftWallInfo> giftList;
    private List<DressUpBean> dressUpList;
    private Context context;

    /**
     * Picks the source list and the name field: 2 reads gifts with their received count, 0 reads
     * headwear names, 1 reads car names.
     */
    private int type;

    public PropsWallAdapter(Context context, int type, List<GiftWallInfo> giftList, List<DressUpBean> dressUpList) {
        this.context = context;
        this.type = type;
        this.giftList = giftList;
        this.dressUpList = dressUpList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder builds every holder this adapter returns.
        bindHolder((GiftWallHolder) viewHolder,i);
    }

    @Override
    public int getItemCount() {
        if (type == 2){
            if (giftList == null){
                return 0;
            }
            return giftList.size();
        }else {
            if (dressUpList == null){
                return 0;
            }
            return dressUpList.size();
        }
    }

    public GiftWallHolder createHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_hxz_gift_wall_info, viewGroup, false);
        return new GiftWallHolder(view);
    }

    public void bindHolder(GiftWallHolder viewHolder, int i){
        // Clears recycled text first, so dress-up rows keep an empty count, and a type other than
        // 0, 1 or 2 leaves the row blank with no image loaded.
        viewHolder.giftNum.setText("");
        viewHolder.giftName.setText("");
        if (type == 2){
            GiftWallInfo giftWallInfo = giftList.get(i);
            viewHolder.giftName.setText(giftWallInfo.getGiftName());
            // A received count of 3 shows as "x 3".
            viewHolder.giftNum.setText("x " + giftWallInfo.getReciveCount());
            ImageLoader2.loadImage(context, giftWallInfo.getPicUrl(),viewHolder.giftImg);
        }else if (type == 0){
            DressUpBean dressUpBean = dressUpList.get(i);
            String name = dressUpBean.getHeadwearName();
            viewHolder.giftName.setText(name);
            ImageLoader2.loadImage(context,dressUpBean.getPicUrl(),viewHolder.giftImg);
        }else if (type == 1){
            DressUpBean dressUpBean = dressUpList.get(i);
            String name = dressUpBean.getCarName();
            viewHolder.giftName.setText(name);
            ImageLoader2.loadImage(context,dressUpBean.getPicUrl(),viewHolder.giftImg);
        }
    }

    public class GiftWallHolder extends RecyclerView.ViewHolder{
        private ImageView giftImg;
        private TextView giftName;
        private TextView giftNum;
        public GiftWallHolder(View itemView) {
            super(itemView);
            giftImg = itemView.findViewById(R.id.gift_img);
            giftName = itemView.findViewById(R.id.gift_name);
            giftNum = itemView.findViewById(R.id.gift_num);
        }
    }
}
