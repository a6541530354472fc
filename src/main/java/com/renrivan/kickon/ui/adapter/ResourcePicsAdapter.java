/*
 * Backs a ViewPager. It creates a full-size, center-cropped ImageView for a resource id when the
 * pager asks for that page, and removes it when the pager discards the page.
 */
package com.renrivan.kickon.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages showing one drawable resource each.
 */
public class ResourcePicsAdapter extends PagerAdapter {

    private List<Integer> resources;

    public ResourcePicsAdapter(List<Integer> resources) {
        this.resources = resources;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView picture = new ImageView(container.getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageResource(resources.get(position));
        container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself serves as the page key, and isViewFromObject compares it by identity.
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. The id list is untouched, so the pager can rebuild the page
        // later.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
