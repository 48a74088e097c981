// Stand-in for the payment app's activity that StartActivity.StartIAP starts for a result. No
// payment can be made here, so its answer is unpaid: a cancelled result that carries back the
// extras it was given.
package com.syvorio.mlauncher2.wjpayment.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WJPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtras(getIntent());
        answer.putExtra("PaymentResultCode", "CANCEL");
        setResult(RESULT_CANCELED, answer);
        finish();
    }
}
