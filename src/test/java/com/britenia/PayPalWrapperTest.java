/*
 * Robolectric tests of PayPalWrapper's payment flow. The @Before method launches the host and
 * calls createPayment, which starts PaymentActivity for a result and reports "Processing". Each
 * test then returns an answer through the host's onActivityResult and reads getPurchaseError and
 * getPurchaseId. PaymentActivity as built here always answers RESULT_CANCELED, so a paid answer is
 * built by hand.
 */
package com.britenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayPalWrapperTest {
	private ActivityController<MainActivity> game;
	private Intent payment;

	@Before
	public void pay() {
		game = Robolectric.buildActivity(MainActivity.class).setup();
		PayPalWrapper.createPayment("9.99", "USD", "Gold");
		assertEquals("Processing", PayPalWrapper.getPurchaseError());
		// Keeps the started payment intent so that answer() can return a result matched to that
		// request.
		payment = shadowOf(game.get()).getNextStartedActivityForResult().intent;
	}

	private void answer(int resultCode, Intent data) {
		// receiveResult goes through MainActivity.onActivityResult, which forwards to
		// PayPalWrapper.
		shadowOf(game.get()).receiveResult(payment, resultCode, data);
	}

	@Test
	public void paymentIsAnsweredUnpaid() {
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertNotNull(payment.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT));
		// Running PaymentActivity finishes it at once with RESULT_CANCELED, which the wrapper
		// reports as "The user canceled." with no purchase id.
		Activity paypal = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
		assertTrue(paypal.isFinishing());
		answer(shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		assertEquals("The user canceled.", PayPalWrapper.getPurchaseError());
		assertNull(PayPalWrapper.getPurchaseId());
	}

	@Test
	public void confirmedPaymentGivesItsJson() throws Exception {
		PaymentConfirmation confirmation = new PaymentConfirmation("PAY-1", "approved");
		answer(Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation));
		// The purchase id is the confirmation's JSON, indented by 4 spaces.
		assertEquals(confirmation.toJSONObject().toString(4), PayPalWrapper.getPurchaseId());
		assertNull(PayPalWrapper.getPurchaseError());
	}

	@Test
	public void otherAnswersGiveTheirMessages() {
		// Each known result code maps to its own message; an unknown one gives "Unknown problem: "
		// plus the code, as with 7.
		answer(PaymentActivity.RESULT_EXTRAS_INVALID, null);
		assertEquals("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.", PayPalWrapper.getPurchaseError());
		answer(7, null);
		assertEquals("Unknown problem: 7", PayPalWrapper.getPurchaseError());
		// A cancel under request code 2 changes nothing, so the earlier error stays.
		PayPalWrapper.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertEquals("Unknown problem: 7", PayPalWrapper.getPurchaseError());
	}

	@Test
	public void initStartsTheServiceOnceAndDestroyStopsIt() {
		PayPalWrapper.init(true, "client-1");
		Intent started = shadowOf(game.get()).getNextStartedService();
		assertEquals(PayPalService.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION));
		// A second init, even with another client id, must not start the service again.
		PayPalWrapper.init(false, "client-2");
		assertNull(shadowOf(game.get()).getNextStartedService());
		// Destroying the host must stop the service through MainActivity.onDestroy.
		game.destroy();
		assertEquals(PayPalService.class.getName(), shadowOf(game.get()).getNextStoppedService().getComponent().getClassName());
		// A recreated host calls init again: the stopped service must start again.
		game = Robolectric.buildActivity(MainActivity.class).setup();
		PayPalWrapper.init(true, "client-1");
		assertNotNull(shadowOf(game.get()).getNextStartedService());
	}
}
