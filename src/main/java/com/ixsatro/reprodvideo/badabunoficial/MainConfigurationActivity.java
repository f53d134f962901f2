package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.FileCleaner;
import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.MessageDialog;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OrientationHelper;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ScreenMetrics;
import com.ixsatro.reprodvideo.badabunoficial.helpers.SocialStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;

import java.io.File;
import java.util.ArrayList;

/**
 * Settings screen. Two seek bars set the title font size and the number of grid columns. Two
 * buttons, each behind a confirmation dialog, delete the downloaded videos or wipe the whole app
 * folder and its stored lists.
 */
public class MainConfigurationActivity extends AppCompatActivity {

    //region Variables privadas
    private ScreenMetrics screenMetrics;
    private FontLoader fontHelper;
    private OrientationHelper orientationHelper;
    private TextSizer textSizer;
    private OptionsStore settings;
    private TextView toolbarTitle;
    private int orientation;

    private TextView gridsValueText;
    private TextView fontSizeText;
    private SeekBar fontSeekBar;
    private SeekBar gridsSeekBar;
    private TextView fontsLabel;
    private TextView gridsLabel;
    private Button restoreButton;
    private Button deleteVideosButton;
    private String storagePath;
    private SocialStore listStore;
    //endregion

    MessageDialog confirmDialog;

    //region Variables de listas de la app
    ArrayList<String> titles        = new ArrayList<>();    // 00.- Lista para el nombre del video
    ArrayList<String> images        = new ArrayList<>();    // 01.- Lista para el path de la foto del video
    ArrayList<String> videos        = new ArrayList<>();    // 02.- Lista para el path del video mp4
    ArrayList<Boolean> favorites    = new ArrayList<>();    // 03.- Lista para elegir favoritos
    ArrayList<Integer> ids          = new ArrayList<>();    // 04.- Lista de identificadores de los videos

    ArrayList<String> descriptions  = new ArrayList<>();    // 05.- Lista para la descripción del video
    ArrayList<String> publishedDates  = new ArrayList<>();  // 06.- Lista para la fecha del video
    ArrayList<String> views         = new ArrayList<>();    // 07.- Lista para las visitas del video
    ArrayList<String> likes         = new ArrayList<>();    // 08.- Lista para los likes del video
    ArrayList<String> dislikes      = new ArrayList<>();    // 09.- Lista para los dislikes del video

    ArrayList<Boolean> userLikes    = new ArrayList<>();    // 10.- Lista para guardar los likes realizados por usuario
    ArrayList<Boolean> userDislikes = new ArrayList<>();    // 11.- Lista para guardar los dislikes realizados por usuario
    //endregion

    public void deleteVideos(){

        // The target is <external storage>/badabunoficial/videos. FileCleaner must empty it first,
        // because File.delete only removes a directory that is already empty.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File deletePath = new File(storagePath + "/badabunoficial/", "videos");
        FileCleaner cleanFiles = new FileCleaner(deletePath);
        cleanFiles.clearDirectory();
        deletePath.delete();
    }

    public void restoreApp(){

        // This wipes the whole badabunoficial folder, videos included, in the same order as
        // deleteVideos: contents first, then the empty directory.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File deletePath = new File(storagePath, "/badabunoficial/");
        FileCleaner cleanFiles = new FileCleaner(deletePath);
        cleanFiles.clearDirectory();
        deletePath.delete();

        // Limpiamos la lista de valores
        titles.clear();
        images.clear();
        videos.clear();
        favorites.clear();
        ids.clear();
        descriptions.clear();
        publishedDates.clear();
        views.clear();
        likes.clear();
        dislikes.clear();
        userLikes.clear();
        userDislikes.clear();

        // The lists are cleared before saving, so each key below is written with an empty list.
        // Nothing in this class fills these lists, so this step only ensures they are empty when
        // written.
        listStore.saveStringList(titles,"titleArray", this);
        listStore.saveStringList(images,"imageArray", this);
        listStore.saveStringList(videos,"videoArray", this);
        listStore.saveBooleanList(favorites,"favArray", this);
        listStore.saveIntegerList(ids,"idArray", this);

        listStore.saveStringList(descriptions, "descriptionArray", this);
        listStore.saveStringList(publishedDates, "publishedArray", this);
        listStore.saveStringList(views, "viewsArray", this);
        listStore.saveStringList(likes, "likeArray", this);
        listStore.saveStringList(dislikes, "dislikeArray", this);

        listStore.saveBooleanList(userLikes,"uLikeArray", this);
        listStore.saveBooleanList(userDislikes,"uDislikeArray", this);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so Back does not finish this screen. It opens MainActivity instead,
        // with the "back" and "id_FromFragment" extras and request code 300.
        Bundle bundle = new Bundle();
        bundle.putString("back","PlayerMp4");
        bundle.putString("id_FromFragment", "Configuration");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_configuration);

        Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(localToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Each setSoftInputMode call replaces the whole mode, so after the next line only
        // SOFT_INPUT_ADJUST_PAN is in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //region Inicialización de variables
        this.textSizer = new TextSizer(this, getApplicationContext());
        this.screenMetrics = new ScreenMetrics(this, getApplicationContext());
        this.orientationHelper = new OrientationHelper(this, getApplicationContext());
        this.fontHelper = new FontLoader(this);
        this.orientationHelper = new OrientationHelper(this, getApplicationContext());
        this.settings = new OptionsStore(this);
        listStore = new SocialStore(this);

        this.gridsValueText = (TextView) findViewById(R.id.id_txt_cols);
        this.fontSizeText = (TextView) findViewById(R.id.id_txt_size);
        this.fontsLabel = (TextView) findViewById(R.id.labelFonts);
        this.gridsLabel = (TextView) findViewById(R.id.labelGrids);
        this.fontSeekBar = (SeekBar) findViewById(R.id.seekBarFont);
        this.gridsSeekBar = (SeekBar) findViewById(R.id.seekBarGrids);
        this.restoreButton = (Button) findViewById(R.id.btnRestore);
        this.deleteVideosButton = (Button) findViewById(R.id.btnDeleteVideos);

        listStore = new SocialStore(this);
        //endregion

        //region Aplicamos las fuentes de texto
        this.fontHelper.applyFont(this, restoreButton, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, deleteVideosButton, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, fontsLabel, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, gridsLabel, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, gridsValueText, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, fontSizeText, "fonts/roboto-light.ttf");

        this.fontHelper.applyFont(this, fontsLabel, "fonts/roboto-light.ttf");
        this.fontHelper.applyFont(this, gridsLabel, "fonts/roboto-light.ttf");

        //endregion

        //region Detectamos el tipo de orientación para el texto
        this.orientation = this.orientationHelper.getOrientation();
        //endregion

        //region Toolbar
        if (localToolbar != null) {
            toolbarTitle = (TextView) localToolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.appToolbarName));
            this.fontHelper.applyFont(this, toolbarTitle, "fonts/roboto-light.ttf");
        }

        // An orientation value of exactly 2 sets the toolbar title and column text to size 28.
        // Every other value uses 19.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.textSizer.scaleText(toolbarTitle, 28);
            this.textSizer.scaleText(this.gridsValueText, 28);
        } else {
            this.textSizer.scaleText(toolbarTitle, 19);
            this.textSizer.scaleText(this.gridsValueText, 19);
        }
        //endregion

        //region Valores iniciales de las seekbar
        // 1.- SeekBar para aumentar o disminuir el tamaño de la tipografía de los títulos de los videos
        if (this.settings.getFontSize() > 0 ) {
            // A stored size above 0 is the progress the listener below saved. These starting values
            // are set before the listeners below are attached, so filling in the bars writes
            // nothing back and does not reset the list scroll.
            this.fontSeekBar.setProgress(this.settings.getFontSize());
        } else {
            // With no stored size (0 or less) the bar starts at 2, which is shown as 22.
            this.fontSeekBar.setProgress(2);
        }

        // 2.- SeekBar para aumentar o disminuir el número de columnas del grid layout
        if (this.settings.getGridDivision() > 0) {
            // Columns are stored counting from 1 and the bar counts from 0. So 3 columns gives
            // progress 2, and the listener saves progress + 1, which turns it back into 3.
            this.gridsSeekBar.setProgress(this.settings.getGridDivision() - 1);
        } else {
            // With no stored column count the bar starts at 0, shown as 1 column.
            this.gridsSeekBar.setProgress(0);
        }

        // 1.- TextView que muestra el valor de aumentar o disminuir el tamaño de la tipografía de los títulos de los videos
        this.fontSizeText.setText(String.valueOf(fontSeekBar.getProgress() + 20));

        // 2.- TextView que muestra el valor de aumentar o disminuir el número de columnas del grid layout
        this.gridsValueText.setText(String.valueOf(this.gridsSeekBar.getProgress() + 1));
        //endregion

        //region Gestión de botones
        // Botón para restaurar la aplicación
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "OK" acts. "CANCEL" or any other result leaves files and lists untouched.
                // Each tap creates a new dialog, which replaces confirmDialog.
                confirmDialog = new MessageDialog(new MessageDialog.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        switch (result)
                        {
                            case "OK":
                                restoreApp();
                                break;
                            case "CANCEL":
                                break;
                        }
                    }
                });
                confirmDialog.show(MainConfigurationActivity.this, getString(R.string.label_security_restaurar_app));
            }
        });

        // Botón para borrar los videos descargados
        deleteVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with the restore button, only "OK" runs deleteVideos; any other result does
                // nothing.
                confirmDialog = new MessageDialog(new MessageDialog.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        switch (result)
                        {
                            case "OK":
                                deleteVideos();
                                break;
                            case "CANCEL":
                                break;
                        }
                    }
                });
                confirmDialog.show(MainConfigurationActivity.this, getString(R.string.label_security_borrar_videos));
            }
        });

        // SeekBar para aumentar o disminuir el tamaño de la tipografía de los títulos de los videos
        this.fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shown size is progress + 20, so progress 2 shows 22. The stored value is the
                // raw progress, without the 20.
                fontSizeText.setText(String.valueOf(fontSeekBar.getProgress() + 20));
                settings.setFontSize(fontSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // SeekBar para aumentar o disminuir el número de columnas del grid layout
        this.gridsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gridsValueText.setText(String.valueOf(gridsSeekBar.getProgress() + 1));
                Log.e("seekBarGrids", String.valueOf(gridsSeekBar.getProgress() + 1));
                // Any change to the column count also resets the saved video list scroll position
                // to 0.
                settings.setGridDivision(gridsSeekBar.getProgress() + 1);
                settings.setScrollVideoList(0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        switch (item.getItemId()) {
            //action buttons
            case android.R.id.home:
                // finish() is not called on this path, so this screen is not closed when
                // MainActivity opens.
                startActivity(new Intent(this, MainActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
