/*
 * Builds the licence screen: it sets up the toolbar with an up arrow, applies the Roboto Light
 * font and an orientation-based title size, then fills the description view with the terms text
 * after swapping its @…@ placeholders for developer string resources. The only interaction is the
 * home arrow, which opens MainActivity and closes this screen. All the work happens once in
 * onCreate, in the order views are looked up, styled and then filled.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OrientationHelper;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ScreenMetrics;
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;

public class MainLicenceActivity extends AppCompatActivity {

    //region Variables privadas
    private ScreenMetrics screenMetrics;
    private FontLoader fontHelper;
    private OrientationHelper orientationHelper;
    private TextSizer textSizer;
    private OptionsStore settings;
    private TextView toolbarTitle;
    /**
     * Read once from OrientationHelper in onCreate and compared with
     * Configuration.ORIENTATION_LANDSCAPE to choose the toolbar title size.
     */
    private int orientation;

    private TextView gridsValueText;
    private TextView fontSizeText;
    private SeekBar fontSeekBar;
    private SeekBar gridsSeekBar;
    private TextView fontsLabel;
    private TextView gridsLabel;
    /**
     * Text views from activity_main_licence; only these two get content or fonts beyond the
     * toolbar title.
     */
    private TextView txtTitle;
    private TextView txtDescription;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_licence);

        // Toolbar lookup; the title text and the fonts for txtTitle and txtDescription below are
        // applied only when this view is found.
        Toolbar localToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(localToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Kept from the layout lookup; nothing below reads it.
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

        this.gridsValueText = (TextView) findViewById(R.id.id_txt_cols);
        this.fontSizeText = (TextView) findViewById(R.id.id_txt_size);
        this.fontsLabel = (TextView) findViewById(R.id.labelFonts);
        this.gridsLabel = (TextView) findViewById(R.id.labelGrids);
        this.fontSeekBar = (SeekBar) findViewById(R.id.seekBarFont);
        this.gridsSeekBar = (SeekBar) findViewById(R.id.seekBarGrids);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.txtDescription = (TextView) findViewById(R.id.txtDescription);
        //endregion

        //region Detectamos el tipo de orientación para el texto
        this.orientation = this.orientationHelper.getOrientation();
        //endregion

        //region Toolbar
        if (localToolbar != null) {
            // Custom title view inside the toolbar; the default action bar title is hidden above,
            // so this view shows the app name instead.
            toolbarTitle = (TextView) localToolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.appToolbarName));
            this.fontHelper.applyFont(this, toolbarTitle, "fonts/roboto-light.ttf");
            this.fontHelper.applyFont(this, txtTitle, "fonts/roboto-light.ttf");
            this.fontHelper.applyFont(this, txtDescription, "fonts/roboto-light.ttf");

        }

        // Landscape gives the title a scale value of 28, any other orientation 19, both handed to
        // TextSizer.scaleText.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            this.textSizer.scaleText(toolbarTitle, 28);
        } else {
            this.textSizer.scaleText(toolbarTitle, 19);
        }
        //endregion

        //region Texto de licencia
        String strEmail = getString(R.string.dev_email);
        // Each developer value comes from string resources, so the licence text changes with
        // resources and localisation, not code.
        String strAppName = getString(R.string.dev_appname);
        String strPackageName = getString(R.string.dev_packagename);
        String strName = getString(R.string.dev_name);
        String strAppTitle = getString(R.string.dev_apptitle);
        String strDireccion = getString(R.string.dev_direccion);
        String strInitials = getString(R.string.dev_initials);
        String strNombreApellidos = getString(R.string.dev_nombreapellidos);

        // String.replace swaps every occurrence of each token, applied left to right; for example
        // "Write to @email@" becomes "Write to " followed by the dev_email value. A value that
        // itself contains a later token would also be replaced by the later calls.
        String replaced = getString(R.string.terms_conditions_text).replace("@email@", strEmail).replace("@appname@", strAppName)
                .replace("@packagename@", strPackageName).replace("@developername@", strName).replace("@apptitle@", strAppTitle)
                .replace("@direccion@", strDireccion).replace("@initials@", strInitials).replace("@nombreapellidos@", strNombreApellidos);
        // Shows the finished text; any token missing from the list above stays visible as written.
        this.txtDescription.setText(replaced);
        //endregion


    }

    /**
     * Handles the toolbar home arrow enabled in onCreate; other menu items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        switch (item.getItemId()) {
            //action buttons
            case android.R.id.home:
                // Opens MainActivity as a new screen rather than relying on the back stack.
                startActivity(new Intent(this, MainActivity.class));
                // Closes this activity so pressing back in MainActivity does not return here.
                finish();
                return true;
            default:
                // Unrecognised items fall through to AppCompatActivity, whose result is returned
                // unchanged.
                return super.onOptionsItemSelected(item);
        }
    }
}
