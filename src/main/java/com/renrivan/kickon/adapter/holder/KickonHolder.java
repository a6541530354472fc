/*
 * Binds one event (EventModel) to a card showing its picture, date, time, distance, privacy label,
 * description and address, plus an optional block with the organizer, approved count and friends
 * in common. setObject stores the event through the base class and then fills each view, ending in
 * setAdditionalDetails. That method either hides the block and posts the holder on the EventBus,
 * or fills the block. The constructor and each friend avatar register this holder as click
 * listener, and onClick routes those clicks to the profile screen or the map screen. The private
 * helpers read the stored event, so they only work after super.setObject.
 */
package com.renrivan.kickon.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.LatLng;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MapActivity;
import com.renrivan.kickon.api.model.EventAdditionalDetailsModel;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.model.UserModel;
import com.renrivan.kickon.bl.queries.KOEventFunction;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.parse.ParseGeoPoint;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KickonHolder extends BaseKickonKickerHolder<EventModel> implements View.OnClickListener {
    @InjectView(R.id.kickon_image)
    public ImageView kickonImage;
    @InjectView(R.id.date)
    public TextView date;
    @InjectView(R.id.time)
    public TextView time;
    @InjectView(R.id.distance)
    public TextView distance;
    @InjectView(R.id.invited_kickers)
    public TextView invitedKickers;
    @InjectView(R.id.privacy_status)
    public CheckedTextView privacyStatus;
    @InjectView(R.id.description)
    public TextView description;
    @InjectView(R.id.location)
    public TextView location;
    @InjectView(R.id.organizer_details)
    public LinearLayout organizerDetails;
    @InjectView(R.id.organizer_name)
    public TextView organizerName;
    @InjectView(R.id.organizer_avatar)
    public ImageView organizerAvatar;
    @InjectView(R.id.commons_friends)
    public TextView commonsFriendsNumber;
    @InjectView(R.id.commons_friends_list)
    public LinearLayout commonsFriendsList;
    @InjectView(R.id.details_layout)
    public LinearLayout detailsLayout;

    public KickonHolder(View view) {
        super(view);

        // organizerDetails and distance are already injected once super(view) returns, so
        // listeners can be attached here. Friend avatars get theirs on each bind in
        // setCommonsFriends.
        organizerDetails.setOnClickListener(this);
        distance.setOnClickListener(this);
    }

    @Override
    public void setObject(EventModel kickon) {
        // Must come first: setPrivacyStatus and setAdditionalDetails read the event from the
        // object field that this call sets.
        super.setObject(kickon);

        time.setText(KOEventFunction.getTime(kickon.getDate()));

        date.setText(KOEventFunction.getCalendar(kickon.getDate()));
        // The event's latitude and longitude are wrapped in a ParseGeoPoint so
        // KOEventFunction.getDistance can produce the distance text, given the view's context.
        distance.setText(KOEventFunction.getDistance(new ParseGeoPoint(kickon.getLatitude(), kickon.getLongitude()), view.getContext()));
        loadImage(kickon.getImageUrls());
        description.setText(kickon.getDescription());
        location.setText(kickon.getAddress());
        setPrivacyStatus();
        setAdditionalDetails();
    }

    private void setPrivacyStatus() {
        // NORMAL hides the label. OPEN and PRIVATE show it with their own text and checked state
        // (checked for open, unchecked for private), which the CheckedTextView reflects in its
        // checked drawable state.
        switch (object.getPrivacyStatus()) {
            case Event.PRIVACY_STATUS_NORMAL:
                privacyStatus.setVisibility(View.GONE);
                break;
            case Event.PRIVACY_STATUS_OPEN:
                privacyStatus.setVisibility(View.VISIBLE);
                privacyStatus.setText(view.getContext().getString(R.string.privacy_status_open));
                privacyStatus.setChecked(true);
                break;
            case Event.PRIVACY_STATUS_PRIVATE:
                privacyStatus.setVisibility(View.VISIBLE);
                privacyStatus.setText(view.getContext().getString(R.string.privacy_status_private));
                privacyStatus.setChecked(false);
                break;
        }
    }

    /**
     * On a null or empty list kickon_no_image is shown, so a reused card does not keep the previous
     * event's picture. Every URL is requested into the same kickonImage, with kickon_no_image as
     * the placeholder.
     */
    private void loadImage(List<String> imageUrls) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (String url : imageUrls) {
                ImageUtils.displayImageWithPlaceHolderAsync(view.getContext(), url, kickonImage, R.drawable.kickon_no_image);
            }
        } else {
            ImageUtils.displayLocalImage(view.getContext(), R.drawable.kickon_no_image, kickonImage);
        }
    }

    /**
     * Without additional details, the detail views are hidden and this holder is posted on the
     * default EventBus for any subscriber. Otherwise, the friends and approved count are filled in
     * before the views are shown, and the organizer after.
     */
    private void setAdditionalDetails() {
        if (!object.hasAdditionalDetails()) {
            setAdditionalDetailsVisibility(View.GONE);
            EventBus.getDefault().post(new DetailsClickEvent(this));
        } else {
            EventAdditionalDetailsModel eventAdditionalDetailsModel = object.getEventAdditionalDetailsModel();
            setCommonsFriends(eventAdditionalDetailsModel);
            invitedKickers.setText(String.valueOf(eventAdditionalDetailsModel.getTotalUsersApproved()));
            setAdditionalDetailsVisibility(View.VISIBLE);
            // After the group is shown, so that a missing organiser's row stays hidden.
            setOrganizer(object.getOrganiser());
        }
    }

    /**
     * Switches four of the block's views together. invitedKickers, organizerAvatar and
     * detailsLayout are not touched here.
     */
    private void setAdditionalDetailsVisibility(int visibility) {
        commonsFriendsNumber.setVisibility(visibility);
        commonsFriendsList.setVisibility(visibility);
        organizerDetails.setVisibility(visibility);
        organizerName.setVisibility(visibility);
    }

    private void setOrganizer(UserModel organiser) {
        // With no organiser the row is hidden, and its name and avatar keep what an earlier bind
        // set, out of sight.
        if (organiser == null) {
            organizerDetails.setVisibility(View.GONE);
            return;
        }

        organizerName.setText(organiser.getFullName());
        organizerDetails.setVisibility(View.VISIBLE);
        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), organiser.getProfilePictureUrl(), organizerAvatar, R.drawable.default_user_icon_profile);
    }

    private void setCommonsFriends(EventAdditionalDetailsModel eventAdditionalDetailsModel) {
        // A null model leaves both the count text and the avatar list as they were.
        if (eventAdditionalDetailsModel != null) {
            commonsFriendsNumber.setText(view.getContext().getString(R.string.commons_friends_title_text, eventAdditionalDetailsModel.getTotalFriendsApproved()));

            // Clears the avatars from the previous bind first. Without this a reused card would
            // keep adding rows, e.g. 3 friends bound twice would show 6.
            commonsFriendsList.removeAllViews();
            List<UserModel> friends = eventAdditionalDetailsModel.getFriends();
            if (friends != null && !friends.isEmpty()) {
                for (UserModel friend : friends) {
                    // A null friend is skipped, so a list of 3 with one null yields 2 avatars.
                    if (friend != null) {
                        View friendView = View.inflate(view.getContext(), R.layout.item_common_friend_layout, null);
                        ImageView imageView = (ImageView) friendView.findViewById(R.id.friend_avatar);
                        // The user id on the tag is what onClick reads back in the friend_avatar
                        // case.
                        imageView.setTag(friend.getUserId());
                        imageView.setOnClickListener(this);
                        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), friend.getProfilePictureUrl(), imageView, R.drawable.default_user_icon_profile);
                        commonsFriendsList.addView(friendView);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only the three ids this
        // class registers.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.friend_avatar:
                toProfileActivity((String) v.getTag());
                break;
            case R.id.distance:
                toMapActivity();
                break;
            case R.id.organizer_details:
                UserModel organiser = object.getOrganiser();
                if (organiser != null) {
                    toProfileActivity(organiser.getUserId());
                }
                break;
        }
    }

    private void toProfileActivity(String userId) {
        // TextUtils.isEmpty is also true for null, so a user without an id opens nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Intent intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("idUser", userId);
        view.getContext().startActivity(intent);
    }

    @Override
    protected void toggleDetailsVisibility() {
        super.toggleDetailsVisibility();

        // Logs the details event only when detailsLayout is showing after the base toggle, so
        // closing the panel is not counted.
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            FlurryAgent.logEvent("com.kickon.eventsearch.details");
        }
    }

    private void toMapActivity() {
        Intent intent = new Intent(view.getContext(), MapActivity.class);
        // LatLng is Parcelable, so the event's coordinates travel in the intent, with its name as
        // the title.
        intent.putExtra("object", new LatLng(object.getLatitude(), object.getLongitude()));
        intent.putExtra("title", object.getName());
        view.getContext().startActivity(intent);
    }

    /**
     * Posted from setAdditionalDetails when the event has no additional details. holder gives the
     * subscriber the card whose details are missing.
     */
    public static class DetailsClickEvent {
        public KickonHolder holder;

        public DetailsClickEvent(KickonHolder holder) {
            this.holder = holder;
        }
    }
}
