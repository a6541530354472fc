/*
 * Shows one event's management screen: the title comes from the static event's "eventName", and an
 * invite button opens InviteFriendsActivity with that event. Four views in the message-all area
 * all route to sendAllMessage. The navigation bar gets a title and a back button that pops the
 * fragment back stack and resets the menu mode. The two string arguments are stored by newInstance
 * and read back in onCreate.
 */
package com.renrivan.kickon.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationMenu;
import com.parse.ParseObject;

/**
 * Fragment for managing an event.
 * Use the {@link ManageEventFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ManageEventFragment extends BaseKickOnFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Static, so all instances share one event. This class never assigns it; onCreateView and the
     * invite handler only read it.
     */
    public static ParseObject event;

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    Button inviteKicker;

    Button inviteHost;

    Button editEvent;

    Button scanKicket;

    ListView listView_Message;

    Button sendMessageAll;

    ImageView imageView_Message_SendAll;

    ImageView imageView_Message_Avatar;

    RelativeLayout relativeLayout_Messager_SendAll;

    NavigationBar navigationBar;

    TextView txtEventTitle;

    View rootView;

    public ParseObject mEvent;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ManageEventFragment.
     */
    public static ManageEventFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2, and
        // onCreate reads them back under the same keys.
        ManageEventFragment fragment = new ManageEventFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments
     * must travel in the bundle and not through constructor parameters.
     */
    public ManageEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, and both params then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
            rootView = inflater.inflate(
                    R.layout.fragment_manage_event, container, false);
            txtEventTitle = (TextView)rootView.findViewById(R.id.fragment_manage_event_name);

        // With no event set, the title shows the literal text "null event" instead of an event
        // name.
        if (event!=null)
            txtEventTitle.setText(event.getString("eventName"));
        else
            txtEventTitle.setText("null event");

        inviteKicker = (Button)rootView.findViewById(R.id.fragment_manage_event_invite_kickers);
        inviteHost = (Button)rootView.findViewById(R.id.fragment_manage_event_invite_hosts);
        scanKicket = (Button)rootView.findViewById(R.id.fragment_manage_event_scankicket);
        listView_Message = (ListView)rootView.findViewById(R.id.fragment_manage_event_list_message_persion);
        sendMessageAll = (Button)rootView.findViewById(R.id.frament_manage_event_message_all_button);

        imageView_Message_SendAll = (ImageView)rootView.findViewById(R.id.frament_manage_event_messages_all_icon);
        imageView_Message_Avatar = (ImageView)rootView.findViewById(R.id.frament_manage_event_message_all_pic);
        relativeLayout_Messager_SendAll = (RelativeLayout)rootView.findViewById(R.id.fragment_manage_event_relative_message_all);

        // The event is handed over through InviteFriendsActivity's static mKOEventObject field and
        // not through intent extras. It is assigned before startActivity, so the field already
        // holds the event when the activity starts.
        inviteKicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),InviteFriendsActivity.class);
                InviteFriendsActivity.mKOEventObject = event;
                startActivity(intent);
            }
        });

        // The button, both images and the enclosing layout share one action, so a tap anywhere in
        // the message-all area calls sendAllMessage.
        sendMessageAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllMessage();
            }
        });

        imageView_Message_Avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllMessage();
            }
        });

        imageView_Message_SendAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllMessage();
            }
        });

        relativeLayout_Messager_SendAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllMessage();
            }
        });


        return rootView;
    }

    public void sendAllMessage(){

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void applyStyles() {
        super.applyStyles();
        // Each navigation-bar step has its own NullPointerException catch, so a missing controller
        // or bar skips only that step.
        try {
            getNavigationController().getNavigationBar().setActionTitle("Manage KickOn");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            getNavigationController().getNavigationBar().setLeftActionButton(R.drawable.icon_arrow_orange_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is logged from getFragmentManager(), while the pop below uses the
                    // activity's fragment manager.
                    Log.v("sdsdsdsbackkkkkkkkk",String.valueOf(getFragmentManager().getBackStackEntryCount()));
                    getActivity().getFragmentManager().popBackStack();
                    try {
                        // After the pop, the navigation menu is set back to LEFT_RIGHT mode.
                        getNavigationController().getNavigationMenu().setMode(NavigationMenu.Mode.LEFT_RIGHT);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
