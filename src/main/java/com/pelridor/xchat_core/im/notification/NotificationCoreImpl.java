package com.pelridor.xchat_core.im.notification;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core that shows the IM's notifications. Registered in CoreRegisterCenter; nothing calls into it yet.
 */
public class NotificationCoreImpl extends BaseCoreImpl implements INotificationCore {
}
