// Stand-in for the licence checker SDK's AppLicenseChecker. It stands in for a licence server
// that cannot be reached here, so every query, flexible or strict, is refused (denied). After
// destroy() the checker answers nothing.
package com.valralio.app.licensing;

import android.app.Activity;

public class AppLicenseChecker {
    private LicenseCheckerListener listener;

    public AppLicenseChecker(Activity activity, String base64PublicKey, LicenseCheckerListener listener) {
        this.listener = listener;
    }

    public void queryLicense() {
        refuse();
    }

    public void strictQueryLicense() {
        refuse();
    }

    public void destroy() {
        listener = null;
    }

    private void refuse() {
        if (listener != null) {
            listener.denied();
        }
    }
}
