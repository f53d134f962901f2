/*
 * Immutable value for one grid cell: its three fields are set once in the constructor and only
 * read through getters, so a changed favorite state needs a new item, as SecondTabFragment's
 * reload builds.
 */
package com.ixsatro.reprodvideo.badabunoficial;

/**
 * Un video de la rejilla. Los adaptadores solo leen el título, el nombre de la miniatura y si es
 * favorito; los demás valores de las listas no se guardan aquí.
 */
public class VideoItem {
    private String title;
    private String thumbnailName;
    private boolean favorite;

    /**
     * The third argument is the thumbnail name and the fifth the favorite flag; SecondTabFragment
     * passes its stored image entry third.
     */
    public VideoItem(String title, String description, String thumbnailName, String videoHref, boolean favorite,
                     String published, String views, String likes, boolean liked, boolean disliked,
                     String dislikes, int id) {
        this.title = title;
        this.thumbnailName = thumbnailName;
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Nombre del fichero de la miniatura, sin la extensión .jpeg, en la carpeta de la app.
     */
    public String getThumbnailName() {
        return thumbnailName;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
