/*
 * Describes one face as loaded from the server's JSON: which numbered frame images it has and how
 * they play. Only facePath is set by the app; fastjson fills the rest.
 */
package com.pelridor.xchat_core.room.face;

import java.io.File;
import java.io.Serializable;

/**
 * A face (an animated emoji): its frames are the images {@code <pinyinName>_<index>.png} in the
 * face's folder; frames animationIndexStart..animationIndexEnd roll, then resultCount frames
 * picked at random show the result.
 */
public class FaceInfo implements Serializable {

    private int id;
    private String name;
    private String pinyinName;
    /**
     * Folder of the frame files, set for every face after parsing; while it is null, getFacePath
     * puts the text null at the start of its result.
     */
    private String facePath;
    private int iconImageIndex;
    private int animationIndexStart;
    private int animationIndexEnd;
    /**
     * Added to resultDuration to set how long the room counts the face as showing.
     */
    private int animationDuration;
    private int repeatCount;
    private int resultIndexStart;
    /**
     * Inclusive bounds of the frames that sendFace picks results from.
     */
    private int resultIndexEnd;
    private int resultCount;
    private int resultDuration;
    private int displayType;

    public int getId() {
        return id;
    }

    public String getCNName() {
        return name;
    }

    /** The file of the frame with this index. */
    public String getFacePath(int index) {
        // For example, facePath /files/face, pinyinName dice and index 3 give
        // /files/face/dice_3.png.
        return facePath + File.separator + pinyinName + "_" + index + ".png";
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public int getIconImageIndex() {
        return iconImageIndex;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public int getDisplayType() {
        return displayType;
    }
}
