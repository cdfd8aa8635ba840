/*
 * Holds one home banner as listed by the server. Values are stored and returned unchanged, and
 * nothing here opens the link.
 */
package com.pelridor.xchat_core.home;

import java.io.Serializable;

/**
 * A home banner: its picture and where a tap leads (skipType says how skipUri is opened).
 */
public class BannerInfo implements Serializable {
    /**
     * The id as given; nothing here uses it as a key.
     */
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    /**
     * Read together with skipUri. This class doesn't check the pair, so a type with a null or
     * empty uri is kept as is.
     */
    private int skipType;
    private String skipUri;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }
}
