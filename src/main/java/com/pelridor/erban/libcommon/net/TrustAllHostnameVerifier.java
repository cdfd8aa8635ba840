/*
 * Hostname verifier that passes every check to the platform's default HttpsURLConnection verifier,
 * so it accepts exactly the hosts that verifier accepts.
 */
package com.pelridor.erban.libcommon.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
