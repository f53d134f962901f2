/*
 * Shows a dialog built from the saveas layout with a text input. It reports the outcome to the
 * SearchListener given at construction: "search" with the typed text, or "cancel" with an empty
 * string.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixsatro.reprodvideo.badabunoficial.R;

public class SearchDialog {

    private Context context;
    private EditText searchInput;
    private FontLoader fontLoader;

    public SearchDialog(SearchListener listener) {

        this.context = context;
        this.listener = listener;
        fontLoader = new FontLoader(context);
    }

    /**
     * Field initializers run before the constructor body, so this null does not undo the listener
     * assigned there.
     */
    SearchListener listener = null;


    /**
     * La interfase SearchListener devuelve el resultado de la acción del dialogo.
     */
    public interface SearchListener {

        void onResult(String opc, String searchValue);
    }

    /**
     * Each call inflates a fresh layout and rebinds searchInput, so the field follows the latest
     * dialog.
     */
    public void show(Activity activity, final Class<?> target) {

        LayoutInflater li = LayoutInflater.from(activity);
        final View promptsView = li.inflate(R.layout.saveas, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( activity);

        alertDialogBuilder.setView(promptsView);

        searchInput = (EditText) promptsView.findViewById(R.id.id_searchinput);
        // Not cancelable, so the back key does not close it; the only ways out are the two
        // buttons, and each press calls the listener once.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.button_search_dialog,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // The text is read when the button is pressed and passed as typed,
                                // untrimmed and possibly empty.
                                String searchValue = searchInput.getText().toString();
                                listener.onResult("search", searchValue);

                            }
                        })
                .setNegativeButton(R.string.button_cancel_dialog,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                                listener.onResult("cancel", "");

                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
