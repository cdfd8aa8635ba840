/*
 * Adds two getter-only draw fields to the inherited wallet fields; code here has no way to set
 * them.
 */
package com.pelridor.xchat_core.pay.bean;

/**
 * The wallet after exchanging diamonds for gold, with the prize draw the exchange won, if any.
 */
public class ExchangeAwardInfo extends WalletInfo {
    private String drawMsg;
    private String drawUrl;

    public String getDrawMsg() {
        return drawMsg;
    }

    public String getDrawUrl() {
        return drawUrl;
    }
}
