/*
 * Shows the music box's saved song list with the state of each row, and lets the user play or
 * pause a song, change the volume, delete the current song or go on to add more. Every action goes
 * through the player core and the player database core, both fetched from CoreManager on each use.
 * Actions then call refresh(), which reads the list and the current song again. Rows learn whether
 * they are playing or paused from a function the adapter runs whenever it binds a row. onResume
 * also refreshes, so songs added in LocalMusicListActivity show up on return.
 */
package com.hm.hxz.room.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.room.audio.adapter.MusicListAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.databinding.HxzActivityAddMusicListBinding;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerDbCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * The room's music box: the songs the user has added (a tap plays or pauses one), the song playing
 * and its volume; more songs are added from the phone's (LocalMusicListActivity).
 */
public class AddMusicListActivity extends BaseActivity {
    /**
     * Set once in onCreate; the click handlers compare the clicked view against its views.
     */
    private HxzActivityAddMusicListBinding binding;
    /**
     * The list rows; the row at position 0 is the fallback song for the confirm button.
     */
    private MusicListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddMusicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_add_music_list);
        binding.setClickListener(this);
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        // The row label is read live from the player at bind time: the current song shows the
        // playing or paused text, and every other row shows an empty string. It changes only when
        // rows are bound again, as refresh() does through setList.
        adapter = new MusicListAdapter(music -> isCurrent(music)
                ? getString(player.getState() == IPlayerCore.STATE_PLAY ? R.string.music_playing : R.string.music_paused) : "");
        adapter.setOnItemClickListener((a, view, position) -> playOrPause(adapter.getItem(position)));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The bar starts at the player's volume, so the player's volume scale is used directly as
        // the bar's progress.
        binding.voiceSeek.setProgress(player.getVolume());
        binding.voiceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user's hand are ignored and never written back to the
                // player.
                if (fromUser) {
                    player.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, such as from the local song picker, so the
        // list and song name stay current.
        refresh();
    }

    /**
     * Songs are matched by their local URI, not by identity, because the adapter and the player
     * hold separate objects. With no current song the answer is always false.
     */
    private static boolean isCurrent(LocalMusicInfo music) {
        LocalMusicInfo current = CoreManager.getCore(IPlayerCore.class).getCurrent();
        return current != null && current.getLocalUri().equals(music.getLocalUri());
    }

    private void refresh() {
        List<LocalMusicInfo> musics = CoreManager.getCore(IPlayerDbCore.class).getMusicList();
        adapter.setList(musics);
        // The empty background appears only when the saved list has no songs.
        binding.emptyBg.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        LocalMusicInfo current = CoreManager.getCore(IPlayerCore.class).getCurrent();
        binding.songName.setText(current == null ? getString(R.string.music_none_playing) : current.getSongName());
    }

    /**
     * The current song pauses only while the player reports STATE_PLAY. Any other song, or the
     * current one while paused, is handed to play(), and a false result shows the cannot-play
     * toast. Labels are refreshed in every case.
     */
    private void playOrPause(LocalMusicInfo music) {
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        if (isCurrent(music) && player.getState() == IPlayerCore.STATE_PLAY) {
            player.pause();
        } else if (!player.play(music)) {
            toast(R.string.music_cannot_play);
        }
        refresh();
    }

    @Override
    public void onClick(View v) {
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        if (v == binding.backImage) {
            finish();
        } else if (v == binding.searchImage || v == binding.addImage) {
            LocalMusicListActivity.start(this);
        } else if (v == binding.confirmImage) {
            // the music box's play/pause: the current song, else the first of the list
            LocalMusicInfo current = player.getCurrent();
            if (current != null) {
                playOrPause(current);
            } else if (adapter.getItemCount() > 0) {
                playOrPause(adapter.getItem(0));
            }
        } else if (v == binding.deleteImage) {
            // Delete acts only on the current song: playback stops before the song is removed from
            // the database. With no current song the tap does nothing.
            LocalMusicInfo current = player.getCurrent();
            if (current != null) {
                player.stop();
                CoreManager.getCore(IPlayerDbCore.class).deleteMusic(current);
                refresh();
            }
        }
    }
}
