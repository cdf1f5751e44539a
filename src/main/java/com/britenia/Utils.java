/*
 * Joins device account names that match Android's email pattern into one string, each followed by
 * a semicolon, so two matches give "first;second;" and none give "".
 */
package com.britenia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.regex.Pattern;

public class Utils {
	
	private static final String TAG = "Utils";
	
	public static String GetEmails(Context context) {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccounts();
		String result="";
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				result+=account.name + ";";
			}
		}
		return result;
	}
}
