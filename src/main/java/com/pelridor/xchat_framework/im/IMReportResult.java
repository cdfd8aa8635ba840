package com.pelridor.xchat_framework.im;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * An IM query's reply (room members, mic state), in the server's usual envelope.
 */
public class IMReportResult<T> extends ServiceResult<T> {
}
