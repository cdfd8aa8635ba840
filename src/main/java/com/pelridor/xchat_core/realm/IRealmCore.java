/*
 * Marker core interface for local Realm setup; it adds nothing to Core.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IRealmCore extends Core {

}
