/*
 * Renders the seat grid of a voice room as nine cells. Adapter position 0 is the room owner's
 * cell, built from the boss layout and spanning four grid columns. Positions 1 to 8 map to mic
 * positions 0 to 7 by subtracting one. The adapter keeps no list of its own: each bind reads the
 * seat's RoomQueueInfo, charm map and per-seat animation URL caches from the AvRoomDataManager
 * singleton, and writes the URL caches back. Clicks on a cell are debounced and forwarded to a
 * MicroSeatListener with the seat's mic position. updateCharm refreshes cells when a charm
 * attachment is newer than the stored timestamp.
 */
package com.hm.hxz.room.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.room.avroom.widget.WaveView;
import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.UrlUtils;

import java.math.BigDecimal;

public class MicroViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private MicroSeatListener listener;
    /**
     * Owner avatar URL used by the boss cell. Once it holds a non-empty value, every later boss
     * bind reloads this URL and no longer reads the owner's avatar from the user cache.
     */
    private String cachedAvatarUrl = "";
    /**
     * Each callback receives the mic position of the cell. That is -1 for the owner cell and 0 to
     * 7 for the other seats.
     */
    public interface MicroSeatListener {
        void onAvatarClick(int seatPosition);

        void onUpClick(int seatPosition);

        void onLockClick(int seatPosition);

        void onSeatLongClick(int seatPosition);

        void onCharmClick(int seatPosition);
    }

    private final int lastSeatIndex = 7;

    public MicroViewAdapter(Context context) {
        this.context = context;
    }

    public void setMicroSeatListener(MicroSeatListener l) {
        listener = l;
    }

    /**
     * Owner cell. It runs the generic seat bind with position -1 and then overrides the parts that
     * differ for the owner.
     */
    public class BossMicroViewHolder extends NormalMicroViewHolder {
        ImageView stateView;

        BossMicroViewHolder(View itemView) {
            super(itemView);
            stateView = itemView.findViewById(R.id.tv_state);
        }

        @Override
        void bind(RoomQueueInfo info, int seatPosition) {
            super.bind(info, seatPosition);
            // The state image is shown only while AvRoomDataManager reports the owner as offline.
            if (AvRoomDataManager.get().isRoomOwnerOnline()) {
                stateView.setVisibility(View.GONE);
            } else {
                stateView.setVisibility(View.VISIBLE);
            }
            // The generic bind may have shown up, lock or mute icons from the mic info, and the
            // owner cell never shows them, so they are hidden afterwards.
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            upImage.setVisibility(View.GONE);
            svgLockImage.setVisibility(View.GONE);
            svgUpImage.setVisibility(View.GONE);
            avatarBg.setVisibility(View.VISIBLE);
            charmHatView.setVisibility(View.GONE);
            charmShitView.setVisibility(View.GONE);
            if (AvRoomDataManager.get().isHasCharm()) {
                charmLayout.setVisibility(View.VISIBLE);
                // The owner's charm is keyed by the owner uid, not by a chat room account. The
                // cell shows "0" when the map or the entry is missing.
                if (AvRoomDataManager.get().getmMicCharmInfo() != null) {
                    RoomCharmInfo info1= AvRoomDataManager.get().getmMicCharmInfo().get(AvRoomDataManager.get().getRoomOwnerUid());
                    if (info1!= null){
                        charmText.setText(formatCharm(info1.getValue()));
                    } else {
                        charmText.setText("0");
                    }
                }else {
                    charmText.setText("0");
                }

            } else {
                charmLayout.setVisibility(View.INVISIBLE);
            }

            // Looks up the owner by the current room's uid. If the user cache has no entry, the
            // nick keeps whatever the generic bind left.
            UserInfo roomOwner = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            if (roomOwner != null) {
                this.nickView.setText(roomOwner.getNick());
            }

            // The first non-empty owner avatar is stored and loaded. An empty avatar string equals
            // the empty cache, so nothing is loaded for it.
            if (StringUtil.isEmpty(cachedAvatarUrl)) {
                if (roomOwner != null && roomOwner.getAvatar() != null) {
                    if (!roomOwner.getAvatar().equals(cachedAvatarUrl)) {
                        cachedAvatarUrl = roomOwner.getAvatar();
                        ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), cachedAvatarUrl, this.avatarView);
                    }
                }
            } else {
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), cachedAvatarUrl, this.avatarView);
            }
        }
    }

    /**
     * Holder for one mic seat. Its bind decides between an empty seat and an occupied seat, and it
     * routes clicks to the listener.
     */
    public class NormalMicroViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        FrameLayout microLayout;
        WaveView waveView;
        View avatarBg;
        CircleImageView avatarView;
        ImageView headwearView;
        SVGAImageView svgaHeadwear;
        ImageView charmHatView;
        ImageView charmShitView;
        SVGAImageView svgaBestFriend;
        ImageView charmBestFriendView;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        SVGAImageView svgUpImage;
        SVGAImageView svgLockImage;
        TextView genderView;
        TextView nickView;
        LinearLayout charmLayout;
        ImageView charmSexView;
        TextView charmText;
        /**
         * -2 means the holder is not bound to any seat, and onClick ignores clicks in that state.
         * -1 marks the owner cell, and 0 to 7 are mic positions.
         */
        int seatPosition = -2;
        RoomQueueInfo queueInfo;

        NormalMicroViewHolder(View itemView) {
            super(itemView);
            microLayout = itemView.findViewById(R.id.micro_layout);
            waveView = itemView.findViewById(R.id.waveview);
            avatarBg = itemView.findViewById(R.id.avatar_bg);
            avatarView = itemView.findViewById(R.id.avatar);
            headwearView = itemView.findViewById(R.id.iv_headwear);
            svgaHeadwear = itemView.findViewById(R.id.svga_headwear);
            charmHatView = itemView.findViewById(R.id.iv_charm_hat);
            charmShitView = itemView.findViewById(R.id.iv_charm_shit);
            svgaBestFriend = itemView.findViewById(R.id.svga_best_friend);
            charmBestFriendView = itemView.findViewById(R.id.iv_charm_best_friend);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            svgUpImage = itemView.findViewById(R.id.svg_up_image);
            svgLockImage = itemView.findViewById(R.id.svg_lock_image);
            genderView = itemView.findViewById(R.id.iv_mic_gender);
            nickView = itemView.findViewById(R.id.nick);
            charmLayout = itemView.findViewById(R.id.ll_charm);
            charmSexView = itemView.findViewById(R.id.iv_charm_sex);
            charmText = itemView.findViewById(R.id.tv_micro_charm);
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            svgUpImage.setOnClickListener(this);
            svgLockImage.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            charmLayout.setOnClickListener(this);
            avatarView.setOnLongClickListener(this);
        }

        /**
         * Drops the binding and stops every running animation in the cell. A click after this call
         * is ignored until the next bind.
         */
        public void reset() {
            queueInfo = null;
            seatPosition = -2;
            waveView.stop();
            SvgaUtils.stopAnimation(svgaHeadwear);
            SvgaUtils.stopAnimation(svgaBestFriend);
            SvgaUtils.stopAnimation(svgLockImage);
            SvgaUtils.stopAnimation(svgUpImage);
        }

        /**
         * Puts the cell into its empty-seat look: every decoration is hidden, the charm area is
         * made invisible, the nick is cleared and only the plain up icon is shown.
         */
        private void resetSeat() {
            waveView.stop();
            avatarBg.setVisibility(View.GONE);
            headwearView.setVisibility(View.GONE);
            charmBestFriendView.setVisibility(View.GONE);
            charmHatView.setVisibility(View.GONE);
            charmShitView.setVisibility(View.GONE);
            SvgaUtils.stopAnimation(svgaHeadwear);
            SvgaUtils.stopAnimation(svgaBestFriend);
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            svgUpImage.setVisibility(View.GONE);
            svgLockImage.setVisibility(View.GONE);
            genderView.setVisibility(View.GONE);
            nickView.setText("");
            charmLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * Picks one of three states from the queue entry. With no mic info, or with an account
         * that fails the check, the cell is reset. With mic info but no member, it is an empty
         * seat with up or lock icons. Otherwise it is an occupied seat with nick, avatar, charm
         * and decorations.
         */
        void bind(RoomQueueInfo info, int seatPosition) {
            queueInfo = info;
            this.seatPosition = seatPosition;
            RoomMicInfo roomMicInfo = info.mRoomMicInfo;
            IMChatRoomMember chatRoomMember = info.mChatRoomMember;
            // The wave animation is stopped on every bind, because a holder may be reused from a
            // seat whose wave was still running.
            waveView.stop();
            if (roomMicInfo == null) {
                resetSeat();
                return;
            }
            // Empty seat. The mute icon follows the mic's mute flag even when nobody sits there.
            if (chatRoomMember == null) {
                resetSeat();
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // Mic position 7 gets looping SVGA up and lock animations instead of the still
                // icons. The animation that is not shown is stopped so it does not keep running
                // hidden.
                if (seatPosition == 7) {
                    upImage.setVisibility(View.GONE);
                    if (roomMicInfo.isMicLock()) {
                        svgUpImage.setVisibility(View.GONE);
                        SvgaUtils.stopAnimation(svgUpImage);
                        svgLockImage.setVisibility(View.VISIBLE);
                        SvgaUtils.playAsset(svgLockImage, "micro_lock.svga", 0);
                    } else {
                        svgUpImage.setVisibility(View.VISIBLE);
                        SvgaUtils.playAsset(svgUpImage, "micro_up.svga", 0);
                        svgLockImage.setVisibility(View.GONE);
                        SvgaUtils.stopAnimation(svgLockImage);
                    }
                } else {
                    if (roomMicInfo.isMicLock()) {
                        upImage.setVisibility(View.GONE);
                        lockImage.setVisibility(View.VISIBLE);
                    } else {
                        upImage.setVisibility(View.VISIBLE);
                        lockImage.setVisibility(View.GONE);
                    }
                }
                // The owner cell (-1) gets no seat label. For other seats the label number is the
                // position plus one, so mic position 2 shows 3, and position 7 replaces it with a
                // fixed label.
                if (seatPosition != -1) {
                    nickView.setText(context.getResources().getString(R.string.micro_position, seatPosition + 1));
                    if (seatPosition == 7) {
                        nickView.setText("老板位");
                    }
                }
                return;
            }

            // The seat counts as occupied only when the account string parses to a number above
            // zero. An empty account or one that does not parse leads to resetSeat.
            if (!TextUtils.isEmpty(chatRoomMember.getAccount()) && NumberUtils.parseLongSafe(chatRoomMember.getAccount()) > 0) {
                upImage.setVisibility(View.GONE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // Clears any up or lock animation left from when position 7 was empty.
                if (seatPosition == 7) {
                    SvgaUtils.stopAnimation(svgUpImage);
                    SvgaUtils.stopAnimation(svgLockImage);
                    svgUpImage.setVisibility(View.GONE);
                    svgLockImage.setVisibility(View.GONE);
                }
                // When the room has charm enabled, the charm value and the hat and shit badges
                // come from the member's RoomCharmInfo. A missing map or entry shows "0" with both
                // badges hidden.
                if (AvRoomDataManager.get().isHasCharm()) {
                    charmLayout.setVisibility(View.VISIBLE);
                    if (AvRoomDataManager.get().getmMicCharmInfo()!=null){
                        RoomCharmInfo info1 = AvRoomDataManager.get().getmMicCharmInfo().get(chatRoomMember.getAccount());
                        if (info1 != null) {
                            charmText.setText(formatCharm(info1.getValue()));
                            charmHatView.setVisibility(info1.isWithHat() ? View.VISIBLE : View.GONE);
                            charmShitView.setVisibility(info1.isWithShit() ? View.VISIBLE : View.GONE);
                        } else {
                            charmText.setText("0");
                            charmHatView.setVisibility(View.GONE);
                            charmShitView.setVisibility(View.GONE);
                        }
                    }else {
                        charmText.setText("0");
                        charmHatView.setVisibility(View.GONE);
                        charmShitView.setVisibility(View.GONE);
                    }
                } else {
                    charmLayout.setVisibility(View.INVISIBLE);
                    charmHatView.setVisibility(View.GONE);
                    charmShitView.setVisibility(View.GONE);
                }
                avatarBg.setVisibility(View.VISIBLE);
                genderView.setVisibility(View.VISIBLE);
                nickView.setText(chatRoomMember.getNick());
                // The gender badge carries the seat number, position plus one. Gender 1 selects
                // the male background, and every other value selects the female one.
                genderView.setText(String.valueOf(seatPosition + 1));
                genderView.setBackgroundResource(chatRoomMember.getGender() == 1 ? R.drawable.ic_room_hxz_male : R.drawable.ic_room_hxz_female);
                charmSexView.setBackgroundResource(R.drawable.ic_room_hxz_charm_female_hxz);
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatarView);
                // The ornament URL takes priority over the headwear URL. The dynamic flag decides
                // whether the headwear is played as SVGA.
                loadHeadwear(seatPosition, chatRoomMember.getOrnUrl(), chatRoomMember.getHeadwear_url(), chatRoomMember.isDynamic_header());
                // When the member has a vgg, its URL is passed with the animation flag set.
                // Otherwise the still picture URL is passed with the flag off.
                loadBestFriend(seatPosition, chatRoomMember.isHasVgg() ? chatRoomMember.getVggUrl() : chatRoomMember.getPicUrl(), chatRoomMember.isHasVgg());
            } else {
                resetSeat();
            }
        }

        /**
         * Shows either an SVGA animation or a still image for the best-friend badge. An empty url
         * hides both. Playback is skipped when the same url is cached for this seat and
         * svgaBestFriend.isAnimating() returns true.
         */
        private void loadBestFriend(int micPosition, String url, boolean isVgg) {
            if (!TextUtils.isEmpty(url)) {
                if (isVgg) {
                    try {
                        svgaBestFriend.setVisibility(View.VISIBLE);
                        charmBestFriendView.setVisibility(View.GONE);
                        // If the same URL is already cached for this seat and the view is still
                        // animating, the method returns, so rebinding the seat does not restart
                        // the animation.
                        if (AvRoomDataManager.get().mMicBestFriendUrls.get(micPosition) != null) {
                            if (url.equals(AvRoomDataManager.get().mMicBestFriendUrls.get(micPosition))) {
                                if (svgaBestFriend.isAnimating()) {
                                    return;
                                }
                            }
                        }
                        // The URL is cached before playback starts, so the next bind of this seat
                        // with the same URL can take the early return.
                        AvRoomDataManager.get().mMicBestFriendUrls.put(micPosition, url);
                        String svgaPath = UrlUtils.formatUrl(url);
                        SvgaUtils.playSvga(context, svgaBestFriend, svgaPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), url, charmBestFriendView);
                    charmBestFriendView.setVisibility(View.VISIBLE);
                    svgaBestFriend.setVisibility(View.GONE);
                    SvgaUtils.stopAnimation(svgaBestFriend);
                }

            } else {
                charmBestFriendView.setVisibility(View.GONE);
                svgaBestFriend.setVisibility(View.GONE);
                SvgaUtils.stopAnimation(svgaBestFriend);
            }
        }

        /**
         * Chooses the headwear in priority order. A non-empty webp URL wins and is shown as a
         * still image. Otherwise a non-empty svga URL is played as animation when isDynamic is
         * true, or loaded as a still image when it is false. With neither URL, both views are
         * hidden.
         */
        private void loadHeadwear(int micPosition, String webpUrl, String svgaUrl, boolean isDynamic) {
            if (!TextUtils.isEmpty(webpUrl)) {
                ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), webpUrl, headwearView);
                headwearView.setVisibility(View.VISIBLE);
                svgaHeadwear.setVisibility(View.GONE);
                SvgaUtils.stopAnimation(svgaHeadwear);
            } else if (!TextUtils.isEmpty(svgaUrl)) {
                if (isDynamic) {

                    try {
                        svgaHeadwear.setVisibility(View.VISIBLE);
                        headwearView.setVisibility(View.GONE);
                        // Same skip rule as for the best-friend badge. The cache is keyed by mic
                        // position in the shared manager, so it outlives this holder.
                        if (AvRoomDataManager.get().mMicHeadwearUrls.get(micPosition) != null) {
                            if (svgaUrl.equals(AvRoomDataManager.get().mMicHeadwearUrls.get(micPosition))) {
                                if (svgaHeadwear.isAnimating()) {
                                    return;
                                }
                            }
                        }
                        AvRoomDataManager.get().mMicHeadwearUrls.put(micPosition, svgaUrl);
                        String svgaPath = UrlUtils.formatUrl(svgaUrl);
                        SvgaUtils.playSvga(context, svgaHeadwear, svgaPath);
                    } catch (Exception e) {
                    }
                } else {
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), svgaUrl, headwearView);
                    headwearView.setVisibility(View.VISIBLE);
                    svgaHeadwear.setVisibility(View.GONE);
                    SvgaUtils.stopAnimation(svgaHeadwear);
                }
            } else {
                headwearView.setVisibility(View.GONE);
                svgaHeadwear.setVisibility(View.GONE);
                SvgaUtils.stopAnimation(svgaHeadwear);
            }
        }

        /**
         * Values below 1,000,000 are shown as they are. Larger values are shown in units of ten
         * thousand, rounded half up to one decimal. For example, 1,234,567 gives 123.4567, which
         * rounds to 123.5, giving "123.5万". Exactly 1,000,000 gives "100.0万".
         */
        public String formatCharm(int charm) {
            if (charm < 1000000) {
                return charm + "";
            } else {
                double data = charm / 10000.0;
                BigDecimal b = new BigDecimal(data);
                data = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                return data + "万";
            }
        }

        @Override
        public void onClick(View v) {
            // The debounce check runs first, so a fast second tap is dropped before any state is
            // examined.
            if(ClickDebounce.isFastDoubleClick()){
                return;
            }
            // Clicks count only while the holder is bound and a listener is set.
            if (queueInfo != null && seatPosition != -2 && listener != null) {
                if (v.getId() == R.id.up_image || v.getId() == R.id.svg_up_image) {
                    // The owner cell (-1) never forwards up or lock clicks. Avatar and charm
                    // clicks are forwarded for every seat, including the owner.
                    if (seatPosition == -1) {
                        return;
                    }
                    listener.onUpClick(seatPosition);
                } else if (v.getId() == R.id.lock_image || v.getId() == R.id.svg_lock_image) {
                    if (seatPosition == -1) {
                        return;
                    }
                    listener.onLockClick(seatPosition);
                } else if (v.getId() == R.id.avatar) {
                    listener.onAvatarClick(seatPosition);
                } else if (v.getId() == R.id.ll_charm) {
                    listener.onCharmClick(seatPosition);
                }
            }
        }

        /**
         * Forwards the long press even when the holder is unbound, in which case the position is
         * -2. Returning true consumes the event, so no click is performed after it.
         */
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onSeatLongClick(seatPosition);
            }
            return true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is produced only for position 0, so only the owner cell is built from the
        // boss layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hxz_boss_micro, parent, false);
            return new BossMicroViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hxz_micro, parent, false);
        return new NormalMicroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Converts the adapter position to a mic position: position 0 becomes -1, the owner, and
        // position 8 becomes 7.
        int micPosition = position - 1;
        RoomQueueInfo info = manager.getRoomQueueMemberInfoByMicPosition(micPosition);
        // With no queue entry the holder is left as it was, so it may still show a previous seat's
        // content.
        if (info == null) {
            return;
        }
        // The cast holds for both view types, because the boss holder extends the normal holder.
        NormalMicroViewHolder holder = (NormalMicroViewHolder) viewHolder;
        holder.bind(info, micPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One owner cell plus eight mic seats, positions 0 to 7.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The owner cell takes four spans and each seat takes one. With a span count
                    // of four, the owner fills a row and the eight seats form two rows of four.
                    return position == 0 ? 4 : 1;
                }
            });
        }
    }

    /**
     * Applies a charm broadcast. Nothing happens if the attachment, the queue map or the charm
     * list is missing or empty, or if the attachment's timestamp is not newer than the stored one.
     */
    public void updateCharm(RoomCharmAttachment attachment) {
        boolean isUpAll = false;
        if (attachment != null && AvRoomDataManager.get().mMicQueueMemberMap!=null
                && attachment.getLatestCharm() != null && attachment.getLatestCharm().size() > 0) {
            if (attachment.getTimestamps() > AvRoomDataManager.get().getCharmTimestamps()) {
                // A stored timestamp of 0 marks the first charm update. In that case the per-seat
                // refreshes are skipped and all nine cells are refreshed once at the end. For
                // example, stored 0 and incoming 5 refreshes everything and stores 5, and a later
                // attachment with timestamp 5 is ignored.
                if (AvRoomDataManager.get().getCharmTimestamps() == 0) {
                    isUpAll = true;
                }
                AvRoomDataManager.get().setCharmTimestamps(attachment.getTimestamps());
                // 更新各个麦位的魅力值
                for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                    RoomQueueInfo info =  AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
                    // The map's first entry is treated as the owner. It is refreshed at adapter
                    // position 0 when the owner uid has a new charm value.
                    if (info != null && i == 0) {
                        RoomCharmInfo userCharm = attachment.getLatestCharm().get(AvRoomDataManager.get().getRoomOwnerUid());
                        if (userCharm != null && !isUpAll) {
                            notifyItemChanged(0);
                        }
                    } else if (info != null && info.mChatRoomMember != null) {
                        if (info.mChatRoomMember.getAccount() != null) {
                            RoomCharmInfo userCharm = attachment.getLatestCharm().get(info.mChatRoomMember.getAccount());
                            if (userCharm != null && !isUpAll) {
                                // The seat's mic position plus one gives its adapter position, so
                                // mic position 3 refreshes item 4.
                                notifyItemChanged(info.mRoomMicInfo.getPosition() + 1);
                            }
                        }
                    }
                }

                if (isUpAll){
                    for (int i = 0 ; i < getItemCount(); i++){
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
