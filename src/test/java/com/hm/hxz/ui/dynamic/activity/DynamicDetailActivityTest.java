/*
 * Seeds one dynamic authored by the signed-in user straight into the server state, opens its
 * detail screen by id, then comments on it and deletes it. Each step is checked on the screen, by
 * waiting for the description and the comment counter text, and in the server state, by the stored
 * comment and the dynamic's removal. The delete works here because the seeded dynamic's uid is the
 * viewer's own.
 */
package com.hm.hxz.ui.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;

/** A dynamic's detail: the viewer comments on it, and its author deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest extends SignedInTest {

    @Test
    public void aCommentIsSavedAndShownThenTheAuthorDeletesTheDynamic() throws InterruptedException {
        long me = this.me.uid;
        ServerState.Dynamic d = new ServerState.Dynamic();
        d.id = server.state.nextId();
        d.uid = me;
        d.content = "detail";
        server.state.dynamics.put(d.id, d);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("momentId", (int) d.id);
        DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        TextView desc = screen.findViewById(R.id.tv_desc);
        await(() -> "detail".contentEquals(desc.getText()));
        assertEquals("detail", desc.getText().toString());

        ((EditText) screen.findViewById(R.id.et_comment)).setText("nice");
        screen.findViewById(R.id.tv_send).performClick();
        TextView comments = screen.findViewById(R.id.tv_msg);
        // Waiting for the counter to read one comment gives the send time to reach the server
        // before its state is read below.
        await(() -> "评论 1".contentEquals(comments.getText()));
        assertEquals("评论 1", comments.getText().toString());
        ServerState.Comment c = server.state.comments.values().iterator().next();
        // The comment's text is kept in a field named context, and momentId ties it to the seeded
        // dynamic.
        assertEquals("nice", c.context);
        assertEquals(d.id, c.momentId);

        // Only the author can delete, and that holds here because the seeded dynamic's uid was set
        // to me.
        screen.findViewById(R.id.tv_delete).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(server.state.dynamics.containsKey(d.id));
    }
}
