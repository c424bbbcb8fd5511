/*
 * Fetches one banner in two blocking HTTP requests. The first asks for the JSON answer for the
 * zone and app that OpenXad.Start recorded, and the second fetches the image that answer names.
 * The click URL, bitmap and wait go into OpenXAdData only after both requests succeed and the
 * image decodes. Any failure returns false and leaves the previous banner in place.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.brirovia.adlibs.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the OpenX ad server (R.string.openx_server) for the recorded zone's banner as JSON,
 * {"click_url": ..., "image_url": ..., "wait": ms}, and fetches its image into OpenXAdData.
 */
public class OpenXAdJson {

	/**
	 * Blocks on the network: call it off the main thread.
	 * @return true when a new banner came, false when none did
	 */
	public static boolean setJsonData(Context context) {
		try {
			// The query comes from OpenXad's static fields, so Start must run first; the request
			// takes the form <server>/json?zoneid=1&app=<package>.
			Uri request = Uri.parse(context.getString(R.string.openx_server)).buildUpon()
					.appendPath("json")
					.appendQueryParameter("zoneid", String.valueOf(OpenXad.zoneId))
					.appendQueryParameter("app", OpenXad.appName).build();
			JSONObject json = new JSONObject(new String(read(request.toString()), "UTF-8"));
			byte[] png = read(json.getString("image_url"));
			Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
			// Bytes that are not an image make decodeByteArray return null, and nothing is stored.
			if (image == null) {
				return false;
			}
			// A missing wait key gives 0; a missing click_url throws JSONException before anything
			// is stored.
			OpenXAdData.set(json.getString("click_url"), image, json.optInt("wait", 0));
			return true;
		} catch (IOException e) {
			Log.d("openx", "no banner: " + e);
		} catch (JSONException e) {
			Log.d("openx", "bad answer: " + e);
		}
		return false;
	}

	private static byte[] read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A dead server costs up to 10 s to connect, and a stalled answer up to 10 s for each
		// read.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// An HTTP error status makes getInputStream throw IOException, which setJsonData turns
			// into false.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
