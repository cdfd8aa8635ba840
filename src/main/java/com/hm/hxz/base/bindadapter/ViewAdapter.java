/*
 * Static helpers that push values into views: round avatars and backgrounds through the project's
 * image loader, a constellation label from a timestamp, and the enabled look of a submit button.
 */
package com.hm.hxz.base.bindadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.utils.StarUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.Date;

/**
 * view 的数据绑定适配方法
 */

public class ViewAdapter {
    public static void setRoundImage(ImageView imageView, String roundUrl){
        ImageLoader2.loadCircleImage(imageView.getContext(),roundUrl,imageView,R.drawable.ic_hxz_default_avatar);
    }

    public static void setBgImage(ImageView imageView, String bgUrl){
        // An empty URL falls back to the bundled background drawable rather than being handed to
        // the loader.
        if (StringUtils2.isEmpty((CharSequence) bgUrl)){
            ImageLoader2.loadImageRes(imageView.getContext(),R.drawable.ic_hxz_family_avatar_bg,imageView);
        }else {
            ImageLoader2.loadImage(imageView.getContext(),bgUrl,imageView);
        }
    }

    /**
     * time is epoch milliseconds for Date; when StarUtils yields no name the label is hidden
     * rather than left showing old text.
     */
    public static void setConstellation(TextView textView,long time){
        String starName = StarUtils.getConstellation(new Date(time));
        if (starName == null){
            textView.setVisibility(View.GONE);
        }else {
            textView.setText(starName);
            textView.setVisibility(View.VISIBLE);
        }
    }




    public static void setButtonState(TextView mButton,String account,String passWord ,String captcha){
        // account must be non-null, while a null passWord or captcha is skipped so forms without
        // those fields can reuse this; e.g. a five-character password disables the button and six
        // or more passes.
        if (account.length() == 0 || (passWord != null && passWord.length() < 6) || (captcha != null && captcha.length() == 0)) {
            mButton.setEnabled(false);
            mButton.setBackgroundResource(R.drawable.hxpig_shape_gray_5dp);
        } else {
            mButton.setEnabled(true);
            mButton.setBackgroundResource(R.drawable.hxpig_shape_green_gradient_5dp);
        }
    }

}
