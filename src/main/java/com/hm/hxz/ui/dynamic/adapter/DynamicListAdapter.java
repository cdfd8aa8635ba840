/*
 * Binds one post per row: the poster's avatar, nick, sex and levels, text with an optional
 * clickable topic, a picture grid, an audio block, the date and counters. Taps on the registered
 * child views are left to the owner's child-click listener. A bind with a payload only swaps the
 * audio icon, so play state can change without rebinding the whole row. Each bind builds a fresh
 * picture adapter and span rule sized to that post's picture count.
 */
package com.hm.hxz.ui.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.dynamic.activity.TopicDetailActivity;
import com.hm.hxz.ui.me.user.activity.ShowPhotoActivity;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.find.dynamic.DynamicInfo;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表
 */
public class DynamicListAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Given by the owner. Only the value 3 lets a pinned post (top == 1) show its pin marker.
     */
    private int layoutType;

    public DynamicListAdapter(int layoutType) {
        super(R.layout.item_hxz_dynamic_list);

        this.layoutType = layoutType;
        // Taps on these views go to the adapter's child-click listener, so the owner handles
        // profile, more, like, gift, audio, avatar, whole-row and text taps.
        addChildClickViewIds(R.id.ll_find_user, R.id.iv_more_operate, R.id.tv_like, R.id.tv_gift, R.id.ll_audio,
                R.id.iv_avatar, R.id.ll_item, R.id.tv_desc);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        // An empty payload list falls back to the full bind through convert. Otherwise only the
        // first payload is read: "audio_on" starts the playing animation, and any other value
        // shows the static audio tag.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ImageView imageView = holder.getView(R.id.iv_audio);
            if (payloads.get(0).equals("audio_on")) {
                ImageLoader2.loadResource(getContext(), R.drawable.anim_hxz_play_audio, imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_hxz_record_audio_tag);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        bindDynamicInfo(helper, item);
    }

    //绑定动态信息
    protected void bindDynamicInfo(BaseViewHolder helper, DynamicInfo item) {
        ImageLoader2.loadAvatar(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_nick, item.getNick());

        //性别图标
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_sex_pig_male);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_sex_pig_female);
        }

        //等级信息
        LevelView levelView = helper.getView(R.id.level_view);
        levelView.setCharmLevel(item.getCharmLevel());
        levelView.setExperLevel(item.getExperLevel());

        //置顶
        if (item.getTop() == 1 && layoutType == 3) {
            // setGone takes isGone, so false shows the pin marker.
            helper.setGone(R.id.iv_top_sign, false);
        } else {
            helper.setGone(R.id.iv_top_sign, true);
        }

        //找TA、在线
        if (!TextUtils.isEmpty(item.getRoomUid())
                && item.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            // The find-user entry shows only when the poster is in a room and is not the signed-in
            // user. Its online animation is loaded only then.
            helper.setGone(R.id.ll_find_user, false);
            ImageLoader2.loadResource(getContext(), R.drawable.ic_hxz_online_white, helper.getView(R.id.iv_online_anim));
        } else {
            helper.setGone(R.id.ll_find_user, true);

        }

        //动态文字
        TextView textView = helper.getView(R.id.tv_desc);
        // The topic is appended only when there is body text, so a post with a title but no text
        // shows no topic link.
        if (!TextUtils.isEmpty(item.getContext())) {//有文字描述
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getContext());
            if (!TextUtils.isEmpty(item.getTitle())) {
                appendTopicLink(builder, item);
                // LinkMovementMethod is what lets the ClickableSpan receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(builder);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        //图片信息List
        bindPictures(helper, item);

        //语音信息
        bindAudio(helper, item);

        //发表时间
        helper.setText(R.id.tv_date, TimeUtils.formatDate(item.getCreateDate()));

        //赞
        TextView tvLike = helper.getView(R.id.tv_like);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_dynamic_hxz_like);
        if (item.isLike()) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_dynamic_hxz_like_select);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set first;
        // with no bounds set, the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        tvLike.setCompoundDrawables(drawable, null, null, null);
        // Counts are turned into strings because setText with an int would be read as a string
        // resource id.
        tvLike.setText(item.getLikeNum() + "");

        //消息
        helper.setText(R.id.tv_msg, item.getPlayerNum() + "");

        //礼物
        helper.setText(R.id.tv_gift, item.getGiftNum() + "");
    }

    //绑定图片信息
    private void bindPictures(BaseViewHolder helper, DynamicInfo item) {
        RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
        List<DynamicPictureInfo> picList = item.getPicList();
        // A null or empty list hides the grid and builds no adapter.
        if (picList == null || picList.size() == 0) {
            rvPhoto.setVisibility(View.GONE);
            return;
        }

        rvPhoto.setVisibility(View.VISIBLE);
        // The viewer list holds every picture, including any past the ninth, with pid set to its
        // index. The tapped grid position therefore opens the same photo in ShowPhotoActivity.
        ArrayList<UserPhoto> photos = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            UserPhoto userPhoto = new UserPhoto();
            userPhoto.setPhotoUrl(picList.get(i).getUrl());
            userPhoto.setPid(i);
            photos.add(userPhoto);
        }

        // A new three-column layout manager and adapter are made on every bind, so a recycled row
        // does not keep the previous post's grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvPhoto.setLayoutManager(layoutManager);
        rvPhoto.setNestedScrollingEnabled(false);
        DynamicPictureAdapter adapter = new DynamicPictureAdapter();
        // 点击图片区域时转为点击整个条目
        rvPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the grid is consumed. When a touch ends, the row's ll_item is
                // clicked, so taps on the picture area count as taps on the whole post.
                if (v.getId() != 0) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        helper.getView(R.id.ll_item).performClick();
                    }
                }
                return true;
            }
        });

        // At most nine pictures are shown; subList gives the first nine.
        if (picList.size() > 9) {
            adapter.setList(picList.subList(0, 9));
        } else {
            adapter.setList(picList);
        }
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> onPhotoClick(photos,
                baseAdapter,
                view,
                position));
        rvPhoto.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans come from the full picture count in a 3-column grid. One picture takes all
                // 3. With 2 pictures, position 0 takes 1 and position 1 takes 2. With 4, positions
                // 1 and 3 take 2, giving two rows of two. Every other case takes 1, so 3 or 9
                // pictures fill rows of three.
                if (picList.size() == 1) return 3;
                if ((picList.size() == 2 || picList.size() == 4) && position == 1) return 2;
                if (picList.size() == 4 && position == 3) return 2;
                return 1;
            }
        });
    }

    //点击图片
    private void onPhotoClick(ArrayList<UserPhoto> photos, BaseQuickAdapter baseAdapter, View view, int position) {
        ShowPhotoActivity.start(getContext(), position, photos);
    }

    //绑定录音数据
    private void bindAudio(BaseViewHolder helper, DynamicInfo item) {
        // The block shows only when the post has a tape. Its icon follows isPlayingAudio, in the
        // same way the audio_on payload does.
        if (!TextUtils.isEmpty(item.getTape())) {
            helper.setGone(R.id.ll_audio, false).setText(R.id.tv_audio_time, item.getTapeDuration() + "");
            ImageView imageView = helper.getView(R.id.iv_audio);
            if (item.isPlayingAudio()) {
                ImageLoader2.loadResource(getContext(), R.drawable.anim_hxz_play_audio, imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_hxz_record_audio_tag);
            }
        } else {
            helper.setGone(R.id.ll_audio, true);
        }
    }

    //对话题做点击跳转的样式处理
    private void appendTopicLink(SpannableStringBuilder builder, DynamicInfo item) {
        // Example: text "hello" gives start 5. Appending " #news " makes the length 12, and the
        // span runs from 5 to 11, covering " #news" but not the trailing space.
        int start = builder.toString().length();
        builder.append(" #").append(item.getTitle()).append(" ");
        int end = builder.toString().length();
        builder.setSpan(new ClickableSpan() {
            //自定义点击事件
            @Override
            public void onClick(View widget) {
                TopicDetailActivity.Companion.launch(item.getTopicId(), getContext());
            }

            //话题文字去掉下划线并设置颜色
            @Override
            public void updateDrawState(TextPaint ds) {
                // The topic is drawn without an underline, in the topic colour.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.color_FF75A9));
            }
        }, start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


}
