/*
 * Handles clicks from a list row's two buttons: the play button plays the row's raw resource with
 * a new RingtonePlayer, and the setting button copies that resource to storage through
 * FileDownloader.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.clockchime_s.R;

/**
 * Handles both buttons of one list row; ringtoneid holds the row's raw resource id.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int ringtoneid;

	int position;

	Activity activity;

	public ListviewBtnClickListner(int ringtoneid, int position, Activity activity) {
		super();

		this.position = position;
		this.activity = activity;
		this.ringtoneid = ringtoneid;
	}

	@Override
	public void onClick(View v) {

		// Any other view id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.btn_play1:

			player = new RingtonePlayer(ringtoneid, activity);
			player.startPlaying();

			break;

		case R.id.btn_setting1:

			FileDownloader downloader = new FileDownloader(activity, ringtoneid);

			downloader.startDownload();

			break;

		default:
			break;
		}

	}

	/**
	 * Holds only the newest player; each play click replaces it.
	 */
	private RingtonePlayer player;

}
