/*
 * Builds a frame-by-frame AnimationDrawable for a received face. The face's animation frames play
 * for the configured number of passes, then one result frame shows the outcome carried by the
 * received info, and a 10 ms transparent frame ends the animation. Face metadata is looked up by
 * id through the face core. The result frame is a SingleFaceDrawable, GridFaceDrawable or
 * MatrixFaceDrawable, depending on the display type and the number of results.
 */
package com.hm.hxz.room.face.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

public class AnimFaceFactory {
    public static AnimationDrawable createDrawable(FaceReceiveInfo faceReceiveInfo, Context context, int width, int height) {
        long start = System.currentTimeMillis();
        AnimationDrawable animationDrawable = new AnimationDrawable();
        Drawable drawable;
        // An unknown face id yields null, so callers must handle a missing drawable.
        FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(faceReceiveInfo.getFaceId());
        if (faceInfo == null) {
            return null;
        }
        int indexStart = faceInfo.getAnimationIndexStart();
        int indexEnd = faceInfo.getAnimationIndexEnd();
        // The configured total is split over the index gap. For example, a duration of 1000 with
        // indexes 0 to 4 gives 250 ms per frame, and the inclusive loop below adds five frames per
        // pass.
        int duration = (int) ((faceInfo.getAnimationDuration() + 0.0f) / (indexEnd - indexStart));

        int repeatCount = faceInfo.getRepeatCount();
        // Each pass appends a fresh set of SingleFaceDrawable frames, so the frame count is
        // (indexEnd - indexStart + 1) times repeatCount.
        while (repeatCount > 0) {
            for (int i = indexStart; i <= indexEnd; i++) {
                drawable = new SingleFaceDrawable(context, faceInfo.getFacePath(i), width, height);
                animationDrawable.addFrame(drawable, duration);
            }
            repeatCount--;
        }
        // Faces with no result count skip the result frame and the received result indexes
        // entirely.
        if (faceInfo.getResultCount() <= 0) {
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
            return animationDrawable;
        }
        List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();
        int resultDuration = faceInfo.getResultDuration();

        List<String> paths = new ArrayList<>();
        // Each result index picks one frame path from the same face, in the order received.
        for (int i = 0; i < resultIndexes.size(); i++) {
            LogUtil.e("AnimFaceFactory", faceInfo.getFacePath(resultIndexes.get(i)));
            paths.add(faceInfo.getFacePath(resultIndexes.get(i)));
        }

        int displayType = faceInfo.getDisplayType();
        // A single result always uses SingleFaceDrawable, whatever the display type.
        if (displayType == 0 || paths.size() == 1) {
            drawable = new SingleFaceDrawable(context, paths.get(0), width, height);
            animationDrawable.addFrame(drawable, resultDuration);
        } else if (displayType == 1) {
            drawable = new GridFaceDrawable(context, paths, width, height);
            drawable.setBounds(0, 0, width, height);
            animationDrawable.addFrame(drawable, resultDuration);
        } else if (displayType == 2) {
            drawable = new MatrixFaceDrawable(context, paths, width, height);
            drawable.setBounds(0, 0, width, height);
            animationDrawable.addFrame(drawable, resultDuration);
        } else {
            // Any other display type with several results returns null, and the animation frames
            // already built are discarded.
            return null;
        }

        // a short transparent frame closes the animation
        drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, width, height);
        animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);

        Log.e("AnimFaceFactory", "time consumed: " + (System.currentTimeMillis() - start));
        return animationDrawable;
    }
}
