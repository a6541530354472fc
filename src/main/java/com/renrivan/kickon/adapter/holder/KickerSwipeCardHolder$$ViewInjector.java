/*
 * Fills a KickerSwipeCardHolder by first running SwipeCardHolder's lookups for its inherited
 * fields. It then finds the ten card views: avatar, cover image, accept mark, name, age,
 * university, rating, distance, contacts and about. Reset clears the inherited fields first and
 * then these ten.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class KickerSwipeCardHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KickerSwipeCardHolder target, Object source) {
    SwipeCardHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // The avatar id has to be a RoundedImageView in this layout, or the cast fails.
    target.avatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.accept_mark, "field 'acceptMark'");
    target.acceptMark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = (TextView) view;
    view = finder.findRequiredView(source, R.id.university, "field 'university'");
    target.university = (TextView) view;
    view = finder.findRequiredView(source, R.id.rating, "field 'rating'");
    target.rating = (TextView) view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
    target.contacts = (TextView) view;
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = (TextView) view;
  }

  public static void reset(KickerSwipeCardHolder target) {
    SwipeCardHolder$$ViewInjector.reset(target);

    target.avatar = null;
    target.profileImage = null;
    target.acceptMark = null;
    target.name = null;
    target.age = null;
    target.university = null;
    target.rating = null;
    target.distance = null;
    target.contacts = null;
    target.about = null;
  }
}
