package com.pelridor.xchat_core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UriProviderTest {

    @After
    public void tearDown() {
        // UriProvider holds its URLs statically, so they are reset after each test to keep this
        // base from carrying into other tests.
        UriProvider.init("");
    }

    @Test
    public void everyUrlIsBuiltFromTheOneBaseUrl() {
        UriProvider.init("http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080", UriProvider.JAVA_WEB_URL);
        assertEquals("http://127.0.0.1:8080/getUserInfo", UriProvider.getUserInfo());
        assertEquals("http://127.0.0.1:8080/family/getMyFamily", UriProvider.Family.getMyFamily());
        assertEquals("http://127.0.0.1:8080/game/wish/wish", UriProvider.Game.Wish.wish());

        UriProvider.init("http://127.0.0.1:9000");
        assertEquals("http://127.0.0.1:9000/withdraw/getWithdrawList", UriProvider.WithDraw.getWithdrawList());
    }
}
