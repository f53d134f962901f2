package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Fetches a channel's video listing page off the main thread and hands the raw text to the
 * callback.
 */
public class ChannelVideosTask extends AsyncTask<Void, Integer, Void> {
    String result;
    ChannelPageCallback callback = null;
    Context context;
    String label;
    String description;
    String extra;
    String channelName;
    String thumbnail;
    String subtitle;
    String channelType;
    private volatile boolean running = true;
    int pageNumber;
    boolean loadingVideos;
    String language;
    Activity activity;
    ProgressDialog progressDialog;
    String channelUrl;

    public interface ChannelPageCallback {
        void onResult(String result);
    }

    public ChannelVideosTask(Activity context, Integer pageNumber, String channelName, String channelUrl, boolean loadingVideos, String channelType, ChannelPageCallback callback) {
        this.channelType = channelType;
        this.channelName = channelName;
        this.callback = callback;
        this.channelUrl = channelUrl;
        this.pageNumber = pageNumber;
        this.loadingVideos = loadingVideos;
        this.activity = context;
        progressDialog = new ProgressDialog(context);
    }

    // El método es llamado una sola vez y se ejecuta en un hilo aparte.
    protected Void doInBackground(Void... arg0) {
        // A task cancelled before it starts skips the download and leaves result null.
        if (!isCancelled()) {
            PageFetcher f = new PageFetcher();

            // Now do the actual fetching.
            try {
                if (channelUrl.isEmpty()) {
                    result = f.fetch("https://www.youtube.com/" + channelType + "/" + channelName + "/videos", "", false);
                } else  {
                    result = f.fetch("https://www.youtube.com/" + channelUrl, "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Después de finalizada, se ejecuta en el hilo principal para entregar los resultados a quién lo ordenó
    // Es muy conveniente hacerlo al mismo subproceso que lo llamó, ya que es muy frecuente
    // su participación en la actualización de la interfaz del usuario.
    protected void onPostExecute(Void result) {
        // The dialog is dismissed before the callback here, the reverse of VideoPageTask. A failed
        // fetch leaves result null or "", and then the callback is not called.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (this.result != null && !this.result.isEmpty()) {
            callback.onResult(this.result);
        }
    }

    @Override
    protected void onPreExecute() {
        if (loadingVideos) {
            String str = activity.getResources().getString(R.string.loading_videos);
            // With pageNumber 3, "@numpage@" becomes "3"; "@youtuber@" always becomes "Badabun".
            str = str.replace("@numpage@", String.valueOf(pageNumber)).replace("@youtuber@", "Badabun");
            progressDialog.setMessage(str);
        } else {
            progressDialog.setMessage(activity.getResources().getString(R.string.actualizando_videos));
        }
        progressDialog.show();
    }

    /**
     * After a cancel, AsyncTask runs this instead of onPostExecute, so neither the callback nor
     * the dialog dismissal happens.
     */
    protected void onCancelled() {
        running = false;
    };
};
