/*
 * Reads the unionId from the Intent, asks the presenter for the guild, and fills in the name,
 * member list and removal permission when showMainData arrives. A tap on a member opens a
 * SureDialog that carries the row's position. Confirming asks the presenter to remove that member,
 * and showStatus then drops the row at the same position. The guild name is kept in both the title
 * and guild, and both showMainData and the rename event update them, so the info dialog opens with
 * the latest name.
 */
package com.hm.hxz.ui.me.guild.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.ui.family.FamilyRoles;
import com.hm.hxz.ui.me.guild.GuildDataView;
import com.hm.hxz.ui.me.guild.GuildPresenter;
import com.hm.hxz.ui.me.guild.adapter.MemberDataAdapter;
import com.hm.hxz.ui.me.guild.dialog.GuildInfoDialog;
import com.hm.hxz.ui.me.guild.dialog.SureDialog;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.xchat_core.bean.guild.GuildDataAcceptBean;
import com.pelridor.xchat_core.bean.guild.GuildDataDetailAcceptBean;
import com.pelridor.xchat_core.bean.guild.GuildInfoBean;
import com.pelridor.xchat_core.bean.guild.GuildMainBean;
import com.pelridor.xchat_core.bean.guild.GuildMsgAcceptBean;
import com.pelridor.xchat_core.bean.guild.MemberDataBean;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Guild home: the guild's name, its info (GuildInfoDialog: rename, quit), its data and messages,
 * and its members, which the president can remove (a tap on a row).
 */
@CreatePresenter(presenterClass = GuildPresenter.class)
public class GuildMainActivity extends BaseMvpActivity<GuildDataView, GuildPresenter> implements GuildDataView {

    private static final String EXTRA_UNION_ID = "unionId";

    private int unionId;
    private GuildMainBean guild;
    private final List<MemberDataBean> members = new ArrayList<>();
    private MemberDataAdapter adapter;

    public static void start(Context context, int unionId) {
        context.startActivity(new Intent(context, GuildMainActivity.class).putExtra(EXTRA_UNION_ID, unionId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_guild_main);
        // 0 is used when the extra is missing. showMainData later replaces unionId with the id
        // from the server.
        unionId = getIntent().getIntExtra(EXTRA_UNION_ID, 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_guild_info).setOnClickListener(v -> {
            // The info button does nothing until showMainData has stored the guild, because the
            // dialog needs the role and the name.
            if (guild != null) {
                GuildInfoDialog.Companion.newInstance(guild.getRole(), unionId, guild.getUnionName())
                        .show(getSupportFragmentManager(), "GuildInfoDialog");
            }
        });
        findViewById(R.id.tv_guild_data).setOnClickListener(v -> GuildDataActivity.Companion.launch(this, unionId, false));
        findViewById(R.id.tv_guild_msg).setOnClickListener(v -> startActivity(new Intent(this, GuildMsgActivity.class)));
        adapter = new MemberDataAdapter(this);
        adapter.setMemberListener((position, nick) -> {
            SureDialog dialog = SureDialog.Companion.newInstance(position, "确定将【" + nick + "】移出公会吗？", "确认移除");
            // p is the position the dialog was opened with, and members is read at that index only
            // on confirm. The member must therefore still be at that index when the user confirms.
            dialog.setOnSureClick(p -> getMvpPresenter().removeMember(unionId, members.get(p).getUid(), p));
            dialog.show(getSupportFragmentManager(), "GuildMainActivity");
        });
        RecyclerView list = findViewById(R.id.rv_guild_member);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The answer to this request arrives in showMainData.
        getMvpPresenter().loadUnionMembers(1, "", unionId);
        // the info dialog renames the guild through its own presenter and tells it by this event
        LiveEventBus.get(LiveEventBusUtils.UPDATE_GUILD_NAME, String.class).observe(this, this::onNameChanged);
    }

    @Override
    public void showMainData(@NonNull GuildMainBean bean) {
        guild = bean;
        // The server's id replaces the one from the Intent, so later removals, the info dialog and
        // the data screen use it.
        unionId = bean.getUnionId();
        ((TextView) findViewById(R.id.tv_guild_name)).setText(bean.getUnionName());
        members.clear();
        // A null page list leaves the member list empty instead of failing.
        if (bean.getPageList() != null) {
            members.addAll(bean.getPageList());
        }
        // Only roles that FamilyRoles.isRoleGroupC accepts can tap rows to remove members.
        adapter.setClickable(FamilyRoles.INSTANCE.isRoleGroupC(bean.getRole()));
        adapter.setMembers(members);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStatus(int position) {
        // position is the one passed to removeMember, so the row removed here is the confirmed
        // member, as long as the list has not been reloaded in between.
        members.remove(position);
        adapter.setMembers(members);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNameChanged(@NonNull String newName) {
        ((TextView) findViewById(R.id.tv_guild_name)).setText(newName);
        // guild is null if the rename arrives before showMainData; the title is still updated
        // either way.
        if (guild != null) {
            guild.setUnionName(newName);
        }
    }

    @Override
    public void showError(@NonNull String errorMsg) {
        toast(errorMsg);
    }

    // the other callbacks of GuildDataView (Kotlin defaults, which Java must still write) are for other screens

    @Override
    public void showGuildInfos(@NonNull List<? extends GuildInfoBean> guildInfoBeanList) {
    }

    @Override
    public void showGuildData(@NonNull GuildDataAcceptBean guildDataAcceptBean) {
    }

    @Override
    public void showMsgData(@NonNull GuildMsgAcceptBean guildMsgAcceptBean) {
    }

    @Override
    public void showGuildDetailData(@NonNull GuildDataDetailAcceptBean guildDataDetailAcceptBean) {
    }

    @Override
    public void showGuildDataExtra(@NonNull GuildDataAcceptBean guildDataAcceptBean) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void showPairValue(int acher, int consume) {
    }
}
