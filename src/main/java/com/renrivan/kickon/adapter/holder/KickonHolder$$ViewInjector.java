/*
 * Binds the views of a KickonHolder from its layout and releases them again. inject first lets
 * BaseKickonKickerHolder's injector fill the inherited fields, then looks up each id in source
 * through the finder and casts the result to the field's declared type. reset mirrors this,
 * clearing the parent's fields before this class's own. A field added to KickonHolder with
 * @InjectView needs a matching line in both methods.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class KickonHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.adapter.holder.KickonHolder target, Object source) {
    // Inherited fields are filled first, so a failing lookup there stops injection before any of
    // this class's fields are set.
    BaseKickonKickerHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source.
    // Each cast fails if the layout uses another widget type for that id, e.g. anything but a
    // CheckedTextView at privacy_status.
    view = finder.findRequiredView(source, R.id.kickon_image, "field 'kickonImage'");
    target.kickonImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.invited_kickers, "field 'invitedKickers'");
    target.invitedKickers = (TextView) view;
    view = finder.findRequiredView(source, R.id.privacy_status, "field 'privacyStatus'");
    target.privacyStatus = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.organizer_details, "field 'organizerDetails'");
    target.organizerDetails = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.organizer_name, "field 'organizerName'");
    target.organizerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.organizer_avatar, "field 'organizerAvatar'");
    target.organizerAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.commons_friends, "field 'commonsFriendsNumber'");
    target.commonsFriendsNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.commons_friends_list, "field 'commonsFriendsList'");
    target.commonsFriendsList = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.details_layout, "field 'detailsLayout'");
    target.detailsLayout = (LinearLayout) view;
  }

  /**
   * Clears the same fields inject set, inherited ones first, so the holder no longer references
   * the views.
   */
  public static void reset(com.renrivan.kickon.adapter.holder.KickonHolder target) {
    BaseKickonKickerHolder$$ViewInjector.reset(target);
    target.kickonImage = null;
    target.date = null;
    target.time = null;
    target.distance = null;
    target.invitedKickers = null;
    target.privacyStatus = null;
    target.description = null;
    target.location = null;
    target.organizerDetails = null;
    target.organizerName = null;
    target.organizerAvatar = null;
    target.commonsFriendsNumber = null;
    target.commonsFriendsList = null;
    target.detailsLayout = null;
  }
}
