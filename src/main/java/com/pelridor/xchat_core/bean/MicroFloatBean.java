/*
 * Serializable Gson model that pairs a uid with a nested detail object read from the JSON key
 * "floatObj". The nested class holds a prop name, a picture url, a vgg url, an int hasVgg value
 * and a prop id. Both classes override toString for readable output, but propId is not printed.
 */
package com.pelridor.xchat_core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MicroFloatBean implements Serializable {

    private String uid;
    /**
     * Gson reads this field from the key "floatObj"; without the annotation it would look for
     * "microFloatDetailBean" and leave the field null.
     */
    @SerializedName(value = "floatObj")
    private MicroFloatDetailBean microFloatDetailBean;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MicroFloatDetailBean getMicroFloatDetailBean() {
        return microFloatDetailBean;
    }

    public void setMicroFloatDetailBean(MicroFloatDetailBean microFloatDetailBean) {
        this.microFloatDetailBean = microFloatDetailBean;
    }

    @Override
    public String toString() {
        return "MicroFloatBean{" +
                "uid='" + uid + '\'' +
                ", microFloatDetailBean=" + microFloatDetailBean +
                '}';
    }

    public static class MicroFloatDetailBean implements Serializable {

        private String propName;
        private String picUrl;
        private String vggUrl;
        private int hasVgg;
        /**
         * Has no getter or setter, but Gson can still fill it by reflection when the JSON carries
         * a propId key.
         */
        private long propId;

        public String getPropName() {
            return propName;
        }

        public void setPropName(String propName) {
            this.propName = propName;
        }


        public String getVggUrl() {
            return vggUrl;
        }

        public void setVggUrl(String vggUrl) {
            this.vggUrl = vggUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * Returns the raw int despite the "is" prefix, so callers compare the number themselves
         * rather than getting a boolean.
         */
        public int isHasVgg() {
            return hasVgg;
        }

        public void setHasVgg(int hasVgg) {
            this.hasVgg = hasVgg;
        }

        /**
         * Prints four of the five fields; propId is omitted.
         */
        @Override
        public String toString() {
            return "MicroFloatDetailBean{" +
                    "propName='" + propName + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", vggUrl='" + vggUrl + '\'' +
                    ", hasVgg=" + hasVgg +
                    '}';
        }
    }
}
