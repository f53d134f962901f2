/*
 * Downloads a page over HTTPS and returns its body as one string. fetch builds a TLS context with
 * the system's default trust managers, opens the connection with a browser User-Agent, reads the
 * body line by line and then disconnects. Each step catches and prints its own exceptions instead
 * of throwing, so a failed read ends in an empty string.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class PageFetcher {
    /* Copy all the contents from an InputStream to a OutputStream. */
    private void copyStream(InputStream is, PrintStream os) throws IOException {
        // Only the first bytesRead bytes of the buffer are written, so a short final read emits no
        // stale bytes: 600 bytes arrive as 256, 256 and 88.
        byte[] buffer = new byte[256];
        while (true) {
            int bytesRead = is.read(buffer);
            if (bytesRead == -1)
                break;
            os.write(buffer, 0, bytesRead);
        }
    }

    /* Return the contents of a URL downloaded over HTTPS as a String. */
    public String fetch (String url_str, String _userName, boolean json) {
        InputStream in = null;

        SSLContext sc = null;  try { sc = SSLContext.getInstance("TLS");  } catch (NoSuchAlgorithmException e) {e.printStackTrace();}

        // Usa los gestores de confianza por defecto del sistema
        try { sc.init(null, null, null);} catch (KeyManagementException e) {e.printStackTrace();}

        URL url = null; try { url = new URL(url_str); } catch (MalformedURLException e) { e.printStackTrace(); }
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:41.0) Gecko/20100101 Firefox/41.0");
            if (json)
                connection.setRequestProperty("Content-type", "application/json;charset=UTF-8");
        } catch (IOException e) { e.printStackTrace();}
        // The socket factory is set before getInputStream, which is the call that actually makes
        // the connection.
        connection.setSSLSocketFactory(sc.getSocketFactory());

        // If this throws, in stays null, the read block is skipped and the empty builder is
        // returned, which both task callers treat as a failed fetch.
        try { in = connection.getInputStream(); } catch (IOException e) {e.printStackTrace(); }
        String inputLine;
        StringBuilder result = new StringBuilder("");

        try
        {
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader( in ));
                while ((inputLine = reader.readLine()) != null) {
                    // Line terminators are dropped, so a body with the lines a and b comes back as
                    // ab.
                    result.append(inputLine);

                }
                copyStream(in, System.out);
                reader.close();
            }
        } catch (IOException e) { e.printStackTrace();}
        connection.disconnect();

        return result.toString();
    }
}
