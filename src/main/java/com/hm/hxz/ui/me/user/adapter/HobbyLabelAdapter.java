/*
 * Turns each hobby label into a text tag for a flow layout, with the look chosen by a mode fixed
 * at construction. Mode 0 gives a plain display tag; any other mode gives a selectable tag whose
 * colors follow the label's selected flag, and every tag shows the label's value as its text.
 */
package com.hm.hxz.ui.me.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HobbyLabelAdapter extends TagAdapter<HobbyLabelInfo> {
    private Context context;
    private int mode;
    private int selectedCount = 0;

    public HobbyLabelAdapter(Context context, List<HobbyLabelInfo> datas, int mode) {
        super(datas);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View getView(FlowLayout parent, int position, HobbyLabelInfo info) {
        DrawableTextView textView;
        // Mode 0 skips the color logic, so the display layout's own colors apply.
        if (mode == 0) {
            textView = (DrawableTextView) LayoutInflater.from(context).inflate(R.layout.item_hxz_hobby_label_user_info, parent, false);
        } else {
            textView = (DrawableTextView) LayoutInflater.from(context).inflate(R.layout.item_hxz_hobby_label_select, parent, false);
            if(selectedCount > 5){
                return textView;
            }
            // Selected tags invert the scheme: white text on the main color, against main-color
            // text on a light fill for unselected ones.
            if(info.isSelect()){
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                textView.setSolidColor(ContextCompat.getColor(context, R.color.color_main));
            }else{
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                textView.setSolidColor(ContextCompat.getColor(context, R.color.color_fdf9ee));
            }
        }
        textView.setText(info.getValue());
        return textView;
    }
}
