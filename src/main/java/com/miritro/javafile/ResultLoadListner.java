package com.miritro.javafile;

/**
 * Implemented by the activity that starts LoadRingtonThread; receives the tones as they are
 * published.
 */
public interface ResultLoadListner {

	/**
	 * One call may carry several tones, which are appended in the given order.
	 */
	void onResultLoad(RingtoneDetails... values);

}
