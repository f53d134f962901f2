/*
 * Binds a list of VideoItem objects into grid cells of a RecyclerView. Each cell shows the title
 * scaled by the stored font setting, a thumbnail decoded from the app folder on external storage,
 * and a favorite glyph chosen from the item's flag. Taps on the image and on the favorite button
 * are passed by position to the two listeners given to the constructor. The settings and sizer
 * objects are created when a view holder is created, so binding relies on RecyclerView calling
 * onCreateViewHolder before onBindViewHolder.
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
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;

import java.io.File;
import java.util.List;

/**
 * <h1>Adaptador para mostrar todos los videos de Badabun en formato rejilla.</h1>
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {

    /**
     * Held by reference, so getItemCount and binding read whatever the caller's list holds at that
     * moment.
     */
    private List<VideoItem> videos;
    private Context context;
    FontLoader fonts;
    TextSizer sizer;
    OptionsStore settings;
    // Variable para poder trabajar con las dos interfaces simultáneas
    VideoClickListener videoClickListener=null;
    FavoriteListener favoriteListener;

    // Notifica la pulsación sobre la imagen de un video
    public interface VideoClickListener {
        void onVideoClick(int position);
    }

    // Notifica la pulsación sobre el botón de favorito de un video
    public interface FavoriteListener {
        void onFavoriteClick(int position);
    }

    /**
     * Unlike SearchGridAdapter, this one loads no stored id or name lists.
     */
    public VideoGridAdapter(Context context, List<VideoItem> videos, VideoClickListener videoClickListener, FavoriteListener favoriteListener) {
        this.videos = videos;
        this.context = context;
        this.videoClickListener = videoClickListener;
        this.favoriteListener = favoriteListener;
    }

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
        return videos.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindVideo(holder, position);
    }

    public void bindVideo(VideoViewHolder holder, int position) {
        // Fuente Awesome para los elementos
        fonts.applyFont(context, holder.titleView, "fonts/fontawesome-webfont.ttf");
        // The size argument falls as the stored font size rises: a setting of 14 passes 26.
        sizer.scaleText(holder.titleView, (40 - settings.getFontSize()));
        holder.titleView.setText(videos.get(position).getTitle());
        // A thumbnail name of abc resolves to the external storage root plus
        // /badabunoficial/abc.jpeg, the app folder that StorageHelper writes to.
        String thumbnailPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "badabunoficial" + "/" + videos.get(position).getThumbnailName() + ".jpeg";
        // decodeFile returns null for a missing or unreadable file, and the image view then shows
        // no bitmap.
        Bitmap bitmapIcon = BitmapFactory.decodeFile(thumbnailPath);
        holder.imageView.setImageBitmap(bitmapIcon);
        File imgFile = new File(thumbnailPath);
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        fonts.applyFont(context, holder.favButton, "fonts/fontawesome-webfont.ttf");
        // Dibujar corazón si procede
        if (videos.get(position).isFavorite()) // ha sido añadido a favoritos
            holder.favButton.setText("\uf004");
        else
            holder.favButton.setText("\uf08a");
        // The bitmap decoded from imgFile is the one the cell ends up showing, since it replaces
        // the earlier one decoded from the same path.
        holder.imageView.setImageBitmap(myBitmap);
        // Para luego poder marcar el corazón
        holder.favButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The favorite glyph is shown at once without changing the item, and the next bind
                // redraws it from isFavorite. The position sent is the one this holder was bound
                // with.
                holder.favButton.setText("\uf004");
                favoriteListener.onFavoriteClick(position);
            }
        });
        // Para lanzar la instancia de reproducto de Badabun
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoClickListener.onVideoClick(position);
            }
        });
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, null, false);
        settings = new OptionsStore(context);
        // The cast requires the adapter's context to be an Activity.
        sizer = new TextSizer((Activity) context, context);
        return new VideoViewHolder(itemView);
    }
}
