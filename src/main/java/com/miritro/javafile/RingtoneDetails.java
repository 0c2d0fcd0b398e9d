package com.miritro.javafile;

/**
 * One bundled tone: its raw resource id and the title shown in the list.
 */
public class RingtoneDetails {

	/**
	 * Passed to MediaPlayer.create. It stays 0 until set.
	 */
	private int ringtoneid;

	/**
	 * Stays null until set.
	 */
	private String title;

	public int getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(int ringtoneid) {
		this.ringtoneid = ringtoneid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
