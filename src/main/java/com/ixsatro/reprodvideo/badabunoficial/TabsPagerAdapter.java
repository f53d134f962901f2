/*
 * Supplies the two pages of a tabbed pager, a VideoListFragment and a SecondTabFragment, with
 * titles read from string resources once in the constructor.
 */
package com.ixsatro.reprodvideo.badabunoficial;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    // las etiquetas de las pestañas
    private String[] titles;
    // número de pestañas dibujadas
    final int tabCount = 2;
    private Context context;
    TabSelectionListener listener = null;

    public interface TabSelectionListener {}

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Inicialización de los títulos de las etiquetas. I18n
        titles = new String[3];
        titles[0] = context.getResources().getString(R.string.id_title_tab1);
        titles[1] = context.getResources().getString(R.string.id_title_tab2);
        // Only two tabs are counted, so the pager never asks for this third title.
        titles[2] = "Tab3";
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so cases 0 and 1 cover every request;
        // any other position returns null.
        Fragment fragment=null;
        switch (position) {
            case 0:
                // primera pestaña
                fragment = new VideoListFragment();
                break;
            case 1:
                // segunda pestaña
                fragment = new SecondTabFragment();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position of 3 or more throws.
        return titles[position];
    }
}
