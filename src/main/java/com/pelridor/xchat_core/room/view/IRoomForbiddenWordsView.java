/*
 * Extends IRoomMemberView, so an implementer also handles manager-marking results, and adds
 * success/fail pairs for loading forbiddenWordsDataBean lists and removing an account.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.xchat_core.room.queue.bean.forbiddenWordsDataBean;

import java.util.List;

public interface IRoomForbiddenWordsView extends IRoomMemberView {

    void queryForbiddenWordsListSuccess(List<forbiddenWordsDataBean> memberList);

    void queryForbiddenWordsListFail();

    void removeForbiddenWordsSuccess(String account);

    void removeForbiddenWordsFail();
}
