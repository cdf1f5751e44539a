// Stand-in for the PayPal SDK's PayPalService (billing isn't rebuilt here): it only runs.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
	public static final String EXTRA_PAYPAL_CONFIGURATION = "paypal.configuration";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
