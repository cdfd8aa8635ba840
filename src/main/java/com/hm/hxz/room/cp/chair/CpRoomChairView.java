/*
 * Hosts the owner seat and the player seat of a two-seat room and keys them as positions -1 and 0.
 * After the first layout it keeps measuring both seats, once a second, until both have a window
 * position. It then publishes their anchor points to AvRoomDataManager and adds one face overlay
 * ImageView per seat. While attached, it listens for room events to start speaking waves, and for
 * face events to play one-shot face animations on the overlays.
 */
package com.hm.hxz.room.cp.chair;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hm.hxz.room.face.animation.AnimFaceFactory;
import com.hm.hxz.ui.widget.magicindicator.buildins.UIUtil;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * CP房间麦位布局
 */

public class CpRoomChairView extends RelativeLayout {

    //房主麦位
    private CpRoomChairItemView ownerChair;

    /**
     * The non-owner seat, reported as position 0 everywhere in this view.
     */
    private CpRoomChairItemView playerChair;

    // 宽高
    private int micWidth;
    private int micHeight;

    /**
     * The face overlay size (100dp); micWidth and micHeight (80dp) are used only to offset the
     * published anchor points.
     */
    private int bigWidth;
    private int bigHeight;

    /**
     * Face overlays keyed by seat position (-1 owner, 0 player), created lazily by
     * computeChairPoint the first time it measures a seat.
     */
    private SparseArray<ImageView> faceViews;

    private Context context;

    /**
     * Each attach creates a new subscription, so detach must dispose it or events would be handled
     * once per past attach.
     */
    private Disposable eventDisposable;

    // 构造参数
    public CpRoomChairView(Context context) {
        this(context, null);
    }

    public CpRoomChairView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpRoomChairView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Registers for core events such as onReceiveFace and subscribes to room events;
     * onDetachedFromWindow undoes both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CoreManager.addClient(this);
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> {
            handleRoomEvent(roomEvent);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.removeClient(this);
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    /**
     * Only event code 13 is acted on, by starting waves for the listed mic positions; all other
     * events are ignored.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        int event = roomEvent.getEvent();
        switch (event) {
            case 13:
                startWaves(roomEvent.getMicPositionList());
                break;
        }
    }

    /**
     * Position -1 starts the owner's wave and any other value starts the player's. A list with
     * both positions lights both seats, and an empty list does nothing.
     */
    public void startWaves(List<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            int position = list.get(i);
            if (position == -1) {
                ownerChair.startWave();
            } else {
                playerChair.startWave();
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.layout_hxz_cp_micro_view, this);
        ownerChair = findViewById(R.id.room_lover_owner);
        playerChair = findViewById(R.id.room_lover_player);
        micWidth = UIUtil.dip2px(getContext(), 80);
        micHeight = UIUtil.dip2px(getContext(), 80);
        bigWidth = UIUtil.dip2px(getContext(), 100);
        bigHeight = UIUtil.dip2px(getContext(), 100);
        faceViews = new SparseArray<>(2);
        // Fires on the first global layout, removes itself so it runs only once, and waits a
        // second before the first measurement.
        ownerChair.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private void refreshMicPoints() {
                        updateMicPointMap();
                    }

                    @Override
                    public void onGlobalLayout() {
                        ownerChair.postDelayed(() -> refreshMicPoints(), 1000);
                        ownerChair.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * The map is replaced only when both seats have been measured. If either is not placed yet, it
     * retries every second until both are.
     */
    private void updateMicPointMap() {
        Point ownerPoint = computeChairPoint(ownerChair, -1);
        Point playerPoint = computeChairPoint(playerChair, 0);
        if (ownerPoint != null && playerPoint != null) {
            SparseArray<Point> micPointMap = new SparseArray<>();
            micPointMap.put(-1, ownerPoint);
            micPointMap.put(0, playerPoint);
            AvRoomDataManager.get().mMicPointMap = micPointMap;
        } else {
            ownerChair.postDelayed(() -> scheduleRefresh(), 1000);
        }
    }

    private void scheduleRefresh() {
        updateMicPointMap();
    }

    /**
     * 每一个mic的point
     */
    private Point computeChairPoint(View itemView, int position) {
        // A location of (0,0) for the seat or the nickname is treated as not yet placed and
        // returns null. The anchor's x centres an 80dp box on the seat: a seat at x=100 and 200px
        // wide, with micWidth 240px, gives 100+100-120=80.
        int[] itemLocation = new int[2];
        int[] nameLocation = new int[2];
        View nameTv = itemView.findViewById(R.id.tv_nick);
        View microLayout = itemView.findViewById(R.id.micro_layout);
        if (microLayout != null) {
            itemView = microLayout;
        }
        itemView.getLocationInWindow(itemLocation);
        nameTv.getLocationInWindow(nameLocation);
        if ((itemLocation[0] == 0 && itemLocation[1] == 0) || (nameLocation[0] == 0 && nameLocation[1] == 0)) {
            return null;
        }
        int specialY = 0, localX;
        localX = itemLocation[0] + itemView.getWidth() / 2 - micWidth / 2;
        // If the seat's top is at or below the nickname's, y sits at seven-eighths of the seat
        // height; otherwise it is centred on the nickname. In both cases it is offset up by half
        // of micHeight.
        specialY = itemLocation[1] >= nameLocation[1] ? itemLocation[1] + itemView.getHeight() * 7 / 8 - micHeight / 2 : nameLocation[1] + nameTv.getHeight() / 2 - micHeight / 2;
        // The overlay is centred on the seat's mic layout. Its margins subtract this layout's own
        // window location, because they are relative to this RelativeLayout rather than to the
        // window.
        if (faceViews.get(position) == null) {
            LayoutParams params = new LayoutParams(bigWidth, bigHeight);
            //计算图片ImageView的位置
            itemView.getLocationInWindow(itemLocation);
            //头像的位置需要计算出相对于RelativeLayout的位置
            int[] layoutLocation = new int[2];
            getLocationInWindow(layoutLocation);
            params.leftMargin = itemLocation[0] - layoutLocation[0] + itemView.getWidth() / 2 - bigWidth / 2;
            params.topMargin = itemLocation[1] - layoutLocation[1] + itemView.getHeight() / 2 - bigHeight / 2;

            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            faceViews.put(position, imageView);
            addView(imageView);
        }
        return new Point(localX, specialY);
    }

    /**
     * valueAt indexes SparseArray entries in ascending key order, so with keys -1 and 0, index 0
     * is the owner and index 1 the player; the map needs at least two entries.
     */
    public void refreshOwnerAndPlayer() {
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        ownerChair.setQueueInfo(roomQueueInfoSparseArray.valueAt(0), true);
        playerChair.setQueueInfo(roomQueueInfoSparseArray.valueAt(1), false);
    }

    /**
     * A micPosition of 0 refreshes the owner seat from entry 0; any other value refreshes the
     * player seat from entry 1.
     */
    public void refreshChair(int micPosition) {
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micPosition == 0) {
            ownerChair.setQueueInfo(roomQueueInfoSparseArray.valueAt(0), true);
        } else {
            playerChair.setQueueInfo(roomQueueInfoSparseArray.valueAt(1), false);
        }
    }

    /**
     * With the two overlays in faceViews, i runs over -1 and 0, the same keys computeChairPoint
     * uses, so each overlay's image and animation is cleared.
     */
    public void resetChairs() {
        ownerChair.resetView();
        playerChair.resetView();
        for (int i=-1; i<faceViews.size()-1; i++) {
            ImageView imageView = faceViews.get(i);
            if(imageView != null){
                imageView.setImageDrawable(null);
                imageView.clearAnimation();
            }
        }
    }

    public void setOnMicroItemClickListener(CpRoomChairItemView.MicroItemClickListener listener) {
        ownerChair.setOnMicroItemClickListener(listener);
        playerChair.setOnMicroItemClickListener(listener);
    }

    /**
     * Users whose mic position is below -1 are skipped, as are seats whose overlay has not yet
     * been created.
     */
    @CoreEvent(coreClientClass = IFaceCoreClient.class)
    public void onReceiveFace(List<FaceReceiveInfo> faceReceiveInfos) {
        if (faceReceiveInfos != null && faceReceiveInfos.size() > 0) {
            for (FaceReceiveInfo faceReceiveInfo : faceReceiveInfos) {
                int position = AvRoomDataManager.get().getMicPosition(faceReceiveInfo.getUid());

                if (position < -1) {
                    continue;
                }
                ImageView faceView = faceViews.get(position);
                if (faceView == null) {
                    continue;
                }

                // The drawable is built at the overlay's size, set to play once and started, so a
                // new face on the same seat replaces the previous one.
                AnimationDrawable faceDrawable = AnimFaceFactory.createDrawable(faceReceiveInfo, this.context, faceView.getWidth(), faceView.getHeight());
                if (faceDrawable == null) {
                    continue;
                }
                faceView.setImageDrawable(faceDrawable);
                faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                faceDrawable.setOneShot(true);
                faceDrawable.start();
            }
        }
    }
}
