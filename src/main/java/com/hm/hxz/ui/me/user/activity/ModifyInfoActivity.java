/*
 * A single text-editing screen: the toolbar's save button returns the trimmed text to the caller
 * and closes. Leaving by back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.hm.hxz.ui.me.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Edits one text of the profile (nickname or signature), named by the "title" extra. Saving returns
 * the text with RESULT_OK under "contentNick" (read for the nickname) and "content" (read for the
 * signature).
 */
public class ModifyInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_modify_info);
        AppToolBar toolBar = findViewById(R.id.atb_modify_info);
        String title = getIntent().getStringExtra("title");
        toolBar.setTitle(title);
        back(toolBar);
        EditText input = findViewById(R.id.et_modify_info);
        // A missing title leaves the hint as just "请输入".
        input.setHint("请输入" + (title == null ? "" : title));
        toolBar.setRightBtnTitle("保存");
        toolBar.setOnRightTitleClickListener(() -> {
            // The text is trimmed and may be empty; nothing checks it before it is returned.
            String text = input.getText().toString().trim();
            Intent data = new Intent();
            // The same text goes under both keys, so each caller finds it under the key it reads.
            data.putExtra("contentNick", text);
            data.putExtra("content", text);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
