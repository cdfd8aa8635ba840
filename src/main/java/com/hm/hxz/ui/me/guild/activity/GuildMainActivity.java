package com.hm.hxz.ui.me.guild.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hm.hxz.base.activity.BaseActivity;

/**
 * Guild home: opens the guild's data and its messages.
 */
public class GuildMainActivity extends BaseActivity {

    private static final String EXTRA_UNION_ID = "unionId";

    public static void start(Context context, int unionId) {
        context.startActivity(new Intent(context, GuildMainActivity.class).putExtra(EXTRA_UNION_ID, unionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的公会");
        int unionId = getIntent().getIntExtra(EXTRA_UNION_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button data = new Button(this);
        data.setText("公会数据");
        data.setOnClickListener(v -> GuildDataActivity.Companion.launch(this, unionId, false));
        Button messages = new Button(this);
        messages.setText("公会消息");
        messages.setOnClickListener(v -> startActivity(new Intent(this, GuildMsgActivity.class)));
        root.addView(data);
        root.addView(messages);
        setContentView(root);
    }
}
