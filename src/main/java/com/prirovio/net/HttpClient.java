/*
 * Sends a GET request and returns the response body as text, with constructor args joined by / and
 * appended to the URL. execute maps a 200 to the body read line by line, a 404 to "[]" and any
 * other status to an empty string. POST is not sent and returns an empty string.
 */
package com.prirovio.net;

import com.prirovio.config.AdConstants.ErrorCodes;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class HttpClient
{
    public enum HttpMethod {GET, POST}

    public int statusCode = 0;
    /**
     * body is appended to on a 200 rather than reset, so a second successful execute on the same
     * instance returns both bodies. RequestSender creates a new instance for every attempt.
     */
    public String body = "";
    /**
     * Args ["a", "b", "c"] give "a/b/c".
     */
    private String query = "";

    public HttpClient(ArrayList<String> args)
    {
        if (args == null)
        {
            return;
        }
        for (int i = 0; i < args.size(); i++)
        {
            query += i == args.size() - 1 ? args.get(i) : args.get(i) + "/";
        }
    }


    public String execute(HttpMethod method, String url, Boolean reportFailure, int timeout)
    {
        switch (method)
        {
            case GET:
            {
                try
                {
                    AdUtils.logDebug("getting html ", "url : " + url + query);
                    // The query is appended with no separator, so a URL ending in "/get/" becomes
                    // ".../get/a/b/c".
                    URL getUrlObj = query.length() > 0 ? new URL(url + query) : new URL(url);
                    AdUtils.logDebug("counting tries", getUrlObj.toString());
                    HttpURLConnection getConnection = (HttpURLConnection) getUrlObj.openConnection();
                    // Caches are switched off and no-cache is requested, so each call goes to the
                    // server.
                    getConnection.setDefaultUseCaches(false);
                    getConnection.setUseCaches(false);

                    getConnection.addRequestProperty("Cache-Control", "no-cache");
                    // A timeout of -1 uses the AppState defaults, and any other value sets both
                    // timeouts in milliseconds.
                    if (timeout == -1)
                    {
                        getConnection.setReadTimeout(AppState.defaultReadTimeout);
                        getConnection.setConnectTimeout(AppState.defaultConnectTimeout);
                    }
                    else
                    {
                        getConnection.setReadTimeout(timeout);
                        getConnection.setConnectTimeout(timeout);
                    }
                    getConnection.setRequestMethod("GET");
                    AdUtils.logDebug("getting html ", "start : " + System.currentTimeMillis());
                    int responseCode = getConnection.getResponseCode();
                    AdUtils.logDebug("applistClickWrong", getUrlObj.toString());
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader br = new BufferedReader(new InputStreamReader(getConnection.getInputStream()));
                        String line;
                        while ((line = br.readLine()) != null)
                        {
                            // Every line, the last one included, gets a trailing newline.
                            body += line + "\n";
                        }
                        br.close();
                    }
                    else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
                    {
                        // SplashJsonParser treats "[]" as an empty response and loads its offline
                        // copy.
                        body = "[]";
                    }
                    else
                    {
                        body = "";
                    }
                    getConnection.disconnect();
                }
                catch (SocketTimeoutException ex)
                {
                    // A timeout is only logged. It is not reported, and body keeps its previous
                    // value.
                    AdUtils.logError(" ", ex);
                }
                catch (Exception ex)
                {
                    AdUtils.logError(" ", ex);
                    // On other errors body keeps whatever was read before the failure.
                    if (reportFailure)
                    {
                        EventReporter.reportLog(
                                "Click_View_Exchange_Report",
                                ErrorCodes.high, "1022",
                                "sendClickView_Exchange_special_URL " + url,
                                "" + ex, false);
                    }
                }
                AdUtils.logDebug("getting html ", "end " + System.currentTimeMillis());
                return body;
            }
            case POST:
            {
                return "";
            }
            default:
            {
                return null;
            }
        }
    }
}
