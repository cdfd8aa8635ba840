package com.hm.hxz.ui.me.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.hm.hxz.ui.widget.dialog.ConfirmDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class VisitorHistoryActivityTest extends SignedInTest {

    @Test
    public void visitorsAreListedAndClearedOnTheServer() throws InterruptedException {
        ServerState.Account visitor = new ServerState.Account();
        visitor.uid = 990001;
        visitor.nick = "guest";
        server.state.accounts.put(visitor.uid, visitor);
        // Visitors are keyed by the visitor's uid and hold the visit time, here 1000 ms in the
        // past.
        me().visitors.put(visitor.uid, System.currentTimeMillis() - 1000);

        VisitorHistoryActivity screen = Robolectric.buildActivity(VisitorHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv__visitor_history);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        ((AppToolBar) screen.findViewById(R.id.atb_visitor_history)).getIvRight().performClick();
        // This condition never holds, so the call only lets the confirm dialog commit before the
        // fragments are searched.
        await(() -> false);
        Fragment confirm = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialog).findFirst().get();
        confirm.requireView().findViewById(ResourceIds.id.tv_submit).performClick();
        // The server map and the adapter are awaited together, so neither assertion runs while the
        // other is still pending.
        await(() -> me().visitors.isEmpty() && list.getAdapter().getItemCount() == 0);
        assertTrue(me().visitors.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
