/*
 * Keeps, per dialog key, how many times the dialog was shown for a given type. All entries live in
 * one JSON document under the preference key "ShowDialogCountUtils". getShowCount only reads it,
 * while recordShow reads, updates and writes it back through Gson. Changing the type for a key
 * restarts its count at 1, and a missing record also reads as 1.
 */
package com.hm.hxz.utils;

import com.google.gson.Gson;
import com.hm.hxz.XChatApplication;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowDialogCountUtils {

    public static int getShowCount(String key, int type) {
        String getJson = SpUtils.getPref(XChatApplication.getContext(), "ShowDialogCountUtils", "").toString();
        if (StringUtils.isEmpty(getJson)) {
            return 1;
        } else {
            showDialgCountBean info = new Gson().fromJson(getJson, showDialgCountBean.class);
            List<DialogCountEntry> dataBeanList = info.getBean();
            for (DialogCountEntry bean : dataBeanList) {
                // Only the first entry with this key is consulted. Example: a stored entry {key
                // "a", type 2, count 3} gives 3 for type 2 and 1 for any other type.
                if (key.equals(bean.getKey())) {
                    if (type != bean.getType()) {
                        return 1;
                    } else {
                        return bean.getCount();
                    }

                }
            }
            return 1;
        }
    }

    public static void recordShow(String key, int type) {
        String getJson = SpUtils.getPref(XChatApplication.getContext(), "ShowDialogCountUtils", "").toString();
        List<DialogCountEntry> beans = new ArrayList<>();
        // With nothing stored yet, a fresh document holding a single entry with count 1 is
        // written.
        if (StringUtils.isEmpty(getJson)) {
            showDialgCountBean info = new showDialgCountBean();
            DialogCountEntry bean = new DialogCountEntry();
            bean.setType(type);
            bean.setCount(1);
            bean.setKey(key);
            beans.add(bean);
            info.setBean(beans);
            SpUtils.putPref(XChatApplication.getContext(), "ShowDialogCountUtils", new Gson().toJson(info));
        } else {
            showDialgCountBean info = new Gson().fromJson(getJson, showDialgCountBean.class);
            List<DialogCountEntry> dataBeanList = info.getBean();
            for (DialogCountEntry bean : dataBeanList) {
                if (key.equals(bean.getKey())) {
                    // The same type increments, so count 3 becomes 4. A different type replaces
                    // the stored type and resets the count to 1, so counts never carry over
                    // between types.
                    if (type != bean.getType()) {
                        bean.setType(type);
                        bean.setCount(1);
                    } else {
                        bean.setCount(bean.getCount() + 1);
                    }
                    SpUtils.putPref(XChatApplication.getContext(), "ShowDialogCountUtils", new Gson().toJson(info));
                    return;
                }
            }
            DialogCountEntry bean = new DialogCountEntry();
            bean.setType(type);
            bean.setCount(1);
            bean.setKey(key);
            // 追加到已有记录中，保留其他 key 的计数
            dataBeanList.add(bean);
            SpUtils.putPref(XChatApplication.getContext(), "ShowDialogCountUtils", new Gson().toJson(info));
        }
    }

    /**
     * Gson maps these field names to JSON keys, so renaming key, type or count would stop existing
     * stored data from being read back.
     */
    static class DialogCountEntry {
        private String key;
        private int type;
        private int count;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Root of the stored JSON. Its field name "bean" is the JSON key that holds the entry list.
     */
    static class showDialgCountBean implements Serializable{
        public static final long serialVersionUID = 9527;
        private List<DialogCountEntry> bean;

        public List<DialogCountEntry> getBean() {
            return bean;
        }

        public void setBean(List<DialogCountEntry> bean) {
            this.bean = bean;
        }
    }
}
