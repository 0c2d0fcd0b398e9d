/*
 * Shows a list of tones that arrive through onResultLoad from the loader started in onCreate. Each
 * row binds its play and set buttons to one ListviewBtnClickListner that carries the row's raw id
 * and position. When the result for SettingDialog's contact request code comes back OK, the picked
 * contact's custom ringtone becomes the file URI of the static SettingDialog.filePath, so that
 * path must already hold the copied tone.
 */
package com.fenridor.clockchime_s;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the bundled tones that LoadRingtonThread publishes; each row plays or copies its tone.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	/**
	 * Starts empty and is filled only through onResultLoad, so the list shows nothing until the
	 * loader publishes.
	 */
	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);

		// Inside the anonymous adapter, this is the adapter, so the activity is captured here for
		// the listener.
		final Activity activity = this;
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.list_item, R.id.tv_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The inflated or reused list_item row is given the item's toString as text, which
				// the next lines replace with the title.
				View row = super.getView(position, convertView, parent);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.tv_title)).setText(details.getTitle());

				// one listener serves both buttons of the row
				ListviewBtnClickListner listner = new ListviewBtnClickListner(details.getRingtoneid(), position, activity);
				row.findViewById(R.id.btn_play1).setOnClickListener(listner);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listner);
				return row;
			}
		};
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);

		// Started after the adapter is attached, so published tones always have an adapter to land
		// in.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		// Each call appends, so tones published twice appear twice.
		adapter.addAll(values);
	}

	// the contact picked in SettingDialog.contactRingtone gets the copied tone
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled picks change nothing.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
			// Updates only the contact row whose URI the picker returned.
			getContentResolver().update(data.getData(), values, null, null);

			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}

}
