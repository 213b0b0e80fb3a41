/*
 * Returns fixed relative paths that callers add to MainActivity.apiUrl to form request URLs, plus
 * a photo base URL derived from apiUrl. Every path method returns a constant, and only
 * getPhotoBaseUrl reads any state.
 */
package com.app.util;

import com.dramevik.MainActivity;

/**
 * Paths of the school server's endpoints, each appended to MainActivity.apiUrl.
 */
public class ApiEndpoints {

	public static String getLoginPath() {
		return "login";
	}

	public static String getLogoutPath() {
		return "logout";
	}

	public static String getProfilePath() {
		return "profile";
	}

	public static String getAttendancePath() {
		return "attendance";
	}

	public static String getCalendarPath() {
		return "calendar";
	}

	public static String getFeeRecordPath() {
		return "fees";
	}

	public static String getGalleryPath() {
		return "gallery";
	}

	public static String getNewsPath() {
		return "news";
	}

	public static String getNoticePath() {
		return "notices";
	}

	public static String getHomeworkPath() {
		return "homework";
	}

	public static String getLibraryPath() {
		return "library";
	}

	public static String getBookSearchPath() {
		return "book_search";
	}

	public static String getOnlineExamPath() {
		return "online_exam";
	}

	public static String getResultDetails() {
		return "result";
	}

	public static String getBusDetailPath() {
		return "bus";
	}

	public static String getNotificationPath() {
		return "notifications";
	}

	public static String getChatPath() {
		return "chat";
	}

	public static String getChatSendPath() {
		return "chat_send";
	}

	/** The photos' base URL: the site part of apiUrl (before "/api/") followed by "/files/". */
	public static String getPhotoBaseUrl() {
		// Keeps everything before the first "/api/" and adds "/files/", so base + "/api/" gives
		// base + "/files/". If apiUrl has no "/api/", indexOf returns -1 and substring throws.
		return MainActivity.apiUrl.substring(0, MainActivity.apiUrl.indexOf("/api/")) + "/files/";
	}
}
