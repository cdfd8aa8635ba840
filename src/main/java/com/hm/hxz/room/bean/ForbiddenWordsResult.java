package com.hm.hxz.room.bean;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/** The reply to the room's muted-members list. */
public class ForbiddenWordsResult extends ServiceResult<List<ForbiddenWordItem>> {
}
