package com.hm.hxz.ui.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.XChatApplication;
import com.hm.hxz.ui.dynamic.fragment.DynamicFragmentTest;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.CoreTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;
import standin.server.ServerState;

/** A dynamic's detail: the viewer comments on it, and its author deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aCommentIsSavedAndShownThenTheAuthorDeletesTheDynamic() throws InterruptedException {
        long me = DynamicFragmentTest.login(server, "13800000033");
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = me;
        d.content = "detail";
        server.state.dynamics.put(d.id, d);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("momentId", (int) d.id);
        DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        TextView desc = screen.findViewById(R.id.tv_desc);
        CoreTestSupport.await(() -> "detail".contentEquals(desc.getText()));
        assertEquals("detail", desc.getText().toString());

        ((EditText) screen.findViewById(R.id.et_comment)).setText("nice");
        screen.findViewById(R.id.tv_send).performClick();
        TextView comments = screen.findViewById(R.id.tv_msg);
        CoreTestSupport.await(() -> "评论 1".contentEquals(comments.getText()));
        assertEquals("评论 1", comments.getText().toString());
        ServerState.Comment c = server.state.comments.values().iterator().next();
        assertEquals("nice", c.context);
        assertEquals(d.id, c.momentId);

        screen.findViewById(R.id.tv_delete).performClick();
        CoreTestSupport.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(server.state.dynamics.containsKey(d.id));
    }
}
