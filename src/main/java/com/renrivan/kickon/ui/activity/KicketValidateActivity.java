/*
 * Shows the result of validating a kicket. The host activity copies an inviter id and an event id
 * from its launch extras into static fields, then adds a fragment that reads them when its view is
 * built. The fragment looks up the user, then the event, then the attendee record, each step
 * started from the previous callback, and finally fills the title, name, gender, university and
 * photo views. The static fields are the only link between activity and fragment, so they must be
 * set before the fragment's view is created, and onCreate assigns them before committing the
 * fragment.
 */
package com.renrivan.kickon.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.bl.queries.KOEventQueries;
import com.renrivan.kickon.bl.queries.KOUserQueries;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.renrivan.kickon.ui.fragment.KickOnActivity;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationMenu;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class KicketValidateActivity extends KickOnActivity {

    /**
     * Static, so a value written by one instance stays visible to later instances and to the
     * nested fragment; it starts as an empty string until an intent with extras arrives.
     */
    public static String idInviter = "";
    public static String idEvent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kicket_validate);

        Bundle extras = getIntent().getExtras();

        initialize();
        // Without extras both fields keep their previous values; with extras but a missing key,
        // getString stores null, which is then passed to the user query.
        if (extras != null) {
            idInviter = extras.getString("idInviter");
            idEvent = extras.getString("idEvent");

        }
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // first creation avoids two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then navigateTo is called with MainActivity.
        super.onBackPressed();
        navigateTo(MainActivity.class, true, null, null);
    }

    private void initialize() {
        initializeNavigationMenu(NavigationMenu.Mode.LEFT);
    }

    /**
     * It is static nested and has an empty constructor, and it takes its ids from the activity's
     * static idInviter and idEvent rather than from arguments.
     */
    public static class PlaceholderFragment extends BaseKickOnFragment {

        TextView txtTitile;
        TextView txtName;
        TextView txtGender;
        TextView txtUniversity;
        ImageView imageProfile;

        public PlaceholderFragment() {
        }

        /**
         * Assigned in the user-lookup callback and read only by the nested callbacks, which run
         * after that assignment.
         */
        ParseUser parseUserInviter;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.frament_kicket_vatidate, container, false);
            // get the textview
            txtTitile = (TextView) rootView.findViewById(R.id.kitket_validate_title);
            txtName = (TextView) rootView.findViewById(R.id.kitket_validate_name);
            txtGender = (TextView) rootView.findViewById(R.id.kitket_validate_gender);
            txtUniversity = (TextView) rootView.findViewById(R.id.kitket_validate_university);
            imageProfile = (ImageView) rootView.findViewById(R.id.kicket_validate_image);

            // The lookups are asynchronous, so this only starts the chain; the view is returned
            // before any data arrives, and the text views keep their layout contents until the
            // callbacks fill them.
            try {
                CheckUserAndEvent(idInviter, idEvent);
            } catch (Exception e) {

            }

            return rootView;
        }

        /**
         * If the user is not found, or the event list is null or empty, the chain stops and no
         * view changes; only the first event in the list is used.
         */
        public void CheckUserAndEvent(final String idUser, final String idEvent) {
            KOUserQueries.getUserFromID(idUser, new CallBackFromParse<Object, ParseObject>() {

                @Override
                public void done(Object request, ParseObject result) {
                    if (result != null) {
                        parseUserInviter = (ParseUser) result;

                        KOEventQueries.getEventByID(idEvent, new CallBackFromParse<Object, List<ParseObject>>() {
                            @Override
                            public void done(Object request, final List<ParseObject> result_event) {
                                if (result_event != null && result_event.size() > 0) {
                                    // The views below are filled whenever this callback fires; its
                                    // own result argument is not read.
                                    KOAttendeeQueries.checkAttendeeIsExist(parseUserInviter, result_event.get(0), new CallBackFromParse<Object, ParseObject>() {

                                        @Override
                                        public void done(Object request, ParseObject result) {
                                            // Built piece by piece so a missing field just drops
                                            // out: firstName Ana and eventName Gig give "Ana's
                                            // presence at 'Gig' has been recorded", while a
                                            // missing firstName gives "'s presence at 'Gig' has
                                            // been recorded".
                                            String title = "";
                                            if (parseUserInviter.get("firstName") != null) {
                                                title += parseUserInviter.getString("firstName");
                                            }
                                            title += "'s presence at '";
                                            if (result_event.get(0).get("eventName") != null) {
                                                title += result_event.get(0).getString("eventName");
                                            }
                                            title += "' has been recorded";
                                            txtTitile.setText(title);

                                            // The full name is shown only when both parts exist;
                                            // otherwise the view keeps its layout text.
                                            if (parseUserInviter.get("firstName") != null && parseUserInviter.get("lastName") != null) {
                                                txtName.setText(parseUserInviter.getString("firstName") + " " + parseUserInviter.getString("lastName"));
                                            }
                                            if (parseUserInviter.get("gender") != null) {
                                                txtGender.setText(parseUserInviter.getString("gender"));
                                            }

                                            if (parseUserInviter.get("university") != null) {
                                                txtUniversity.setText(parseUserInviter.getString("university"));
                                            }
                                            // A stored profile photo file takes precedence;
                                            // photoURL is used only when no file is attached.
                                            if (parseUserInviter.get("profilePhoto") != null) {

                                                ParseFile profilePhoto = (ParseFile) parseUserInviter.get("profilePhoto");
                                                profilePhoto.getDataInBackground(new GetDataCallback() {

                                                    @Override
                                                    public void done(byte[] data, ParseException e) {
                                                        // On a download error nothing is shown; on success
                                                        // the bytes are shrunk before being decoded into the
                                                        // view.
                                                        if (e == null) {
                                                            try {
                                                                byte[] scaledData = resizeImage(data);
                                                                Bitmap bmp = BitmapFactory.decodeByteArray(scaledData, 0,
                                                                        scaledData.length);

                                                                imageProfile.setImageBitmap(bmp);
                                                            } catch (Exception e1) {

                                                            }

                                                        }
                                                    }
                                                });
                                            } else if (parseUserInviter.get("photoURL") != null){
                                                String urlSource = parseUserInviter.getString("photoURL");
                                                ImageUtils.displayImageAsync(getActivity(), urlSource, imageProfile  );
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Decodes the bytes, scales them to a fixed 250 by 250 pixels without keeping the aspect
         * ratio, and re-encodes them as JPEG at quality 100. For example, a 1000 by 500 photo
         * becomes a stretched 250 by 250 square. The caller decodes the result again to get the
         * bitmap it displays.
         */
        byte[] resizeImage(byte[] input) {
            Bitmap original = BitmapFactory.decodeByteArray(input, 0, input.length);
            Bitmap resized = Bitmap.createScaledBitmap(original, 250, 250, true);

            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, 100, blob);

            return blob.toByteArray();
        }


        @Override
        public void applyStyles() {
            super.applyStyles();
            try {
                NavigationBar navigationBar = new NavigationBar(getActivity(), R.layout.view_action_bar);
                navigationBar.initialize();
                navigationBar.setActionTitle("Kicket Validated");
                navigationBar.setLeftActionButton(R.drawable.icon_arrow_orange_mirrored, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish closes the activity directly, so the activity's onBackPressed,
                        // which would go on to MainActivity, does not run from this button.
                        getActivity().finish();
                    }
                });
                // An empty TextView with no listener fills the right slot, so it shows nothing and
                // reacts to nothing.
                navigationBar.setRightAction(new TextView(getActivity()), null);
            } catch (Exception e) {

            }
        }
    }
}
