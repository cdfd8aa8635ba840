/*
 * Lists the device's music from the media store and lets the user mark rows, then saves the marked
 * songs to the music box's database and may start the first one. Marks are kept as local URIs in a
 * set, and the adapter's label function reads that set when each row binds. The scan runs only
 * from the callback given to checkPermission, which asks for the audio-read permission matching
 * the OS version. Tapping add or play copies the marked songs in list order and closes the screen.
 */
package com.hm.hxz.room.audio.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.room.audio.adapter.MusicListAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.databinding.HxzActivityLocalMusicListBinding;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerDbCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The songs on the phone (the media store's music): the user picks some and adds them to the music
 * box's list, or adds and plays them at once.
 */
public class LocalMusicListActivity extends BaseActivity {
    private HxzActivityLocalMusicListBinding binding;
    private MusicListAdapter adapter;
    /**
     * Marked songs, keyed by local URI so that a row stays marked even after its object is
     * rebuilt.
     */
    private final Set<String> picked = new LinkedHashSet<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalMusicListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_local_music_list);
        binding.setClickListener(this);
        // Marked rows get the picked text and unmarked rows get an empty string; the label is
        // re-read whenever a row is rebound.
        adapter = new MusicListAdapter(music -> picked.contains(music.getLocalUri()) ? getString(R.string.music_picked) : "");
        adapter.setOnItemClickListener((a, view, position) -> {
            String uri = adapter.getItem(position).getLocalUri();
            // Toggles the mark: remove() returns false when the URI was absent, and only then is
            // it added. The row is then rebound so its label follows.
            if (!picked.remove(uri)) {
                picked.add(uri);
            }
            adapter.notifyItemChanged(position);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Stays hidden until the scan has run, so the empty view never flashes before permission
        // is settled.
        binding.emptyLayout.setVisibility(View.GONE);
        checkPermission(() -> {
            List<LocalMusicInfo> musics = scan();
            adapter.setList(musics);
            binding.emptyLayout.setVisibility(musics.isEmpty() ? View.VISIBLE : View.GONE);
        }, 0, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Only rows flagged as music are read, sorted by title. The getters use indexes 0 to 4,
     * matching the order of the columns array. A null cursor yields an empty list, because the
     * loop checks it and try-with-resources skips closing a null resource.
     */
    private List<LocalMusicInfo> scan() {
        List<LocalMusicInfo> musics = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMusicInfo music = new LocalMusicInfo();
                music.setLocalId(cursor.getLong(0));
                music.setSongName(cursor.getString(1));
                music.setSingerName(cursor.getString(2));
                music.setLocalUri(cursor.getString(3));
                music.setDuration(cursor.getLong(4));
                musics.add(music);
            }
        }
        return musics;
    }

    /**
     * Keeps the adapter's title order, not the order in which rows were marked. For example,
     * marking "B" and then "A" gives [A, B], so the play button starts A.
     */
    private List<LocalMusicInfo> pickedMusics() {
        List<LocalMusicInfo> musics = new ArrayList<>();
        for (LocalMusicInfo music : adapter.getData()) {
            if (picked.contains(music.getLocalUri())) {
                musics.add(music);
            }
        }
        return musics;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backImage) {
            finish();
        } else if (v == binding.deleteImage) {
            picked.clear();
            // Every row is rebound, since any of them may have lost its mark.
            adapter.notifyDataSetChanged();
        } else if (v == binding.addImage || v == binding.playImage) {
            List<LocalMusicInfo> musics = pickedMusics();
            if (musics.isEmpty()) {
                // With nothing marked, the screen stays open and nothing is saved.
                return;
            }
            CoreManager.getCore(IPlayerDbCore.class).addMusics(musics);
            // Only the play button starts a song, and the songs are saved before playing is tried.
            // The screen closes even when play fails and the toast is shown.
            if (v == binding.playImage && !CoreManager.getCore(IPlayerCore.class).play(musics.get(0))) {
                toast(R.string.music_cannot_play);
            }
            finish();
        }
    }
}
