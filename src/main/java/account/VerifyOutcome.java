/*
 * Pairs a VerifyResponse with a success flag that the caller supplies rather than one computed
 * here.
 */
package account;

public class VerifyOutcome {

    public VerifyResponse response;
    public boolean success;

    public VerifyOutcome(VerifyResponse response, boolean success) {
        this.response = response;
        this.success = success;
    }
}
