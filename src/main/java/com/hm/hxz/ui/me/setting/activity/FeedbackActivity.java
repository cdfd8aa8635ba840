/*
 * Collects feedback text and an optional contact, and posts both with the user's uid and ticket to
 * the feedback endpoint. The only check is that the text isn't blank. The click lambda in onCreate
 * validates the input and passes the trimmed strings to submit, which builds the request. The
 * reply is handled by the callback from the base class's finishOnSuccess, given the thank-you
 * text.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Feedback screen: the user's words and an optional contact go to the server.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_feedback);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("意见反馈");
        back(toolbar);
        EditText content = findViewById(R.id.et_content);
        EditText contact = findViewById(R.id.et_contact);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Trimmed so that input made only of spaces counts as empty and is refused.
            String desc = content.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                toast("请填写反馈内容");
                return;
            }
            // The contact is optional: an empty string is still sent under "contact".
            submit(desc, contact.getText().toString().trim());
        });
    }

    private void submit(String desc, String contact) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // Starts from the default request params, so the shared fields go with this request, then
        // adds the user and feedback fields.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("feedbackDesc", desc);
        params.put("contact", contact);
        HttpCallbacks.getInstance().doPostRequest(UriProvider.feedback(), params, finishOnSuccess("感谢您的反馈", null));
    }
}
