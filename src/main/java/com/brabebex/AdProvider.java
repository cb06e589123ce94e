/*
 * Fetches ad HTML from a remote ad service through one shared HTTP client and keeps the last
 * response as a one-entry cache. A static initializer builds the client once with a thread-safe
 * connection pool, timeouts and a cookie store. setBrabebexId must be called before getData;
 * setDetails and setAllowedADCloseByUser change the query string that getData builds. getData is
 * synchronized, so the cached URL, time, body and cookie fields change together. loadHtml and
 * convertStreamToString turn the response entity into text.
 */
package com.brabebex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class AdProvider
{
	/**
	 * The id is appended directly as a path segment. AdView also uses this string as the WebView
	 * base URL.
	 */
	public static final String				AD_SERVICE_URL				= "https://ads.example/ad/";
	public static final int					BUFFER_SIZE					= 8192;
	/**
	 * Always sent as the allowCloseByUser query parameter. Because it is part of the URL, changing
	 * it also invalidates the cache in getData.
	 */
	private static boolean					allowedADCloseByUser		= false;
	private static BrabebexInfo				details;
	private static DefaultHttpClient		httpclient					= null;
	/**
	 * Body of the last successful response. Together with lastRequestUrl and lastRequestTime it
	 * forms a cache that is read and written only inside synchronized getData.
	 */
	private static String					lastRequestCache;
	private static String					lastRequestUrl;
	private static long						lastRequestTime;
	private static String					brabebexId;
	/**
	 * Value of the last Set-Cookie header received. It is replaced after every network request, or
	 * set to null when no such header arrives.
	 */
	private static String					cookie;
	public static String					BRABEBEX_VERSION			= "1.2.0";

	
	/**
	 * Runs once when the class loads, so all callers and threads share one client, one connection
	 * pool and one cookie store.
	 */
	static
	{
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();
		// Pool limits are 100 connections in total and 10 per route, as the anonymous ConnPerRoute
		// returns.
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRoute() {
			public int getMaxForRoute(HttpRoute route)
			{
				return 10;
			}
		});
		// Both values are in milliseconds: 25 s to open a connection, then up to 28 s of silence
		// while reading before the socket times out.
		int timeoutConnection = 25000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 28000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, true);

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		httpclient = new DefaultHttpClient(cm, params);
		// The client keeps its own cookie store, separate from the manual cookie field that
		// getData sends as headers.
		httpclient.setCookieStore(new BasicCookieStore());
	}

	public AdProvider()
	{
	}

	/**
	 * Reads with the platform default charset, because no charset is passed to InputStreamReader.
	 * Each line is appended with "\n", so "\r\n" endings become "\n" and a last line without a
	 * newline gains one. The stream is closed even when reading fails, and errors from closing are
	 * ignored.
	 */
	public static String convertStreamToString(InputStream is) throws IOException
	{
		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine() method. We iterate until the BufferedReader return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), BUFFER_SIZE);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line).append("\n");
			}
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
			}
		}
		return sb.toString();
	}

	private static String getCookie()
	{
		return cookie;
	}

	/**
	 * Passes a null format, so the request carries no format parameter.
	 */
	public synchronized static String getData(String userAgent)
	{
		return getData(userAgent, null);
	}

	/**
	 * Returns the fresh response body, the cached body, or "" when anything throws. Exceptions are
	 * logged and never reach the caller.
	 */
	public synchronized static String getData(String userAgent, String format)
	{
		try
		{
			// This check is caught by the generic catch below, so a missing id yields "" plus a
			// log entry, not an exception for the caller.
			if (brabebexId == null || brabebexId.trim().length() == 0)
				throw new IllegalStateException("AdProvider was not initialized properly. Please set your AdNet client ID (use AdProvider.setBrabebexId)");
			String apiUrl = AD_SERVICE_URL + brabebexId + "?allowCloseByUser=" + allowedADCloseByUser;
			if (details != null)
			{
				if (details.getGender() != null)
				{
					apiUrl += "&gender=" + details.getGender().toString().toLowerCase();
				}
				// Ages of zero or below count as unset and are left out of the URL.
				if (details.getMinAge() > 0)
				{
					apiUrl += "&minage=" + String.valueOf(details.getMinAge());
				}
				if (details.getMaxAge() > 0)
				{
					apiUrl += "&maxage=" + String.valueOf(details.getMaxAge());
				}
			}
			if (format != null)
				apiUrl += "&format=" + format;
			// The server is contacted only when the URL changed, the cache is at least 60000 ms
			// (one minute) old, or nothing is cached. Example: the same URL requested 30 s after a
			// success returns the cached body without a request.
			if (lastRequestUrl == null || !lastRequestUrl.equals(apiUrl) || lastRequestTime <= (System.currentTimeMillis() - 60000) || lastRequestCache == null)
			{
				Log.i("AdNet", "Rotating AD for AdNet ID = " + brabebexId + "...");
				// Prepare a request object
				HttpGet httpget = new HttpGet(apiUrl);
				httpget.addHeader("HTTP_USER_AGENT", userAgent);
				httpget.addHeader("BRABEBEX_VERSION", getBrabebexVersion());
				if (hasCookie())
				{
					httpget.addHeader("HTTP_COOKIE", getCookie());
					httpget.addHeader("Set-Cookie", getCookie());
				}

				// Execute the request
				HttpResponse response = httpclient.execute(httpget);
				// The cookie is stored before the status check, so error responses update it too.
				// A response without Set-Cookie clears it.
				setCookie(response.getLastHeader("Set-Cookie"));
				// Get hold of the response entity
				HttpEntity entity = response.getEntity();
				// A non-200 body is consumed so its pooled connection is released. The IOException
				// then lands in the catch below, leaving the cache fields untouched.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				{
					EntityUtils.consume(entity);
					throw new IOException("Ad server answered " + response.getStatusLine());
				}

				// The cache is written only after a 200 response. The timestamp is set before the
				// body is read.
				lastRequestTime = System.currentTimeMillis();
				lastRequestCache = loadHtml(entity);
				lastRequestUrl = apiUrl;
				return lastRequestCache;
			}
			else
			{
				return lastRequestCache;
			}
		}
		catch (Exception e)
		{
			// Every failure path ends here, including the missing-id check, timeouts and non-200
			// answers.
			Log.e("AdNet", "Rotating AD for AdNet ID = " + brabebexId + " has failed due to:" + e.toString(), e);
		}
		return "";
	}

	public static String getBrabebexId()
	{
		return brabebexId;
	}

	public static String getBrabebexVersion()
	{
		return BRABEBEX_VERSION;
	}

	private static boolean hasCookie()
	{
		return cookie != null;
	}

	public static boolean hasBrabebexId()
	{
		// Uses the same rule as the check in getData: an id that is only whitespace counts as
		// missing.
		return brabebexId != null && brabebexId.trim().length() > 0;
	}

	public static boolean isAllowedADCloseByUser()
	{
		return allowedADCloseByUser;
	}

	/**
	 * Any Throwable, including a checked IOException, is rethrown unchanged through sneakyThrow,
	 * so no throws clause is declared. In getData it is caught by the generic catch.
	 */
	public static String loadHtml(HttpEntity entity)
	{
		try
		{
			InputStream instream = null;
			try
			{
				instream = entity.getContent();
				return convertStreamToString(instream);
			}
			finally
			{
				if (instream != null)
					instream.close();
			}
		}
		catch (Throwable t)
		{
			throw AdProvider.<RuntimeException> sneakyThrow(t);
		}
	}

	/**
	 * @param allowedADCloseByUser
	 */
	public static void setAllowedADCloseByUser(boolean allowedADCloseByUser)
	{
		AdProvider.allowedADCloseByUser = allowedADCloseByUser;
	}

	private static void setCookie(Header cookie)
	{
		// Stores only the header value. A null header clears the cookie, so hasCookie becomes
		// false and the next request sends no cookie headers.
		AdProvider.cookie = cookie == null ? null : cookie.getValue();
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public static void setDetails(BrabebexInfo details)
	{
		AdProvider.details = details;
	}

	public static void setBrabebexId(String id)
	{
		brabebexId = id;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// without wrapping. The RuntimeException return type lets callers write "throw
		// sneakyThrow(t)".
		throw (T) thrown;
	}
}
