/*
 * Draws one user's profile, covering name, university, info, photo, age and gender, distance,
 * rating and a pager of cover photos, inside an XML-inflated RelativeLayout. onFinishInflate finds
 * the child views and wires the details toggle, but draws nothing because no user is set yet. The
 * owning activity then calls setUser followed by refreshViews, and each refresh method reads one
 * Parse field of that user into its view. setOnClickListener is redirected to the report button,
 * which is hidden when the shown user is the signed-in one.
 */
package com.renrivan.kickon.ui.ProfileShow.Views;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.adapter.EventPicsAdapter;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLayout extends RelativeLayout {
	public static final int PROFILE_IMAGE_MAX_HEIGHT = 200;
	public static final int PROFILE_IMAGE_MAX_WIDTH = 200;
	Handler parentHandler;
	TextView txtName, txtAge, txtUniversity, txtDetail,
			txtLocation, txtInfo, txtRating;
	Button report;
	ViewPager partiesPager;
    LinearLayout detailsLayout;
    ImageView profileImageView;
    _User user;
    /**
     * Set but not read by the toggle, which checks detailsLayout's current visibility instead.
     */
    private boolean isDetailsVisible = true;

	public ParseUser getUser() {
		return user;
	}

	public void setUser(_User user) {
		this.user = user;
	}

	public ProfileLayout(Context context) {
		super(context);
	}

	public ProfileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Child views exist only after inflation finishes, so lookup and listener wiring wait for this
	 * callback.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();	
		initialize();
	}

	/**
	 * obtainViews must run first, because the toggle listener uses txtDetail and detailsLayout.
	 */
	private void initialize() {
		obtainViews();
		setListeners();
		refreshViews();
	}

	private void obtainViews() {
		txtName = (TextView) this.findViewById(R.id.frm_profile_name);
		txtAge = (TextView) this.findViewById(R.id.frm_profile_age);
		txtUniversity = (TextView) this.findViewById(R.id.frm_profile_unisversity);
		txtDetail = (TextView) this.findViewById(R.id.fragment_profile_details);
		txtLocation = (TextView) this.findViewById(R.id.kickon_profile_location);
		txtAge = (TextView) this.findViewById(R.id.frm_profile_age);
		txtRating = (TextView) this.findViewById(R.id.frm_profile_rating);
		txtInfo = (TextView) this.findViewById(R.id.fragment_profile_txtInfo);
		partiesPager = (ViewPager) this.findViewById(R.id.fragment_profile_pager);
        profileImageView = (ImageView) this.findViewById(R.id.img_pic_profile);
        report = (Button)this.findViewById(R.id.report);
        detailsLayout = (LinearLayout) findViewById(R.id.details);
	}

	private void setListeners() {
		setDetailsTogglerListener();
	}

	private void setDetailsTogglerListener() {
		txtDetail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Each tap flips the details block between VISIBLE and GONE, so GONE frees its
                // space in the layout.
                detailsLayout.setVisibility(detailsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}

	public Handler getParentHandler() {
		return parentHandler;
	}

	public void setParentHandler(Handler _parentHandler) {
		parentHandler = _parentHandler;
	}

	public void refreshViews(){
		// Every refresh method dereferences user, so nothing is drawn until setUser has supplied
		// one.
		if (user != null) {
			refreshNameTextView();
			refreshUniversityTextView();
			refreshInfoTextView();
			refreshProfileImageView();
			refreshAgeTextView();
			refreshLocationTextView();
			refreshCoverPhotoView();
			refreshRating();
            // Compares object ids rather than references, so the report button hides for the
            // signed-in user even when the two user objects differ.
            if (user.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                hideReportButton();
            }
		}
	}

    public void refreshNameTextView() {
    	txtName.setText(user.getString("firstName") + " " + user.getString("lastName"));
    }

    public void refreshUniversityTextView(){
    	txtUniversity.setText(user.getString("university"));
    }
    
    public void refreshInfoTextView(){
    	txtInfo.setText(user.getString("info"));
    }
    
    public void refreshProfileImageView(){

        try {
            if (user.get("profilePhoto") != null){
                ParseFile parseFile = (ParseFile)user.get("profilePhoto");
                ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(getContext(), parseFile.getUrl(), profileImageView, R.drawable.default_user_icon_profile, PROFILE_IMAGE_MAX_WIDTH, PROFILE_IMAGE_MAX_HEIGHT);
            } else if (user.get("photoURL") != null){
                ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(getContext(), user.getString("photoURL"), profileImageView, R.drawable.default_user_icon_profile, PROFILE_IMAGE_MAX_WIDTH, PROFILE_IMAGE_MAX_HEIGHT);
            }
        } catch (NullPointerException e) {
            // A failure is reported to Crashlytics instead of crashing the view.
            Crashlytics.logException(e);
        }
    }
    
    public void refreshAgeTextView() {
        Integer age = user.getAge();
        String gender = user.getGender();
        // Gender "Male" with age 25 shows "Male, 25"; only gender shows "Male"; only age shows
        // "25"; with neither the text is left as it was.
        if (age != null && !TextUtils.isEmpty(gender)) {
            txtAge.setText(String.format("%s, %d", gender, age));
        } else if (!TextUtils.isEmpty(gender)) {
            txtAge.setText(gender);
        } else if (age != null) {
            txtAge.setText(String.valueOf(age));
        }
    }

    public void refreshRating(){
        // Parse's getInt yields 0 for a missing field, so an unrated user shows "0".
        Integer rating = user.getInt("averageRating");
        Log.d(this.getClass().getName(), "User_Id = "+user.getObjectId()+"/nRating = "+rating);
        txtRating.setText(String.valueOf(rating));
    }

	public void refreshLocationTextView(){
		ParseGeoPoint kickerParseGeoPoint = user.getParseGeoPoint("location");
        // Without a stored location the text view keeps its previous value.
        if (kickerParseGeoPoint != null) {
            txtLocation.setText(getDistance(kickerParseGeoPoint, getContext()));
        }
	}

	public void refreshCoverPhotoView(){
		// Each entry of the coverPhotos array is collected in order; a missing field gives an
		// empty list and so an empty pager.
		JSONArray parse = user.getJSONArray("coverPhotos");
		List<JSONObject> fileJson = new ArrayList<JSONObject>();


        if (parse != null){
            for (int i = 0; i < parse.length(); i++) {
                try {
                    fileJson.add((JSONObject)parse.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


		EventPicsAdapter eventPicsAdapterTam = new EventPicsAdapter(fileJson, this.getContext(), false);
		try {
			partiesPager.setAdapter(eventPicsAdapterTam);
		} catch (NullPointerException e) {

        }

		// Binds the circle indicator to the pager with snapping, and selecting an indicator page
		// moves the pager there; a missing or mistyped indicator view is silently skipped.
		try {
			final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.frament_profile_indicator);
			indicator.setViewPager(partiesPager);
			indicator.setSnap(true);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					Log.v("onPageSelected", String.valueOf(position));
					partiesPager.setCurrentItem(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} catch (NullPointerException e){

		} catch (ClassCastException e) {

		}
	}
	
	/**
	 * A new LocationHelper is created on every call. Without a device location the result is
	 * "NONE"; otherwise the distance is formatted with at most one decimal, so 12.34 km becomes
	 * "12.3KM".
	 */
	public static String getDistance(ParseGeoPoint kickerParseGeoPoint, Context context){
        LocationHelper locationHelper = new LocationHelper(context);
        Location lc = locationHelper.getLocation();
        String s;
        if (lc == null){
            s = "NONE";
        } else {
            ParseGeoPoint currentParseGeoPoint = new ParseGeoPoint(lc.getLatitude(), lc.getLongitude());
            double distance = kickerParseGeoPoint.distanceInKilometersTo(currentParseGeoPoint);
            DecimalFormat df = new DecimalFormat("###.#");
            s = df.format(distance) + "KM";
        }
        return s;
	}
	/**
	 * Overridden so the activity's listener goes to the report button instead of this whole
	 * layout; calling it before inflation finishes would find report still null.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListenerReportButton){
		report.setOnClickListener(onClickListenerReportButton);
	}
	public void hideReportButton(){
		// INVISIBLE keeps the button's space, so surrounding views do not shift.
		report.setVisibility(INVISIBLE);
	}
}
