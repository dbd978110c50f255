package com.cyvatro.sketchbook.update.network;

/**
 * Receives the reply text of a FetchTask that finished without error.
 */
public interface ResponseListener
{
    void onResponse(String response);
}
