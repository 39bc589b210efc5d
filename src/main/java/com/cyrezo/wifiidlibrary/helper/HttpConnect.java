/*
 * Wraps HttpURLConnection for the library's plain requests: a connectivity probe against a
 * configured URL, a captive-portal probe, and a form-encoded POST or GET with optional Referer and
 * User-Agent. It also has a variant that follows one 301/302/303 hop by hand and reports the URLs
 * involved, and a resolver that follows redirects and HTML meta-refresh tags. The request methods
 * catch their own exceptions and return a fallback ("", false or null entries) instead of
 * throwing, and disconnect in finally. Responses are read line by line and joined without line
 * breaks. bypassHTTPS changes process-wide HTTPS defaults, so it affects every later
 * HttpsURLConnection in the app.
 */
package com.cyrezo.wifiidlibrary.helper;

import android.content.Context;
import android.util.Log;

import com.cyrezo.wifiidlibrary.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpConnect {

    /**
     * Logs each host name, then defers entirely to the platform default verifier captured when the
     * instance is created, so it accepts exactly what the default accepts.
     */
    private static class LoggingHostnameVerifier implements HostnameVerifier {

        private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            Log.i("RestUtilImpl",
                    "Verifying certificate for " + hostname);
            return defaultVerifier.verify(hostname, session);
        }

    }

    /**
     * Reports online only when the body of the configured check URL, with line breaks removed, is
     * exactly "OK" (so "OK\n" counts). A portal page, an HTTP error status or a connect timeout
     * after 7 s all give false.
     */
    public static boolean isConnected(Context c){
        Log.d("wifi.idlib", "method http connect");
        HttpURLConnection conn = null;
        boolean internet = false;
        try {
            URL url = new URL(c.getString(R.string.internet_check_url));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(7000);
            conn.connect();

            // Get the input stream from the HTTP connection
            BufferedReader br = null;
            final InputStreamReader in = new InputStreamReader(conn.getInputStream());
            br = new BufferedReader(in);
            String respon = "";
            String s;
            while ((s = br.readLine()) != null) {
                respon += s;
            }
            in.close();
            Log.d("wifi.idlib","response: "+respon);
            internet = (respon.equals("OK")) ? true : false;
        } catch (Exception e) {

            Log.d("wifi.idlib","http is connected exception");
            internet = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.d("wifi.idlib","httplog is connnected: "+internet);
        return internet;
    }

    /**
     * These overloads default to a 15000 ms connect timeout and an empty user agent, which
     * postUserAgent treats as "send no User-Agent header".
     */
    public static String post(String urlString, String anApplicationParamereString,
                              String referer, int timeout){
        return postUserAgent(urlString, anApplicationParamereString, referer, timeout, "");
    }

    public static String post(String urlString, String anApplicationParamereString,
                              String referer){
        return postUserAgent(urlString, anApplicationParamereString, referer, 15000, "");
    }

    public static String post(String urlString, String anApplicationParamereString,
                              String referer,String userAgent){
        return postUserAgent(urlString, anApplicationParamereString, referer, 15000, userAgent);
    }

    /**
     * A null parameter string makes this a GET with no body. Otherwise the string is sent as an
     * already-encoded form body. The method returns the body joined without line breaks, or "" if
     * the request failed before any line was read. HTTP error statuses end in the catch because
     * getInputStream throws for them.
     */
    public static String postUserAgent(String urlString, String anApplicationParamereString,
                                        String referer, int timeout, String userAgent){
        URL url;
        DataOutputStream printout = null;
        String finalResponseMsg = "";
        HttpURLConnection conn = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            if(!userAgent.isEmpty()) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Only a request with a body may have doOutput: Android turns a GET with it into a POST.
            conn.setDoOutput(anApplicationParamereString != null);
            conn.setDoInput(true);
            if(referer != null){conn.setRequestProperty("Referer",referer);}
            conn.setUseCaches(false);
            if (anApplicationParamereString != null) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                // The length is counted in UTF-8 bytes, not chars: "é=1" is 3 chars but 4 bytes.
                conn.setRequestProperty("Content-Length", "" + Integer.toString(anApplicationParamereString.getBytes("UTF-8").length));
                printout = new DataOutputStream(conn.getOutputStream());
                printout.write(anApplicationParamereString.getBytes("UTF-8"));
                printout.flush();
            } else {
                conn.setRequestMethod("GET");
            }
            BufferedReader br = null;
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String noNL = "";

            // partial content read before an error is still returned
            while ((noNL = br.readLine()) != null) {
                finalResponseMsg += noNL;
            }
            Log.d("wifi.idlib", "respcode: "+conn.getResponseMessage());
            Log.d("wifi.idlib", "response: "+finalResponseMsg);
            if(anApplicationParamereString != null){
                if(printout != null){printout.close();}
            }
        }catch (Exception e) {
            Log.d("wifi.idlib", "httpconnect.post exception: "+e.getMessage());
        }finally {
            if(conn != null){conn.disconnect();}
        }
        return finalResponseMsg;
    }

    /**
     * Returns {body, final URL, redirect URL}. redirectUrl stays null when no manual hop was
     * taken, and an exception before the body is read leaves body and final URL null as well. The
     * connect timeout is 7 s, unlike the 15 s default of post.
     */
    public static String[] postWithCustomAgent(String urlString, String anApplicationParamereString,
                                              String referer, String userAgent) {
        URL url;
        DataOutputStream printout = null;
        HttpURLConnection conn = null;
        String reponse = null;
        String redirectUrl = null;
        String finalUrl = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(7000);
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setDoOutput(anApplicationParamereString != null);
            conn.setDoInput(true);
            if(referer != null){conn.setRequestProperty("Referer",referer);}
            conn.setUseCaches(false);
            if (anApplicationParamereString != null) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty("Content-Length", "" + Integer.toString(anApplicationParamereString.getBytes("UTF-8").length));
                printout = new DataOutputStream(conn.getOutputStream());
                printout.write(anApplicationParamereString.getBytes("UTF-8"));
                printout.flush();
            } else {
                conn.setRequestMethod("GET");
            }
            Log.d("RESPON 1 "+HttpConnect.class.getSimpleName(), conn.getInputStream()+"");
            Log.d("RESPON 1 "+HttpConnect.class.getSimpleName(), conn.getResponseCode()+"");


            int status = conn.getResponseCode();
            boolean redirect = false;
            // normally, 3xx is redirect
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }

            if(redirect){

                // get redirect url from "location" header field
                redirectUrl = conn.getHeaderField("Location");

                // open the new connnection again
                conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
                // The follow-up is a plain GET: it has no body, Referer or explicit method, and
                // keeps only the timeout and User-Agent.
                conn.setConnectTimeout(7000);
                conn.setRequestProperty("User-Agent", userAgent);
                conn.setDoOutput(false);
                conn.setDoInput(true);

                System.out.println("Redirect to URL : " + redirectUrl);

            }
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            reponse = "";
            String noNL = "";

            while ((noNL = br.readLine()) != null) {
                reponse += noNL;
            }

            // getURL reflects any redirects the connection followed on its own, so this can differ
            // from both urlString and redirectUrl.
            finalUrl = conn.getURL().toString();
            Log.d("response url", finalUrl+"");

            if(anApplicationParamereString != null){
                if(printout != null){printout.close();}
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(conn != null){conn.disconnect();}
        }
        String[] out = new String[] {reponse,finalUrl,redirectUrl};
        Log.d("postcustom", out[0]+";"+out[1]+";"+out[2]);
        return out;
    }

    /**
     * Finds where a URL finally lands: first the URL after HttpURLConnection's own redirects,
     * then, if the page has a meta refresh tag, the URL inside that tag. On any failure it returns
     * the last location found so far, which may be null.
     */
    public static String getRedirectUrl(String urlString){
        Log.d("wifi.idlib", "get redirect url");
        HttpURLConnection conn = null;
        URL url;
        String location = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(7000);
            conn.getResponseCode();
            location = conn.getURL().toString();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;
            String html = "";
            while ((inputLine = in.readLine()) != null)
                html += inputLine;
            in.close();
            conn.disconnect();
            String lowerCaseHtml = html.toLowerCase();
            // The tag is matched in a lowercased copy so case doesn't matter, while the URL is cut
            // from the original html so its own case is kept.
            int refreshIdx = lowerCaseHtml.indexOf("<meta http-equiv=\"refresh\"");
            if(refreshIdx > -1){
                int urlIdx = html.indexOf(";",refreshIdx) + 1;
                int lastIdx = html.indexOf("\">",urlIdx);
                // location is only replaced once the whole refresh url was parsed
                String refreshUrl = html.substring(urlIdx, lastIdx);
                refreshUrl = refreshUrl.replace(" ","");
                location = refreshUrl.substring(4);
            }
            return location;
        }catch (Exception e) {
            e.printStackTrace();
            return location;
        }finally {
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    /**
     * Detects a captive portal. The endpoint answers 204 with no body on an open network, so any
     * other status returns true, including a portal's redirect (redirects are not followed here)
     * or its login page. An IOException, such as having no network, returns false.
     */
    public static boolean isWalledGardenConnection() {
        HttpURLConnection urlConnection = null;
        boolean walledGardenConnection = false;
        try {
            URL url = new URL("http://clients3.google.com/generate_204");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            urlConnection.getInputStream();
            walledGardenConnection = urlConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
        } catch (IOException e) {
            Log.d("walledexception", "Walled garden check - probably not a portal: exception " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return walledGardenConnection;
    }

    /**
     * Installs, for the whole process, the logging verifier above and a default socket factory.
     * The factory comes from a TLS context built with the platform's default key and trust
     * managers and a new SecureRandom, so certificate and host name checks stay those of the
     * platform.
     */
    public static void bypassHTTPS(){
        Log.d("wifi.idlog", "by pass https");
        HostnameVerifier hostnameVerifier = new LoggingHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);


        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
