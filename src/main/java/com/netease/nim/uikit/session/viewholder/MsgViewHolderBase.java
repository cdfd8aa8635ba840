/*
 * Base for custom chat rows. The adapter creates a subclass reflectively, calls inflate once to
 * build the row's view, and then calls bind for each message shown in it. Subclasses give the
 * layout, look up their views in inflateContentView and fill them in bindContentView, reading the
 * message field.
 */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One chat row: inflates getContentResId() once, then binds each message shown in it.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Background of a received message's bubble; 0 keeps the layout's own. */
    protected int leftBackground() {
        return 0;
    }

    /** Background of a sent message's bubble; 0 keeps the layout's own. */
    protected int rightBackground() {
        return 0;
    }

    /**
     * Valid only after inflate has set view, so subclasses call it from inflateContentView or
     * later.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public View inflate(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message, boolean received) {
        // Stored before bindContentView so the subclass reads the message being bound.
        this.message = message;
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
    }
}
