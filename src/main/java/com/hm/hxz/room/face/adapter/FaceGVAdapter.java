/*
 * Feeds a RecyclerView grid of face items, each with a picture, two text labels and a background
 * that marks the selected entry. The fromUrl flag, fixed at construction, picks the picture source
 * for every row: a remote image loaded through ImageLoader2, or a bitmap decoded from the app's
 * assets. onCreateViewHolder and onBindViewHolder only forward to the public createHolder and
 * bindHolder, so those two hold the inflation and binding logic.
 */
package com.hm.hxz.room.face.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.room.gift.model.GiftFaceInfo;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;

import java.io.IOException;
import java.util.List;

/**
 * <p> 表情网格适配器，图片可来自网络或 assets</p>
 *
 */
public class FaceGVAdapter extends RecyclerView.Adapter<FaceGVAdapter.FaceViewHolder> {
    private List<GiftFaceInfo> gifts;
    /**
     * Records the holder most recently bound at selectedPosition.
     */
    private FaceViewHolder selectedHolder;
    /**
     * Keeps its default of 0 within this class, so the row at position 0 is drawn with the chosen
     * background.
     */
    private int selectedPosition;
    private Context context;
    private boolean fromUrl;

    public FaceGVAdapter(Context context, List<GiftFaceInfo> gifts, boolean fromUrl) {
        this.context = context;
        this.gifts = gifts;
        this.fromUrl = fromUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FaceViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.face_hxz_image, parent, false);
        return new FaceViewHolder(view);
    }

    public void bindHolder(@NonNull FaceViewHolder holder, int position) {
        GiftFaceInfo gift = gifts.get(position);
        if (fromUrl) {
            ImageLoader2.loadImage(context, gift.getImageUrl(), holder.image);
        } else {
            try {
                // The asset stream is decoded synchronously while binding. If opening it fails,
                // the stack trace is printed and the image view keeps whatever bitmap it already
                // showed.
                Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(gift.getAssetPath()));
                holder.image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        holder.name.setText(gift.getAssetPath());
        holder.price.setText(gift.getLabel());
        // Both branches set a background, so a recycled holder that was once selected is reset
        // when it is bound at another position.
        if (selectedPosition == position) {
            holder.root.setBackgroundResource(R.drawable.shape_gift_hxpig_chose);
            selectedHolder = holder;
        } else {
            holder.root.setBackgroundResource(R.drawable.hxpig_shape_gift_tran);
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class FaceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView image;
        TextView name;
        TextView price;

        public FaceViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_gift_root);
            image = itemView.findViewById(R.id.face_img);
            name = itemView.findViewById(R.id.face_name);
            price = itemView.findViewById(R.id.face_price);
        }
    }

}
