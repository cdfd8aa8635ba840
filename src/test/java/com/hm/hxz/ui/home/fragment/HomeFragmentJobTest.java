package com.hm.hxz.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.party.PartyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** The home tab lists the open party rooms; tapping one opens that room. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentJobTest extends SignedInTest {

    @Test
    public void theHomeListShowsAnOpenRoomAndTappingItEntersIt() throws InterruptedException {
        ServerState.Account owner = account("owner");
        ServerState.Room room = new ServerState.Room();
        room.uid = owner.uid;
        room.roomId = server.state.nextId();
        room.type = 3;
        room.title = "open room";
        room.valid = true;
        server.state.rooms.put(room.roomId, room);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        PartyListFragment[] list = new PartyListFragment[1];
        await(() -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PartyListFragment && (list[0] = (PartyListFragment) f).recyclerView != null
                        && list[0].recyclerView.getAdapter().getItemCount() > 0));
        RecyclerView rooms = list[0].recyclerView;
        assertEquals(1, rooms.getAdapter().getItemCount());
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1080, 1920);
        rooms.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.uid, next.getLongExtra("ROOM_UID", 0));
    }
}
