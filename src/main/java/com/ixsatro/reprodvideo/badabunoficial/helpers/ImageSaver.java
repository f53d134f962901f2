/*
 * Downloads an image with ImageDownloader and writes it as JPEG under the badabunoficial folder of
 * external storage. The file name comes from the name argument, or from the URL when the name is
 * empty or "logo". "logo" always ends up as photo.jpeg, the file the drawer header reads back.
 * Download progress and download errors are ignored, and save errors only print a stack trace.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixsatro.reprodvideo.badabunoficial.ImageDownloader;

import java.io.File;

public class ImageSaver {

    Context context;
    String folderName;
    File outputFile;


    public ImageSaver(Context context) {

        this.context = context;
    }

    /**
     * Recibe la url de la imagen y la separa por el caracter "/"
     */
    public String extractFolderName(String url) {

        // An empty URL or one with no slash is returned unchanged; otherwise the segment before
        // the last is used. For example, "a/b/c.jpg" splits into [a, b, c.jpg] and gives "b",
        // while "a/b/" drops its empty tail and gives "a".
        String folderName = url;
        String[] fields;

        if (url.equals("")) {


        } else {

            if (url.contains("/")) {

                fields = url.split("/");
                folderName = fields[fields.length - 2];
            }
        }

        return folderName;

    }

    public void saveImage(String url, final String name) {

        if (name.equals("") || name.equals("logo")) {

            folderName = extractFolderName(url);

        } else

        {

            folderName = name;

        }

        // A final copy lets the callback read the value; the field itself may change if saveImage
        // runs again before this download ends.
        final String folder = folderName;


        new ImageDownloader(new ImageDownloader.LoadCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onLoaded(Bitmap bitmap) {

                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

                // An explicit name is used with no extension; a URL-derived name gets ".jpeg", the
                // lowercased format name.
                if (!name.equals("") && !name.equals("logo")) {

                    outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+
                            File.separator+"badabunoficial"+File.separator + folder);

                } else {

                    outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+
                            File.separator+"badabunoficial"+File.separator + folder + "." + format.name().toLowerCase());
                }

                // The "logo" case first takes the else branch above and is then redirected here to
                // the fixed photo.jpeg.
                if (name.equals("logo")) {

                    outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+
                            File.separator+"badabunoficial"+File.separator + "photo" + "." + "jpeg");
                }


                ImageDownloader.saveBitmap(outputFile, bitmap, new ImageDownloader.SaveCallback() {

                    @Override
                    public void onSaved() {

                    }

                    @Override
                    public void onError(ImageDownloader.DownloadException e) {
                        e.printStackTrace();
                    }

                }, format, false);

            }

            @Override
            public void onError(ImageDownloader.DownloadException e) {

            }

        }).download(url, true);

    }

}
