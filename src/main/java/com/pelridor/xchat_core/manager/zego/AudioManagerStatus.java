/*
 * Logs the device's current audio mode, read from the system AudioManager obtained through the
 * app-wide context, as a debug aid.
 */
package com.pelridor.xchat_core.manager.zego;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.pelridor.xchat_framework.util.config.BasicConfig;

public class AudioManagerStatus {


    public static void getState() {
        AudioManager audio = (AudioManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // The system service lookup can return null, in which case nothing is logged.
        if (audio != null) {
            LogUtil.d("AudioManager",
                            audio.getMode() + "");
        }
    }
}
