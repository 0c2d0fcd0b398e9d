package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.clockchime_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies a raw resource to a uniquely named .mp3 in the external storage root while a modal
 * progress dialog tracks the bytes written, then opens SettingDialog on the copied file.
 */
public class FileDownloader {

	/**
	 * Written on the worker thread and read by posted UI runnables; these see whatever value the
	 * field holds when they run, not the value at the moment they were posted.
	 */
	int totalSize = 0;

	Dialog dialog;
	/**
	 * Never reset, so reusing one instance for a second download would carry the earlier byte
	 * count forward.
	 */
	int downloadedSize = 0;

	ProgressBar progressBar;
	TextView cur_val;
	Activity activity;

	int dwnload_file_id;

	String downloadedFileName;
	String localStoreFilePath;

	// the constructor
	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	// startDownload method to start download
	public void startDownload() {

		// The dialog must exist before the thread starts, because the worker posts updates to
		// progressBar, cur_val and dialog.
		showProgress(dwnload_file_id);

		// start download in a thread
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();

	}

	// ---main downloadFile method: copies the raw resource to external storage------
	void downloadFile() {

		try {

			// get the SDCard root directory path
			File SDCardRoot = Environment.getExternalStorageDirectory();

			// create a new file, to save the downloaded file
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			// Creating the stream
			FileOutputStream fileOutput = new FileOutputStream(file);

			// Stream used for reading the raw resource
			InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);

			// get the total size of the resource
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
			// The length comes from a second descriptor opened on the same resource; read() on the
			// stream decides when the loop ends, not this value.
			totalSize = (int) sampleFD.getLength();

			// set the progress bar maximum to the total size
			activity.runOnUiThread(new Runnable() {
				public void run() {
					progressBar.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of the buffer

			// keep on reading the buffer to store in the file
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				activity.runOnUiThread(new Runnable() {
					public void run() {
						// update the progressbar //
						progressBar.setProgress(downloadedSize);

						// If totalSize is 0 the float division gives NaN or Infinity, and the int
						// cast then shows 0 or a very large percentage.
						float per = ((float) downloadedSize / totalSize) * 100;

						// Integer division floors both figures, for example 1536 bytes shows as
						// 1KB.
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");
					}
				});
			}

			// close the file
			fileOutput.close();
			inputStream.close();
			sampleFD.close();

			// Posted after the close, so SettingDialog only opens once the file is fully written.
			activity.runOnUiThread(new Runnable() {
				public void run() {

					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();

				}
			});

		} catch (Exception e) {
			// Any failure, including a missing resource or an unwritable storage root, reaches
			// this branch; showError also closes the progress dialog.
			showError("Error : Please check your internet connection " + e);
		}
	}

	// method show Error
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	// method to showProgress
	void showProgress(int file_id) {
		dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.myprogressdialog);

		dialog.setTitle("Download Progress");
		// Not cancelable, so the dialog only closes when the copy finishes.
		dialog.setCancelable(false);

		((TextView) dialog.findViewById(R.id.tv1)).setText("Downloading... ");

		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");

		dialog.show();

		// Looked up after show(); the view comes from the content view that was set above.
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
	}

}
