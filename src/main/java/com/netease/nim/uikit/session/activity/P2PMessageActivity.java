/*
 * Shows one chat session built entirely in code: a message list above a row of action buttons and
 * a text input with a send button. Incoming messages are filtered to this session, history up to
 * HISTORY_LIMIT messages is loaded once at start, and sent messages appear right away; all three
 * go through show. The activity also hosts the session's BaseAction objects, binding them in
 * onCreate and forwarding activity results to each of them.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/**
 * A chat session: its history, the messages that arrive, a text box and the session's actions.
 */
public class P2PMessageActivity extends AppCompatActivity {

    /**
     * Intent extras: the peer account and an optional SessionTypeEnum; without the type the
     * session is treated as P2P.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    private static final int HISTORY_LIMIT = 100;

    private String sessionId;
    private SessionTypeEnum sessionType;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView list;
    private SessionCustomization customization;

    /**
     * Kept in a field so onDestroy can unregister the same observer instance that onCreate
     * registered.
     */
    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage message : messages) {
            if (sessionId.equals(message.getSessionId())) {
                show(message);
            }
        }
        // Clears the session's unread count after every batch, including batches with no message
        // for this session.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        customization = NimUIKit.getCommonP2PSessionCustomization();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseMultiItemFetchLoadAdapter(sessionId);
        list.setAdapter(adapter);
        // Zero height with weight 1 lets the list take all the space left by the action row and
        // the input bar.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout actions = new LinearLayout(this);
        // Each action is bound to this activity and session before its button exists, so a click
        // always finds its container set.
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                action.setContainer(this, sessionId, sessionType);
                Button button = new Button(this);
                // Falls back to the action class's simple name when it has no title id.
                button.setText(action.getTitleId() != 0 ? getString(action.getTitleId()) : action.getClass().getSimpleName());
                button.setOnClickListener(v -> action.onClick());
                actions.addView(button);
            }
        }
        root.addView(actions);

        LinearLayout inputBar = new LinearLayout(this);
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                input.setText("");
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);

        // Registered before history is requested; rows are appended in the order show is called,
        // so a message arriving before the history callback appears above the history.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        loadHistory();
    }

    private void loadHistory() {
        // An empty message stamped with the current time serves as anchor, so the query returns up
        // to HISTORY_LIMIT messages older than now.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis());
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        if (messages != null) {
                            for (IMMessage message : messages) {
                                show(message);
                            }
                        }
                        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
                    }

                    // On failure or exception nothing is shown and the unread count stays as it
                    // was.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** Sends a message of this session and shows it; the session's actions send theirs through here. */
    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The message is shown at once, before the SDK reports whether sending succeeded.
        show(message);
    }

    private void show(IMMessage message) {
        adapter.add(message);
        list.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                // Every action sees every result; each one checks the request code itself.
                action.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters with false, so messages stop reaching this destroyed activity.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }
}
