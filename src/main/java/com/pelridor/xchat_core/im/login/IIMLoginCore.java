package com.pelridor.xchat_core.im.login;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the IM login.
 */
public interface IIMLoginCore extends Core {
}
