/*
 * Performs a blocking GET with parameters URL-encoded into the query string and returns the body
 * as UTF-8 text, answering "" for any non-200 status or exception.
 */
package com.solsarix.wmhd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static helpers for plain HTTP requests made before the SDK is up.
 */
public class WMWEBHRLHttpUtils {

	/**
	 * GET请求，参数拼接到链接后
	 * @param url 请求地址
	 * @param params 请求参数
	 * @return 返回内容，失败时为空字符串
	 */
	public static String httpGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes only between pairs, in map iteration order, e.g. a=1 and b="x
				// y" give a=1&b=x+y; a null key or value throws inside encode and ends in the
				// catch as "".
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			// Uses & when the url already has a query, else ?; an empty map still leaves a
			// trailing ? or &.
			conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// The body of a non-200 answer is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
