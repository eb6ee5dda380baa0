/*
 * Runs one HTTP request per call on a new background thread and hands the result to a
 * RequestListener on the activity's UI thread. setParams turns a map into a form string held in
 * the shared params field, and startRequestNetwork takes that string and clears the field, so
 * params must be set right before the request they belong to. GET puts the form in the URL query,
 * while every other method sends it as the request body. Any reply with a status code goes to
 * onResponse, 4xx and 5xx included; only thrown exceptions reach onErrorResponse.
 */
package com.dorvoro.hyperesports;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestNetwork {
	
	/**
	 * Both callbacks run on the UI thread. The tag comes back unchanged, so one listener can tell
	 * several requests apart.
	 */
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
	
	private final Activity activity;
	/**
	 * The pending form string; empty means the next request carries no parameters.
	 */
	private String params = "";
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	/**
	 * Type 0 sends the params as form fields. They are encoded here, so the caller may clear its
	 * map as soon as startRequestNetwork returns.
	 */
	public void setParams(HashMap<String, Object> _params, int _requestType) {
		// Joins key=value pairs with '&', URL-encoding both sides in UTF-8, so {"q": "a b"}
		// becomes q=a+b. A null value goes through String.valueOf and is sent as the text "null".
		// Pair order follows the HashMap's iteration.
		StringBuilder _form = new StringBuilder();
		for (Map.Entry<String, Object> _entry : _params.entrySet()) {
			if (_form.length() > 0) _form.append('&');
			_form.append(URLEncoder.encode(_entry.getKey(), StandardCharsets.UTF_8))
			.append('=').append(URLEncoder.encode(String.valueOf(_entry.getValue()), StandardCharsets.UTF_8));
		}
		params = _form.toString();
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		// The copy is taken and the field cleared before the thread starts. A later setParams
		// therefore cannot change this request, and the next request starts with no params.
		final String _form = params;
		params = "";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean _get = _method.equals("GET");
					// Picks '&' when the URL already has a query: "x?a=1" with form "b=2" gives
					// "x?a=1&b=2".
					String _target = _get && !_form.isEmpty() ? _url + (_url.contains("?") ? "&" : "?") + _form : _url;
					HttpURLConnection _connection = (HttpURLConnection) new URL(_target).openConnection();
					_connection.setRequestMethod(_method);
					_connection.setConnectTimeout(15000);
					_connection.setReadTimeout(15000);
					if (!_get) {
						_connection.setDoOutput(true);
						_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream _out = _connection.getOutputStream()) {
							_out.write(_form.getBytes(StandardCharsets.UTF_8));
						}
					}
					int _code = _connection.getResponseCode();
					// Status 400 and above is read from the error stream, which can be null when
					// there is no body; the response is then an empty string.
					InputStream _in = _code >= 400 ? _connection.getErrorStream() : _connection.getInputStream();
					ByteArrayOutputStream _body = new ByteArrayOutputStream();
					if (_in != null) {
						try (InputStream _stream = _in) {
							_stream.transferTo(_body);
						}
					}
					final HashMap<String, Object> _headers = new HashMap<>();
					for (Map.Entry<String, List<String>> _header : _connection.getHeaderFields().entrySet()) {
						// The status line's header entry has a null key and is skipped. A header
						// sent several times becomes one comma-joined value.
						if (_header.getKey() != null) _headers.put(_header.getKey(), String.join(",", _header.getValue()));
					}
					final String _response = _body.toString(StandardCharsets.UTF_8);
					_connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, _response, _headers);
						}
					});
				} catch (final Exception _e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, String.valueOf(_e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
