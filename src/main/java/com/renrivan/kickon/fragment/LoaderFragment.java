/*
 * Gives each fragment its own ApiLoaderManager, created in onCreate and told of onPause, onStop
 * and onDestroy so its loads follow the fragment's lifecycle. Subclasses load through that manager
 * or through the host activity's shared one, reached by getActivityLoaderManager.
 */
package com.renrivan.kickon.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.api.loader.ApiLoaderManager;

public abstract class LoaderFragment extends SaveInstanceStateFragment {

    private ApiLoaderManager loaderManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so getFragmentLoaderManager returns null before then.
        loaderManager = new ApiLoaderManager(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        loaderManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        loaderManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        loaderManager.onDestroy();
    }

    public ApiLoaderManager getActivityLoaderManager() {
        FragmentActivity fragmentActivity = getActivity();
        // The host must be an AppActivity; any other host throws a RuntimeException naming its
        // class.
        if (!(fragmentActivity instanceof AppActivity)) {
            throw new RuntimeException("Parent activity not instance of AppActivity. Parent activity = "
                    + fragmentActivity.getClass().getSimpleName());
        }

        return ((AppActivity) fragmentActivity).getApiLoaderManager();
    }

    public ApiLoaderManager getFragmentLoaderManager() {
        return loaderManager;
    }
}
