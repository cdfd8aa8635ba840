package com.pelridor.xchat_core.im.notification;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core that shows the IM's notifications.
 */
public interface INotificationCore extends Core {
}
