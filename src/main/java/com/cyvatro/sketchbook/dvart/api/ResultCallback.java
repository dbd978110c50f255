package com.cyvatro.sketchbook.dvart.api;

/**
 * Receives the reply of an asynchronous call to the online gallery, on the UI thread. The reply
 * is the response body as it came, or null when the call failed.
 */
public interface ResultCallback
{
	void onDataLoaded(String result);
}
