package com.cyvatro.sketchbook.update.listener;

/**
 * Told when the downloaded package has been handed to the package installer.
 */
public interface InstallListener
{
    void onInstallStarted();
}
