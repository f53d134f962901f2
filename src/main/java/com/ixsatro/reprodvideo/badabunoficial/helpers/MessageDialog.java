/*
 * Shows a cancelable alert built from the userswindows layout, with the message as its Roboto
 * Light title. It tells the ResultListener given at construction which button was pressed, as "OK"
 * or "CANCEL".
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.R;

/**
 * La clase MessageDialog muestra un dialogo con varias opciones.
 */
public class MessageDialog {

    Context context;
    private TextView titleView;
    FontLoader fontLoader;

    public MessageDialog(ResultListener listener) {

        this.context = context;
        this.listener = listener;
        fontLoader = new FontLoader(context);
    }

    /**
     * Field initializers run before the constructor body whatever their place in the class, so
     * this null does not undo the listener set in the constructor.
     */
    ResultListener listener = null;


    public interface ResultListener {

        void onResult(String returnButton);
    }

    /**
     * Each call inflates a fresh layout, so titleView always refers to the most recently shown
     * dialog.
     */
    public void show(Activity activity, String message) {

        LayoutInflater li = LayoutInflater.from(activity);
        final View promptsView = li.inflate(R.layout.userswindows, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setView(promptsView);

        titleView = (TextView) promptsView.findViewById(R.id.titulo);
        FontLoader.applyFont(activity, titleView, "fonts/roboto-light.ttf");
        titleView.setText(message);
        // Being cancelable, the dialog can be closed with the back key, which calls no listener.
        alertDialogBuilder
                .setCancelable(true)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        listener.onResult("OK");
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // cancel() runs before the report here; the OK button relies on
                        // AlertDialog dismissing itself after a button click.
                        dialog.cancel();
                        listener.onResult("CANCEL");
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }


}
