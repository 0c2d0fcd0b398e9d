package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource; starting a player stops and releases the one that played before.
 */
public class RingtonePlayer {

	// shared by all players, so only the newest tone plays
	private static MediaPlayer mediaPlayer;

	int ringtoneid;

	Activity activity;

	public RingtonePlayer(int ringtoneid, Activity activity) {
		this.ringtoneid = ringtoneid;
		this.activity = activity;
	}

	public void startPlaying() {

		// Null only before the first play. A released player cannot restart, so a new one is
		// created each time.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		mediaPlayer = MediaPlayer.create(activity, ringtoneid);
		mediaPlayer.start();
	}

}
