/*
 * A title row with a progress indicator that shows only while a refresh runs on an empty group.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;

import butterknife.InjectView;

import com.renrivan.kickon.R;

public class GroupViewHolder extends TitleHolder {

    @InjectView(R.id.progress)
    public View progress;

    public GroupViewHolder(View view) {
        super(view);
    }

    public void setEmptySpaceVisibility(boolean isEmpty, boolean isRefreshing) {
        if(isRefreshing) {
            // (empty, refreshing) = (true, true) shows the indicator, and (false, true) hides it.
            progress.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }
}
