/*
 * Loads recommended users from HomeModel, keeps those matching the gender saved in preferences,
 * and stacks one MicroMatchCardView per user in the TinderStackLayout. The toolbar's right title
 * opens MicroMatchConfigDialog, whose choice is saved and starts a fresh load. When the last card
 * leaves the stack, a hierarchy listener loads again; the loading flag stops the load's own
 * removeAllViews from retriggering it. Card taps come back through OnMatchCardClickListener, and
 * praise results arrive as IPraiseClient core events.
 */
package com.hm.hxz.ui.find.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.home2.HomeModel;
import com.hm.hxz.ui.find.view.MicroMatchConfigDialog;
import com.hm.hxz.ui.widget.MicroMatchCardView;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.HomeUserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.util.List;

/**
 * Micro matching: a card stack of recommended users of the gender the filter keeps, under a
 * toolbar whose right action opens the filter, with an error text when there is no one to show.
 */
public class MicroMatchingActivity extends BaseActivity implements MicroMatchCardView.OnMatchCardClickListener {
    /**
     * Preference key of the saved filter. Its default of 0, used when nothing is saved, keeps
     * every gender.
     */
    private static final String FILTER_GENDER = "micro_match_filter_gender";

    @BindView(R.id.tsl_matchs)
    TinderStackLayout tsl_matchs;
    @BindView(R.id.toolbar)
    AppToolBar mToolBar;
    @BindView(R.id.error_content)
    TextView errorContent;
    /**
     * True from the start of loadUsers until its callback, so card removals in between start no
     * other load.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_micro_matching);
        ButterKnife.bind(this);
        back(mToolBar);
        mToolBar.setOnRightTitleClickListener(() -> {
            MicroMatchConfigDialog dialog = new MicroMatchConfigDialog();
            dialog.setListener(gender -> {
                // The choice is stored before loading, since loadUsers reads the filter back from
                // preferences.
                SpUtils.putPref(this, FILTER_GENDER, gender);
                loadUsers();
            });
            dialog.show(getSupportFragmentManager(), null);
        });
        tsl_matchs.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (!loading && tsl_matchs.getChildCount() == 0) {
                    // Posting defers the reload until the removal has finished, rather than
                    // changing the children inside this callback.
                    tsl_matchs.post(() -> loadUsers());
                }
            }
        });
        loadUsers();
    }

    private void loadUsers() {
        // Set before removeAllViews, which fires onChildViewRemoved for each card and would
        // otherwise queue a reload when the count reaches 0.
        loading = true;
        tsl_matchs.removeAllViews();
        errorContent.setVisibility(View.GONE);
        new HomeModel().fetchRecommendedUsers(new HttpCallbacks.ResponseCallback<ServiceResult<List<HomeUserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeUserInfo>> response) {
                loading = false;
                // A null response, a failure or missing data shows the error text and adds no
                // cards.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    showError(response == null ? "数据异常" : response.getMessage());
                    return;
                }
                // the filter's 1 is 女 and 2 男, a user's gender 1 is male
                int filter = (int) SpUtils.getPref(MicroMatchingActivity.this, FILTER_GENDER, 0);
                List<HomeUserInfo> users = response.getData();
                // Walking the list backwards adds the first user last, so it becomes the top child
                // that onDeleteClick slides out.
                for (int i = users.size() - 1; i >= 0; i--) {
                    HomeUserInfo user = users.get(i);
                    // For example, filter 1 keeps users with gender 2 and filter 2 keeps gender 1;
                    // any other non-zero value is also matched against gender 1.
                    if (filter == 0 || user.getGender() == (filter == 1 ? 2 : 1)) {
                        tsl_matchs.addView(card(user));
                    }
                }
                // Also reached when users came back but none passed the filter.
                if (tsl_matchs.getChildCount() == 0) {
                    showError("暂无任何数据哦!");
                }
            }

            @Override
            public void onError(Exception e) {
                // loading is cleared on errors too, so card removals can trigger loads again.
                loading = false;
                showError(e.getMessage());
            }
        });
    }

    private MicroMatchCardView card(HomeUserInfo user) {
        MicroMatch match = new MicroMatch();
        match.setUid(user.getUid());
        match.setNick(user.getNick());
        match.setAvatar(user.getAvatar());
        match.setGender(user.getGender());
        match.setBirth(user.getBirth());
        match.setUserDesc(user.getUserDesc());
        match.setCharmLevel(user.getCharmLevel());
        match.setExperLevel(user.getExperLevel());
        // The liked state comes from IPraiseCore's check when the card is built; later praises
        // update it through onPraise.
        match.setLike(CoreManager.getCore(IPraiseCore.class).checkIsPraised(user.getUid()));
        MicroMatchCardView card = new MicroMatchCardView(this);
        card.bindMicroMatch(match);
        card.setOnMatchCardViewClickListener(this);
        return card;
    }

    private void showError(String message) {
        errorContent.setText(message);
        errorContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttentionClick(MicroMatchCardView view) {
        // Only sends the praise; the card changes when onPraise reports it.
        CoreManager.getCore(IPraiseCore.class).praise(view.getMicroMatch().getUid());
    }

    /**
     * Slides out the last child, which is the top card of the stack; its removal then reaches the
     * hierarchy listener.
     */
    @Override
    public void onDeleteClick() {
        ((MicroMatchCardView) tsl_matchs.getChildAt(tsl_matchs.getChildCount() - 1)).slideOutLeft();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long likedUid) {
        // Every card of that user is updated, not only the first.
        for (int i = 0; i < tsl_matchs.getChildCount(); i++) {
            MicroMatchCardView card = (MicroMatchCardView) tsl_matchs.getChildAt(i);
            if (card.getMicroMatch().getUid() == likedUid) {
                card.updateAttentionState(true);
            }
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraiseFaith(String error) {
        toast(error);
    }
}
