package com.hm.hxz.ui.find.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Micro matching: a card stack of matches under a toolbar, with an error text.
 */
public class MicroMatchingActivity extends BaseActivity {
    @BindView(R.id.tsl_matchs)
    TinderStackLayout tsl_matchs;
    @BindView(R.id.toolbar)
    AppToolBar mToolBar;
    @BindView(R.id.error_content)
    TextView errorContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_micro_matching);
        ButterKnife.bind(this);
        back(mToolBar);
    }
}
