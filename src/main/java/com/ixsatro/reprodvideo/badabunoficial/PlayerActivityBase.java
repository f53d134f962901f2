/*
 * Handles YouTube player initialization failures for subclasses, which supply the player through
 * getPlayerProvider. A recoverable error opens the library's resolution dialog with request code
 * 1, and returning from that dialog initializes the player again.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class PlayerActivityBase extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Muestra el diálogo con el que el usuario puede resolver el error
            errorReason.getErrorDialog(this, 1).show();
        } else {
            // Other errors fill the error_player string format with the reason's text and show it
            // as a long toast.
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matching 1 ties this retry to the dialog opened in onInitializationFailure; other
        // request codes are ignored here.
        if (requestCode == 1) {
            // Retry initialization after returning from the recovery dialog
            getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    protected abstract YouTubePlayer.Provider getPlayerProvider();
}
