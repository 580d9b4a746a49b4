/*
 * Downloads HTML pages into a local cache and rewrites the resource URLs inside each page to point
 * at locally saved copies. cacheUrls takes pairs of URL and cache name and fetches each page
 * through HttpClient. It then hands the page to rewriteUrls, which scans with URL_PATTERN and lets
 * classifyUrl keep each URL or save it with downloadUrl; cacheUrls writes the result to the cache
 * path with .html added. The entries list is rebuilt on each cacheUrls call, and the helpers mark
 * failures in it by the pair's position, so the results line up with the input pairs. The type
 * given at construction picks banner or splash paths, and any other type yields empty paths.
 */
package com.prirovio.net;

import android.util.Pair;

import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlCacher
{
    /**
     * Only banner and splash map to real paths in the path helpers below.
     */
    AdConfig type;
    /**
     * Holds the results of the current cacheUrls call. rewriteUrls and downloadUrl write to it
     * through the index they are passed.
     */
    ArrayList<CacheEntry> entries;
    private static final Pattern URL_PATTERN = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*" + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Holds the result for one pair. timestamp is set when the page request returns, and failed is
     * set when the page or one of its resources could not be fetched or written.
     */
    public class CacheEntry
    {
        public Date timestamp = null;
        public Boolean failed = false;

        public CacheEntry(Date timestampI, Boolean failedI)
        {
            timestamp = timestampI;
            failed = failedI;
        }
    }

    public HtmlCacher(AdConfig typeI)
    {
        type = typeI;
    }

    public ArrayList<CacheEntry> cacheUrls(ArrayList<Pair<String, String>> pairs)
    {
        // All entries are created first, so the helpers can mark an entry failed by index while
        // its pair is processed.
        entries = new ArrayList<CacheEntry>();
        for (int i = 0; i < pairs.size(); i++)
        {
            entries.add(new CacheEntry(null, false));
        }
        for (int i = 0; i < pairs.size(); i++)
        {
            String htmlPath = getCachePath(pairs.get(i).second);
            if (!htmlPath.toLowerCase().endsWith(".html"))
            {
                htmlPath += ".html";
            }
            File f;
            String str = new File(htmlPath).getAbsolutePath();
            // The old page is removed first, so a page that ends up not written leaves no file,
            // and cacheSplashes then treats the entry as missing.
            AdUtils.deleteFile(str);
            try
            {
                HttpClient httpRequestSender = new HttpClient(null);
                int maxretry = AppState.maxRetries;
                String response = "";
                // Retries until the body is non-empty or maxRetries attempts are used. With
                // maxRetries 0 no request is made and the page stays empty.
                for (int j = 0; j < maxretry && response.equals(""); j++)
                {
                    response = httpRequestSender.execute(HttpClient.HttpMethod.GET, pairs.get(i).first, false, -1);
                }
                Date timeOfUpdate = Calendar.getInstance().getTime();
                entries.get(i).timestamp = timeOfUpdate;
                // An empty result writes nothing. A failed resource has already set failed, but an
                // empty download leaves failed false.
                if (!(response = rewriteUrls(response, pairs.get(i).second, i)).equals(""))
                {
                    // Error pages are skipped without writing a file or setting failed.
                    if (AdUtils.isErrorPage(response))
                    {
                        continue;
                    }
                    htmlPath = getCachePath(pairs.get(i).second);
                    if (!htmlPath.toLowerCase().endsWith(".html"))
                    {
                        htmlPath += ".html";
                    }
                    f = new File(htmlPath);
                    try (FileOutputStream fOut = new FileOutputStream(f);
                         OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut))
                    {
                        myOutWriter.write(response);
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception while fetching or writing marks this pair failed and moves on to
                // the next pair.
                AdUtils.logError(" ", ex);
                entries.get(i).failed = true;
            }
        }
        return entries;
    }

    /**
     * Downloads the resources referenced in the html and points their urls at the local copies.
     * Returns an empty string when a resource could not be downloaded.
     */
    private String rewriteUrls(String response, String entry, int index)
    {
        Matcher m = URL_PATTERN.matcher(response);
        int start, end;
        // The entry's cache directory is deleted and recreated before any resource is saved into
        // it.
        AdUtils.deleteRecursively(new File(getCachePath(entry)));
        createCacheDirectory(entry);
        while (m.find())
        {
            start = m.start(1);
            end = m.end();
            AdUtils.logDebug("urls : ", response.substring(start, end));
            int replace = classifyUrl(response.substring(start, end), entry, response, start, end, index);
            if (replace == 1)
            {
                // The URL text is replaced by the local path of its file name and the matcher
                // restarts on the new string. Scanning therefore begins again from the start, and
                // URLs kept as they are get classified again after each replacement.
                response = response.substring(0, start) + getLocalPath(entry, AdUtils.getFileNameFromUrl(response.substring(start, end))) + response.substring(end);
                m = URL_PATTERN.matcher(response);

            }
            else if (replace == 0)
            {
                // One resource that fails discards the whole page.
                response = "";
                entries.get(index).failed = true;
                break;
            }
        }
        return response;
    }

    /**
     * Returns 2 when the url is left as it is, 1 when it was downloaded and 0 when the download failed.
     */
    private int classifyUrl(String url, String entry, String context, int start, int end, int index)
    {
        // Looks at up to 20 characters before the match; for example, start 12 gives startIndex 0.
        // Any of the markers below in that text keeps the URL unchanged without downloading it.
        int startIndex = Math.max(start - 20, 0);
        try
        {
            String before = context.substring(startIndex, start).toLowerCase();
            if (before.contains("intent"))
            {
                return 2;
            }
            if (before.contains("ad_id"))
            {
                return 2;
            }
            if (before.contains("pixleurl"))
            {
                return 2;
            }

            if (before.contains("viewcallback"))
            {
                return 2;
            }

            if (before.contains("clickcallback"))
            {
                return 2;
            }

            // Three hashes within the 4 characters just before the URL also keep it unchanged.
            if (context.substring(Math.max(start - 4, 0), start).contains("###"))
            {
                return 2;
            }
        }
        catch (Exception ex)
        {
            AdUtils.logError(" ", ex);
        }
        boolean downloaded = true;
        try
        {
            // Resources go under the entry's directory. Either a false result or an exception
            // gives 0.
            downloaded = downloadUrl(url, "/" + entry, AppState.maxRetries, index);
        }
        catch (Exception ex)
        {
            AdUtils.logError(" ", ex);
            return 0;
        }
        if (downloaded)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    private Boolean downloadUrl(String url, String localFilePath, int maxretry, int index)
    {
        // totalBytes starts at 1, so if the connection fails before a length is read, a missing or
        // empty file (length 0) counts as incomplete and is retried.
        int totalBytes = 1;
        // Names containing separators or NUL, as well as ".", "..", or null, are refused, and
        // classifyUrl then returns 0, which drops the page.
        if (!isSingleFileName(AdUtils.getFileNameFromUrl(url)))
        {
            return false;
        }
        File f = new File(getFilePath(localFilePath, AdUtils.getFileNameFromUrl(url)));
        // An existing device.js is reused instead of being downloaded again.
        if (AdUtils.getFileNameFromUrl(url).contains("device.js") && f.exists())
        {
            return true;
        }
        if (f.exists())
        {
            AdUtils.deleteFile(f.getAbsolutePath());
        }
        try
        {
            URL urlC = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlC.openConnection();
            conn.connect();
            // The length comes from conn, but the bytes are read through a second request made by
            // urlC.openStream(). getContentLength gives -1 when the length is unknown, so any
            // saved file then passes the size check.
            totalBytes = conn.getContentLength();
            InputStream input = new BufferedInputStream(urlC.openStream(), 10 * 1024);
            FileOutputStream output = new FileOutputStream(f);
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1)
            {
                try
                {
                    output.write(data, 0, count);                 //downloading images and js files
                }
                catch (Exception ex)
                {
                    // A write failure marks the page's entry failed, but reading goes on.
                    entries.get(index).failed = true;
                    continue;
                }
            }
            output.close();
            input.close();
            conn.disconnect();
        }
        catch (Exception ex)
        {
            AdUtils.logError(" ", ex);
        }
        // An incomplete file is deleted and the download retried recursively, for up to maxretry+1
        // attempts in all; for example, maxRetries 2 allows 3.
        if (f.length() < totalBytes)                            // delete the file because it is not complete
        {
            AdUtils.deleteFile(f.getAbsolutePath());
            if (maxretry > 0)
            {
                return downloadUrl(url, localFilePath, maxretry - 1, index);
            }
            return false;
        }
        return true;
    }

    private static boolean isSingleFileName(String name)
    {
        return name != null
                && !name.equals(".")
                && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }

    /**
     * Gives the on-disk file for a resource under the entry's directory, or "" for other types.
     */
    public String getFilePath(String entry, String url)
    {
        switch (type)
        {
            case banner:
                return AppState.getBannerFilePath(entry, url);
            case splash:
                return AppState.getSplashFilePath(entry, url);
        }
        return "";
    }

    public String getCachePath(String entry)
    {
        switch (type)
        {
            case banner:
                return AppState.getBannerPath(entry);
            case splash:
                return AppState.getSplashPath(entry);
        }
        return "";
    }

    /**
     * Gives the relative path written into the HTML in place of the URL.
     */
    public String getLocalPath(String entry, String url)
    {
        switch (type)
        {
            case banner:
                return AppState.getRelativeBannerFilePath(entry, url);
            case splash:
                return AppState.getRelativeSplashFilePath(entry, url);
        }
        return "";
    }

    /**
     * Banner and splash use different directory helpers, and any other type creates nothing.
     */
    public void createCacheDirectory(String entry)
    {
        switch (type)
        {
            case banner:
                AdUtils.createDirectory(entry);
                break;
            case splash:
                AdUtils.createDirectoryForPath(entry);
                break;
        }
    }
}
