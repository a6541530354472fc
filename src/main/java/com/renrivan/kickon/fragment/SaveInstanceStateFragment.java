/*
 * Keeps fragment state in a Bundle held on the instance: every onPause fills it through
 * onSaveFragmentState. When the view is created again, onRestoreFragmentState receives it;
 * defaultInit runs instead when no pause has happened yet. Subclasses override the three empty
 * hooks.
 */
package com.renrivan.kickon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class SaveInstanceStateFragment extends Fragment {

	protected Bundle savedState;

	@Override
	public void onPause() {
		super.onPause();
		if (savedState == null)
			savedState = new Bundle();
		onSaveFragmentState(savedState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The bundle lives only as long as this fragment object; savedInstanceState is not
		// consulted.
		if (savedState == null) {
			defaultInit();
		} else {
			onRestoreFragmentState(savedState);
		}
	}

	public void onSaveFragmentState(Bundle outState) {

	}

	public void onRestoreFragmentState(Bundle savedState) {

	}

	public void defaultInit() {

	}

}
