/*
 * Checks on a worker thread whether a TCP connection to the host of a URL opens on the given port,
 * then passes the answer to a callback on the main thread. The caller builds the task with the
 * URL, the port as text and the callback, then starts it. doInBackground connects and closes the
 * socket, and onPostExecute hands the Boolean on.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Comprueba fuera del hilo principal si el servidor de la URL responde en el puerto dado.
 */
public class ConnectivityChecker extends AsyncTask<Void, Void, Boolean> {
    /**
     * Limit for the connect attempt: a host that has not accepted within 3 s counts as
     * unreachable.
     */
    private static final int TIMEOUT_MS = 3000;
    Context context;
    String url;
    String port;
    ConnectivityCallback callback;

    public interface ConnectivityCallback {
        void onConnectivityResult(boolean result);
    }

    public ConnectivityChecker(Context context, String url, String port, ConnectivityCallback callback) {
        this.context = context;
        this.url = url;
        this.port = port;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Socket socket = new Socket();
        try {
            // Only the host part of url is used. The port must be decimal text:
            // NumberFormatException is not an IOException, so this catch does not turn it into
            // false.
            socket.connect(new InetSocketAddress(Uri.parse(url).getHost(), Integer.parseInt(port)), TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Closing in finally releases the socket on both the true and the false path.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute runs on the main thread, so the callback may touch views directly.
        callback.onConnectivityResult(result);
    }
}
