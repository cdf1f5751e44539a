/*
 * Builds an ACTION_SEND intent that carries the image file as a file Uri and the caption as text,
 * and limits it to the Instagram package. It is started from the context that InstagramWrapper
 * returns, and FLAG_ACTIVITY_NEW_TASK lets that start work even when the context is not an
 * Activity.
 */
package com.britenia;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an image and its caption to the Instagram app.
 */
public class AnInstagram {

	public static void Share(String imagePath, String annotations) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		share.putExtra(Intent.EXTRA_TEXT, annotations);
		share.setPackage("com.instagram.android");
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		InstagramWrapper.GetContext().startActivity(share);
	}
}
