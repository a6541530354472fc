package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.ManageKickonActivity;
import com.renrivan.kickon.activity.SearchKickersActivity;

/**
 * Page for an upcoming kickon the user organizes. It has no report button and leads to the
 * screens that manage its kickers and find new ones.
 */
public class YourKickonFragment extends KickonFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.your_kickon_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kickonHolder.report.setVisibility(View.GONE);
        view.findViewById(R.id.manage_kickers).setOnClickListener(this);
        view.findViewById(R.id.search_kickers).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.manage_kickers:
                startKickonActivity(ManageKickonActivity.class);
                break;
            case R.id.search_kickers:
                startKickonActivity(SearchKickersActivity.class);
                break;
        }
    }

    /**
     * Both screens are KickonActivity subclasses and read "object_id" and "title".
     */
    private void startKickonActivity(Class<?> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("object_id", kickonModel.getEventId());
        intent.putExtra("title", kickonModel.getName());
        startActivity(intent);
    }
}
