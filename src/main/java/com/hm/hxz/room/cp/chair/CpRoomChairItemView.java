/*
 * Renders one mic seat of a two-seat room: the avatar, headwear, pair badge, gender tag, nickname,
 * charm value, the mute, lock and up-mic icons, and the speaking wave. setQueueInfo sets the seat
 * position and picks the owner or the other-seat branch. Each branch first stops the animations
 * through resetView, then fills the children from the queue entry. When the owner has no member
 * data, the owner branch falls back to cached user info. Charm values and the shared best-friend
 * URL map are read from AvRoomDataManager. Clicks are sent to the MicroItemClickListener together
 * with the seat position.
 */
package com.hm.hxz.room.cp.chair;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.hxz.room.avroom.widget.WaveView;
import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomCharmInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.UrlUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.math.BigDecimal;

public class CpRoomChairItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private String logTag = "ChairItemView";

    private FrameLayout microLayout;

    private WaveView waveView;

    private RelativeLayout avatarBg;

    private CircleImageView avatar;

    private ImageView headwearImage;
    private ImageView charmBestFriendImage;
    private SVGAImageView headwearSvga;
    private SVGAImageView bestFriendSvga;

    private ImageView upImage;

    private ImageView lockImage;

    private ImageView muteImage;

    private ImageView stateImage;

    //性别标签
    private TextView genderImage;

    private TextView nickText;
    private LinearLayout charmLayout;
    private TextView charmText;
    private ImageView charmSexImage;

    /**
     * Receives every click and long click from this seat; onClick calls it directly, so it must be
     * set through setOnMicroItemClickListener before the user can tap.
     */
    private MicroItemClickListener listener;

    /**
     * The last headwear URL that was loaded; loadHeadwear compares it with the new one so it does
     * not restart an SVGA that is already playing.
     */
    private String headwearUrl;

    /**
     * -1 for the owner seat and 0 for the other seat, set by setQueueInfo; it stays 0 until the
     * first call and is the key for both click callbacks and the best-friend URL map.
     */
    private int position;

    /**
     * Each callback receives the seat position, so one listener can serve both seats of the
     * container.
     */
    public interface MicroItemClickListener {
        void onAvatarClick(int position);

        void onUpClick(int position);

        void onLockClick(int position);

        void onCharmClick(int position);
    }

    public CpRoomChairItemView(Context context) {
        super(context);
        initView();
    }

    public CpRoomChairItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CpRoomChairItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates the seat layout into this frame and caches its children. The avatar gets both a
     * click and a long-click handler, so a long press on it is handled apart from a tap.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_hxz_chair_player_view, this);
        microLayout = findViewById(R.id.micro_layout);
        waveView = findViewById(R.id.room_chair_item_waveview);

        avatarBg = findViewById(R.id.avatar_bg);
        avatar = findViewById(R.id.avatar);

        headwearImage = findViewById(R.id.iv_headwear);

        charmBestFriendImage = findViewById(R.id.iv_charm_best_friend);
        bestFriendSvga = findViewById(R.id.svga_best_friend);
        headwearSvga = findViewById(R.id.svga_headwear);

        upImage = findViewById(R.id.up_image);

        lockImage = findViewById(R.id.lock_image);

        muteImage = findViewById(R.id.mute_image);

        stateImage = findViewById(R.id.iv_state);

        genderImage = findViewById(R.id.iv_mic_gender);

        nickText = findViewById(R.id.tv_nick);

        charmLayout = findViewById(R.id.ll_charm);

        charmText = findViewById(R.id.tv_micro_charm);

        charmSexImage = findViewById(R.id.iv_charm_sex);

        avatar.setOnClickListener(this);
        avatar.setOnLongClickListener(this);
        upImage.setOnClickListener(this);
        lockImage.setOnClickListener(this);
        charmLayout.setOnClickListener(this);
    }

    /**
     * A null entry only stops the wave and animations; texts and images keep what they last
     * showed. The position is set before the info call because loadBestFriend reads it.
     */
    public void setQueueInfo(RoomQueueInfo queueMember, boolean isOwner) {
        if (queueMember == null) {
            resetView();
        } else if (isOwner) {
            // 房主
            position = -1;
            setOwnerInfo(queueMember);
        } else {
            position = 0;
            setOtherPlayerInfo(queueMember);
        }
    }


    /**
     * 设置房主信息
     *
     * @param roomQueueInfo roomQueueInfo
     */
    private void setOwnerInfo(RoomQueueInfo roomQueueInfo) {
        // Stops any running wave and SVGA first, so the new member's animations start from a clean
        // state.
        resetView();
        IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        genderImage.setVisibility(View.VISIBLE);
        avatarBg.setVisibility(View.VISIBLE);
        nickText.setVisibility(View.VISIBLE);
        lockImage.setVisibility(View.GONE);
        // Unlike the other-seat branch, this reads mRoomMicInfo without a null check, so the owner
        // entry is expected to carry mic info.
        muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
        upImage.setVisibility(View.GONE);
        // The state icon is shown only while the room owner is reported offline.
        if (AvRoomDataManager.get().isRoomOwnerOnline()) {
            stateImage.setVisibility(View.GONE);
        } else {
            stateImage.setVisibility(View.VISIBLE);
        }

        int maleImgRes = R.drawable.ic_room_hxz_charm_male;
        if (chatRoomMember != null) {
            ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatar);
            loadHeadwear(chatRoomMember.getOrnUrl(), chatRoomMember.getHeadwear_url(), chatRoomMember.isDynamic_header());
            // With a VGG the animated URL is played as SVGA; without one the static picture URL is
            // loaded instead.
            loadBestFriend(position, chatRoomMember.isHasVgg() ? chatRoomMember.getVggUrl() : chatRoomMember.getPicUrl(), chatRoomMember.isHasVgg());

            genderImage.setVisibility(View.VISIBLE);
            genderImage.setBackgroundResource(chatRoomMember.getGender() == 1 ? maleImgRes : R.drawable.ic_room_hxz_charm_female);
            charmSexImage.setBackgroundResource(R.drawable.ic_room_hxz_charm_female_hxz);
            nickText.setText(chatRoomMember.getNick());
        } else {
            // Without member data the owner is looked up in the user cache by the current room's
            // uid; on a cache miss the avatar, headwear and nickname are left unchanged.
            UserInfo roomInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(
                    AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            if (roomInfo != null) {
                ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), roomInfo.getAvatar(), avatar);
                // An empty ornament URL makes loadHeadwear decide only from the headwear URL and
                // its dynamic flag.
                loadHeadwear("", roomInfo.getHeadwearUrl(), roomInfo.isDynamicHeader());
                genderImage.setVisibility(View.VISIBLE);
                genderImage.setBackgroundResource(roomInfo.getGender() == 1 ? maleImgRes : R.drawable.ic_room_hxz_charm_female);
                nickText.setText(roomInfo.getNick());
            }
        }

        // The charm value is looked up by owner uid in the shared charm map; a missing map or a
        // missing entry shows "0". INVISIBLE rather than GONE keeps the row's space in the layout
        // when charm is off.
        if (AvRoomDataManager.get().isHasCharm()) {
            charmLayout.setVisibility(View.VISIBLE);
            if (null != AvRoomDataManager.get().getmMicCharmInfo()) {
                RoomCharmInfo charmBean = AvRoomDataManager.get().getmMicCharmInfo().get(AvRoomDataManager.get().getRoomOwnerUid());
                if (null != charmBean) {
                    charmText.setText(formatCharm(charmBean.getValue()));
                } else {
                    charmText.setText("0");
                }
            } else {
                charmText.setText("0");
            }
        } else {
            charmLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles three cases: an empty URL hides both badge views; a VGG plays the SVGA; otherwise
     * the static image is shown. The played URL is stored per seat position in the shared
     * mMicBestFriendUrls, and a repeat call with the same URL while the SVGA is animating returns
     * early. Any exception is only printed, leaving the visibilities already set.
     */
    private void loadBestFriend(int position, String url, boolean hasVgg) {
        if (!TextUtils.isEmpty(url)) {
            if (hasVgg) {
                try {
                    bestFriendSvga.setVisibility(View.VISIBLE);
                    charmBestFriendImage.setVisibility(View.GONE);
                    if (AvRoomDataManager.get().mMicBestFriendUrls.get(position) != null
                            && url.equals(AvRoomDataManager.get().mMicBestFriendUrls.get(position))
                            && bestFriendSvga.isAnimating()) {
                        //正在播动画，什么都不处理
                        return;
                    }
                    AvRoomDataManager.get().mMicBestFriendUrls.put(position, url);
                    String realUrl = UrlUtils.formatUrl(url);
                    SvgaUtils.playSvga(getContext(), bestFriendSvga, realUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), url, charmBestFriendImage);
                charmBestFriendImage.setVisibility(View.VISIBLE);
                bestFriendSvga.setVisibility(View.GONE);
                SvgaUtils.stopAnimation(bestFriendSvga);
            }
        } else {
            charmBestFriendImage.setVisibility(GONE);
            bestFriendSvga.setVisibility(GONE);
            SvgaUtils.stopAnimation(bestFriendSvga);
        }
    }

    /**
     * 加载头饰
     *
     * @param ornUrl
     * @param headwearUrl
     * @param isDynamic
     */
    private void loadHeadwear(String ornUrl, String headwearUrl, boolean isDynamic) {
        if (!TextUtils.isEmpty(ornUrl)) {
            ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), ornUrl, headwearImage);
            headwearImage.setVisibility(VISIBLE);
            headwearSvga.setVisibility(GONE);
            SvgaUtils.stopAnimation(headwearSvga);
        } else if (!TextUtils.isEmpty(headwearUrl)) {
            if (isDynamic) {
                try {
                    headwearSvga.setVisibility(View.VISIBLE);
                    headwearImage.setVisibility(View.GONE);
                    if (headwearUrl.equals(this.headwearUrl) && headwearSvga.isAnimating()) {
                        //正在播动画，什么都不处理
                        return;
                    }
                    this.headwearUrl = headwearUrl;
                    String realUrl = UrlUtils.formatUrl(headwearUrl);
                    SvgaUtils.playSvga(getContext(), headwearSvga, realUrl);
                } catch (Exception e) {
                }
            } else {
                // The static path also records the URL, so a later dynamic call with the same URL
                // still checks whether the SVGA is animating.
                this.headwearUrl = headwearUrl;
                ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), headwearUrl, headwearImage);
                headwearImage.setVisibility(VISIBLE);
                headwearSvga.setVisibility(GONE);
                SvgaUtils.stopAnimation(headwearSvga);
            }
        } else {
            headwearImage.setVisibility(GONE);
            headwearSvga.setVisibility(GONE);
            SvgaUtils.stopAnimation(headwearSvga);
        }
    }

    /**
     * 设置其他麦位用户信息
     *
     * @param roomQueueInfo
     */
    private void setOtherPlayerInfo(RoomQueueInfo roomQueueInfo) {
        resetView();
        IMChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        stateImage.setVisibility(View.GONE);
        upImage.setImageResource(R.drawable.icon_room_pig_up_micro);
        if (roomMicInfo == null) {
            avatarBg.setVisibility(View.GONE);
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            genderImage.setVisibility(View.GONE);
            nickText.setText("");

            charmLayout.setVisibility(View.INVISIBLE);
        } else {
            // 麦位存在用户
            if (chatRoomMember != null) {
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // A member counts as occupying the seat only if the account is non-empty and
                // parseLongSafe returns a value above zero; anything else falls to the empty-seat
                // branch.
                if (!TextUtils.isEmpty(chatRoomMember.getAccount()) &&
                        NumberUtils.parseLongSafe(chatRoomMember.getAccount()) > 0) {
                    avatarBg.setVisibility(View.VISIBLE);
                    upImage.setVisibility(GONE);
                    nickText.setVisibility(View.VISIBLE);
                    ImageLoader2.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatar);
                    loadHeadwear(chatRoomMember.getOrnUrl(), chatRoomMember
                            .getHeadwear_url(), chatRoomMember.isDynamic_header());
                    loadBestFriend(position, chatRoomMember.isHasVgg() ? chatRoomMember.getVggUrl()
                            : chatRoomMember.getPicUrl(), chatRoomMember.isHasVgg());
                    genderImage.setVisibility(View.VISIBLE);
                    genderImage.setBackgroundResource(chatRoomMember.getGender() == 1 ? R.drawable.ic_room_hxz_charm_male
                            : R.drawable.ic_room_hxz_charm_female);
                    charmSexImage.setBackgroundResource(R.drawable.ic_room_hxz_charm_female_hxz);
                    nickText.setText(chatRoomMember.getNick());
                    if (AvRoomDataManager.get().isHasCharm()) {
                        charmLayout.setVisibility(View.VISIBLE);
                        if (null != AvRoomDataManager.get().getmMicCharmInfo()) {
                            // Here charm is keyed by the member's account string, whereas the
                            // owner branch keys it by the room owner uid.
                            RoomCharmInfo charmBean = AvRoomDataManager.get().getmMicCharmInfo().get(chatRoomMember.getAccount());
                            if (null != charmBean) {
                                charmText.setText(formatCharm(charmBean.getValue()));
                            } else {
                                charmText.setText("0");
                            }
                        } else {
                            charmText.setText("0");
                        }
                    } else {
                        charmLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    avatarBg.setVisibility(View.GONE);
                    upImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.GONE);
                    muteImage.setVisibility(View.GONE);
                    genderImage.setVisibility(View.GONE);
                    nickText.setText("");
                    charmLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                avatarBg.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                genderImage.setVisibility(View.GONE);
                nickText.setText("");
                charmLayout.setVisibility(View.INVISIBLE);
                if (roomMicInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                } else {
                    upImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Values below 1,000,000 are shown as plain integers. Larger ones are divided by ten thousand
     * and rounded half-up to one decimal with the 万 suffix: 1234567 gives 123.4567, which becomes
     * 123.5 and is shown as "123.5万".
     */
    private String formatCharm(int charm) {
        if (charm < 1000000) {
            return charm + "";
        } else {
            double oldCharm = charm / 10000.0;
            BigDecimal bgOldCharm = new BigDecimal(oldCharm).setScale(1, BigDecimal.ROUND_HALF_UP);
            return bgOldCharm.doubleValue() + "万";
        }
    }

    /**
     * Starts the wave, then shows it; the null guard covers a layout that lacks the wave view.
     */
    public void startWave() {
        if (waveView != null) {
            waveView.start();
            waveView.setVisibility(View.VISIBLE);
        }
    }

    public void stopWave() {
        if (waveView != null) {
            waveView.stop();
            waveView.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the container can stop both seats' wave and SVGA animations; it changes no
     * visibility other than the wave's.
     */
    public void resetView() {
        stopWave();
        SvgaUtils.stopAnimation(headwearSvga);
        SvgaUtils.stopAnimation(bestFriendSvga);
    }

    /**
     * Avatar taps and charm taps are always forwarded. Up and lock taps are dropped for the owner
     * seat (position -1), so the owner seat never reports onUpClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar) {
            listener.onAvatarClick(position);
        } else if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
            if (position == -1) {
                return;
            }
            listener.onUpClick(position);
        } else if (v.getId() == R.id.lock_image) {
            if (position == -1) {
                return;
            }
            listener.onLockClick(position);
        } else if (v.getId() == R.id.ll_charm) {
            listener.onCharmClick(position);
        }
    }

    /**
     * A long press on the avatar is reported as a charm click and consumed by returning true;
     * other views return false so normal handling goes on.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.avatar) {
            if (listener != null) {
                listener.onCharmClick(position);
            }
            return true;
        }
        return false;
    }

    public void setOnMicroItemClickListener(MicroItemClickListener listener) {
        this.listener = listener;
    }
}
