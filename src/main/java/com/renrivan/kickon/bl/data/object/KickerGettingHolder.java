/*
 * Collects the kicker ParseObjects loaded so far, a list of their object ids without duplicates,
 * and the KickerGetting used to page through nearby users. The constructor reads the device
 * location once through LocationHelper and creates a KickerGetting at page 0 for that point.
 * Replacing the kickers or adding to them also records the new object ids, so the id list grows
 * alongside the kicker list.
 */
package com.renrivan.kickon.bl.data.object;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the kickers that were loaded, their object ids
 * and the KickerGetting used to load more of them.
 */
public class KickerGettingHolder implements Parcelable {

    /**
     * Used only to build the LocationHelper in getCurrentGeoPoint while the constructor runs.
     */
    private Context mContext;
    private List<String> mKOKickerObjectId ;
    private List<ParseObject> mKOKickers ;
    private KickerGetting mKickerGetting ;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public KickerGettingHolder(Context context) {
        this.mContext = context;

        mKOKickerObjectId = new ArrayList<>();
        mKOKickers = new ArrayList<>();
        // The location is read once here, so a later move is not seen unless setmKOKickerGetting
        // replaces this object; when no location is known, null is passed.
        mKickerGetting = new KickerGetting(0, this.getCurrentGeoPoint());

    }

    /**
     * Method used to take the current parseGeoPoint
     * @return current parseGeoPoint, or null when no location is known
     */
    private ParseGeoPoint getCurrentGeoPoint() {
        LocationHelper locationHelper = new LocationHelper(mContext);

        // Get the current location
        Location lc = locationHelper.getLocation();

        // Builds the point from latitude and longitude in degrees, and returns null instead of
        // throwing when LocationHelper has no location.
        return lc != null ? new ParseGeoPoint(lc.getLatitude(), lc.getLongitude()) : null;
    }

    // Getters and setters

    public List<String> getmKOKickerObjectId() {
        return mKOKickerObjectId;
    }

    /**
     * Replaces the id list outright and does not rebuild it from mKOKickers, so afterwards the two
     * lists can disagree.
     */
    public void setmKOKickersObjectId(List<String> mKOUsersObjectId) {
        this.mKOKickerObjectId = mKOUsersObjectId;
    }

    public List<ParseObject> getmKOKickers() {
        return mKOKickers;
    }

    public KickerGetting getmKickersGetting() {
        return mKickerGetting;
    }

    public void setmKOKickers(List<ParseObject> mKOKicker) {
        this.mKOKickers = mKOKicker;
        // Ids recorded before are kept and only unseen ids are added, so ids from an earlier list
        // remain after it is replaced.
        appendKoKickersObjectId(mKOKickers);
    }

    public void setmKOKickerGetting(KickerGetting mKickertGetting) {
        this.mKickerGetting = mKickertGetting;
    }

    public void addAllKOKickers(List<ParseObject> kikers) {
        if (this.mKOKickers != null) {
            this.mKOKickers.addAll(kikers);
        }
        else {
            // With no list held, the caller's list is adopted by reference, so later additions
            // also change that list.
            this.mKOKickers = kikers;
        }
        appendKoKickersObjectId(kikers);
    }

    public int getKOKickersSize() {
        // A null list counts as size 0, since setmKOKickers may store null.
        return this.mKOKickers != null ? this.mKOKickers.size() : 0 ;
    }

    /**
     * Adds the object ids of the given kickers that are not yet tracked.
     * @param kickers
     */
    public void appendKoKickersObjectId(List<ParseObject> kickers) {

        // A null or empty list leaves the ids unchanged.
        if ( kickers != null && kickers.size() != 0) {
            for ( ParseObject ob : kickers ){
                // An exception from one object is swallowed, so the remaining kickers are still
                // processed.
                try {
                    String id = ob.getObjectId();
                    // The contains check keeps ids unique and in first-seen order; with 50 tracked
                    // ids, each new kicker costs up to 50 comparisons.
                    if (!mKOKickerObjectId.contains(id)) {
                        mKOKickerObjectId.add(id);
                    }
                } catch (Exception ignored){}
            }
        }
    }
}
