package com.pelridor.xchat_framework.coremanager;

/**
 * The super-interface of every core (I*Core); {@link CoreManager} hands out one instance each.
 */
public interface Core {
}
