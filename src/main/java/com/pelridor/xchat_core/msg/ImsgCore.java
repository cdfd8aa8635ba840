/*
 * Message operations whose results reach listeners through ImsgClient callbacks rather than return
 * values.
 */
package com.pelridor.xchat_core.msg;

import com.pelridor.xchat_framework.coremanager.Core;

public interface ImsgCore  extends Core{

    void getMsgList();
    void getMsgUserList();
}
