package com.hm.hxz.ui.me.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.ui.widget.dialog.ConfirmDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.ResourceIds;
import com.pelridor.erban.libcommon.widget.AppToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest extends SignedInTest {

    @Test
    public void visitedRoomsAreListedAndClearedOnTheServer() throws InterruptedException {
        ServerState.Account owner = new ServerState.Account();
        owner.uid = 990003;
        server.state.accounts.put(owner.uid, owner);
        ServerState.Room room = new ServerState.Room();
        room.uid = owner.uid;
        room.roomId = 880003;
        room.title = "night talk";
        server.state.rooms.put(room.roomId, room);
        // The history entry is keyed by the room owner's uid, not by the room id, and holds the
        // visit time.
        me().trace.put(owner.uid, System.currentTimeMillis());

        TrackActivity screen = Robolectric.buildActivity(TrackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        ((AppToolBar) screen.findViewById(R.id.toolbar)).getIvRight().performClick();
        // This condition never holds, so the call only lets the dialog commit before the fragments
        // are searched. findFirst().get() throws if no ConfirmDialog was shown.
        await(() -> false);
        Fragment confirm = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialog).findFirst().get();
        confirm.requireView().findViewById(ResourceIds.id.tv_submit).performClick();
        await(() -> screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertTrue(me().trace.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }
}
