/*
 * Declares no members of its own, so all its behaviour is inherited.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

public class UserDbCoreImpl extends BaseCoreImpl implements IUserDbCore {
}
