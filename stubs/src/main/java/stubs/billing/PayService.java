// Stand-in for the payment (billing) service, which is not rebuilt here: a payment answers unpaid unless a test has said otherwise.
package stubs.billing;

/**
 * pay ignores sn and total and returns the shared flag.
 */
public final class PayService {
    private static volatile boolean answerPaid;

    private PayService() {
    }

    /** Pays order sn (amount total); true when the service answers paid. */
    public static boolean pay(String sn, String total) {
        return answerPaid;
    }

    /** For tests: from now on payments answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }
}
