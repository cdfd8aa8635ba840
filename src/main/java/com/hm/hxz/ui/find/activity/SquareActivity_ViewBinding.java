/*
 * Connects a SquareActivity to its layout: the constructor finds each required view under the
 * given root and writes it into the matching activity field. The make, avatar and grab views also
 * get debouncing click listeners that forward to onViewClicked. The binding keeps those three
 * views so that unbind can detach their listeners after clearing the fields.
 */
package com.hm.hxz.ui.find.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.ui.widget.MarqueeTextView;
import com.hm.yuanwei.R;

public class SquareActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a repeated unbind.
     */
    private SquareActivity target;

    /**
     * Kept only so that unbind can remove the click listener installed on each view.
     */
    private View makeHeadlinesView;

    private View avatarView;

    private View grabHeadlinesView;

    public SquareActivity_ViewBinding(SquareActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views are fetched as plain views first so that the same instance gets the
        // listener, then cast to the field type.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_make_headlines, "field 'tvMakeHeadlines' and method 'onViewClicked'");
        target.tvMakeHeadlines = butterknife.internal.Utils.castView(view, R.id.tv_make_headlines, "field 'tvMakeHeadlines'", TextView.class);
        makeHeadlinesView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not open the
        // dialog twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The avatar shares onViewClicked with the two buttons; the handler tells them apart by
        // view id.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = butterknife.internal.Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are found and type-checked in one step.
        target.flAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvHeadlinesContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_headlines_content, "field 'tvHeadlinesContent'", MarqueeTextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_grab_headlines, "field 'tvGrabHeadlines' and method 'onViewClicked'");
        target.tvGrabHeadlines = butterknife.internal.Utils.castView(view, R.id.tv_grab_headlines, "field 'tvGrabHeadlines'", TextView.class);
        grabHeadlinesView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCountdown = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.levelView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.level_view, "field 'levelView'", LevelView.class);
    }

    @Override
    public void unbind() {
        SquareActivity target = this.target;
        // Unbinding twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvMakeHeadlines = null;
        target.ivAvatar = null;
        target.flAvatar = null;
        target.tvName = null;
        target.tvHeadlinesContent = null;
        target.tvGrabHeadlines = null;
        target.tvCountdown = null;
        target.levelView = null;
        // Removing the listeners drops their references to the activity.
        makeHeadlinesView.setOnClickListener(null);
        makeHeadlinesView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        grabHeadlinesView.setOnClickListener(null);
        grabHeadlinesView = null;
    }
}
