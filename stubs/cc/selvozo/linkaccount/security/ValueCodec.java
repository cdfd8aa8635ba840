/* Stand-in for the one-key carrier login SDK (cc.selvozo.linkaccount), a sign-in service that is not rebuilt.
 * The SDK obscures the string values of its preferences; the stand-in stores them as they are. */
package cc.selvozo.linkaccount.security;

public class ValueCodec {
    public static String encode(String value, String secret) {
        return value;
    }

    public static String decode(String value, String secret) {
        return value;
    }
}
