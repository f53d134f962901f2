/*
 * Reads a URL's whole response body into a string over a plain HttpURLConnection, letting failures
 * propagate as IOException.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlReader {
    public String readUrl(String strUrl) throws IOException {
        // Failures in opening, in getInputStream and in reading propagate as IOException.
        HttpURLConnection urlConnection = (HttpURLConnection)(new URL(strUrl).openConnection());
        try
        {
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            try
            {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Bytes are read one at a time until read returns -1; the buffered wrapper keeps
                // single-byte reads off the network.
                int result = in.read();
                while(result != -1) {
                    buf.write(result);
                    result = in.read();
                }
                // Decodes the collected bytes with the platform default charset.
                return buf.toString();
            }
            catch (IOException e)
            {
                throw e;
            }
        }
        finally
        {
            // Runs on success and failure alike, so the connection is released even when reading
            // throws.
            urlConnection.disconnect();
        }
    }
}
