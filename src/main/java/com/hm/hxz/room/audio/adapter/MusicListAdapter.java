/*
 * Binds songs to rows showing their name, singer and a state label. The caller supplies the label
 * function, so one row layout serves both the music box and the local song picker.
 */
package com.hm.hxz.room.audio.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;

import java.util.function.Function;

/**
 * Rows of songs: name, singer and a word for the row's state (playing, picked, ...).
 */
public class MusicListAdapter extends BaseQuickAdapter<LocalMusicInfo, BaseViewHolder> {
    /**
     * Called for each row on every bind; an empty string leaves the state view blank.
     */
    private final Function<LocalMusicInfo, String> state;

    public MusicListAdapter(Function<LocalMusicInfo, String> state) {
        super(R.layout.item_hxz_music);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMusicInfo item) {
        helper.setText(R.id.tv_song_name, item.getSongName())
                .setText(R.id.tv_singer_name, item.getSingerName())
                .setText(R.id.tv_state, state.apply(item));
    }
}
