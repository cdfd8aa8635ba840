/*
 * A fixed-height bottom bar whose five MainTab children act as a single-choice group. A click maps
 * the tab's view id to an index: home 0, attention 1, party 2, messages 3, me 4. selectTab then
 * updates every tab's look, notifies the listener and records the index. Only the message tab
 * shows a count, set through setMsgNum unless ChannelCache.isToutiaoChannel is true.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.util.util.ChannelCache;

/**
 * <p> 首页的bottom tab
 */
public class MainTabLayout extends RelativeLayout implements View.OnClickListener {

    private MainTab homeTab;
    private MainTab attentionTab;
    private MainTab msgTab;
    private MainTab meTab;
    private MainTab partyTab;

    /**
     * -1 means nothing is selected yet, so the first selectTab call goes through even for index 0.
     */
    private int currentTab = -1;


    private OnTabClickListener onTabClickListener;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.main_hxz_tab_layout, this);
        homeTab       = (MainTab) findViewById(R.id.main_home_tab);
        attentionTab  = (MainTab) findViewById(R.id.main_attention_tab);
        msgTab        = (MainTab) findViewById(R.id.main_msg_tab);
        meTab         = (MainTab) findViewById(R.id.main_me_tab);
        partyTab      = (MainTab) findViewById(R.id.main_party_tab);

        homeTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        partyTab.setOnClickListener(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super still measures the children. The bar's own size is then forced to the given width
        // and a dimension-resource height, whatever the height spec asked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //固定高度
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getResources().getDimensionPixelOffset(R.dimen.main_tab_layout_height_max));
    }

    @Override
    public void onClick(View v) {
        // These indices are what onTabSelected receives. Party is 2 even though it is declared
        // last.
        switch (v.getId()) {
            case R.id.main_attention_tab:
                selectTab(1);
                break;
            case R.id.main_home_tab:
                selectTab(0);
                break;
            case R.id.main_me_tab:
                selectTab(4);
                break;
            case R.id.main_msg_tab:
                selectTab(3);
                break;
            case R.id.main_party_tab:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * 表示消息数量
     */
    public void setMsgNum(int msgNum) {
        if (!ChannelCache.isToutiaoChannel(getContext())) {
            msgTab.setNumber(msgNum);
        }
    }


    public void selectTab(int index) {
        // Re-selecting the current tab does nothing, so the listener fires only on a change.
        if (currentTab == index) return;
        // Every tab is set, so the old selection is switched off without being looked up. An index
        // outside 0 to 4 deselects all five and is still reported and stored.
        homeTab.updateSelectedState((index == 0));
        attentionTab.updateSelectedState((index == 1));
        partyTab.updateSelectedState((index == 2));
        msgTab.updateSelectedState((index == 3));
        meTab.updateSelectedState((index == 4));

        // The listener runs before currentTab is updated, so during the callback currentTab still
        // holds the previous index.
        if (onTabClickListener != null) {
            onTabClickListener.onTabSelected(index);
        }

        currentTab = index;
    }



    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabSelected(int index);
    }

}
