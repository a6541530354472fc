package com.renrivan.kickon.adapter.holder;

import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.api.model.AttendeeModel;
import com.renrivan.kickon.api.model.UserModel;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.ProfileShow.Views.ProfileLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseGeoPoint;

import java.text.DecimalFormat;

/**
 * Fills a swipe card from an attendee. It shows the user's name, age and gender, university,
 * rating, photos and about text, plus the attendee's accept mark, distance and contact count.
 * setObject does the attendee fields, and setUser does the user ones.
 */
public class KickerSwipeCardHolder extends SwipeCardHolder<AttendeeModel> {
    @InjectView(R.id.avatar)
    public RoundedImageView avatar;
    @InjectView(R.id.profile_image)
    public ImageView profileImage;
    @InjectView(R.id.accept_mark)
    public ImageView acceptMark;
    @InjectView(R.id.name)
    public TextView name;
    @InjectView(R.id.age)
    public TextView age;
    @InjectView(R.id.university)
    public TextView university;
    @InjectView(R.id.rating)
    public TextView rating;
    @InjectView(R.id.distance)
    public TextView distance;
    @InjectView(R.id.contacts)
    public TextView contacts;
    @InjectView(R.id.about)
    public TextView about;

    public KickerSwipeCardHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(AttendeeModel object) {
        super.setObject(object);
        final UserModel userObject = object.getUser();
        // Without a user, the user fields keep what the recycled card showed before.
        if (userObject != null) {
            setUser(userObject);
        }
        // INVISIBLE keeps the mark's space, so the layout does not shift from card to card.
        acceptMark.setVisibility(object.isHasRequestedAttendance() ? View.VISIBLE : View.INVISIBLE);
        // Rounds to one decimal place with the default locale, so 2.345 shows "2.3", or "2,3"
        // where a comma is the decimal separator.
        distance.setText(String.format("%.1f", object.getDistance()));
        contacts.setText(String.format("%d", object.getUserContacts()) );

    }

    private void setUser(@NonNull UserModel user) {
        name.setText(user.getFullName());
        university.setText(user.getUniversity());
        final Integer userAge = user.getAge();
        final String userGender = user.getGender();
        // "Male" and 25 give "Male, 25"; gender alone or age alone shows just that value. With
        // neither, the age text is left as it was.
        if (userAge != null && !TextUtils.isEmpty(userGender)) {
            age.setText(String.format("%s, %d", userGender, userAge));
        } else if (!TextUtils.isEmpty(userGender)) {
            age.setText(userGender);
        } else if (userAge != null) {
            age.setText(String.valueOf(userAge));
        }
        // One decimal place, so 4.26 shows "4.3".
        rating.setText(String.format("%.1f", user.getRating()));
        displayCoverPhoto(user);
        loadProfilePhoto(user);
        about.setText(user.getFullName());
    }

    private void loadProfilePhoto(@NonNull UserModel user) {
        // Loads the avatar within the profile image's maximum width and height, and shows the
        // default user icon until it arrives or if no URL is given.
        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), user.getProfilePictureUrl(), avatar, R.drawable.default_user_icon_profile, ProfileLayout.PROFILE_IMAGE_MAX_WIDTH, ProfileLayout.PROFILE_IMAGE_MAX_HEIGHT);
    }

    private void displayCoverPhoto(@NonNull UserModel user) {
        ImageUtils.displayImageWithPlaceHolderCropAsync(view.getContext(), user.getCoverPictureUrl(), profileImage, R.drawable.kickon_no_image);
    }

    /**
     * Returns "NONE" when the device location is unknown. Otherwise it gives the distance in
     * kilometres to one optional decimal: 12.34 gives "12.3KM" and 1234.5 gives "1234.5KM".
     */
    public String getDistance(ParseGeoPoint kickerParseGeoPoint) {
        // A new LocationHelper is created on every call.
        LocationHelper locationHelper = new LocationHelper(view.getContext());
        Location lc = locationHelper.getLocation();
        String s;

        if (lc == null) {
            s = "NONE";
        } else {
            ParseGeoPoint currentParseGeoPoint = new ParseGeoPoint(lc.getLatitude(), lc.getLongitude());
            double distance = kickerParseGeoPoint.distanceInKilometersTo(currentParseGeoPoint);
            DecimalFormat df = new DecimalFormat("###.#");
            s = df.format(distance)+"KM";
        }
        return s;
    }

}
