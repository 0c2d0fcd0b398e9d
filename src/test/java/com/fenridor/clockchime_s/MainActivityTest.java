/*
 * Runs MainActivity under Robolectric and checks the listed titles, playback, copying a tone to
 * external storage, and each option in the dialog that follows a copy. start builds the activity
 * and polls until the loading dialog closes. copy clicks a row's set button and polls until its
 * progress dialog closes. choose clicks an option in the newest dialog, so it must follow copy.
 * DeviceMediaStore records inserted rows, so the tests can map a default tone URI back to the path
 * that was stored.
 */
package com.fenridor.clockchime_s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Stands in for the device's media store, which takes _data on SDK 22: keeps the inserted
	 * rows, or refuses them, and answers getType with the row's MIME type.
	 */
	public static class DeviceMediaStore extends ContentProvider {
		/**
		 * Kept in insert order: the nth insert gets id n, so the third insert returns .../3 and is
		 * found again at rows.get(2).
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * When set, insert returns null, so the store rejects the tone.
		 */
		boolean refuses;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (refuses) {
				return null;
			}
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			// Turns the one-based id back into a list index, e.g. id 1 reads rows.get(0).
			return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	private Activity activity;
	private Dialog loading;
	private ListView list;

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart, about five seconds in all, then returns without
		// failing, so the assertions that follow decide the outcome.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs the tasks posted to the paused main looper, so work handed back from background
			// threads reaches the UI between sleeps.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void start() throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Taken right after setup, while the loading dialog is still the newest one, because later
		// dialogs replace the latest.
		loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		list = (ListView) activity.findViewById(R.id.main_grid_view);
	}

	private void click(int position, int button) {
		// With a null convertView, getView builds a fresh row and a fresh listener, so the click
		// goes through the same binding a shown row gets, without any layout.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
	}

	// Set on the row, then waits for the copy; returns the progress dialog
	private Dialog copy(int position) throws InterruptedException {
		click(position, R.id.btn_setting1);
		// The progress dialog must already be showing on return from the click, so the copy itself
		// runs off the main thread.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		return progress;
	}

	private void choose(int option) {
		// The options dialog reuses the main_grid_view id for its own list.
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		// Position and id are both the option index, and no row view is needed.
		options.performItemClick(null, option, option);
	}

	@Test
	public void startListsTheTwentyTones() throws Exception {
		start();

		assertFalse(loading.isShowing());
		ListAdapter adapter = list.getAdapter();
		assertEquals(20, adapter.getCount());
		for (int i = 0; i < 20; i++) {
			TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_title);
			// Row i is titled with i + 1, from Clock Chime 1 to Clock Chime 20.
			assertEquals("Clock Chime " + (i + 1), title.getText().toString());
		}
	}

	@Test
	public void playStartsTheRowToneAndStopsTheLastOne() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Gives every source a 600 ms duration and no preparation delay, so the players made from
		// raw resources can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		// Players are recorded in creation order, so index 0 belongs to the first press.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		start();

		click(0, R.id.btn_play1);
		ShadowMediaPlayer first = shadowOf(players.get(0));
		// Row n plays ringtone_(n+1): row 0 plays ringtone_1 and row 4 plays ringtone_5.
		assertEquals(R.raw.ringtone_1, first.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());

		click(4, R.id.btn_play1);
		ShadowMediaPlayer second = shadowOf(players.get(1));
		assertEquals(R.raw.ringtone_5, second.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());
		// END means the first player was released when the second one started.
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
	}

	@Test
	public void setCopiesTheToneAndOffersTheOptions() throws Exception {
		start();

		Dialog progress = copy(2);

		File copied = new File(SettingDialog.filePath);
		assertEquals(Environment.getExternalStorageDirectory(), copied.getParentFile());
		assertTrue(copied.getName().matches("tone\\d+\\.mp3"));
		InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_3);
		// Row 2 must copy ringtone_3 byte for byte.
		assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copied.toPath()));
		String shown = ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString();
		assertTrue(shown, shown.endsWith("(100%)"));

		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		ListAdapter choices = ((ListView) options.findViewById(R.id.main_grid_view)).getAdapter();
		// Order matters: choose(n) indexes this list, with 0 to 2 for the system tones, 3 for a
		// contact and 4 for share.
		String[] expected = { "Ringtone", "Alarm tone", "Notification tone", "Contact ringtone", "Share" };
		assertEquals(expected.length, choices.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], choices.getItem(i));
		}
	}

	@Test
	public void optionsSetTheSystemTones() throws Exception {
		// Registered before start, so the media store inserts land here.
		DeviceMediaStore store = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		start();

		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		for (int option = 0; option < types.length; option++) {
			// Each round makes a fresh copy, so filePath names that round's file, and option i is
			// checked against types[i].
			copy(option);
			choose(option);

			Uri set = RingtoneManager.getActualDefaultRingtoneUri(activity, types[option]);
			// The id of the new default URI leads back to its row, e.g. id 2 reads rows.get(1).
			ContentValues row = store.rows.get((int) ContentUris.parseId(set) - 1);
			assertEquals(SettingDialog.filePath, row.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
		// One insert per option, three in all.
		assertEquals(3, store.rows.size());
	}

	@Test
	public void contactRingtoneUpdatesThePickedContact() throws Exception {
		start();
		copy(0);
		choose(3);

		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		// Delivers the picked contact to onActivityResult under the pick's request code.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

		List<UpdateStatement> updates = shadowOf(activity.getContentResolver()).getUpdateStatements();
		// The last update recorded is the one onActivityResult made.
		UpdateStatement update = updates.get(updates.size() - 1);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheCopiedFile() throws Exception {
		start();
		copy(0);
		choose(4);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void errorsAreShownAndCloseTheDialogs() throws Exception {
		DeviceMediaStore store = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		start();

		// the copied file gone before an option is chosen
		copy(0);
		// Removing the copy before choosing must produce Error--404 and no insert.
		new File(SettingDialog.filePath).delete();
		choose(0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(store.rows.isEmpty());

		// the media store refusing the tone
		store.refuses = true;
		// Even with a fresh copy, the refused insert must show an error toast.
		copy(0);
		choose(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));

		// the storage root gone before the copy
		File root = Environment.getExternalStorageDirectory();
		// The files are removed first so the root directory can be deleted.
		for (File file : root.listFiles()) {
			file.delete();
		}
		root.delete();
		Dialog progress = copy(0);
		// A failed copy must still close its progress dialog.
		assertFalse(progress.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
	}

}
