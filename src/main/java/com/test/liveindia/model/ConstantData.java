package com.test.liveindia.model;

/**
 * Values shared by the screens: the theme, the logged-in user, the push ids and the addresses of
 * the web service and of the live stream (settings, so that a run can point them elsewhere).
 */
public class ConstantData {

	public static String WEB_SERVICE_URL = "http://news.example/ws2/";
	public static String LIVE_STREAM_URL = "http://news.example/live/stream.m3u8";

	public static int theme_color = 1;

	public static String userId = "";
	public static String name = "";

	public static String GCM_SENDER_ID = "liveindia";
	public static String GCM_REGISTRATION_ID = "";

	public static String web_url_link = "";
}
