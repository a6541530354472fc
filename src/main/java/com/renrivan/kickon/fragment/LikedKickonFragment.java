/*
 * Shows a single liked event with all behaviour inherited from KickonFragment, changing only the
 * inflated layout to liked_kickon_fragment.
 */
package com.renrivan.kickon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;

public class LikedKickonFragment extends KickonFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.liked_kickon_fragment, container, false);
    }
}
