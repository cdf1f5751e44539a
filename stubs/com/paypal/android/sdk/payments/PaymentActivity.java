// Stand-in for the PayPal SDK's PaymentActivity (billing isn't rebuilt here): it always answers unpaid,
// RESULT_CANCELED, and closes.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_PAYMENT = "paypal.payment";
	public static final String EXTRA_RESULT_CONFIRMATION = "paypal.confirmation";
	public static final int RESULT_EXTRAS_INVALID = RESULT_FIRST_USER + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
