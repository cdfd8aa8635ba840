/*
 * Reports whether marking an account in the manager list worked, passing the account or an error.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.MvpView;

public interface IRoomMemberView extends MvpView {
   void  markManagerListSuccess(String account);

   void markManagerListFail( String error);
}
