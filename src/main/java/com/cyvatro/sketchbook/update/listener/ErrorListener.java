package com.cyvatro.sketchbook.update.listener;

/**
 * Told when handing the downloaded package to the installer fails.
 */
public interface ErrorListener
{
    void onError(Exception e);
}
