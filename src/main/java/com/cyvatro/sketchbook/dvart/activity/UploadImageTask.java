package com.cyvatro.sketchbook.dvart.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.cyvatro.sketchbook.gallery.GalleryManager;
import com.cyvatro.sketchbook.helpers.StorageUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Exports the image to a file on a worker thread and stores it in the owner activity's tempFile,
 * which the submit task polls for.
 */
class UploadImageTask extends AsyncTask<Void, Integer, File>
{
	// the DvartUploadActivity who's actions should be performed
	final DvartUploadActivity activity;
	
	// the path to the canvas file that should be exported
	private String filePath = null;
	
	// the bitmap that should be exported
	private Bitmap bitmap = null;
	
	// indicates whether this task has been cancelled
	private volatile boolean cancelled = false;
	
	// called before the asynchronous task starts
	@Override
	protected void onPreExecute()
	{
		// don't actually have to do anything here
	}
	
	// called at the end of the asynchronous task, on the main thread
	@Override
	protected void onPostExecute(File resultFile)
	{
		this.setResultFile(resultFile);
	}
	
	// performs the asynchronous operation (on a separate thread)
	@Override
	protected File doInBackground(Void... params)
	{
		return this.prepareFile(params);
	}
	
	// tells the image task to stop
	public void markCancelled()
	{
		this.cancelled = true;
	}
	
	// calculates the file size and exports the image (called on a separate thread)
	protected File prepareFile(Void... params)
	{
		File resultFile = null;
		
		// A cancel before the task starts skips the export and yields null.
		if (this.cancelled)
		{
			return resultFile;
		}
		
		if (this.bitmap != null) // we have a bitmap to save
		{
			resultFile = this.saveBitmap(this.bitmap, null);
			
			// Cancel is checked again after the slow save, so a file made after cancelling is not
			// kept.
			if (this.cancelled && resultFile != null) // this task has been cancelled, so delete the bitmap
    		{
    			resultFile.delete();
    			resultFile = null;
    		}
		}
		else // we have a file to save
		{
			// The two slots are read back as width and height for the EXIF tags.
			int[] dimensions = new int[2];
			File file = GalleryManager.getInstance().exportFileAndGetSize(new File(this.filePath), null, 1, dimensions);
	
			if (file != null)
				this.writeExifData(file.getAbsolutePath(), dimensions[0], dimensions[1]);
			resultFile = file;
		}
		
		return resultFile;
	}
	
	// gets the current version of the application
	private String getAppVersion()
	{
		// Stays an empty string when the package info can't be read.
		String version = "";
		
		try
		{
			String pkg = this.activity.getPackageName();
			PackageInfo info = this.activity.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
			version = info.versionName;
		}
		catch (Exception e) { }
		
		return version;
	}

	// writes exif information into the given file
	private void writeExifData(String filepath, int width, int height)
	{
		// EXIF failures are only logged, and the image file is still used.
		try
		{
			// get exif data
			String userData = Locale.getDefault().toString(), make = "Android " + Build.VERSION.RELEASE,
				   model = Build.MODEL, software = "SketchBook Pro Android " + this.getAppVersion() + "- 433023";
		
			// set attributes on file, and save
			ExifInterface ei = new ExifInterface(filepath);
			ei.setAttribute(ExifInterface.TAG_USER_COMMENT, userData);
			ei.setAttribute(ExifInterface.TAG_SOFTWARE, software);
			ei.setAttribute(ExifInterface.TAG_MAKE, make);
			ei.setAttribute(ExifInterface.TAG_MODEL, model);
			ei.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.format("%d", width));
			ei.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.format("%d", height));
			ei.saveAttributes();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// saves a bitmap to a temporary file, and returns that file
	private File saveBitmap(Bitmap bitmap, String filePath)
	{
		if (filePath == null)
		{
			// Defaults to the export directory. mkdir creates only the last level of the path.
			filePath = StorageUtility.getExportDir().getAbsolutePath();
		}
		
		File f = new File(filePath);
		if (!f.exists())
		{
			f.mkdir();
		}

		// A random UUID keeps repeated uploads from sharing a file name.
		String fileName = "dvart_upload_" + UUID.randomUUID().toString() + ".jpg";
		File imageFile = new File(f, fileName);
		
		if (!imageFile.exists())
		{
			try
			{
				imageFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(imageFile);
			// The image is written as JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			
			try
			{
				fos.flush();
				fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				try
				{
					fos.close();
				}
				catch (IOException ignored) { }
				imageFile.delete();
				return null;
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			imageFile.delete();
			return null;
		}
		
		// EXIF is written after the stream is closed, because ExifInterface rewrites the file on
		// disk.
		this.writeExifData(imageFile.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight());
		
		return imageFile;
	}
		
	// sets the temporary file in the owner activity, and cleans up on cancel
	protected void setResultFile(File result)
	{
		// Runs on the main thread. On cancel the file is deleted and tempFile ends up null.
		this.activity.tempFile = result;
		
		if (this.cancelled && result != null)
		{
			this.activity.tempFile.delete();
			this.activity.tempFile = null;
		}
	}
	
	// constructor takes a bitmap argument
	public UploadImageTask(DvartUploadActivity owner, Bitmap bitmap)
	{
		this.activity = owner;
		this.bitmap = bitmap;
	}
	
	// constructor takes a file path argument
	public UploadImageTask(DvartUploadActivity owner, String filePath)
	{
		this.activity = owner;
		this.filePath = filePath;
	}
}
