/*
 * Binds the widgets of a RegisterScrollView to its fields. inject finds each required view by id
 * inside source, casts it to the field's type and stores it on target; reset sets all those fields
 * back to null. Four of the views also get click listeners that call the view's own handlers:
 * profile picture, add cover photo, Facebook unlink and date of birth. inject must run before any
 * of these fields is used. After reset, every field it set is null.
 */
package com.renrivan.kickon.ui.Register.Views;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

@SuppressWarnings("ALL")
public class RegisterScrollView$$ViewInjector {
  /**
   * Each id comes with a string naming the field and method it feeds. findRequiredView uses that
   * string in the error it raises when the id is absent. A view of the wrong widget type fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterScrollView target, Object source) {
    View view;
    // The found view is kept in the local view so it can be stored on target and also given a
    // click listener.
    view = finder.findRequiredView(source, R.id.img_pic_profile, "field 'profilePhotoImageView' and method 'profilePictureClick'");
    target.profilePhotoImageView = (ImageView) view;
    // The listener captures target and ignores the clicked view p0, so it always calls the same
    // handler on the same RegisterScrollView.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.profilePictureClick();
        }
      });
    // Views with no click handler are only looked up, cast and stored.
    target.btnDeleteCoverPhoto = (ImageButton) finder.findRequiredView(source, R.id.register_clear_photo, "field 'btnDeleteCoverPhoto'");
    target.registerTitle = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'registerTitle'");
    view = finder.findRequiredView(source, R.id.frm_register_add_photo, "field 'btnAddCoverPhoto' and method 'btnAddCoverPhotoClick'");
    target.btnAddCoverPhoto = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.btnAddCoverPhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.frm_unlink_fb, "field 'btnUnlinkFacebook' and method 'unlinkFacebook'");
    target.btnUnlinkFacebook = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.unlinkFacebook();
        }
      });
    target.etFirstName = (EditText) finder.findRequiredView(source, R.id.frm_register_firstname, "field 'etFirstName'");
    target.etLastName = (EditText) finder.findRequiredView(source, R.id.frm_register_lastname, "field 'etLastName'");
    target.etEmail = (EditText) finder.findRequiredView(source, R.id.frm_register_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.frm_register_dayofbirth, "field 'btnDob' and method 'btnDobClick'");
    target.btnDob = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.btnDobClick();
        }
      });
    target.actvUniversity = (AutoCompleteTextView) finder.findRequiredView(source, R.id.frm_register_university, "field 'actvUniversity'");
    target.etAboutMe = (EditText) finder.findRequiredView(source, R.id.frm_register_aboume, "field 'etAboutMe'");
    target.etPassword = (EditText) finder.findRequiredView(source, R.id.frm_register_password, "field 'etPassword'");
    target.spGender = (Spinner) finder.findRequiredView(source, R.id.frm_register_gender, "field 'spGender'");
    target.etConfirmPassword = (EditText) finder.findRequiredView(source, R.id.frm_register_confrim_password, "field 'etConfirmPassword'");
    target.profileCoverPhotoView = (ImageView) finder.findRequiredView(source, R.id.user_profile_cover_photo, "field 'profileCoverPhotoView'");
    target.thumbnails = (RelativeLayout) finder.findRequiredView(source, R.id.cover_image_thumbnails, "field 'thumbnails'");
    target.pbRegister = (ProgressBar) finder.findRequiredView(source, R.id.activity_register_prb, "field 'pbRegister'");
  }

  /**
   * Nulls the same 17 fields that inject sets. The click listeners set in inject are not removed
   * here.
   */
  public static void reset(RegisterScrollView target) {
    target.profilePhotoImageView = null;
    target.btnDeleteCoverPhoto = null;
    target.registerTitle = null;
    target.btnAddCoverPhoto = null;
    target.btnUnlinkFacebook = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.btnDob = null;
    target.actvUniversity = null;
    target.etAboutMe = null;
    target.etPassword = null;
    target.spGender = null;
    target.etConfirmPassword = null;
    target.profileCoverPhotoView = null;
    target.thumbnails = null;
    target.pbRegister = null;
  }
}
