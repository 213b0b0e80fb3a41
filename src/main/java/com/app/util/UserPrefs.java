/*
 * Stores and reads the signed-in student's data in the private user_prefs SharedPreferences file:
 * id, session and school id as separate strings, the photo file name, the push registration id,
 * and the full details as one JSON string. saveUserDetails and getUserDetails map Listing getters
 * to fixed JSON keys and back, and getName reads the name through that round trip.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.Listing;

import org.json.JSONObject;

/** The signed-in student kept in SharedPreferences: ids, details, photo file and push registration id. */
public class UserPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
	}

	public static boolean saveStudent(Context context, String idNo, String session, String schoolId) {
		// commit writes synchronously and returns whether the write succeeded, and that result
		// goes back to the caller.
		return prefs(context).edit().putString("idno", idNo).putString("session", session)
				.putString("school_id", schoolId).commit();
	}

	public static String getIdNo(Context context) {
		return prefs(context).getString("idno", null);
	}

	public static String getSession(Context context) {
		return prefs(context).getString("session", null);
	}

	public static String getSchoolId(Context context) {
		return prefs(context).getString("school_id", null);
	}

	public static String getName(Context context) {
		Listing details = getUserDetails(context);
		// Null when no details were stored or the stored JSON fails to parse.
		return details != null ? details.getPublisher() : null;
	}

	public static String getPhotoLocal(Context context) {
		return prefs(context).getString("photo_local", null);
	}

	public static void savePhotoLocal(Context context, String name) {
		prefs(context).edit().putString("photo_local", name).commit();
	}

	public static String getGcmRegId(Context context) {
		return prefs(context).getString("gcm_regid", null);
	}

	public static void saveGcmRegId(Context context, String regId) {
		prefs(context).edit().putString("gcm_regid", regId).commit();
	}

	public static boolean saveUserDetails(Context context, Listing details) {
		try {
			JSONObject json = new JSONObject();
			// Each Listing getter is stored under a fixed key, and getUserDetails reads the same
			// keys into the matching setters. Both lists must change together.
			json.put("admissionno", details.getSummary());
			json.put("session", details.getAuthor());
			json.put("name", details.getPublisher());
			json.put("fname", details.getIsbn());
			json.put("mname", details.getLanguage());
			json.put("address", details.getGenre());
			json.put("mobile", details.getRating());
			json.put("photo", details.getCurrency());
			json.put("class", details.getCategory());
			json.put("section", details.getTags());
			return prefs(context).edit().putString("user_details", json.toString()).commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static Listing getUserDetails(Context context) {
		String stored = prefs(context).getString("user_details", null);
		if (stored == null)
			return null;
		try {
			JSONObject json = new JSONObject(stored);
			Listing details = new Listing();
			// optString with a null fallback gives null for a missing key. JSONObject.put leaves
			// out a key whose value is null, so such a field also reads back as null.
			details.setSummary(json.optString("admissionno", null));
			details.setAuthor(json.optString("session", null));
			details.setPublisher(json.optString("name", null));
			details.setIsbn(json.optString("fname", null));
			details.setLanguage(json.optString("mname", null));
			details.setGenre(json.optString("address", null));
			details.setRating(json.optString("mobile", null));
			details.setCurrency(json.optString("photo", null));
			details.setCategory(json.optString("class", null));
			details.setTags(json.optString("section", null));
			return details;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static boolean clearUserDetails(Context context) {
		// clear removes every key in the file, including the ids, photo name and registration id,
		// not only the details.
		return prefs(context).edit().clear().commit();
	}
}
