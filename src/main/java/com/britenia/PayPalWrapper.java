/*
 * Bridges Unity to the PayPal SDK: init starts PayPalService with one configuration, createPayment
 * launches PaymentActivity, and the host activity must forward its onActivityResult and onDestroy
 * calls here. The outcome is kept in two static fields that the caller polls through
 * getPurchaseError and getPurchaseId. purchaseError is "Processing" while a payment is pending;
 * success leaves a null error and a JSON id, and failure leaves a message.
 */
package com.britenia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;

import org.json.JSONException;

public class PayPalWrapper {

	private static final String TAG = "PayPalWrapper";

	private static final int REQUEST_CODE_PAYMENT = 1;

	private static PayPalConfiguration config;
	static String purchaseId;
	static String purchaseError;

	static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	public static void init(boolean sandbox, String clientId) {
		Log.i(TAG, "init");
		// Only the first call builds the configuration and starts the service; later calls with
		// other sandbox or clientId values are ignored until onDestroy stops it.
		if (config == null ) {
			config = new PayPalConfiguration().environment(
					sandbox ? PayPalConfiguration.ENVIRONMENT_SANDBOX
							: PayPalConfiguration.ENVIRONMENT_PRODUCTION).clientId(clientId);

			Intent intent = new Intent(getActivity(), PayPalService.class);
			intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
			getActivity().startService(intent);
		}
	}

	public static void createPayment(String amount, String currency, String description) {
		// Resetting both fields before launch keeps an earlier result from being read as this
		// payment's outcome.
		purchaseId=null;
		purchaseError="Processing";
		// The amount string is parsed as a BigDecimal, e.g. "4.99". An unparsable amount throws
		// NumberFormatException before any activity starts, leaving purchaseError at "Processing".
		PayPalPayment payment = new PayPalPayment(new BigDecimal(amount), currency,
				description, PayPalPayment.PAYMENT_INTENT_AUTHORIZE);
		Intent intent = new Intent(getActivity(), PaymentActivity.class);

		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

		// Request code 1 is what onActivityResult matches on, and results with any other code are
		// ignored.
		getActivity().startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}


	public static String getPurchaseError() {
		return purchaseError;
	}

	public static String getPurchaseId() {
		return purchaseId;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult: " + requestCode + " " + resultCode);

		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				purchaseError = null;
				// If no confirmation comes back, or JSON conversion fails, both purchaseId and
				// purchaseError end up null.
				PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				if (confirm != null) {
					try {
						// Pretty-printed with an indent of four spaces.
						purchaseId = confirm.toJSONObject().toString(4);

						Log.i(TAG, purchaseId);
					} catch (JSONException e) {
						Log.e(TAG, "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				purchaseError="The user canceled.";
				Log.i(TAG, purchaseError);
			} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				purchaseError = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";
				Log.i(TAG, purchaseError);
			} else {
				// any other result code
				purchaseError="Unknown problem: "+resultCode;
			}
		}
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Stop service when done
		if (config!=null) {
			getActivity().stopService(new Intent(getActivity(), PayPalService.class));
			// Clearing config lets a later init start the service again, possibly with new
			// settings.
			config = null;
		}
	}

}
