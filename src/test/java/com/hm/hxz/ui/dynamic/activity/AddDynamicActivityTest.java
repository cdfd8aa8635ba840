/*
 * Drives the posting screen for a dynamic through two sends against the test server state: first
 * with an empty text box, then with text, with the screen opened in a topic passed in the launch
 * intent. The empty send must leave the server's dynamics empty. The text send must finish the
 * screen and store one dynamic carrying the signed-in user's uid, the text and the topic's id.
 */
package com.hm.hxz.ui.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.bean.TopicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState;

/** Posting a dynamic: empty text is refused on the screen, a text post in a topic is published. */
@RunWith(RobolectricTestRunner.class)
public class AddDynamicActivityTest extends SignedInTest {

    @Test
    public void aTextPostInATopicIsPublishedAndEmptyTextIsNot() throws InterruptedException {
        long me = this.me.uid;
        Application app = RuntimeEnvironment.getApplication();
        TopicBean topic = new TopicBean();
        topic.setTopicId(1);
        topic.setTopicTitle("日常");
        Bundle bundle = new Bundle();
        // The screen reads the topic from a Bundle nested under the "bundle" extra, keyed
        // "topicData"; its id 1 is what the stored dynamic's topicId is checked against at the
        // end.
        bundle.putSerializable("topicData", topic);
        Intent intent = new Intent(app, AddDynamicActivity.class).putExtra("bundle", bundle);
        AddDynamicActivity screen = Robolectric.buildActivity(AddDynamicActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_add_dynamic_send).performClick();
        // The condition never holds, so await runs its whole wait, giving any request from the
        // empty send time to reach the server before the check.
        await(() -> false);
        assertTrue(server.state.dynamics.isEmpty());

        ((EditText) screen.findViewById(R.id.et_add_dynamic_content)).setText("first post");
        screen.findViewById(R.id.tv_add_dynamic_send).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The empty send stored nothing, so the only entry is the text post.
        ServerState.Dynamic d = server.state.dynamics.values().iterator().next();
        assertEquals(me, d.uid);
        assertEquals("first post", d.content);
        assertEquals(1, d.topicId);
    }
}
