/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt.
 * The SDK obscures the keys of its preferences; the stand-in stores them as they are. */
package cc.selvozo.linkaccount.security;

public class PrefKeyEncoder {
    public static String encode(String key) {
        return key;
    }
}
