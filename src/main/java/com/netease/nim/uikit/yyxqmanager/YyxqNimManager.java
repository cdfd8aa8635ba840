/*
 * Holds one shared, immutable pair of fixed account ids, read through UIM_ID.
 */
package com.netease.nim.uikit.yyxqmanager;

/**
 * The app's fixed IM accounts.
 */
public class YyxqNimManager {

    /**
     * Created once when the class loads; the first value is the official account, the second the
     * system-message account.
     */
    public static final ImAccounts UIM_ID = new ImAccounts(10000L, 10001L);

    public static class ImAccounts {
        private final long officialAccount;
        private final long systemMsgAccount;

        /**
         * Package-private, so code outside this package reads UIM_ID rather than building its own
         * pair.
         */
        ImAccounts(long officialAccount, long systemMsgAccount) {
            this.officialAccount = officialAccount;
            this.systemMsgAccount = systemMsgAccount;
        }

        /** The official ("secretary") account. */
        public long getOfficialAccount() {
            return officialAccount;
        }

        /** The account that sends system messages. */
        public long getSystemMsgAccount() {
            return systemMsgAccount;
        }
    }
}
