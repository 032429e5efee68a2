// Stand-in for the store's licence server: it always refuses.
package com.android.vending.licensing;

public class LicenseChecker {
    public static final int NOT_LICENSED = 0x0231;
    public static final int RETRY = 0x0123;

    /** Hears the licence server's answer. */
    public interface Callback {
        void allow(int reason);

        void dontAllow(int reason);
    }

    public void checkAccess(Callback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
