/*
 * Fills each row of a pack list from a Pack: background, title and label colors, a selected marker
 * when the pack's name matches Singleton's packSelected, and a downloaded or download icon chosen
 * by isLocal. Recycled row views are reused; a null item leaves only the label text set.
 */
package com.syvevia.pads;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<Pack> {

    public CustomListAdapter(Activity context, ArrayList<Pack> packs) {
        // Resource id 0 is passed because getView inflates listview_menu_kits itself instead of
        // using ArrayAdapter's default view.
        super(context, 0, packs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtener el objeto de datos para esta posición.
        Pack pack = getItem(position);

        // A non-null convertView is a recycled row, so every value below is set on both branches
        // to overwrite what the previous pack left.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_menu_kits, parent, false);


        TextView txtTitle = convertView.findViewById(R.id.t_kitName);
        TextView txtKitName = convertView.findViewById(R.id.t_kitName2);
        ImageView ivSelected = convertView.findViewById(R.id.iv_selected);
        ImageView ivDownloaded = convertView.findViewById(R.id.iv_downloaded);
        ImageView ivBackground = convertView.findViewById(R.id.background_kit);

        TextView tKit = convertView.findViewById(R.id.t_kit);
        tKit.setText(R.string.kit);

        if (pack != null) {

            // Assumes the background of background_kit is a GradientDrawable; it is mutated so
            // that setColor changes this row alone, without replacing the drawable.
            GradientDrawable drawable = (GradientDrawable) ivBackground.getBackground().mutate();
            drawable.setColor(pack.getColorBackground());
            txtTitle.setTextColor(pack.getColorKitName());
            txtTitle.setShadowLayer(4.0f, 0, 0, pack.getColorKitNameShadow());
            tKit.setTextColor(pack.getColorKit());

            // Selection matches by name, not object identity, so a pack reloaded as a new object
            // still shows as selected; packSelected must be non-null here.
            if (Singleton.getInstance().packSelected.namePack.equals(pack.namePack))
                ivSelected.setImageResource(R.color.selected_kit);
            else
                ivSelected.setImageResource(android.R.color.transparent);

            if (pack.isLocal)
                ivDownloaded.setImageResource(R.drawable.ic_downloaded);
            else
                ivDownloaded.setImageResource(R.drawable.ic_download);

            txtTitle.setText(pack.namePack.toUpperCase());
            txtKitName.setText(pack.namePack.toUpperCase());
        }

        return convertView;
    }

}
