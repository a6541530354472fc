/*
 * Fills the parts of an event card that need server queries: the invitee count, the organizer name
 * and one avatar per friend attending in common. A caller sets the target views through the
 * setters and then calls the show methods. Each show method starts a KOAttendeeQueries query and
 * writes into those views from its callback. The friend counter and the image loader belong to the
 * instance, so the count shown covers only users added through this instance.
 */
package com.renrivan.kickon.ui.adapter.support.koEventsPagerAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.data.object.KickOnUserObject;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.bl.queries.KOUserFunction;
import com.renrivan.kickon.bl.utils.ImageLoaderCus;
import com.renrivan.kickon.toolbox.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

public class HolderUtil {
    /**
     * Built from the context in the constructor and shared by every friend avatar this instance
     * loads.
     */
    private   ImageLoaderCus imageLoader ;
    private TextView mKickon_party_invitees;
    private TextView mKickon_organizer;
    private ParseObject anEvent;
    private ImageView mKickon_organizer_pic;
    private TextView mKickon_organizer_id;
    private   View mKickon_progressBar_organizer_pic;
    private   LinearLayout mKick_on_friends_in_common;
    private TextView kick_on_friends_in_common_text;
    private Context mContext;
    /**
     * Number of friend icons added so far; it drives the "friends in common" label.
     */
    private int nFriendsInCommon;

    public HolderUtil(ParseObject anEvent, Context context)
    {
        this.anEvent = anEvent;
        imageLoader = new ImageLoaderCus(context);
        mContext = context;
        nFriendsInCommon = 0;
    }

    public void showKickon_party_invitees()
    {
        // The outer list's size is the number after the slash and the inner list's size the number
        // before it. For example, 3 contacts and 10 attendees give "3/10", and a null list counts
        // as 0, so two null results give "0/0".
        KOAttendeeQueries.getCountAttendeesOfEachEvent(anEvent, new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object request, final List<ParseObject> ids) {
                // The inner query starts only after the outer one answers, so the label is written
                // once with both numbers.
                KOAttendeeQueries.getNumContactOfEachEvent(anEvent, new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object request, List<ParseObject> result) {
                        String invites = "0/";
                        if (result != null)
                            invites = String.valueOf(result.size()) + "/";
                        if (ids == null)
                            invites += "0";
                        else
                            invites += String.valueOf(ids.size());
                        mKickon_party_invitees.setText(invites);
                    }
                });
            }
        });
    }

    public void showOrganizer()
    {
        KOAttendeeQueries.getIsPlannerEachEvent(anEvent, new CallBackFromParse<Object, ParseUser>() {

            @Override
            public void done(Object request, ParseUser result) {
                // The planner user returned by the query is passed to getAnUserOrganiser as is,
                // and the name is shown as first name, a space, then last name.
                KickOnUserObject userObject = KOUserFunction.getAnUserOrganiser(result);
                mKickon_organizer.setText(userObject.getFirstName() + " " + userObject.getLastName());

            }
        });
    }

    /**
     * Each call adds one icon and rewrites the label; the third call, for example, shows "3
     * friends in common". The icon is a FrameLayout holding a rounded image with a small progress
     * bar centered on it. Its right margin, taken from create_content_padding_left, spaces
     * consecutive icons apart.
     */
    public void createEachFriendLayout(ParseUser parseUser){
        this.nFriendsInCommon ++;
        this.kick_on_friends_in_common_text.setText(nFriendsInCommon + " friends in common");
        FrameLayout fm = new FrameLayout(mContext);
        LinearLayout.LayoutParams fmParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        fmParams.setMargins(0,0,ScreenUtils.getDimension(mContext, R.dimen.create_content_padding_left),0);

        ProgressBar pb= new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        pbParams.gravity = Gravity.CENTER;

        RoundedImageView ovalImageView =  new RoundedImageView(mContext);
        int width = ScreenUtils.getDimension(mContext, R.dimen.left_menu_profile_pic_size);
        FrameLayout.LayoutParams ovParams = new FrameLayout.LayoutParams(
                width,
                width);
        ovParams.gravity = Gravity.CENTER;
        ovalImageView.setBackgroundResource(R.drawable.rounded_xam);

        fm.addView(ovalImageView, ovParams);
        // The progress bar is added after the image, so it draws on top of the image until loading
        // ends.
        fm.addView(pb, pbParams);

        mKick_on_friends_in_common.addView(fm,fmParams);
        // The image URL comes from the user's "photoURL" string, and the loader callback hides
        // this icon's progress bar.
        new HolderAFriendInfo(ovalImageView, parseUser.getString("photoURL"), pb).showImage();
    }

    public void showFriendsInCommon(){
        // The callback receives a single user, and each call it gets adds one icon to the
        // container.
        KOAttendeeQueries.getMatchedAttendingUserEachEvent(anEvent, new CallBackFromParse<Object, ParseUser>() {
            @Override
            public void done(Object request, ParseUser result) {
                createEachFriendLayout(result);
            }
        });
    }
    public void setmKickon_party_invitees(TextView mKickon_party_invitees) {
        this.mKickon_party_invitees = mKickon_party_invitees;
    }

    public void setmKickon_organizer(TextView mKickon_organizer) {
        this.mKickon_organizer = mKickon_organizer;
    }

    public void setmKickon_organizer_pic(ImageView mKickon_organizer_pic) {
        this.mKickon_organizer_pic = mKickon_organizer_pic;
    }

    public void setmKickon_progressBar_organizer_pic(View mKickon_progressBar_organizer_pic) {
        this.mKickon_progressBar_organizer_pic = mKickon_progressBar_organizer_pic;
    }

    public void setmKick_on_friends_in_common(LinearLayout mKick_on_friends_in_common) {
        this.mKick_on_friends_in_common = mKick_on_friends_in_common;
    }

    public void setKick_on_friends_in_common_text(TextView kick_on_friends_in_common_text) {
        this.kick_on_friends_in_common_text = kick_on_friends_in_common_text;
    }

    public void setKick_on_kickon_organizer_id(TextView kick_on_kickon_organizer_id) {
        this.mKickon_organizer_id = kick_on_kickon_organizer_id;
    }

    /**
     * Pairs one image view with its URL and its own progress bar, so the loader callback hides the
     * spinner belonging to that image.
     */
    private class HolderAFriendInfo{
        private RoundedImageView ovalImageView;
        private String url;
        private ProgressBar pb;
        public HolderAFriendInfo(RoundedImageView ovalImageView, String url, ProgressBar pb)
        {
            this.ovalImageView = ovalImageView;
            this.url = url;
            this.pb = pb;
        }

        public void  showImage() {
            imageLoader.showImage(ovalImageView,url,new CallBackFromParse<String, String>() {
                @Override
                public void done(String ObjectAssociated, String description) {

                    // The spinner is hidden whatever the callback's arguments are.
                    pb.setVisibility(View.GONE);

                }
            });

        }
    }

}
