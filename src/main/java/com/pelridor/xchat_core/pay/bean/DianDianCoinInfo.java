/*
 * Carries a user's coin balance and uid, and can be passed between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.pelridor.xchat_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DianDianCoinInfo implements Parcelable {

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<DianDianCoinInfo> CREATOR = new Creator<DianDianCoinInfo>() {
        @Override
        public DianDianCoinInfo createFromParcel(Parcel in) {
            return new DianDianCoinInfo(in);
        }

        @Override
        public DianDianCoinInfo[] newArray(int size) {
            return new DianDianCoinInfo[size];
        }
    };

    private double mcoinNum;
    private int uid;

    public double getMcoinNum() {
        return mcoinNum;
    }

    public void setMcoinNum(double mcoinNum) {
        this.mcoinNum = mcoinNum;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DianDianCoinInfo{" +
                "mcoinNum=" + mcoinNum +
                ", uid=" + uid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is double then int; for example, mcoinNum 12.5 and uid 42 are read back in that
        // order, and swapping either side would garble both values.
        dest.writeDouble(mcoinNum);
        dest.writeInt(uid);
    }

    public DianDianCoinInfo() {}

    protected DianDianCoinInfo(Parcel in) {
        this.mcoinNum = in.readDouble();
        this.uid = in.readInt();
    }

}
