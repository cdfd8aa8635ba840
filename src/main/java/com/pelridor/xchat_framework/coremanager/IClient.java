package com.pelridor.xchat_framework.coremanager;

/**
 * The super-interface of every client interface (I*Client) whose events a core notifies.
 */
public interface IClient {
}
