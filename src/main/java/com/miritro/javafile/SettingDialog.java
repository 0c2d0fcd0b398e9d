/*
 * Shows a list dialog of actions for a tone file already on storage, then applies the chosen one:
 * adding the file to the media store and making it the default ringtone, alarm or notification
 * sound, starting a contact picker, or sharing the file. The constructor stores the path in the
 * static filePath, so every instance's actions read whatever path the newest instance was given.
 * showDialog must run before any item click, because it installs this object as the list's click
 * listener.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.clockchime_s.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Dialog dialog;
	private Activity act;
	private String[] optionArray;

	public SettingDialog(Activity activity, String filePath) {
		this.act = activity;
		SettingDialog.filePath = filePath;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {

		// setup ListView to add some options
		dialog.setContentView(R.layout.layout_listview);

		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		// onItemClick treats positions 0 to 4 of this array as ringtone, alarm, notification,
		// contact and share, in that order.
		optionArray = act.getResources().getStringArray(
				R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));

		dialog.show();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 0:
			// ringtone

			useToneAs(true, false, false);
			break;

		// useToneAs takes its flags as (ring, notification, alarm), so this case sets only the
		// alarm flag.
		case 1:
			// alarm tone

			useToneAs(false, false, true);
			break;

		case 2:
			// notification tone

			useToneAs(false, true, false);
			break;

		case 3:
			contactRingtone();
			break;

		case 4:
			shareRingtone();
			break;

		// Any other position does nothing, but the dialog is still dismissed below.
		default:
			break;
		}

		// dismiss dialog
		dialog.dismiss();

	}

	public static String filePath;

	public void shareRingtone() {

		File file = new File(filePath);
		Uri audioUri = Uri.fromFile(file);

		// create ACTION_SEND intent
		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);

		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	/**
	 * Request code under which the contact pick result comes back to the activity's
	 * onActivityResult.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File copyFile = new File(filePath);

		// When the file is gone, the only results are a log line and an error toast; nothing is
		// inserted.
		if (copyFile.exists()) {

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					copyFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, copyFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone"
					+ SystemClock.elapsedRealtime());
			// All three type flags are stored as true whichever argument is set; only the matching
			// default is changed below.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(copyFile
					.getAbsolutePath());
			// insert returns null when the media store refuses the row; nothing is set then.
			Uri newUri = act.getContentResolver().insert(uri, values);
			if (newUri == null) {
				Toast.makeText(act, "Error : the tone was not added", Toast.LENGTH_SHORT).show();
				return;
			}

			// setting to Actual System

			try {
				// Flags are checked in the order ring, notification, alarm, and only the first
				// true one is applied; with all three false no default changes, yet the toast
				// still says Set.
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);

					Log.i("ring_path", "" + copyFile.getAbsolutePath());
				} else if (notification) {

					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);

					Log.i("notification_path", "" + copyFile.getAbsolutePath());

				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);

					Log.i("alarm_path", "" + copyFile.getAbsolutePath());
				}
			} catch (Throwable t) {
				// A failure while setting the default leaves the inserted media row in place and
				// shows the error instead of Set.
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
				return;
			}

			Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();

		} else {

			Log.i("file path", "" + copyFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}

}
