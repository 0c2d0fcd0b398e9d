/*
 * Builds the fixed list of twenty bundled tones, pairing each raw resource id with its title, and
 * hands them to the hosting activity one at a time. The constructor shows a loading dialog and
 * casts the activity to ResultLoadListner, so it must be built on the UI thread by an activity
 * that implements that interface. doInBackground walks the list on a worker thread and publishes
 * each entry; onProgressUpdate passes it to the listener on the UI thread, and onPostExecute
 * closes the dialog once all entries are published.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenridor.clockchime_s.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	private static final String RINGTONE_TITLE_1 = "Clock Chime 1";
	private static final String RINGTONE_TITLE_2 = "Clock Chime 2";
	private static final String RINGTONE_TITLE_3 = "Clock Chime 3";
	private static final String RINGTONE_TITLE_4 = "Clock Chime 4";
	private static final String RINGTONE_TITLE_5 = "Clock Chime 5";
	private static final String RINGTONE_TITLE_6 = "Clock Chime 6";
	private static final String RINGTONE_TITLE_7 = "Clock Chime 7";
	private static final String RINGTONE_TITLE_8 = "Clock Chime 8";
	private static final String RINGTONE_TITLE_9 = "Clock Chime 9";
	private static final String RINGTONE_TITLE_10 = "Clock Chime 10";
	private static final String RINGTONE_TITLE_11 = "Clock Chime 11";
	private static final String RINGTONE_TITLE_12 = "Clock Chime 12";
	private static final String RINGTONE_TITLE_13 = "Clock Chime 13";
	private static final String RINGTONE_TITLE_14 = "Clock Chime 14";
	private static final String RINGTONE_TITLE_15 = "Clock Chime 15";
	private static final String RINGTONE_TITLE_16 = "Clock Chime 16";
	private static final String RINGTONE_TITLE_17 = "Clock Chime 17";
	private static final String RINGTONE_TITLE_18 = "Clock Chime 18";
	private static final String RINGTONE_TITLE_19 = "Clock Chime 19";
	private static final String RINGTONE_TITLE_20 = "Clock Chime 20";

	public LoadRingtonThread(Activity activity) {
		// Throws ClassCastException here if the activity does not implement ResultLoadListner.
		this.resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		// The dialog appears when the task is created, not when it is executed, so a task that is
		// never executed leaves it open.
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		
		// The params passed to execute are not read; the list is the same on each run.
		List<RingtoneDetails> list = getRingtoneDetails();
		
		int length = list.size();
		for (int i = 0; i < length; i++) {
			// Each call posts one entry, so the listener gets one call per tone, twenty in all, in
			// list order.
			publishProgress(list.get(i));
		}
		
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// values holds the single entry from one publishProgress call and is passed on as the
		// whole array.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after every entry has been published; the dialog is closed only if
		// it is still showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	};
	
	/**
	 * Here the methode is used as follow:
	 * <br> 1. to create the list 
	 * <br> 2. then add the separated ringtone file to that (you can add id or name or other details) 
	 * <br> 3. return the list
	 * @return List<RingtoneDetails>
	 */
	public List<RingtoneDetails> getRingtoneDetails(){
		
		// A new ArrayList is built on each call, so a caller that changes the result does not
		// affect later calls.
		List<RingtoneDetails> list = new ArrayList<RingtoneDetails>();
		RingtoneDetails details;
		
		// Each block creates a new RingtoneDetails, sets its raw id and title, then appends it;
		// reusing one object would leave every slot pointing at the last tone.
		details = new RingtoneDetails();
		// Tone n pairs R.raw.ringtone_n with RINGTONE_TITLE_n, so entry 0 is ringtone_1 titled
		// Clock Chime 1 and entry 19 is ringtone_20 titled Clock Chime 20.
		details.setRingtoneid(R.raw.ringtone_1);
		details.setTitle(RINGTONE_TITLE_1);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_2);
		details.setTitle(RINGTONE_TITLE_2);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_3);
		details.setTitle(RINGTONE_TITLE_3);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_4);
		details.setTitle(RINGTONE_TITLE_4);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_5);
		details.setTitle(RINGTONE_TITLE_5);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_6);
		details.setTitle(RINGTONE_TITLE_6);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_7);
		details.setTitle(RINGTONE_TITLE_7);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_8);
		details.setTitle(RINGTONE_TITLE_8);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_9);
		details.setTitle(RINGTONE_TITLE_9);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_10);
		details.setTitle(RINGTONE_TITLE_10);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_11);
		details.setTitle(RINGTONE_TITLE_11);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_12);
		details.setTitle(RINGTONE_TITLE_12);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_13);
		details.setTitle(RINGTONE_TITLE_13);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_14);
		details.setTitle(RINGTONE_TITLE_14);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_15);
		details.setTitle(RINGTONE_TITLE_15);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_16);
		details.setTitle(RINGTONE_TITLE_16);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_17);
		details.setTitle(RINGTONE_TITLE_17);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_18);
		details.setTitle(RINGTONE_TITLE_18);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_19);
		details.setTitle(RINGTONE_TITLE_19);
		list.add(details);
		details = new RingtoneDetails();
		details.setRingtoneid(R.raw.ringtone_20);
		details.setTitle(RINGTONE_TITLE_20);
		// A new tone needs its raw file, a title constant and a block like those above;
		// doInBackground loops to list.size(), so it needs no change.
		list.add(details);
		
		return list;
		
	} // end of getRingtoneDetails() method
	
	
}
