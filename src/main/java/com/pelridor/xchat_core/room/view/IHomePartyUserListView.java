/*
 * Paged results of an online member query; both the success and the fail callback carry the page
 * index, so the view can match each reply to its request.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IHomePartyUserListView extends MvpView {

    void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatMembers, int index);

    void onRequestChatMemberByPageFail(String error, int index);

}
