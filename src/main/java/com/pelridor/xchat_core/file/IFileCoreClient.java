/*
 * Upload events, posted on the main thread by FileCoreImpl for both upload and uploadPhoto.
 */
package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IFileCore}.
 */
public interface IFileCoreClient extends IClient {
    /** The file was uploaded; url is where it is served. */
    void onUpload(String url);

    /**
     * Carries no reason, so every failure looks alike.
     */
    void onUploadFail();
}
