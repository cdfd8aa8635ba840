package com.hm.hxz.ui.me.guild.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.SignedInTest;
import com.hm.yuanwei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** Guild messages: the guild's owner agrees to a family owner's application to join. */
@RunWith(RobolectricTestRunner.class)
public class GuildMsgActivityTest extends SignedInTest {

    @Test
    public void theOwnerAgreesToAJoinRequest() throws InterruptedException {
        ServerState.Guild g = new ServerState.Guild();
        g.unionId = server.state.nextId();
        g.owner = me.uid;
        g.members.put(me.uid, family("mine", me).familyId);
        me.unionId = g.unionId;
        server.state.guilds.put(g.unionId, g);
        ServerState.Account other = account("other");
        ServerState.Family theirs = family("theirs", other);
        ServerState.Application a = new ServerState.Application();
        a.id = server.state.nextId();
        a.uid = other.uid;
        a.groupId = g.unionId;
        a.type = 1;
        server.state.applications.put(a.id, a);

        GuildMsgActivity screen = Robolectric.buildActivity(GuildMsgActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_guild_msg);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        await(() -> other.unionId != 0);
        assertEquals(g.unionId, other.unionId);
        assertEquals(1, a.status);
        assertEquals(true, theirs.unions.contains(g.unionId));
    }
}
