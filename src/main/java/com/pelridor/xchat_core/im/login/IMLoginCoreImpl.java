package com.pelridor.xchat_core.im.login;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the IM login. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class IMLoginCoreImpl extends BaseCoreImpl implements IIMLoginCore {
}
