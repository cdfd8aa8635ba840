/*
 * Grid adapter for picking seated members: one header item followed by eight seats, each reading
 * mic key position-1 from a copy of the room's mic queue. Binding an unoccupied seat records an
 * empty selection. Tapping an avatar stores that member's account under the mic key, and tapping
 * the select icon clears it; each tap rebinds the item. getSelectedAccounts then serialises the
 * non-empty selections.
 */
package com.hm.hxz.room.pk.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.NumberUtils;

public class PkMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A mic key, not an adapter position; its empty seat shows the animated image instead of the
     * static default, and it is adapter item 8.
     */
    private final int ownerPosition = 7;
    /**
     * Maps mic key to chosen account; an empty string means not selected, and a missing key reads
     * as null, which TextUtils.isEmpty also treats as unselected.
     */
    private SparseArray<String> selectedAccounts = new SparseArray<>();
    private SparseArray<RoomQueueInfo> micQueue = new SparseArray<>();

    public PkMicAdapter() {
        // Copies each entry under its original key via clone(); seats added to the manager's map
        // afterwards do not appear here.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            micQueue.put(AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i), (RoomQueueInfo) AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).clone());
        }
    }

    private RoomQueueInfo getMicInfo(int position) {
        // Compares the key with the entry count, so with keys 0..n-1 any key of n or more yields
        // null; other absent keys also yield null from get.
        if (position >= micQueue.size()) return null;
        return micQueue.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hxz_pk_mic_owner, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hxz_pk_mic_normal, parent, false);
        }
        return new NormalMicroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Adapter position p reads mic key p-1, so the header at 0 looks up key -1, and the item
        // stays unbound when no entry exists.
        RoomQueueInfo info = getMicInfo(position-1);
        if (info == null) return;
        NormalMicroViewHolder microViewHolder = (NormalMicroViewHolder) holder;
        microViewHolder.bind(info,position-1);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes four spans and each seat one; in a four-column grid that
                    // puts the header on its own row and the eight seats in two rows.
                    if (position == 0) {
                        return 4;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Builds account*micKey pairs joined by commas in ascending key order, skipping empty
     * selections; e.g. key 0 → "100", key 2 → "", key 3 → "205" gives "100*0,205*3", and no
     * selection gives an empty string.
     */
    public String getSelectedAccounts() {
        StringBuilder builder = new StringBuilder();
        int siz = selectedAccounts.size();
        for (int i = 0; i < siz; i++) {
            if (!TextUtils.isEmpty(selectedAccounts.valueAt(i))) {
                builder.append(selectedAccounts.valueAt(i));
                builder.append("*");
                builder.append(selectedAccounts.keyAt(i));
                builder.append(",");
            }
        }
        String str = builder.toString();
        if (str.endsWith(",")) {
            builder = new StringBuilder(str.substring(0, str.length() - 1));
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        // Fixed count: one header plus eight seats, whatever the queue holds.
        return 9;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 inflates the owner layout for the header; every other item uses the normal
        // seat layout.
        if (position == 0) return 1;
        return 0;
    }

    public class NormalMicroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView defaultImage;
        CircleImageView avatar;
        TextView nickName;
        ImageView selectIcon;
        RoomQueueInfo queueInfo;
        int position;
        SVGAImageView svgaImage;

        NormalMicroViewHolder(View itemView) {
            super(itemView);
            defaultImage = itemView.findViewById(R.id.iv_default);
            avatar = itemView.findViewById(R.id.iv_avatar);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nickName = itemView.findViewById(R.id.tv_nick);
            svgaImage = itemView.findViewById(R.id.svg_default_image);
            avatar.setOnClickListener(this);
            selectIcon.setOnClickListener(this);
        }

        private void updateEmptyState(int position) {
            avatar.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
            if (position == ownerPosition) {
                svgaImage.setVisibility(View.VISIBLE);
                defaultImage.setVisibility(View.GONE);
                SvgaUtils.playAsset(svgaImage, "micro_up.svga", 0);
            } else {
                defaultImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
            }
            nickName.setText("");
        }

        void bind(RoomQueueInfo roomQueueInfo, int p) {
            queueInfo = roomQueueInfo;
            position = p;
            RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
            IMChatRoomMember member = roomQueueInfo.mChatRoomMember;
            // Holders are recycled, so non-owner seats reset the animation and the default image
            // on every bind.
            if (position != ownerPosition) {
                svgaImage.setVisibility(View.GONE);
                SvgaUtils.stopAnimation(svgaImage);
                defaultImage.setVisibility(View.VISIBLE);
                defaultImage.setImageResource(R.drawable.icon_room_pig_up_micro);
            }
            // A seat counts as empty when it lacks mic info or a member, or when the account is
            // blank or does not parse to a positive number.
            if (mRoomMicInfo == null || member == null || TextUtils.isEmpty(member.getAccount()) || NumberUtils.parseLongSafe(member.getAccount()) <= 0) {
                // An empty seat clears any earlier selection for its key, so a member who leaves
                // is dropped from getSelectedAccounts.
                selectedAccounts.put(position,"");
                updateEmptyState(p);
            } else {
                if (position == ownerPosition) {
                    svgaImage.setVisibility(View.GONE);
                    SvgaUtils.stopAnimation(svgaImage);
                }
                defaultImage.setVisibility(View.GONE);
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(),member.getAvatar(),avatar);
                nickName.setText(member.getNick());
                avatar.setVisibility(View.VISIBLE);
                // The select icon follows the stored selection, which is non-empty only after the
                // avatar was tapped.
                selectIcon.setVisibility(TextUtils.isEmpty(selectedAccounts.get(position)) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (queueInfo == null) {
                return;
            }
            if (v.getId() == R.id.iv_avatar) {
                // Stores the seat member's account; queueInfo is null until bind runs, so earlier
                // clicks return above.
                selectedAccounts.put(position,queueInfo.mChatRoomMember.getAccount());
                // The holder keeps the mic key, so adding 1 converts it back to the adapter
                // position before rebinding.
                notifyItemChanged(position + 1);
            } else if (v.getId() == R.id.iv_select) {
                selectedAccounts.put(position,"");
                notifyItemChanged(position + 1);
            }
        }
    }
}
