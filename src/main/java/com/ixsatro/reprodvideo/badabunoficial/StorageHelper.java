package com.ixsatro.reprodvideo.badabunoficial;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Implementa las operaciones más usuales sobre el almacenamiento externo del dispositivo.
 *
 */
public class StorageHelper {
    /**
     * App folder directly under the external storage root, used by createFolders, saveFile and
     * existsInFolder.
     */
    private final String folderName = "badabunoficial";

    public StorageHelper() {}

    /**
     * Crea la carpeta de la app y su subcarpeta de videos en el almacenamiento externo.
     */
    public void createFolders() {
        File fImagesFolder;
        File fVideosFolder;
        final String videosFolder = "videos";

        // Obtener la ruta de la tarjeta SD
        String txtFolderName=Environment.getExternalStorageDirectory().getAbsolutePath();
        // Crear las carpetas si no existen
        fImagesFolder = new File(txtFolderName + "/" + folderName + "/");
        // mkdirs also creates missing parents and returns false when the folder already exists;
        // the result is ignored.
        fImagesFolder.mkdirs();
        // Crear las carpetas si no existen
        fVideosFolder = new File(txtFolderName + "/" + folderName + "/" + videosFolder + "/");
        fVideosFolder.mkdirs();
    }

    /**
     * Guarda un texto en un archivo dentro de la carpeta de la app, sobrescribiéndolo si ya existe.
     * @param strInfoAGrabar Texto a guardar.
     * @param strSubCarpeta No se usa.
     * @param strFile Es el nombre del archivo para guardar.
     * @param boolRespetarExistente No se usa.
     */
    public void saveFile(String strInfoAGrabar, String strSubCarpeta, String strFile, boolean boolRespetarExistente) {
        // The folder must already exist (see createFolders). Otherwise FileWriter throws and the
        // error is only printed.
        String txtFolderName2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +  folderName + "/";
        File fToBeGenerated = new File(txtFolderName2, strFile);
        // Without append mode, existing content is replaced. The platform default charset is
        // used. The writer is closed on every path.
        try (FileWriter filewriter = new FileWriter(fToBeGenerated))
        {
            // A null text throws NullPointerException, which is not caught here.
            filewriter.write(strInfoAGrabar.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Borra el archivo del almacenamiento
     * @param strPathFile La ruta completa del archivo a borrar
     * @return siempre true.
     */
    public boolean deleteFile(String strPathFile) {
        File myObj = new File(strPathFile);
        myObj.delete();
        return true;
    }

    /**
     * Comprueba si el archivo existe
     * @param strFileName nombre de fichero a comprobar.
     * @param boolIntVsExt true para buscar en la carpeta de la app, false para la raíz del almacenamiento externo
     * @return true si el archivo existe
     */
    public boolean existsInFolder(String strFileName, boolean boolIntVsExt) {
        String sImagePath = "";
        String strImagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // true gives <root>/badabunoficial/name. false gives <root>//name, which File normalises
        // to <root>/name, the same as existsInExternalStorage.
        if (boolIntVsExt) {
            strImagePath = strImagePath + "/" + folderName;
        }
        else {
            strImagePath = strImagePath + "/";
        }
        sImagePath = strImagePath + "/" + strFileName;
        File f = new File(sImagePath);
        return f.exists();
    }

    /**
     * Comprueba si el archivo existe en la raíz del almacenamiento externo
     * @param strFileName nombre de fichero a comprobar.
     * @return true si el archivo existe
     */
    public boolean existsInExternalStorage(String strFileName) {
        String strImagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Same check as existsInFolder(name, false).
        String sImagePath = strImagePath + "/" + strFileName;
        File f = new File(sImagePath);
        return f.exists();
    }
}
