/*
 * Feeds a navigation drawer list in which row 0 is a header and every later row shows one
 * DrawerItem, so adapter positions run one ahead of list indexes. createHolder builds the helpers
 * and views and sizes them from the screen size and the orientation given to the constructor.
 * bindHolder then fills item rows with title, icon, fonts and a text size scaled by the stored
 * font size option. Clicks on the header texts and on item rows all go to the one
 * OnItemClickListener with a string key: "Logout" from the header, or the item's key from a row.
 */
package com.ixsatro.reprodvideo.badabunoficial.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.reprodvideo.badabunoficial.R;
import com.ixsatro.reprodvideo.badabunoficial.StorageHelper;
import com.ixsatro.reprodvideo.badabunoficial.model.DrawerItem;
import com.ixsatro.reprodvideo.badabunoficial.helpers.FontLoader;
import com.ixsatro.reprodvideo.badabunoficial.helpers.OptionsStore;
import com.ixsatro.reprodvideo.badabunoficial.helpers.ScreenMetrics;
import com.ixsatro.reprodvideo.badabunoficial.helpers.TextSizer;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    /**
     * Position p shows items.get(p - 1); position 0 is always the header.
     */
    private ArrayList<DrawerItem> items;
    private Context context;
    private Activity activity;
    private FontLoader fontLoader;
    private OptionsStore optionsStore;
    /**
     * Set only in the constructor and compared with Configuration constants; the adapter keeps
     * using it even if the device rotates later.
     */
    private int orientation;
    /**
     * Holds the view inflated by the latest createHolder call and is overwritten for each new
     * holder.
     */
    View itemView;
    private int headerHeight;
    /**
     * These point at the header built by the latest createHolder call with view type 0.
     */
    public LinearLayout headerLayout;
    public TextView accountView;
    public TextView logoutView;
    /**
     * Rebuilt on every createHolder call. The ItemHolder constructor and bindHolder read textSizer
     * and optionsStore from these fields, so they depend on createHolder having run first, which
     * RecyclerView ensures by creating a holder before binding it.
     */
    StorageHelper fileChecker;
    TextSizer textSizer;
    ScreenMetrics screenMetrics;


    public DrawerAdapter(ArrayList<DrawerItem> items, Context context, Activity activity, int orientation) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.orientation = orientation;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; an empty list still gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // createHolder and ItemHolder branch on these same values: 0 for the header, 1 for every
        // item row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns an ItemHolder for both view types.
        bindHolder((ItemHolder) holder, position);
    }

    public void bindHolder(ItemHolder holder, final int position) {

        // The header is filled in createHolder and has no title or icon views, so only item rows
        // are bound, each from items[position - 1].
        if (position != 0) {
            FontLoader.applyFont(context, holder.titleView, "fonts/roboto-light.ttf");
            // Icons switch to the icon font here, replacing the Roboto face set in the ItemHolder
            // constructor.
            FontLoader.applyFont(context, holder.iconsView, "fonts/fontawesome-webfont.ttf");
            // The divisor is 40 minus the stored font size, so a larger setting gives bigger text.
            // With the default 0, a 1080 px wide screen gives 1080 / 40 = 27 px; with 10 it gives
            // 1080 / 30 = 36 px. The stored value must stay below 40, since scaleText divides by
            // this number. This replaces the title size set in the ItemHolder constructor.
            textSizer.scaleText(holder.titleView, 40 - optionsStore.getFontSize());
            holder.titleView.setText(items.get(position - 1).getTitle());
            holder.iconsView.setText(items.get(position - 1).getIcon());
        }



    }

    public interface OnItemClickListener {
        void onItemClick(View view, String key);
    }

    /**
     * Must be set before the first click, as every click handler calls listener directly.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {

        textSizer = new TextSizer(activity, context);
        screenMetrics = new ScreenMetrics(activity, context);
        optionsStore = new OptionsStore(context);
        fileChecker = new StorageHelper();

        if (viewType == 0) {// Here Inflating your recyclerview item layout
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_drawer_header, parent, false);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.id_content);
            accountView = (TextView) itemView.findViewById(R.id.id_account);
            accountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account text reports the same "Logout" key as the logout icon below.
                    listener.onItemClick(v, "Logout");
                }
            });
            logoutView = (TextView) itemView.findViewById(R.id.id_logout);
            // This character is drawn as an icon by the font applied to logoutView further down.
            logoutView.setText("\uF011");
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, "Logout");
                }
            });

            FontLoader.applyFont(context, logoutView, "fonts/fontawesome-webfont.ttf");




            // The channel logo that ImageSaver saves as photo.jpeg in the app folder is applied
            // only when fileChecker reports it present there. Any failure to load or set it is
            // swallowed, and the layout keeps its default background.
            String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/badabunoficial/photo.jpeg";

            if (fileChecker.existsInFolder("photo.jpeg", true)) {//si el fichero existe
                try {
                    Drawable photo = Drawable.createFromPath(photoPath);
                    headerLayout.setBackground(photo);
                } catch (Exception e) {

                }
            }

            // Both orientations give the header the same height, screen height / 2.8 truncated,
            // e.g. 1920 / 2.8 → 685 px. Any other orientation keeps the layout's own height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                headerHeight = (int) (screenMetrics.getHeight() / 2.8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
                headerLayout.setLayoutParams(params);
            }

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                headerHeight = (int) (screenMetrics.getHeight() / 2.8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
                headerLayout.setLayoutParams(params);
            }


        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_menu_item, parent, false);

            // Bottom gap under each row. It is screen height / 62 by default (1920 → 30 px) and
            // height / 200 in landscape (1920 → 9 px).
            int listItemHeight = (screenMetrics.getHeight() / 62);
            int listItemSpace = listItemHeight;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                listItemSpace = (screenMetrics.getHeight() / 200);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, listItemSpace);
            itemView.setLayoutParams(params);

        }

        // viewType tells ItemHolder whether to look up title and icon views; the header passes 0
        // and gets none.
        return new ItemHolder(itemView, viewType);
    }

    /**
     * Serves both row types; for the header, titleView and iconsView stay null.
     */
    class ItemHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        TextView iconsView;

        public ItemHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType != 0) {

                titleView = (TextView) itemView.findViewById(R.id.title);
                iconsView = (TextView) itemView.findViewById(R.id.icons);
                // Size is screen width / divisor, e.g. 1080 / 30 = 36 px for the title. Landscape
                // overwrites both sizes with the 40 and 25 divisors.
                textSizer.scaleText(titleView, 30);
                textSizer.scaleText(iconsView, 14);

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSizer.scaleText(titleView, 40);
                    textSizer.scaleText(iconsView, 25);
                }

                FontLoader.applyFont(context, titleView, "fonts/roboto-light.ttf");
                FontLoader.applyFont(context, iconsView, "fonts/roboto-light.ttf");
            }

            // The header gets this listener too. A click acts only when getAdapterPosition() is at least 1, and
            // the key then comes from items[getAdapterPosition() - 1], the same one-row offset bindHolder uses.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides the header, this drops clicks while getAdapterPosition() returns
                    // RecyclerView.NO_POSITION (-1), as it does while the row awaits a pending
                    // layout update.
                    if (getAdapterPosition() >= 1)
                        listener.onItemClick(v, items.get(getAdapterPosition() - 1).getKey());
                }
            });
        }
    }

}
