/*
 * Side menu adapter: row i shows icon i, label i, and a count badge that is visible only when
 * count i is above zero. Both constructors check that labels and icons have the same length.
 * Counts default to seven zeros, and setMenuCount replaces the list to change the badges. The
 * adapter also carries an InvitedParseDataCountAdapter reference for callers through its getter
 * and setter.
 */
package com.renrivan.kickon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.widget.CountTextView;

import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public static final int KICKONSPOSITION = 1;

    private Context context;
    private List<String> menuItems;
    private List<Integer> menuIcons;
    private List<Integer> menuCount;
    private InvitedParseDataCountAdapter invitedParseDataCountAdapter;

    public MenuAdapter(Context context, List<String> menuItems, List<Integer> menuIcons) {
        this.context = context;
        this.menuItems = menuItems;
        this.menuIcons = menuIcons;
        // Arrays.asList gives a fixed-size list: set works, add and remove throw. With this
        // constructor getView reads a count at every position, so the menu can hold at most seven
        // items.
        this.menuCount = Arrays.asList(0, 0, 0, 0, 0, 0, 0);
        if (menuItems.size() != menuIcons.size()) {
            throw new IllegalArgumentException("The lists should be equal in size!");
        }
    }

    /**
     * menuCount must have at least as many entries as menuItems, because getView reads it by the
     * same position; this constructor does not check that.
     */
    public MenuAdapter(Context context, List<String> menuItems, List<Integer> menuIcons, List<Integer> menuCount) {
        this.context = context;
        this.menuItems = menuItems;
        this.menuIcons = menuIcons;
        this.menuCount = menuCount;
        if (menuItems.size() != menuIcons.size()) {
            throw new IllegalArgumentException("The lists should be equal in size!");
        }
    }

    public int getCount() {
        return menuItems.size();
    }

    public Object getItem(int position) {
        return menuItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.view_menu_item, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.description = (TextView) convertView.findViewById(R.id.menu_description);
            holder.count = (CountTextView) convertView.findViewById(R.id.countTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(menuIcons.get(position));
        holder.description.setText(menuItems.get(position));
        holder.count.setCount(menuCount.get(position));
        // A zero count makes the badge INVISIBLE rather than GONE, so it still takes up its space
        // in the row.
        if (menuCount.get(position) > 0)
            holder.count.setVisibility(View.VISIBLE);
        else
            holder.count.setVisibility(View.INVISIBLE);
        return convertView;
    }

    public InvitedParseDataCountAdapter getInvitedParseDataCountAdapter() {
        return invitedParseDataCountAdapter;
    }

    public void setInvitedParseDataCountAdapter(InvitedParseDataCountAdapter invitedParseDataCountAdapter) {
        this.invitedParseDataCountAdapter = invitedParseDataCountAdapter;
    }

    public List<Integer> getMenuCount() {
        return menuCount;
    }

    /**
     * The new counts show only when rows are rebuilt, for instance after notifyDataSetChanged.
     */
    public void setMenuCount(List<Integer> menuCount) {
        this.menuCount = menuCount;
    }

    private static final class ViewHolder {
        public ImageView icon;
        public TextView description;
        public CountTextView count;
    }
}
