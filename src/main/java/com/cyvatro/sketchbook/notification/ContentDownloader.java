/*
 * Fetches a notification content package and keeps its state in static fields. downloadContent
 * saves a zip into the cache directory, extracts it into the contentFolder subfolder and calls
 * findHtmlPaths to record the standard and "_hd" HTML files. updateDisplaySize picks the
 * resolution from the screen, and selectActivePath then chooses activePath from the two HTML
 * paths, which getActiveFile wraps. A timestamp.dat file per folder lets isUpdateNeeded decide
 * whether that folder must be fetched again, and isWithinValidPeriod checks the validFrom and
 * validUntil strings against the current UTC time. contentFolder must be set before downloading,
 * and updateDisplaySize should run before selectActivePath because it sets useHighRes.
 */
package com.cyvatro.sketchbook.notification;

import android.text.format.Time;

import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.StorageUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class ContentDownloader {
	
	private static String appId = "YOUR_APP_ID";
	public static String contentFolder = "";
	public static String cachedTimestamp = "";
	public static String validFrom = "";
	public static String validUntil = "";
	public static String activePath = "";
	public static String htmlPath = "";
	public static String hdHtmlPath = "";
	
	public static int lowResSize = DisplayUtils.toPixels(304);
	public static int highResSize = DisplayUtils.toPixels(608);
	/**
	 * Reference size in raw pixels for scalePercent; unlike the two sizes above it is not
	 * converted with toPixels.
	 */
	public static int baseSize = 608;
	
    public static boolean useHighRes = false;
    public static int currentSize = lowResSize;
    public static int scalePercent = 100;
    public static String defaultLabel = "Unknown";
	public static boolean unusedFlag = false;
	
	public static void resetAppId()
	{
		appId = "YOUR_APP_ID";
	}
	
	/**
	 * Locale underscores become hyphens, so en_US is sent as en-US; the base URL can be overridden
	 * with the sketchbook.notification.url system property.
	 */
	public static String getNotificationUrl()
	{
	    String systemLang = Locale.getDefault().toString();
	    systemLang = systemLang.replace('_', '-');
	    String postfix = "index.php?op=GetNotifications&app_id=" + appId + "&language_id=" + systemLang;
	    return System.getProperty("sketchbook.notification.url", "http://services.example/api/v2/") + postfix;
	}
	
	/**
	 * Returns false when either bound fails to parse as RFC 3339, and true only when now is
	 * strictly after validFrom and strictly before validUntil.
	 */
	public static boolean isWithinValidPeriod()
	{
		boolean inValid = false;
		
		Time now = new Time("UTC");
        now.setToNow();
        Time validFromTime = new Time("UTC");
        try
        {
           validFromTime.parse3339(validFrom);
        }
        catch(Exception e)
        {
        	return inValid;
        }
        Time validUntilTime = new Time("UTC");
        try
        {
        	validUntilTime.parse3339(validUntil);
        }
        catch(Exception e)
        {
        	return inValid;
        }
        
        if (now.after(validFromTime) && now.before(validUntilTime))
        {
            inValid = true;
        }
        
        return inValid;
	}
	
	public static File getActiveFile()
	{
		return new File(activePath);
	}
	
	/**
	 * Uses the shorter screen side, so a 1200x800 screen compares 800 with highResSize.
	 * scalePercent is currentSize divided by 608, times 100 and truncated: a currentSize of 456
	 * gives 75.
	 */
	public static void updateDisplaySize()
	{
		int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getScreenHeight();
        int l = width;
        if (l > height)
            l = height;
        if (l > highResSize)
        {
            useHighRes = true;
            currentSize = highResSize;
        }
        else
        {
            useHighRes = false;
            currentSize = lowResSize;
        }
        scalePercent = (int)(((float)currentSize) / baseSize * 100);
	}
	
	/**
	 * Returns false without touching activePath when both paths together are shorter than 10
	 * characters; otherwise the path for the current resolution is taken if it is longer than 10
	 * characters, and the other path is the fallback.
	 */
	public static boolean selectActivePath()
	{
		if(htmlPath.length() + hdHtmlPath.length() < 10)
			return false;
		
        if(useHighRes)
        {
        	if(hdHtmlPath.length() > 10) activePath = hdHtmlPath;
        	else activePath = htmlPath;
        }
        else
        {
        	if(htmlPath.length() > 10) activePath = htmlPath;
        	else activePath = hdHtmlPath;
        }
        
        return true;
	}
	
	public static String getTimestampPath(String contentFolderForTimestamp)
	{
		return StorageUtility.getCacheDir().getAbsolutePath() + File.separator + contentFolderForTimestamp + File.separator + "timestamp.dat";
	}
	
	/**
	 * A missing cache folder always needs an update; otherwise the stored timestamp is compared
	 * ignoring case. Because readTimestamp returns "N/A" on any read error, an unreadable file
	 * counts as changed unless the compared value is also "N/A".
	 */
	public static boolean isUpdateNeeded(String contentFolderForTimestamp, String timestampToCompare)
	{
		boolean updateNeeded = false;
		String cachedContentPath = StorageUtility.getCacheDir().getAbsolutePath() + File.separator + contentFolderForTimestamp;
				
		File f = new File(cachedContentPath); 
		if (!f.exists())
		{
			updateNeeded = true;
		}
		else
		{
			String cachedTimeStamp = readTimestamp(contentFolderForTimestamp);
			if (!timestampToCompare.equalsIgnoreCase(cachedTimeStamp))
				updateNeeded = true;
		}
		
		return updateNeeded;
	}
	
	/**
	 * Overwrites the file with the string in the platform default charset; errors are only
	 * printed, and the folder must already exist for the write to succeed.
	 */
	public static void saveTimestamp(String contentFolderForTimestamp, String timestampToSave)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(getTimestampPath(contentFolderForTimestamp));
			fos.write(timestampToSave.getBytes());
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static String readTimestamp(String contentFolderForTimestamp)
	{
		String timestampSaved;
		try
		{
			FileInputStream fos = new FileInputStream(getTimestampPath(contentFolderForTimestamp));
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			byte[] reader = new byte[fos.available()];
			fos.read(reader);
			timestampSaved = EncodingUtils.getString(reader, "UTF-8");
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			timestampSaved = "N/A";
		}
		
		return timestampSaved;
	}
	
	/**
	 * For "promo.zip" this looks for promo.html and promo_hd.html under cacheDir/contentFolder and
	 * clears whichever path does not exist. A name without a dot makes substring throw, which
	 * downloadContent catches and reports as false.
	 */
	public static void findHtmlPaths(String fileName)
	{
		String htmlPathNoExt = fileName.substring(0, fileName.lastIndexOf("."));
		String baseFilePath = StorageUtility.getCacheDir().getAbsolutePath() + File.separator + contentFolder + File.separator + htmlPathNoExt;
		String htmlPathLoRes = baseFilePath + ".html";
		String htmlPathHiRes = baseFilePath + "_hd.html";
		
		File htmlFile = new File(htmlPathLoRes);
		File htmlHDFile = new File(htmlPathHiRes);
		if(htmlFile.exists())
		{
			htmlPath = htmlFile.getAbsolutePath();
		}
		else
		{
			htmlPath = "";
		}
		
		if(htmlHDFile.exists())
		{
			hdHtmlPath = htmlHDFile.getAbsolutePath();
		}
		else
		{
			hdHtmlPath = "";
		}
	}
	/**
	 * A trailing slash is appended so that entry names join as children of the folder.
	 */
	private static void unzip(File zipFile, String folderPath) throws IOException {
		if (!folderPath.endsWith("/")) {
			folderPath += "/";
		}

		String baseCanonicalPath = new File(folderPath).getCanonicalPath();
		String basePrefix = baseCanonicalPath.endsWith(File.separator)
				? baseCanonicalPath : baseCanonicalPath + File.separator;

		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(
				zipFile));
		try {
		ZipEntry entry;
		while ((entry = zipInputStream.getNextEntry()) != null) {
			String entryName = entry.getName();
			File outputFile = new File(folderPath + entryName);
			String outputCanonicalPath = outputFile.getCanonicalPath();
			// Each entry is resolved to a canonical path that must equal the target folder or lie
			// under it; otherwise extraction stops with an IOException, and entries written so far
			// stay in place.
			if (!outputCanonicalPath.equals(baseCanonicalPath)
					&& !outputCanonicalPath.startsWith(basePrefix)) {
				zipInputStream.close();
				throw new IOException("Zip entry is outside of the target folder: " + entryName);
			}
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}

			// Directory entries only create the folder; file entries overwrite any existing file
			// with the entry's bytes.
			if (entry.isDirectory()) {
				if (!outputFile.exists()) {
					outputFile.mkdir();
				}
				continue;
			}

			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}

			final int BUFFER = 1024;

			// READ/WRITE CONTENTS
			FileOutputStream outstream = new FileOutputStream(outputFile);
			try {
			byte[] buffer = new byte[BUFFER];
			int count = 0;
			while ((count = zipInputStream.read(buffer)) > 0) {
				outstream.write(buffer, 0, count);
			}
			outstream.flush();
			} finally {
				outstream.close();
			}
		}
		} finally {
			zipInputStream.close();
		}
	}
	
	/**
	 * Returns true only when both the download and the extraction succeed; the downloaded zip is
	 * deleted after a failed download and after every extraction attempt.
	 */
	public static boolean downloadContent(String url)
	{
		String zipFileName = "";
		if(url != null && url.length() != 0)
		{
			// The zip name is the text after the last slash, so ".../files/pack.zip" gives
			// "pack.zip", which later names the HTML files.
			zipFileName = url.substring(url.lastIndexOf("/") + 1);
		}
		
		// clean up

		File cacheFile = new File(StorageUtility.getCacheDir(), zipFileName);
		
		// A leftover file of the same name is removed before the new download is written.
		if (cacheFile.exists()) 
		{
			cacheFile.delete();
		}
		
		int BUFFER_SIZE = 1024;
		try
		{
			// download
			URL URL = new URL(url);
			InputStream in = new BufferedInputStream(URL.openStream());
			OutputStream out = null;
			try {
			out = new FileOutputStream(cacheFile);
			byte data[] = new byte[BUFFER_SIZE];
			int count;
			while ((count = in.read(data)) != -1)
			{
				out.write(data, 0, count);
			}
			out.flush();
			} finally {
				try {
					if (out != null) out.close();
				} finally {
					in.close();
				}
			}
		}
		catch(Exception e)
		{
			if (cacheFile.exists()) 
			{
				cacheFile.delete();
			}
			return false;
		}
		
		try
		{
			// Extraction goes into cacheDir/contentFolder, the same folder in which findHtmlPaths
			// then looks for the HTML files.
			unzip(cacheFile, StorageUtility.getCacheDir().getAbsolutePath() + File.separator + contentFolder + File.separator);
			findHtmlPaths(zipFileName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (cacheFile.exists()) 
			{
				cacheFile.delete();
			}
		}
		
		return true;
	}
}
