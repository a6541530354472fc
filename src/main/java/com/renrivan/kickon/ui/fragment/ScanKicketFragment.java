package com.renrivan.kickon.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.KicketCrypto;
import com.renrivan.kickon.common.Typefaces;
import com.renrivan.kickon.ui.activity.KicketValidateActivity;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * Fragment that scans a kicket QR code and opens its validation.
 * Use the {@link ScanKicketFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class ScanKicketFragment extends BaseKickOnFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    View rootView;

    Boolean fromManage = false;

    Button bnt_ScanKicket;

    Context context;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ScanKicketFragment.
     */
    public static ScanKicketFragment newInstance(String param1, String param2) {
        ScanKicketFragment fragment = new ScanKicketFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    public ScanKicketFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scan_kicket, container, false);
        // The button is styled with the thin typeface from Typefaces.
        bnt_ScanKicket = (Button)rootView.findViewById(R.id.bnt_scankicket);
        bnt_ScanKicket.setTypeface(Typefaces.getThin(getActivity()));
        bnt_ScanKicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the zxing scanner limited to QR codes. Request code 0 is what
                // onActivityResult matches.
                Intent intent = new Intent(rootView.getContext(), CaptureActivity.class);

                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");

                startActivityForResult(intent, 0);

            }});
        // Kept for putNewIntent, which runs later from onActivityResult.
        context = rootView.getContext();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");

                intent.getStringExtra("SCAN_RESULT_FORMAT");

                try {
                    // decrypted content has the form "<eventId>$<inviterId>"
                    String plainText = KicketCrypto.getCrypto().decrypt(contents);
                    // Splits at the first '$', so "abc$xyz" gives event "abc" and inviter "xyz",
                    // and any later '$' stays in the inviter id. With no '$', indexOf is -1 and
                    // substring throws StringIndexOutOfBoundsException, caught below as content
                    // that is no kicket.
                    String idEvent = plainText.substring(0,plainText.indexOf("$"));
                    String idInviter = plainText.substring(plainText.indexOf("$")+1,plainText.length());
                    putNewIntent(idInviter, idEvent);
                } catch (GeneralSecurityException | UnsupportedEncodingException | StringIndexOutOfBoundsException e) {
                    // Decryption failures and text without the separator land here, and the raw
                    // scanned text is shown in the toast.
                    Toast.makeText(getActivity(), "Can't decrypted content: " + contents, Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast toast = Toast.makeText(getActivity(), "Scan was Cancelled!", Toast.LENGTH_LONG);
                // Toast offsets are pixels: 25 right and 400 down from the top.
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }

        }
    }

    /**
     * Takes the inviter first and the event second, the reverse of the decrypted order. The extras
     * are keyed "idInviter" and "idEvent".
     */
    public void putNewIntent(String idInveter, String idEvent){
        Intent activity = new Intent(context, KicketValidateActivity.class);
        activity.putExtra("idInviter", idInveter);
        activity.putExtra("idEvent", idEvent);
        startActivity(activity);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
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

    @Override
    public void applyStyles() {
        super.applyStyles();
        // Any failure, such as a missing controller or bar, is swallowed so styling never stops
        // the screen.
        try {
            getNavigationController().getNavigationBar().setActionTitle(getActivity().getString(R.string.menu_scan));
        } catch (Exception e) {
        }
    }
}
