/*
 * Holds one face item's data: owner, code, asset path, label, image URL, count, type and tag URL.
 * The two setters return the same object so calls can be chained, as in new
 * GiftFaceInfo().setType(1).setOwnerId(id).
 */
package com.hm.hxz.room.gift.model;

/**
 * <p> 表情实体类</p>
 *
 */
public class GiftFaceInfo {
    /**
     * A boxed Long, so getOwnerId can return null when no owner was set.
     */
    private Long ownerId;
    private String code;
    private String assetPath;
    private String label;
    private String imageUrl; //图片Url地址
    private int count;
    private int type;
    private String tagUrl;

    public GiftFaceInfo() {
    }

    public String getCode() {
        return code;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public GiftFaceInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public GiftFaceInfo setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public int getCount() {
        return count;
    }
}
