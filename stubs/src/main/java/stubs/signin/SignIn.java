// Stand-in for the WeChat and Alipay sign-in SDKs: authorisation is a service not rebuilt here; the user's consent hands back the code their account is known by.
package stubs.signin;

/**
 * Both methods return the public fields; authorizeAlipay ignores authInfo.
 */
public final class SignIn {
    /** The code the next WeChat authorisation hands back. */
    public static String weixinCode = "wx-code-1";
    /** The code the next Alipay authorisation hands back. */
    public static String alipayCode = "ali-code-1";

    public static String authorizeWeixin() {
        return weixinCode;
    }

    /** authInfo: what the app's server signed for this authorisation. */
    public static String authorizeAlipay(String authInfo) {
        return alipayCode;
    }
}
