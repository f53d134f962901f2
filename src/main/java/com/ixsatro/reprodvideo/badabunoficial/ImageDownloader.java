/*
 * Downloads an image on a pooled worker thread, decodes it to a Bitmap and reports progress,
 * success or failure through a LoadCallback on the main thread. download reads the whole body into
 * memory before decoding, so progress covers only the transfer. The callback given to the
 * constructor is shared by every download started from the same instance. The static saveBitmap
 * writes a Bitmap to a file and reports through a SaveCallback on the caller's own thread.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Descarga una imagen fuera del hilo principal y la guarda comprimida en un fichero.
 */
public class ImageDownloader {

    /**
     * Receives the events of every download this instance starts.
     */
    private LoadCallback callback;

    public interface LoadCallback {
        void onProgress(int percent);

        void onLoaded(Bitmap bitmap);

        void onError(DownloadException e);
    }

    public interface SaveCallback {
        void onSaved();

        void onError(DownloadException e);
    }

    /**
     * Carries both IO failures and a refusal to overwrite; the cause is null when no exception led
     * to it.
     */
    public static class DownloadException extends Exception {
        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public ImageDownloader(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports onProgress only when reportProgress is true and the server gives the length; then
     * onLoaded or onError on the main thread.
     */
    public void download(final String url, final boolean reportProgress) {
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queueing one after
        // another on the default serial executor.
        new AsyncTask<Void, Integer, Bitmap>() {
            // Set on the worker thread just before doInBackground returns null. AsyncTask runs
            // onPostExecute only after doInBackground finishes, so the main thread reads the value
            // there.
            DownloadException error;

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Is -1 when the server sends no length, and then no progress is published at
                    // all.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        data.write(buffer, 0, read);
                        if (reportProgress && length > 0) {
                            // Percent of bytes received so far, for example 8192 of 16384 bytes
                            // gives 50.
                            publishProgress(data.size() * 100 / length);
                        }
                    }
                    in.close();
                    connection.disconnect();
                    // decodeByteArray returns null for bytes it cannot decode. That case becomes
                    // an IOException so it takes the same error path as a failed transfer.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size());
                    if (bitmap == null) {
                        throw new IOException("No es una imagen: " + url);
                    }
                    return bitmap;
                } catch (IOException e) {
                    // Every failure reaches the caller as one DownloadException that names the
                    // URL, so onLoaded never receives null.
                    error = new DownloadException("No se pudo descargar " + url, e);
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // values[0] is the percent passed to publishProgress.
                callback.onProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onLoaded(bitmap);
                } else {
                    callback.onError(error);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes the bitmap to file in the given format. An existing file is kept, with onError, unless
     * overwrite is true.
     */
    public static void saveBitmap(File file, Bitmap bitmap, SaveCallback callback, Bitmap.CompressFormat format, boolean overwrite) {
        // With an existing file and overwrite false, nothing is written and onError gets an
        // exception with a null cause.
        if (file.exists() && !overwrite) {
            callback.onError(new DownloadException("Ya existe " + file, null));
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest for lossy formats; lossless formats such as PNG ignore
            // the quality value.
            bitmap.compress(format, 100, out);
            out.close();
            // onSaved is called only after the stream has been closed without error.
            callback.onSaved();
        } catch (IOException e) {
            callback.onError(new DownloadException("No se pudo guardar " + file, e));
        }
    }
}
