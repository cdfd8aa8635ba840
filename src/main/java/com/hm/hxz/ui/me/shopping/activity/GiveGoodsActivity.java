package com.hm.hxz.ui.me.shopping.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Giving a dress-up item (extras: carName, goodsId, type 0 headwear / 1 car). No request that
 * gives goods to another user is named anywhere, so the page names the item only.
 */
public class GiveGoodsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_plain_page);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getIntExtra("type", 0) == 0 ? "赠送头饰" : "赠送座驾");
        back(toolbar);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("carName"));
    }
}
