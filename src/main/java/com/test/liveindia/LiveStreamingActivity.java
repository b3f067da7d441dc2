/*
 * Builds its content in code: a VideoView with a MediaController becomes the content view, then it
 * is pointed at ConstantData.LIVE_STREAM_URL and started straight away.
 */
package com.test.liveindia;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.test.liveindia.model.ConstantData;

/** Plays the live stream, with the "title" extra in the action bar. */
public class LiveStreamingActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		VideoView videoView = new VideoView(this);
		// Without the controller the view has no on-screen play, pause or seek controls.
		videoView.setMediaController(new MediaController(this));
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(ConstantData.LIVE_STREAM_URL));
		videoView.start();
	}
}
