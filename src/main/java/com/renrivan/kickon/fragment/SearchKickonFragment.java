/*
 * Shows a looping video from a raw resource, a status line and three controls while a search runs.
 * Clicks on the kickons, organize and invite views are forwarded by id to one ButtonClickListener.
 * The video starts in onViewCreated, resumes in onResume and pauses in onPause or
 * stopSearchAnimate.
 */
package com.renrivan.kickon.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrivan.kickon.R;

public class SearchKickonFragment extends Fragment implements View.OnClickListener {
	@InjectView(R.id.loading)
	public VideoView glitterBall;
	@InjectView(R.id.status)
	public TextView status;
	@InjectView(R.id.kickons)
	public Button kickons;
	@InjectView(R.id.organize)
	public Button organize;
	@InjectView(R.id.invite)
	public LinearLayout invite;
	/**
	 * Null until setButtonClickListener is called; clicks before that are dropped.
	 */
	private ButtonClickListener listener;

	public SearchKickonFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_kickon_fragment, container, false);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		kickons.setOnClickListener(this);
		organize.setOnClickListener(this);
		invite.setOnClickListener(this);

		// A final local lets the completion listener and delayed Runnable reach the view.
		final VideoView videoView = glitterBall;
        // The white background covers the video while playback starts; after 300 ms it is made
        // transparent so the video shows.
        videoView.setBackgroundColor(Color.WHITE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on each completion makes the clip loop.
                videoView.start();
            }
        });

        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.disco_loop_opt);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        // Puts the white cover back before the view is torn down.
        glitterBall.setBackgroundColor(Color.WHITE);
        super.onDestroyView();
    }

    @Override
	public void onResume() {
		super.onResume();
        glitterBall.start();
	}

	@Override
	public void onPause() {
        super.onPause();
        glitterBall.pause();
	}

	public void setStatusText(String text) {
		status.setText(text);
	}

	public void setButtonClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only pauses; the next onResume starts the video again.
	 */
	public void stopSearchAnimate() {
        glitterBall.pause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.kickons:
			case R.id.organize:
			case R.id.invite:
				if (listener != null)
					listener.onButtonClick(view.getId());
				break;
		}
	}

	public interface ButtonClickListener {

		void onButtonClick(int buttonId);
	}
}
