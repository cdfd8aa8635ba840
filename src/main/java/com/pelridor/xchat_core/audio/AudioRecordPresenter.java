/*
 * Presenter for the audio record view. Its one action leaves the room through AvRoomModel and
 * passes null as the argument.
 */
package com.pelridor.xchat_core.audio;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.room.model.AvRoomModel;

public class AudioRecordPresenter extends BasePresenter<IAudioRecordView> {

    private final AvRoomModel mAvRoomModel;

    public AudioRecordPresenter() {
        mAvRoomModel = new AvRoomModel();
    }

    public void exitRoom() {
        mAvRoomModel.exitRoom(null);
    }

}
