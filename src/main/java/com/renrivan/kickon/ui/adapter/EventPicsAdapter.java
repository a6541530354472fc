/*
 * Pager adapter with one page per picture JSON object, each page loading that object's "url" into
 * its image view asynchronously. With an empty list it still reports one page, which loads an
 * empty url. The img_background image is hidden unless the adapter was built with isAttended true.
 */
package com.renrivan.kickon.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.toolbox.ImageUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPicsAdapter extends PagerAdapter {
    private List<JSONObject> pictures;
    Context context;
    String adapter = "";
    boolean isAttended = false;
    public EventPicsAdapter(List<JSONObject> pictures, Context mContext, boolean isAttended){

        this.pictures = pictures;
        context = mContext;
        this.isAttended = isAttended;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View partyItem = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_images_kickon, container, false);
        ImageView partyPic = (ImageView) partyItem.findViewById(R.id.start_party_pic);

        String url = "";
        // Guards the single page shown for an empty list; url stays "" there, and also when the
        // object has no "url".
        if(position < pictures.size()){
            try {

                url = pictures.get(position).getString("url");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ImageView img = (ImageView)partyItem.findViewById(R.id.img_background);

        if(!isAttended)
            img.setVisibility(View.GONE);

        ImageUtils.displayImageAsync(context, url, partyPic);
        // The pager pairs this view with its page through isViewFromObject, which compares by
        // identity with the returned view.
        container.addView(partyItem,0);
        return partyItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 0 pictures give 1 page; 3 pictures give 3.
        return pictures.size() > 0 ? pictures.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
}
