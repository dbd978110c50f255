package com.cyvatro.sketchbook.brush;

import android.util.Log;

/**
 * Keeps the timing of the last touch event a tool handled, for debugging.
 */
class PerformanceMonitor {
	private static PerformanceMonitor instance = null;

	private long elapsedMs;
	private float averageMs;
	private long maxMs;

	static PerformanceMonitor getInstance() {
		if (instance == null)
			instance = new PerformanceMonitor();
		return instance;
	}

	void record(long elapsedMs, float averageMs, long maxMs) {
		this.elapsedMs = elapsedMs;
		this.averageMs = averageMs;
		this.maxMs = maxMs;
	}

	/**
	 * Logs the recorded timing.
	 */
	void refresh() {
		Log.v("Sketchbook", "event " + elapsedMs + " ms, average " + averageMs + " ms, max " + maxMs + " ms");
	}
}
