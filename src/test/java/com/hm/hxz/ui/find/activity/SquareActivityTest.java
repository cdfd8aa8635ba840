/*
 * Gives the signed-in user gold, waits for the app's config to carry a headline price, then posts
 * a paid headline from the square's dialog and checks the server's headline holder, content and
 * price and the user's remaining gold. It then checks that the open square shows the headline and
 * that a newly opened square shows it with the make-headline button hidden. A chat message sent
 * there must appear as the chat's only row, with the input cleared.
 */
package com.hm.hxz.ui.find.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The chat square's paid headline and its chat: posting both from the square. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest extends SignedInTest {

    @Test
    public void aPostedHeadlineCostsGoldAndShowsOnTheSquare() throws Exception {
        me.gold = 5000;
        VersionsCore versions = CoreManager.getCore(VersionsCore.class);
        versions.getConfig();
        // The headline dialog needs the price from this config, so the test waits until the value
        // is positive before opening any screen.
        await(() -> versions.getConfigData().getInt("headlineInitial") > 0);
        Robolectric.buildActivity(com.hm.hxz.ui.MainActivity.class).setup();
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        // Runs the square's queued main-looper work before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        square.findViewById(R.id.tv_make_headlines).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by its tag, "HeadlinesDialog".
        DialogFragment dialog = (DialogFragment) square.getSupportFragmentManager().findFragmentByTag("HeadlinesDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_headlines_content)).setText("hello all");
        dialog.getView().findViewById(R.id.iv_make_headlines_dialog).performClick();
        // The server records the holder as the same Account object as me, so an identity
        // comparison is enough.
        await(() -> server.state.headlineOwner == me);
        assertEquals("hello all", server.state.headlineContent);
        assertEquals(100, server.state.headlineGold);
        // 5000 minus the 100 the server charged leaves 4900.
        assertEquals(4900, me.gold);
        // the server tells every user's square of the new headline: the open one shows it
        TextView shown = square.findViewById(R.id.tv_headlines_content);
        await(() -> "hello all".contentEquals(shown.getText()));
        assertEquals("hello all", shown.getText().toString());

        SquareActivity again = Robolectric.buildActivity(SquareActivity.class).setup().get();
        TextView content = again.findViewById(R.id.tv_headlines_content);
        await(() -> content.getText().length() > 0);
        // While a headline is held, a newly opened square hides the make-headline button.
        assertEquals(View.GONE, again.findViewById(R.id.tv_make_headlines).getVisibility());
        assertEquals("hello all", content.getText().toString());

        // a message sent on the square shows in its chat
        ((EditText) again.findViewById(R.id.input_edit)).setText("hi square");
        tap(again.findViewById(R.id.input_send));
        // The chat list is the first child of the message view container.
        androidx.recyclerview.widget.RecyclerView chat = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) again.findViewById(R.id.message_view)).getChildAt(0);
        await(() -> chat.getChildCount() == 1);
        assertEquals("hi square", ((TextView) chat.getChildAt(0).findViewById(R.id.tv_content_chat_room)).getText().toString());
        // The input box is emptied after a send.
        assertEquals("", ((EditText) again.findViewById(R.id.input_edit)).getText().toString());
        render(again.getWindow().getDecorView(), "square");
    }
}
