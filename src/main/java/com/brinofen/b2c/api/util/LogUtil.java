/*
 * Writes debug logs under the tag "IPOS", only while debug is true.
 */
package com.brinofen.b2c.api.util;

import android.util.Log;

public final class LogUtil {

	public static boolean debug = false;

	public static void writer(String msg) {
		if (debug) {
			Log.d("IPOS", String.valueOf(msg));
		}
	}
}
