/*
 * Stand-in for Firebase's FirebaseApp (Google's client libraries need Google Play services and
 * Google's servers, which cannot be had here). Only the member the app calls.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private static FirebaseApp instance;

	/**
	 * Ignores context and never returns null, unlike Firebase without configuration.
	 */
	public static synchronized FirebaseApp initializeApp(Context context) {
		if (instance == null) {
			instance = new FirebaseApp();
		}
		return instance;
	}
}
