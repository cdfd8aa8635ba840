package com.hm.hxz.ui.family.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** Family jobs: the owner edits the introduction and agrees to a join application. */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivitiesTest extends SignedInTest {

    @Test
    public void theOwnerSavesANewIntroduction() throws InterruptedException {
        ServerState.Family f = family("fam", me);
        FamilyIntroductionActivity screen = Robolectric.buildActivity(FamilyIntroductionActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId).putExtra("content", "old")).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("we sing");
        AppToolBar bar = screen.findViewById(R.id.toolbar);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // the right title: save
        await(screen::isFinishing);
        assertEquals("we sing", f.familyDesc);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOwnerAgreesToAJoinApplication() throws InterruptedException {
        ServerState.Family f = family("fam", me);
        ServerState.Account other = account("other");
        ServerState.Application a = new ServerState.Application();
        a.id = server.state.nextId();
        a.uid = other.uid;
        a.groupId = f.familyId;
        a.type = 1;
        server.state.applications.put(a.id, a);
        FamilyMsgActivity screen = Robolectric.buildActivity(FamilyMsgActivity.class,
                new Intent().putExtra("familyId", (int) f.familyId).putExtra("role", 1)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        await(() -> other.familyId != 0);
        assertEquals(f.familyId, other.familyId);
        assertEquals(Integer.valueOf(0), f.members.get(other.uid));
    }
}
