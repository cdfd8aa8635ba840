/*
 * Builds styled text from a list of maps, one map per text piece. colorItem and clickItem create
 * such maps. buildSpannable appends each piece's "string" and applies spans chosen by its other
 * keys ("color", "size", "relativesize", "delete", "click") over that piece's range only. A
 * ClickCallback stored under "click" runs when its piece is tapped.
 */
package com.pelridor.xchat_framework.util.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * <p> 富文本帮助类</p>
 */
public class SpanUtils {
    private static final String TAG = SpanUtils.class.getSimpleName();


    private static String lastText = null;
    private static String lastLabel = null;
    private static JSONObject cachedJson = null;

    public static HashMap<String, Object> colorItem(String message, int color) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("string", message);
        item.put("color", color);
        return item;
    }

    public static HashMap<String, Object> clickItem(String message, int color, final ClickCallback cb) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("string", message);
        item.put("color", color);
        item.put("click", cb);
        return item;
    }

    /**
     * Any bad item aborts the whole build and returns null. Examples are a missing "string" or a
     * value of the wrong boxed type: "color" and "size" must be Integer and "relativesize" must be
     * Float. An empty list gives an empty builder.
     */
    public static SpannableStringBuilder buildSpannable(List<HashMap<String, Object>> items) {

        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        // Start of the current piece; each piece's spans cover [startIndex, startIndex+length).
        // For pieces "Hi" and "there", the spans cover 0–2 and 2–7. With SPAN_EXCLUSIVE_EXCLUSIVE,
        // text later inserted at a span's edge does not join it.
        int startIndex = 0;

        for (int i = 0; i < items.size(); i++) {
            HashMap<String, Object> item = items.get(i);
            try {
                String ts = (String) (item.get("string"));
                ssb.append(ts);
                int ll = ts.length();

                if (item.containsKey("color")) {
                    int theColor = (int) (item.get("color"));
                    ssb.setSpan(new ForegroundColorSpan(theColor), startIndex, startIndex + ll, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (item.containsKey("size")) {
                    int theSize = (int) (item.get("size"));
                    ssb.setSpan(new AbsoluteSizeSpan(theSize), startIndex, startIndex + ll, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (item.containsKey("relativesize")) {
                    float theSize = (float) (item.get("relativesize"));
                    ssb.setSpan(new RelativeSizeSpan(theSize), startIndex, startIndex + ll, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (item.containsKey("delete")) {
                    ssb.setSpan(new StrikethroughSpan(), startIndex, startIndex + ll, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // -1 stands for no color, so a clickable piece without "color" keeps the paint's
                // default link color. The underline is removed in either case.
                final int clickColor = item.containsKey("color") ? (int) (item.get("color")) : -1;
                if (item.containsKey("click")) {
                    final ClickCallback cb = (ClickCallback) item.get("click");
                    // onClick fires only if the TextView showing this text uses a movement method
                    // such as LinkMovementMethod.
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            if (clickColor != -1) {
                                ds.setColor(clickColor);
                            }
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View v) {
                            if (cb != null) {
                                cb.onClick2();
                            }
                        }
                    }, startIndex, startIndex + ll, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                //next start index
                startIndex += ll;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return ssb;

    }

    /**
     * Subclasses implement onClick2, which takes no arguments and is called from the span's
     * onClick when the piece is tapped.
     */
    public static abstract class ClickCallback {

        private Object item;

        public ClickCallback(Object item) {
            this.item = item;
        }

        public abstract void onClick2();
    }

}
