/*
 * Core service contract for sending a file or a photo and for a no-argument download.
 */
package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.Core;

import java.io.File;

/**
 * 文件上传
 *
 */
public interface IFileCore extends Core {

    void upload(File file);

    void download();

    void uploadPhoto(File phote);
}
