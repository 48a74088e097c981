// Stand-in for the licence checker SDK's listener, as AlcPlugin calls it.
package com.valralio.app.licensing;

public interface LicenseCheckerListener {
    void granted(String signedData, String signature);

    void denied();

    void error(int errorCode, String errorMessage);
}
