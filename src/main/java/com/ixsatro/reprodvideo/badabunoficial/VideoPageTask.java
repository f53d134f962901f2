package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads the watch page of one video off the main thread and passes the raw page text to the
 * callback, with a spinner shown meanwhile.
 */
public class VideoPageTask extends AsyncTask<Void, Integer, Void> {
    String result;
    VideoPageCallback callback = null;
    Context context;
    String label;
    String description;
    String extra;
    String thumbnail;
    String subtitle;
    String videoId;
    int pageNumber;
    String language;
    Activity activity;
    ProgressDialog progressDialog;
    String channelUrl;

    public interface VideoPageCallback {
        void onResult(String result);
    }

    public VideoPageTask(Activity context, String videoId, String channelUrl, VideoPageCallback callback) {
        this.videoId = videoId;
        this.callback = callback;
        this.channelUrl = channelUrl;
        this.activity = context;
        // The activity supplies both the dialog and, in onPreExecute, the loading message from
        // resources.
        progressDialog = new ProgressDialog(context);
    }

    // El método es llamado una sola vez y se ejecuta en un hilo aparte.
    protected Void doInBackground(Void... arg0) {
        PageFetcher f = new PageFetcher();

        // Now do the actual fetching.
        try {
           // A failure leaves result null or "", and onPostExecute then skips the callback.
           result = f.fetch("https://www.youtube.com/watch?v=" + videoId, "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Después de finalizada, se ejecuta en el hilo principal para entregar los resultados a quién lo ordenó
    // Es muy conveniente hacerlo al mismo subproceso que lo llamó, ya que es muy frecuente
    // su participación en la actualización de la interfaz del usuario.
    protected void onPostExecute(Void result) {
        // The callback runs before the dialog is dismissed, and only with a fetched page, so the
        // stored details are left as they are after a failure.
        if (this.result != null && !this.result.isEmpty()) {
            callback.onResult(this.result);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setMessage(activity.getResources().getString(R.string.cargando));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is used; doInBackground never publishes progress, so nothing shown
        // here calls this.
        progressDialog.setProgress(values[0]);
    }
};
