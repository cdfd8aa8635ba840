/*
 * View contract for AudioRecordPresenter; it adds nothing to MvpView.
 */
package com.pelridor.xchat_core.audio;

import com.pelridor.erban.libcommon.base.MvpView;

public interface IAudioRecordView extends MvpView {

}
