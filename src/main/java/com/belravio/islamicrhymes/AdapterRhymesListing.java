/*
 * Adapts a list of strings to rows that each show the string as a title next to one fixed icon.
 * Recycled row views are reused, and each row's child views are cached in a ViewHolder stored as
 * the row's tag.
 */
package com.belravio.islamicrhymes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterRhymesListing extends ArrayAdapter<String> {
    private List<String> values;
    private Context context;
    Util util;

    /**
     * Cached child views of one row, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvTitle;
        ImageView imgViewIcon;
    }

    public AdapterRhymesListing(Context context, List<String> values) {
        super(context, R.layout.custom_listing_rhymes, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        util = new Util();
        View row = convertView;
        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row exists, so one is inflated and its holder
        // attached as the tag; otherwise the tag already holds that row's holder.
        if (row == null) {
            row = mInflater.inflate(R.layout.custom_listing_rhymes, parent, false);
            holder = new ViewHolder();
            row.setTag(holder);
            holder.imgViewIcon = row.findViewById(R.id.imgViewIcon);
            holder.tvTitle = row.findViewById(R.id.tvTitle);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.tvTitle.setText(values.get(position));
        // Every row gets the same drawable whatever its position.
        holder.imgViewIcon.setImageResource(R.drawable.icon);
        return row;
    }
}
