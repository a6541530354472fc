/*
 * Drives the first page of a kickon creation or editing form as a ScrollView. After inflation it
 * looks up its child views, fills them either from an Event (editing) or from defaults and locally
 * held bitmaps (new), and attaches listeners. The time and date pickers both write into one shared
 * Calendar, timeFromTimePicker, which getTime and checkEventOk later read. Photo add and delete
 * requests are not handled here but are posted as Messages to a parent Handler, which feeds
 * results back through setEventPhotoBitmaps and setCurentIndexImageCoverPhoto. Setters that
 * refresh views need the views found in onFinishInflate, so they must be called after inflation.
 */
package com.renrivan.kickon.ui.KickOnNew.Views;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.network.util.location.LocationHelper;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.toolbox.DateTimeUtils;
import com.renrivan.kickon.toolbox.NameUtils;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;
import com.renrivan.kickon.ui.KickOnNew.UniversitiesAdapter;
import com.renrivan.kickon.ui.adapter.PlacesAutoCompleteAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FirstLayout extends ScrollView{
	private Button btnTime;
	private Button btnDate;
	/**
	 * Null means a new kickon is being created; non-null means an existing event is being edited,
	 * and every refresh method branches on this.
	 */
	private Event event;
	private NewKickOnFragment.CreationWizard wizard;
	private EditText editName;

	private Button addPhoto;
	/**
	 * Index of the photo shown as cover, pointing into event.getPhotos() when editing or into
	 * eventPhotoBitmaps otherwise; thumbnail taps set it to 0, 1 or 2, and the delete button sends
	 * it to the parent.
	 */
	private int curentIndexImageCoverPhoto = 0;

	private ImageView create_clear_location_text;
	private AutoCompleteTextView autoCompViewLocation;
	private ImageView imageView_coverphoto;
	private EditText filterAgeFrom;
	private EditText filterAgeTo;
	private MultiAutoCompleteTextView filterUniversity;
	private EditText filterEmail;
	private UniversitiesAdapter universityAdapter;
	private Spinner privacyStatus;

	public static final int MIN_AGE = 17;
	public static final int MAX_AGE = 120;

	/**
	 * Shared by both age fields and caps typed values above MAX_AGE, e.g. typing 150 turns the
	 * text into "120". Values below MIN_AGE are not raised here.
	 */
	private TextWatcher ageFilterTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String age = s.toString();
			// Empty text is left alone so the field can be cleared. Rewriting the text below fires
			// this method again with "120", which passes the check, so it does not loop.
			if (!age.isEmpty()) {
				int ageValue = Integer.parseInt(age);
				if(ageValue > MAX_AGE){
					s.clear();
					s.append(String.valueOf(MAX_AGE));
				}
			}
		}
	};

	private LocationHelper mLocationHelper = new LocationHelper(getContext());

	private EditText edit_description;
	/**
	 * Receives add and delete photo requests; while it is null, sendMessageToParentHandler drops
	 * them.
	 */
	Handler parentHandler;
	/**
	 * Holds both the picked date and the picked time; refreshTimeButton replaces it on every
	 * refreshView.
	 */
	private Calendar timeFromTimePicker;
	private ImageButton imageDeletePhoto;

	private ImageView add_image_one;
	private ImageView add_image_two;
	private ImageView add_image_three;

	/**
	 * Photos for a new kickon, supplied by the parent through setEventPhotoBitmaps; the reference
	 * is stored as given, not copied.
	 */
	private List<Bitmap> eventPhotoBitmaps = new ArrayList<Bitmap>();

	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Both constructors only pass through; all setup waits for onFinishInflate, so an instance
	 * whose children are never inflated stays uninitialized.
	 */
	public FirstLayout(Context context) {
		super(context);
	}

	public FirstLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// findViewById can only find child views once inflation has finished, which is why setup
		// runs here and not in a constructor.
		initialize();
	}

	private void initialize() {
		// Must run first: every later step uses the views it looks up, and it also creates
		// universityAdapter, which loadUniversity fills.
		getView();
		initializeLocationView();
		refreshView();
		setListener();

		// The spinner's options come from R.array.privacy, and the selected position is exactly
		// what getPrivacyStatus returns.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.privacy));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		privacyStatus.setAdapter(adapter);

		loadUniversity();
	}

	private void getView() {
		editName = (EditText) findViewById(R.id.kickon_edit_name);
		imageView_coverphoto = (ImageView) findViewById(R.id.createstep1_cover_photo);
		autoCompViewLocation = (AutoCompleteTextView) findViewById(R.id.kickon_location);
		create_clear_location_text = (ImageView) findViewById(R.id.create_clear_location_text);
		edit_description = (EditText) findViewById(R.id.edit_description);
		imageDeletePhoto = (ImageButton) findViewById(R.id.create_clear_photo);
		btnTime = (Button) findViewById(R.id.kickon_time);
		btnDate = (Button) findViewById(R.id.kickon_date);
		addPhoto = (Button) findViewById(R.id.createstep1_bnt_add_image);
		add_image_one = (ImageView) findViewById(R.id.add_image_one);
		add_image_two = (ImageView) findViewById(R.id.add_image_two);
		add_image_three = (ImageView) findViewById(R.id.add_image_three);
		filterAgeFrom = (EditText) findViewById(R.id.filter_age_from);
		filterAgeFrom.addTextChangedListener(ageFilterTextWatcher);
		filterAgeTo = (EditText) findViewById(R.id.filter_age_to);
		filterAgeTo.addTextChangedListener(ageFilterTextWatcher);
		filterUniversity = (MultiAutoCompleteTextView) findViewById(R.id.filter_university);
		// A threshold of 1 shows suggestions after one typed character; the comma tokenizer lets
		// several universities be entered, which getFilterUniversities later splits on commas.
		filterUniversity.setThreshold(1);
		filterUniversity.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		universityAdapter = new UniversitiesAdapter(getContext());
		filterUniversity.setAdapter(universityAdapter);
		filterEmail = (EditText) findViewById(R.id.filter_email);
		privacyStatus = (Spinner) findViewById(R.id.privacy_status);
	}

	private void loadUniversity() {
		// Fetches all KORefUniversity objects in the background; the adapter is filled only in the
		// callback, and on error it stays empty with just a stack trace printed.
		ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("KORefUniversity");
		parseQuery.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> list, ParseException e) {
				if(e == null){
					universityAdapter.addAll(list);
					universityAdapter.notifyDataSetChanged();
				} else {
					e.printStackTrace();
				}
			}
		});
	}

	public void initializeLocationView() {
		autoCompViewLocation.setAdapter(new PlacesAutoCompleteAdapter(getContext(), R.layout.listview_showlocation));
	}

	/**
	 * Rebuilds every field from event or from defaults; refreshCoverPhotoView also resets the
	 * cover tap listener.
	 */
	public void refreshView() {
		refreshTimeButton();
		refreshDateButton();
		refreshLocationView();
		refreshEditNameView();
		refreshDescriptionView();
		refreshCoverPhotoView();
		refreshPhotoThumbViews();
	}

	private void refreshTimeButton() {
		GregorianCalendar calendar = new GregorianCalendar();

		if (event != null){
			calendar.setTime(event.getDate());
		}

		// From here on, the picker listeners and getTime work on this same calendar.
		timeFromTimePicker = calendar;
		// This calendar is the same object as timeFromTimePicker. A new kickon starts at the next
		// full hour, e.g. 14:37 becomes 15:00; hour 24 rolls over leniently to 00:00 the next day,
		// e.g. 23:10 becomes 00:00 tomorrow. An edited event keeps its own time.
		if (event == null){
			calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
			calendar.set(Calendar.MINUTE, 0);
		}
		btnTime.setText(DateTimeUtils.amPmTime(calendar).toLowerCase());
	}

	/**
	 * A new kickon shows the literal "Today", while an edited one shows its stored date.
	 */
	private void refreshDateButton() {
		GregorianCalendar calendar = new GregorianCalendar();

		if (event != null) {
			calendar.setTime(event.getDate());
			btnDate.setText(DateTimeUtils.normalDate(calendar));
		} else {
			btnDate.setText("Today");
		}
	}

	private void refreshLocationView() {
		if (event != null){
			autoCompViewLocation.setText(event.getString("address"));
		}
	}

	private void refreshEditNameView() {
		if (event == null){
			// A new kickon starts with a generated name, so the name check in checkEventOk passes
			// unless the user clears it.
			editName.setText(NameUtils.generateKickonName());
		} else {
			editName.setText(event.getString("eventName"));
		}
	}

	private void refreshDescriptionView() {
		if (event != null) {
			edit_description.setText(event.getDescription());
		}
	}

	/**
	 * Shows the photo at curentIndexImageCoverPhoto, loaded by URL through Picasso when editing or
	 * taken from the bitmaps otherwise, and falls back to the plus_gray placeholder when there are
	 * none. The index must be within the list when it is non-empty.
	 */
	private void refreshCoverPhotoView() {
		if (event != null) {
			List<Object> eventPhotoFiles = event.getPhotos();
			if (eventPhotoFiles != null && eventPhotoFiles.size() > 0){
				Picasso.with(getContext()).load(((ParseFile) eventPhotoFiles.get(curentIndexImageCoverPhoto)).getUrl())
						.into(imageView_coverphoto);
			}else{
				imageView_coverphoto.setImageResource(R.drawable.plus_gray);
			}
		}else {
			if (eventPhotoBitmaps != null && eventPhotoBitmaps.size() > 0){
				imageView_coverphoto.setImageBitmap(eventPhotoBitmaps.get(curentIndexImageCoverPhoto));
			}else{
				imageView_coverphoto.setImageResource(R.drawable.plus_gray);
			}
		}
		setCoverPhotoListener();
	}

	/**
	 * Hides all three thumbnails, then shows one per photo up to three; photos past index 2 are
	 * ignored. The third photo also hides the add button, e.g. two bitmaps show thumbnails one and
	 * two and keep the add button visible.
	 */
	private void refreshPhotoThumbViews(){
		add_image_one.setVisibility(View.INVISIBLE);
		add_image_two.setVisibility(View.INVISIBLE);
		add_image_three.setVisibility(View.INVISIBLE);
		addPhoto.setVisibility(View.VISIBLE);

		if(event != null){
			List<Object> eventPhotoFiles = event.getPhotos();
			if (eventPhotoFiles != null && eventPhotoFiles.size() > 0) {
				for (int i = 0; i < eventPhotoFiles.size(); i++) {
					if (i == 0) {
						add_image_one.setVisibility(View.VISIBLE);
						Picasso.with(getContext()).load(((ParseFile) eventPhotoFiles.get(i)).getUrl())
								.into(add_image_one);
					}
					if (i == 1) {
						add_image_two.setVisibility(View.VISIBLE);
						Picasso.with(getContext()).load(((ParseFile) eventPhotoFiles.get(i)).getUrl())
								.into(add_image_two);
					}
					if (i == 2) {
						addPhoto.setVisibility(View.INVISIBLE);
						add_image_three.setVisibility(View.VISIBLE);
						Picasso.with(getContext()).load(((ParseFile) eventPhotoFiles.get(i)).getUrl())
								.into(add_image_three);
					}

				}
			}
		}else{
			if (eventPhotoBitmaps != null && eventPhotoBitmaps.size() > 0) {
				for (int i = 0; i < eventPhotoBitmaps.size(); i++) {
					if (i == 0) {
						add_image_one.setVisibility(View.VISIBLE);
						add_image_one.setImageBitmap(eventPhotoBitmaps.get(i));
					}
					if (i == 1) {
						add_image_two.setVisibility(View.VISIBLE);
						add_image_two.setImageBitmap(eventPhotoBitmaps.get(i));
					}
					if (i == 2) {
						addPhoto.setVisibility(View.INVISIBLE);
						add_image_three.setVisibility(View.VISIBLE);
						add_image_three.setImageBitmap(eventPhotoBitmaps.get(i));
					}
				}
			}
		}
	}

	private void setListener() {
		editName_setListener();
		autoCompViewLocation_Listener();
		edit_descriptionListener();
		imageDeletePhotoListener();
		btnDateListener();
		setAddPhotoListener();
		btnTimeListener();
		create_clear_location_text_Listener();
	}

	/**
	 * Hides the soft keyboard when the description loses focus; the name and location fields use
	 * the same pattern, and any NullPointerException or ClassCastException while attaching is
	 * swallowed.
	 */
	private void edit_descriptionListener() {
		try {
			edit_description.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit_description.getWindowToken(), 0);
					}
				}
			});
		}catch (NullPointerException | ClassCastException e){
		}
	}

	/**
	 * Sends DELETE_EVENT_PHOTO with the current cover index under CURRENT_PHOTO_INDEX_NAME. The
	 * parent handler decides what is removed.
	 */
	private void imageDeletePhotoListener() {
		imageDeletePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.KITKAT)
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putInt(NewKickOnFragment.CURRENT_PHOTO_INDEX_NAME, curentIndexImageCoverPhoto);
				sendMessageToParentHandler(NewKickOnFragment.DELETE_EVENT_PHOTO, data);
			}
		});
	}

	private void editName_setListener() {
		try{
			editName.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					}

				}
			});
		}catch (NullPointerException | ClassCastException e){
		}
	}

	private void autoCompViewLocation_Listener() {
		try{
			autoCompViewLocation.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(autoCompViewLocation.getWindowToken(), 0);
					}
				}
			});
		}catch (NullPointerException | ClassCastException e){
		}

		// A picked suggestion is only logged; AutoCompleteTextView itself puts the chosen text
		// into the field, which getAddress then returns.
		autoCompViewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String location = (String) parent.getItemAtPosition(position);
				Log.v("location select", location);
			}
		});

	}

	private void create_clear_location_text_Listener() {
		create_clear_location_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoCompViewLocation.setText("");
			}
		});
	}

	/**
	 * Opens a time dialog seeded from the shared calendar and sets only hour and minute in place,
	 * keeping the chosen date.
	 */
	private void btnTimeListener() {
		btnTime.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (timeFromTimePicker == null){
					timeFromTimePicker = new GregorianCalendar();
				}

				WindowUtils.buildTimeSelectionDialog(getContext(), timeFromTimePicker, new TimePickerDialog.OnTimeSetListener() {

					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

						 timeFromTimePicker.set(Calendar.HOUR_OF_DAY, hourOfDay);
						 timeFromTimePicker.set(Calendar.MINUTE, minute);
						 btnTime.setText(DateTimeUtils.amPmTime(timeFromTimePicker).toLowerCase());

					}
				}).show();

			}
		});
	}

	/**
	 * Opens a date dialog seeded from the shared calendar and writes year, month and day into it,
	 * leaving the time unchanged.
	 */
	private void btnDateListener() {
		btnDate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (timeFromTimePicker == null){
					timeFromTimePicker = new GregorianCalendar();
				}

				WindowUtils.buildDateSelectionDialog(getContext(), timeFromTimePicker,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								timeFromTimePicker.set(Calendar.YEAR, year);
								timeFromTimePicker.set(Calendar.MONTH, monthOfYear);
								timeFromTimePicker.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								Calendar currentDate = Calendar.getInstance();
								// Year, month and day are compared field by field. E.g. today 10
								// May with 5 May picked gives 10 > 5, so the button shows today's
								// date and a warning appears, but the calendar keeps 5 May and
								// checkEventOk later rejects it.
								if (currentDate.get(Calendar.YEAR) >= timeFromTimePicker.get(Calendar.YEAR) &&
										currentDate.get(Calendar.MONTH) >= timeFromTimePicker.get(Calendar.MONTH) &&
										(currentDate.get(Calendar.DAY_OF_MONTH) > timeFromTimePicker.get(Calendar.DAY_OF_MONTH))) {
									btnDate.setText(DateTimeUtils.normalDate(currentDate));
									ShowDialogTimePicker();
								} else if (currentDate.get(Calendar.YEAR) == timeFromTimePicker.get(Calendar.YEAR) &&
										currentDate.get(Calendar.MONTH) == timeFromTimePicker.get(Calendar.MONTH) &&
										currentDate.get(Calendar.DAY_OF_MONTH) == timeFromTimePicker.get(Calendar.DAY_OF_MONTH)) {
									btnDate.setText(getContext().getResources().getString(R.string.today));
								} else {
									btnDate.setText(DateTimeUtils.normalDate(timeFromTimePicker));
								}

							}
						}).show();

			}
		});
	}

	private void setAddPhotoListener() {
		// The add button sends ADD_EVENT_PHOTO with no data; all three thumbnails share one
		// listener that picks the cover.
		addPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessageToParentHandler(NewKickOnFragment.ADD_EVENT_PHOTO, null);
			}
		});
		add_image_one.setOnClickListener(imageGetOnClickListener);
		add_image_two.setOnClickListener(imageGetOnClickListener);
		add_image_three.setOnClickListener(imageGetOnClickListener);
	}

	/**
	 * Maps the tapped thumbnail's id to index 0, 1 or 2 and shows that photo as cover without
	 * telling the parent; the stored index is what the delete button later sends.
	 */
	private View.OnClickListener imageGetOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.add_image_one){
				curentIndexImageCoverPhoto = 0;
			}

			if (v.getId() == R.id.add_image_two){
				curentIndexImageCoverPhoto = 1;
			}

			if (v.getId() == R.id.add_image_three){
				curentIndexImageCoverPhoto = 2;
			}

			// When editing, the cover is only replaced if the index is inside the event's photo
			// list and that entry is not null.
			if (event != null && curentIndexImageCoverPhoto < event.getPhotos().size())
				if (event.getPhotos().get(curentIndexImageCoverPhoto) != null)
					Picasso.with(getContext()).load(((ParseFile) event.getPhotos().get(curentIndexImageCoverPhoto)).getUrl())
							.into(imageView_coverphoto);

			if (event == null){
				if (curentIndexImageCoverPhoto == 0){
					if (eventPhotoBitmaps.size() > 0){
						imageView_coverphoto.setImageBitmap(eventPhotoBitmaps.get(0));
					}
				}

				// Indices 1 and 2 read the list without a size check and so expect that many
				// bitmaps; refreshPhotoThumbViews makes those thumbnails visible only when they
				// exist.
				if (curentIndexImageCoverPhoto == 1){
					imageView_coverphoto.setImageBitmap(eventPhotoBitmaps.get(1));
				}

				if (curentIndexImageCoverPhoto == 2){
					imageView_coverphoto.setImageBitmap(eventPhotoBitmaps.get(2));
				}

			}
		}
	};


	/**
	 * The cover acts as an add-photo button only while there are no photos; once one exists its
	 * listener is removed, so tapping the cover does nothing.
	 */
	private void setCoverPhotoListener() {
		if (event != null) {
			List<Object> eventPhotoFiles = event.getPhotos();
			if (eventPhotoFiles != null && eventPhotoFiles.size() > 0){
				imageView_coverphoto.setOnClickListener(null);
			}else{
				imageView_coverphoto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessageToParentHandler(NewKickOnFragment.ADD_EVENT_PHOTO, null);
					}
				});
			}
		} else {
			if (eventPhotoBitmaps != null && eventPhotoBitmaps.size() > 0){
				imageView_coverphoto.setOnClickListener(null);
			}else{
				imageView_coverphoto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessageToParentHandler(NewKickOnFragment.ADD_EVENT_PHOTO, null);
					}
				});
			}
		}
	}

	/**
	 * Shows a notice, not a picker: it reuses the dialog_kicker_reported layout with a fixed title
	 * and the future-date message, and the close button dismisses it.
	 */
	public void ShowDialogTimePicker(){
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_kicker_reported);
		TextView txt = (TextView) dialog.findViewById(R.id.txt_Login_WithKichOn_Title);
		txt.setText("KickOn");
		txt.setTextColor(getContext().getResources().getColor(R.color.kickon_details_bg1));
		TextView descriptionText = (TextView) dialog.findViewById(R.id.txtTitle);
		descriptionText.setText("Please select a date / time in the future");



		Button dialogClose = (Button) dialog.findViewById(R.id.dialog_close);
		dialogClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Checks the time, name, address and description in that order; the first failure shows a
	 * dialog and returns false. Empty checks use equals(""), so text made only of spaces passes.
	 */
	public boolean checkEventOk(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String messageDialog = "";
		Date mattedDateCurrent = null;
		try {
			// Formatting and reparsing both times keeps only minute precision, dropping seconds
			// and milliseconds. E.g. now 14:37:45 and picked 14:37:00 both become 14:37, compareTo
			// gives 0, and the time passes.
			mattedDateCurrent = df.parse(df.format(Calendar.getInstance().getTime()));
			Date dateEvent = df.parse(df.format(timeFromTimePicker.getTime()));
			Log.v("mattedDateCurrent", mattedDateCurrent.toString());
			Log.v("dateEvent", dateEvent.toString());
			if (dateEvent.compareTo(mattedDateCurrent) < 0){
				messageDialog = "Please select a date / time in the future";
				ShowDialogCreateNew(messageDialog);
				return false;
			}
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		if (editName.getText().toString().equals("")){
			messageDialog = "Please enter your KickOn Name";
			ShowDialogCreateNew(messageDialog);
			return false;
		}

		if (autoCompViewLocation.getText().toString().equals("")){
			messageDialog = "Please enter your KickOn Address";
			ShowDialogCreateNew(messageDialog);
			return false;
		}

		if (edit_description.getText().toString().equals("")){
			messageDialog = "Please enter your KickOn Description";
			ShowDialogCreateNew(messageDialog);
			return false;
		}
		return true;

	}

	/**
	 * Reuses the dialog_connected_wifi_3g layout just to show the message in its title view; OK
	 * dismisses it.
	 */
	public void ShowDialogCreateNew(String message){
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_connected_wifi_3g);

		Button dialogOK = (Button) dialog.findViewById(R.id.dialog_confrim_ok);
		TextView txtView = (TextView) dialog.findViewById(R.id.dialog_confrim_delete_event_title);
		txtView.setText(message);
		dialogOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	public NewKickOnFragment.CreationWizard getWizard() {
		return wizard;
	}

	public void setWizard(NewKickOnFragment.CreationWizard wizard) {
		this.wizard = wizard;
	}

	public Event getEvent() {
		return event;
	}

	/**
	 * Refreshing resets timeFromTimePicker to the event's date, or to the next full hour without
	 * one, so any time picked earlier is discarded.
	 */
	public void setEvent(Event event) {
		this.event = event;
		refreshView();
	}

	public List<Bitmap> getEventPhotoBitmaps() {
		return eventPhotoBitmaps;
	}

	/**
	 * Only the thumbnails are refreshed; the cover photo and its tap listener update on the next
	 * refreshView or setCurentIndexImageCoverPhoto.
	 */
	public void setEventPhotoBitmaps(List<Bitmap> eventPhotoBitmaps) {
		this.eventPhotoBitmaps = eventPhotoBitmaps;
		refreshPhotoThumbViews();
	}

	public Handler getParentHandler() {
		return parentHandler;
	}

	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

	/**
	 * The code goes in arg1, not what. ADD_EVENT_PHOTO comes from add-photo taps and
	 * DELETE_EVENT_PHOTO from the delete button.
	 */
	private void sendMessageToParentHandler(int what, Bundle messageData){
		Message message = new Message();
		message.arg1 = what;
		if(messageData != null){
			message.setData(messageData);
		}
		try{
			parentHandler.sendMessage(message);
		}
		catch (NullPointerException exception){
			// parentHandler may not have been set yet
		}
	}

	public int getCurentIndexImageCoverPhoto() {
		return curentIndexImageCoverPhoto;
	}

	/**
	 * Redraws the cover and resets its tap listener; when the current photo list is non-empty, the
	 * index must be inside it.
	 */
	public void setCurentIndexImageCoverPhoto(int curentIndexImageCoverPhoto) {
		this.curentIndexImageCoverPhoto = curentIndexImageCoverPhoto;
		refreshCoverPhotoView();
	}

	public String getAddress(){
		return autoCompViewLocation.getText().toString();
	}

	public void setAddress(String address){
		autoCompViewLocation.setText(address);
	}

	/**
	 * Returns the shared calendar's date and time as a Date; null only if the calendar was never
	 * set.
	 */
	public Date getTime(){
		return timeFromTimePicker == null ? null : timeFromTimePicker.getTime();
	}

	public String getDescription(){
		return edit_description.getText().toString();
	}

	public String getName(){
		return editName.getText().toString();
	}

	/**
	 * A zero-based position in R.array.privacy, not a text value.
	 */
	public int getPrivacyStatus() {
		return privacyStatus.getSelectedItemPosition();
	}

	/**
	 * Splits on commas, trims each part and drops blanks, e.g. "A, , B " gives [A, B]; empty text
	 * gives an empty list.
	 */
	public List<String> getFilterUniversities(){
		return trimList(Arrays.asList(filterUniversity.getText().toString().split(",")));
	}

	public int getFilterAgeFrom(){
		String filterValue = filterAgeFrom.getText().toString();
		// Empty text gives MIN_AGE, 17; any typed value is returned unchanged, including values
		// below 17.
		return TextUtils.isEmpty(filterValue) ? MIN_AGE : Integer.parseInt(filterValue);
	}

	public int getFilterAgeTo(){
		String filterValue = filterAgeTo.getText().toString();
		// Empty text gives MAX_AGE, 120; the text watcher has already capped larger values at 120.
		return TextUtils.isEmpty(filterValue) ? MAX_AGE : Integer.parseInt(filterValue);
	}

	/**
	 * Uses the same comma split, trimming and blank removal as getFilterUniversities.
	 */
	public List<String> getFilterEmail(){
		return trimList(Arrays.asList(filterEmail.getText().toString().split(",")));
	}

	/**
	 * Builds a new list in the original order, keeping each value trimmed and skipping those left
	 * empty after trimming.
	 */
	private List<String> trimList(List<String> values){
		List<String> result = new ArrayList<>();
		for(int i = 0; i < values.size(); i++){
			String name = values.get(i).trim();
			if(!TextUtils.isEmpty(name)){
				result.add(name);
			}
		}
		return result;
	}

}
