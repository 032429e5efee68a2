package app.billing.util;

/** The outcome of a billing call: the service's response code (0 is success) and a message. */
public class BillingResult {
    public final int response;
    public final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + BillingHelper.responseDescription(response) + ")";
    }

    public boolean isFailure() {
        return response != 0;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
