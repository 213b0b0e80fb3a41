/*
 * Collects a target URL and named parameters, then encodeParams turns the parameters into a query
 * string of key=value pairs joined by '&', each side URL-encoded as UTF-8.
 */
package com.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** An API call being built: its URL and its parameters, as a map or as a URL-encoded query string. */
public class HttpRequest {

	private String url;
	/**
	 * Built as a LinkedHashMap, so encodeParams emits pairs in insertion order; adding an existing
	 * key replaces its value but keeps its first position.
	 */
	private HashMap<String, String> params = new LinkedHashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String encodeParams() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes before every pair but the first, so an empty map yields an
				// empty string.
				if (query.length() > 0)
					query.append('&');
				// URLEncoder turns a space into '+' and '&' into %26, so a="x y" and b="1&2" give
				// a=x+y&b=1%262.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException ex) {
			// Java always supports UTF-8, so this checked exception is only wrapped.
			throw new RuntimeException(ex);
		}
		return query.toString();
	}
}
