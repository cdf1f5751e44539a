// Stand-in for the PayPal SDK's PaymentConfirmation (billing isn't rebuilt here): the stand-in PaymentActivity never
// makes one; only a test's own call does.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
	private final String id;
	private final String state;

	public PaymentConfirmation(String id, String state) {
		this.id = id;
		this.state = state;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("id", id).put("state", state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(state);
	}

	public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(in.readString(), in.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
