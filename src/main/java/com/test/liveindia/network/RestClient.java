/*
 * Performs one blocking HTTP GET or POST against a fixed URL with the Apache HttpClient and keeps
 * the status code, reason phrase and body for the caller. Callers construct it with a URL,
 * listener and request id, add parameters and headers, call Execute, then read getResponse.
 * Failures once the request is built are reported to the listener with the request id instead of
 * being thrown, and they leave the response null.
 */
package com.test.liveindia.network;

import android.text.TextUtils;
import android.util.Log;

import com.test.liveindia.listeners.Requestlistener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RestClient{

	private ArrayList<NameValuePair>	params;
	private ArrayList<NameValuePair>	headers;

	private String url;
	/**
	 * responseCode and message stay 0 and null until a status line arrives.
	 */
	private int responseCode;
	private String message;
	/**
	 * Set only for a 200 status that has a body; null in every other case.
	 */
	private String response;
	private int requestId;
	private Requestlistener listener;
	/**
	 * Getting Response of HTTP request
	 * 
	 * @return
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Getting Error Message
	 * 
	 * @return
	 */
	public String getErrorMessage() {
		return message;
	}

	/**
	 * Getting Status Code of HTTP request
	 * 
	 * @return
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Restclient constructor
	 * 
	 * @param url
	 *            webservice url
	 */
	public RestClient(String url , Requestlistener listener, int requestId) {
		this.url = url;
		this.listener = listener;
		this.requestId = requestId;
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	/**
	 * Adding parameter & value pair to params list
	 * 
	 * @param name
	 * @param value
	 */
	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Adding headers parameters to headers list
	 * 
	 * @param name
	 * @param value
	 */
	public void AddHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Execute HTTP request
	 * 
	 * @param method
	 *            HTTP request method GET or POST
	 * @throws Exception
	 */
	public void Execute(RequestMethod method) throws Exception {
		// Execute throws only for errors while building the request, such as encoding the
		// parameters; network errors are caught inside executeRequest.
		switch (method) {
		case GET: {
			// add parameters
			String combinedParams = "";
			if (!params.isEmpty()) {
				combinedParams += "?";
				for (NameValuePair p : params) {
					String paramString = p.getName() + "="
							+ URLEncoder.encode(p.getValue(), "UTF-8");
					// A length above 1 means a pair already follows the leading "?", so later
					// pairs get "&"; for a=1 and b="x y" the query becomes ?a=1&b=x+y. Only values
					// are encoded, and names go in as given.
					if (combinedParams.length() > 1) {
						combinedParams += "&" + paramString;
					} else {
						combinedParams += paramString;
					}
				}
			}
			// With no parameters the URL is used unchanged.
			HttpGet request = new HttpGet(url + combinedParams);

			// add headers
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			executeRequest(request, url);
			break;
		}
		
		case POST: {
			HttpPost request = new HttpPost(url);

			// add headers
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}

			if (params != null && params.size() > 0) {
			// Parameters travel as a UTF-8 form-encoded body instead of in the URL.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			executeRequest(request, url);
			break;
		}
		}
	}
	//Execute HTTP request trigger
	private void executeRequest(HttpUriRequest request, String url) {
		HttpClient client = null;
		Log.d(RestClient.class.getSimpleName(),
				"Requesting url= "+url);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Only the connection timeout of 20000 ms is set here; no read timeout is configured.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			client = new DefaultHttpClient(httpParameters);
			Log.d(RestClient.class.getSimpleName(), "client= "+client);
			Log.d(RestClient.class.getSimpleName(), "request= "+request);
			HttpResponse httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();
			Log.d(RestClient.class.getSimpleName(), "responseCode= "+responseCode+ " message="+message);
			// Any status other than 200 leaves response null, and the listener hears about it only
			// when the reason phrase is non-empty.
			if (responseCode != 200) {
				if(!TextUtils.isEmpty(message)) listener.onError(requestId , message);
			} else {
				HttpEntity entity = httpResponse.getEntity();

				if (entity != null) {
					response = EntityUtils.toString(entity, "UTF-8");
				} else {
					Log.d(RestClient.class.getSimpleName(), "Inputstream is null");
					// A 200 with no entity is reported with this fixed text, and response stays
					// null.
					listener.onError(requestId , "SocketTimeout exception");
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			listener.onError(requestId, e.getMessage());
		} catch (SocketException e) {
			e.printStackTrace();
			listener.onError(requestId, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(requestId, e.getMessage());
		} catch (Exception e) {
			// Every failure goes to the listener rather than propagating, so Execute returns
			// normally and the caller sees a null response.
			e.printStackTrace();
			listener.onError(requestId, e.getMessage());
		}
	}

	/**
	 * Converting InputStream to String
	 *
	 * @param inputStream
	 * @return
	 */
	private static String convertStreamToString(InputStream inputStream) {

		// Reads the stream line by line as UTF-8, appends a newline after each line and always
		// closes the stream. After an IOException or OutOfMemoryError it returns what was read so
		// far; it returns null only if UTF-8 is unsupported.
		String result;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result = sb.toString();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			result = null;
		}
		return result;
	}
}
