/*
 * Feeds a RecyclerView grid with one cell per VideoItem: the title, a thumbnail decoded from the
 * app folder on external storage, and a favorite glyph. onCreateViewHolder and onBindViewHolder
 * delegate to createVideoViewHolder and bindVideo. Creation also builds the settings, storage and
 * text-size helpers that binding uses, so no bind can come before the first creation. Taps reach
 * the two listeners from the constructor as positions, and the adapter itself changes no stored
 * data.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Adaptador para mostrar todos los videos de Badabun en formato rejilla.</h1>
 */
public class SearchGridAdapter extends RecyclerView.Adapter<SearchGridAdapter.VideoViewHolder> {

    /**
     * The caller's list is kept by reference; later changes show only after a notify call.
     */
    private List<VideoItem> videos;
    /**
     * Used to build the helpers and cast to Activity for TextSizer.
     */
    private Context context;
    SocialStore storage;
    FontLoader fonts;
    TextSizer sizer;
    OptionsStore settings;
    // Variable para poder trabajar con las dos interfaces simultáneas
    VideoClickListener itemClickListener;
    /**
     * Receives the bound position of taps on the favorite glyph.
     */
    FavoriteListener favoriteListener;
    /**
     * Both start empty and are replaced with the stored lists each time a holder is created.
     */
    ArrayList<Integer> ids;
    ArrayList<String> videoNames;

    // Notifica la pulsación sobre la imagen de un video
    public interface VideoClickListener {
        /**
         * Receives the position the row had when it was bound.
         */
        void onSearchVideoClick(int position);
    }

    // Notifica la pulsación sobre el botón de favorito de un video
    public interface FavoriteListener {
        /**
         * Receives the position the row had when it was bound, as for the video click.
         */
        void onSearchFavoriteClick(int position);
    }

    /**
     * The listeners are kept as given; the helper objects are created later, in
     * createVideoViewHolder.
     */
    public SearchGridAdapter(Context context, List<VideoItem> videos, VideoClickListener itemClickListener, FavoriteListener favoriteClickListener) {
        this.videos = videos;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.favoriteListener = favoriteClickListener;
        this.ids = new ArrayList<Integer>(); // id de cada vídeo
        this.videoNames = new ArrayList<>();
    }

    /**
     * Caches the three cell views so each bind sets them without searching the layout again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView favButton;
        private ImageView imageView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            favButton = (TextView) itemView.findViewById(R.id.favButton);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size from the caller's list each time, so the count follows that list.
        return videos.size();
    }

    /*
 *
 *  Métodos sobreescritos de RecyclerView
 *
 */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    /**
     * Fills one row: title, thumbnail from external storage, favorite glyph and both click
     * handlers.
     */
    public void bindVideo(VideoViewHolder holder, int position) {
        // Fuente Awesome para los elementos
        fonts.applyFont(context, holder.titleView, "fonts/fontawesome-webfont.ttf");
        // Text size is 40 minus the stored font size; a stored 12 gives 28.
        sizer.scaleText(holder.titleView, (40 - settings.getFontSize()));
        // The title comes from the item at the same position used for the thumbnail and the glyph.
        holder.titleView.setText(videos.get(position).getTitle());
        // Path is <root>/badabunoficial/<thumbnailName>.jpeg. decodeFile returns null for a
        // missing file, and a null bitmap leaves the image empty.
        String thumbnailPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "badabunoficial" + "/" + videos.get(position).getThumbnailName() + ".jpeg";
        Bitmap bitmapIcon = BitmapFactory.decodeFile(thumbnailPath);
        holder.imageView.setImageBitmap(bitmapIcon);
        File imgFile = new File(thumbnailPath);
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        // The favorite button also gets the icon font, because its text is a glyph code rather
        // than words.
        fonts.applyFont(context, holder.favButton, "fonts/fontawesome-webfont.ttf");
        // Dibujar corazón si procede
        if (videos.get(position).isFavorite()) // ha sido añadido a favoritos
            holder.favButton.setText("\uf004");
        else
            holder.favButton.setText("\uf08a");
        // This second decode of the same file is the bitmap that stays shown.
        holder.imageView.setImageBitmap(myBitmap);
        // Para luego poder marcar el corazón
        holder.favButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click only draws the favorite glyph and never clears it. The stored favorite
                // flag changes only if the listener updates the list.
                holder.favButton.setText("\uf004");
                favoriteListener.onSearchFavoriteClick(position);
            }
        });
        // Para lanzar la instancia de reproducto de Badabun
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time.
                itemClickListener.onSearchVideoClick(position);
            }
        });
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root layout params of item_grid are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, null, false);
        // Rebuilt on each holder creation; they must exist before the first bind because bindVideo
        // uses settings and sizer.
        settings = new OptionsStore(context);
        // Created again with each holder, like settings.
        storage = new SocialStore(context);
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        sizer = new TextSizer((Activity) context, context);
        // Loaded under the keys "idArray" and "videoArray".
        ids = storage.loadIntegerList("idArray", context);
        // These loads replace ids and videoNames on every holder creation.
        videoNames = storage.loadStringList("videoArray", context);
        return new VideoViewHolder(itemView);
    }
}
