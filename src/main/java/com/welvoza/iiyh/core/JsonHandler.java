/*
 * Opens a connection to the URL, reads the whole response body as UTF-8 through a Scanner whose \A
 * delimiter yields everything at once, and parses it as one JSON object, disconnecting whether
 * parsing succeeds or throws.
 */
package com.welvoza.iiyh.core;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP. Any failure (connection, HTTP status, body) throws.
 */
public class JsonHandler {

	public static JSONObject getJson(String url) throws Exception {

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getInputStream throws on an HTTP error status
			return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			conn.disconnect();
		}
	}

}
