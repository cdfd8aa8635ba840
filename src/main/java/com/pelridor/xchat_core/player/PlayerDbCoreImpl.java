/*
 * Keeps the music player's song list as one JSON array under a single preference key. Every change
 * reads the whole list, edits it in memory and writes the whole list back. Songs are matched by
 * local URI rather than by object identity, and the stored order is the order in which songs were
 * first added.
 */
package com.pelridor.xchat_core.player;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The core of the music player's song list, kept in the app's preferences.
 */
public class PlayerDbCoreImpl extends BaseCoreImpl implements IPlayerDbCore {
    private static final String KEY = "player_music_list";

    @Override
    public List<LocalMusicInfo> getMusicList() {
        // The stored default is the empty string, so a key that was never written parses to
        // nothing.
        String json = (String) SpUtils.getPref(BasicConfig.INSTANCE.getAppContext(), KEY, "");
        List<LocalMusicInfo> list = json.isEmpty() ? null
                : new Gson().fromJson(json, new TypeToken<List<LocalMusicInfo>>() {}.getType());
        // Gson can also return null, for example when the stored text is the JSON literal null.
        // Either way callers get an empty, mutable list, never null, and may add to it.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void addMusics(List<LocalMusicInfo> musics) {
        List<LocalMusicInfo> list = getMusicList();
        // Songs added in this loop join the list before the next check, so duplicates within one
        // batch are dropped too. For example, stored [A] plus [B, A, B] saves [A, B].
        for (LocalMusicInfo music : musics) {
            if (indexOf(list, music) < 0) {
                list.add(music);
            }
        }
        save(list);
    }

    @Override
    public void deleteMusic(LocalMusicInfo music) {
        List<LocalMusicInfo> list = getMusicList();
        int index = indexOf(list, music);
        // When the song is not stored, nothing is written back.
        if (index >= 0) {
            list.remove(index);
            save(list);
        }
    }

    private static int indexOf(List<LocalMusicInfo> list, LocalMusicInfo music) {
        for (int i = 0; i < list.size(); i++) {
            // Songs are compared only by localUri, and equals is called on the stored entry, so
            // every stored entry needs a non-null localUri.
            if (list.get(i).getLocalUri().equals(music.getLocalUri())) {
                return i;
            }
        }
        return -1;
    }

    private static void save(List<LocalMusicInfo> list) {
        SpUtils.putPref(BasicConfig.INSTANCE.getAppContext(), KEY, new Gson().toJson(list));
    }
}
