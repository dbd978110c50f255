/*
 * Holds one shared gallery state: the TIFF sketch items found by the last folder load, the
 * filtered list the UI shows, the selected index into that list, and the file the open canvas is
 * tied to. LoadFilesTask fills allItems and then calls setFilterMode, which narrows visibleItems
 * and passes the result to the listeners. loadFromUri opens a file: JPG, PNG, BMP and unknown
 * types go to importImage, while PSD and TIFF go to the native gallery loader. saveDocument writes
 * the canvas through prepareSaveFile, then adds a thumbnail and, on low-end devices, a preview.
 * Exports decode the TIFF into a Bitmap, rotate it, write a PNG or JPEG, and register the result
 * with the media store.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.autosave.AutoSaveClient;
import com.cyvatro.sketchbook.helpers.Analytics;
import com.cyvatro.sketchbook.helpers.BitmapLoader;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.layereditor.LayerEditor;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.nativeinterface.GalleryInterface;
import com.cyvatro.sketchbook.nativeinterface.TiffImageInterface;
import com.cyvatro.sketchbook.universal.canvas.ViewCanvas;
import com.cyvatro.sketchbook.universal.history.CanvasManager;
import com.cyvatro.utilities.BitmapUtils;
import com.cyvatro.utilities.FileUtils;
import com.cyvatro.utilities.ImageMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reached only through getInstance, which creates the single instance on first call.
 */
public class GalleryManager {

	private static GalleryManager instance = null;
	
	/**
	 * Raw HashSet of GalleryListener, so a listener added twice is notified once, and the
	 * notification order is not defined.
	 */
	private Set listeners;

	/**
	 * Null until the first folder load completes; LoadFilesTask.onLoadFinished replaces it with
	 * the newly listed items.
	 */
	List allItems;
	/**
	 * Under filter 0 this is the same list object as allItems; under filter 1 it is a separate
	 * list of favorites. currentIndex indexes into this list.
	 */
	private List visibleItems;
	/**
	 * Stored before a load starts so that LoadFilesTask can apply the same mode again once the
	 * items arrive.
	 */
	int filterMode;
	
	/**
	 * Canonical extensions returned by getFileType and appended to export file names.
	 */
	public final String jpgExtension = "jpg";
	public final String pngExtension = "png";
	public final String bmpExtension = "bmp";
	
	private LoadFilesTask loadTask;
	
	/**
	 * -1 means nothing is selected; getCurrentItem treats any index outside visibleItems as no
	 * selection.
	 */
	private int currentIndex = -1;
	/**
	 * When null, the next non-"save as" save writes a new uniquely named file instead of
	 * overwriting one.
	 */
	private File currentFile = null;
	private GalleryCallback callback;
	
	private byte[] buffer  = new byte[4096];

	 
	private GalleryManager(){
		listeners = new HashSet();
		callback = null;
	}
	
	public static GalleryManager getInstance(){
		if(instance == null){
			instance = new GalleryManager();
		}
		return instance;
	}
	
	public void save(){
		SaveToGalleryTask task = new SaveToGalleryTask(this);
		task.execute(false);
	}
	
	public void saveAsNew() {
		SaveToGalleryTask task = new SaveToGalleryTask(this);
		task.execute(true);
	}

	/**
	 * Removes the media store row for the item's TIFF, releases the item, drops it from the lists
	 * and reports the old index to listeners. currentIndex is left unchanged, so it then points at
	 * the following item or past the end. Returns true in every case, including when nothing is
	 * selected.
	 */
	public boolean deleteCurrent(){
		boolean success = true;
		GalleryItem currentItem = getCurrentItem();
		if(currentItem != null){
			File f = currentItem.getTiffFile();
			if(f != null && f.exists()){
				deleteMediaEntry(SketchGallery.getInstance(), f);				
			} 

			currentItem.release();
			
			// With the favorites filter the item is in two separate lists and must leave both;
			// with no filter they are one object, so a single removal is enough.
			visibleItems.remove(currentItem);
			if(allItems != visibleItems){
				allItems.remove(currentItem);
			}
			for(GalleryListener r : (Set<GalleryListener>) listeners){
				r.onItemRemoved(currentIndex);
			}
		}  return success;
	}
	
	/**
	 * Detaches the canvas from its file, so the next save creates a new file instead of
	 * overwriting.
	 */
	public void resetCurrentFile(){
		currentFile = null;
		CanvasManager.getInstance().refreshCurrent();
	}
	
	/**
	 * A new canvas size always starts an unsaved sketch, which is why currentFile is cleared
	 * before either branch runs.
	 */
	public void setCanvasSize(int width, int height, boolean isNewImage){
		currentFile = null;
		
		if (isNewImage)
			SketchBook.getInstance().getSketchView().animateOrientationChange(width, height);
		else
			CanvasManager.getInstance().newSketchDefault(width,height);
	}
	
	/**
	 * Returns false only when loadURI or its path is null. An oversized PSD/TIFF, or a file
	 * missing on disk, still returns true even though nothing was loaded.
	 */
	public boolean loadFromUri(Context context, Uri loadURI, boolean deleteWhenDone){
		boolean deleteTemp = false;

		boolean success = false;
		
		if (loadURI != null){
			String path = loadURI.getPath();
			
			// convert psd or tiff URI to file path
			Log.i("rs.....", loadURI.getScheme() + "  \t " + path);
			// A content URI's path is not a real file. PSD/TIFF content is copied to a temporary
			// file because the native loader needs a file path, and deleteTemp marks that copy for
			// removal.
			if ((path != null) && (!new File(path).exists())){
				String filename = FileUtils.getFileName(SketchBook.getInstance(), loadURI);
				if (filename != null){
					Log.i("rs.....", "filename"+filename);
					String t = GalleryManager.getInstance().getFileType(filename);
					if (t != null && (t.equals("psd") || t.equals("tiff"))){							
						path = FileUtils.copyToTempFile(SketchBook.getInstance(), loadURI, GalleryManager.getInstance().stripExtension(filename), t);
						deleteTemp = true;
					}
				}
			}
	
		if (path != null){
		String type = getFileType(path);
		// Only PSD and TIFF are checked against the memory limit by checkImageFits. Other types,
		// including unknown ones, always continue to loading.
		if (type == null || (type.compareToIgnoreCase("psd") != 0 && type.compareToIgnoreCase("tiff") != 0) || SketchGallery.checkImageFits(SketchBook.getInstance(), path)){
				AutoSaveClient.getInstance().loadFile(path);

				// A null type, meaning an unknown extension, is treated like a raster image.
				// importImage receives the original URI, not the resolved path.
				if (type == null || type.compareToIgnoreCase(GalleryManager.getInstance().jpgExtension) == 0 || type.compareToIgnoreCase(GalleryManager.getInstance().pngExtension) == 0
						|| type.compareToIgnoreCase(GalleryManager.getInstance().bmpExtension) == 0)
				{
					success = importImage(context, loadURI);
				}
	            else
	            {
	            	File file = new File(path);
            		if (file.exists() && file.isFile()){
            			// currentFile is set only when the file exists, so later saves overwrite
            			// this document.
            			GalleryInterface.load(path, type, false);
            			currentFile = file;
            		}
            		// Layers beyond what the canvas size allows are merged downward one at a time.
            		// For example, 12 loaded layers with a maximum of 8 take 4 merges.
            		if (type.compareToIgnoreCase("psd") == 0 || type.compareToIgnoreCase("tiff") == 0){
            			int layerCount = LayerNativeInterface.getLayerCount();
            			int width = LayerNativeInterface.getCanvasWidth();
            			int height = LayerNativeInterface.getCanvasHeight();
            			if (width > 0 && height > 0){
	            			int maxLayer = LayerEditor.computeMaxLayerCount(width, height);
	            			if (layerCount > maxLayer){
	            				while(layerCount != maxLayer){
	            					LayerNativeInterface.mergeWithBelow();
	            					layerCount--;
	            				}
	            			}
            			}
            		}
            		
            		// The temporary copy is gone after this step, so currentFile is cleared to
            		// stop a later save from targeting the deleted path.
            		if (deleteTemp){
						FileUtils.deleteFile(path);
						currentFile = null; 
            		}
            		success = true;
	            }
				}
				else{
					if (deleteTemp){
						FileUtils.deleteFile(path);
					}
					success = true;
				}	        	
        	}
        
        }
			
		return success;
	}
	
	public void resetListeners(){
		listeners.clear();
		callback = null;
	}
	
	/**
	 * Cancels a folder load that is still running; its partial list is never published.
	 */
	public void stopLoading(){
		if(loadTask != null){
			loadTask.cancel(true);
		}
	}
	
	/**
	 * A new call replaces loadTask without cancelling the previous task, so stopLoading reaches
	 * only the newest one. The metadata database is opened before the task starts.
	 */
	public void loadFolder(File folder, int mode)
	{
		filterMode = mode;
		GalleryMetadataManager.getInstance().openDatabase();
		loadTask = new LoadFilesTask(this);
		loadTask.execute(folder);
	}
	
	/**
	 * switchView receives the item count, or 0 before any load. Filtering and listener
	 * notification run only when items exist, so an empty folder leaves visibleItems as it was,
	 * which is null before the first load.
	 */
	public void setFilterMode(int mode){
		filterMode = mode;
		if(allItems == null){
			SketchGallery.getInstance().switchView(0);
		} else {
			SketchGallery.getInstance().switchView(allItems.size());
			if(allItems.size() > 0){
				applyFilter(mode);
				
				for(GalleryListener r : (Set<GalleryListener>) listeners){
					r.onItemsChanged(visibleItems);
				}
			}			
		}
		
	}
	
	
	public void addListener(GalleryListener listener){
		if(listener != null)
			listeners.add(listener);
	}
	
	public void setCallback(GalleryCallback callback){
		this.callback = callback;
	}
	/**
	 * The argument is ignored; whichever callback is set gets cleared.
	 */
	public void clearCallback(GalleryCallback callback){
		this.callback = null;
	}

	public void setCurrentIndex(int index){
		currentIndex = index;
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	/**
	 * Returns null when nothing is selected or when the item's TIFF no longer exists on disk.
	 */
	public File getCurrentItemFile(){
		GalleryItem currentItem = getCurrentItem();
		if(currentItem != null){
			File path = currentItem.getTiffFile();
			if(path != null && path.exists()){
				return path;
			}
		}
		return null;
	}
	
	public File getCurrentFile(){
		return currentFile;
	}

	public Intent createShareIntent(int type){
		Intent shareIntent = null;
		File filePath = getCurrentItemFile();
		if(filePath != null){
			File exportPath = exportFile(filePath, null, type);
			if(exportPath != null){
				if(type == 2){
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("application/octet-stream");    
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+exportPath.getAbsolutePath()));
				}
				else{
					shareIntent = new Intent(Intent.ACTION_SEND);
		            shareIntent.setType("image/png");        	                       	            	
	            	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+exportPath.getAbsolutePath()));         	
				}	
			}
									
		}
		
		return shareIntent;
	}
	
	
	
	public File exportFile(File filePath, String dstFolder, int type){
		return exportFileAndGetSize(filePath, dstFolder, type, null);
	}
	
	/**
	 * imageSize, when given, needs at least two slots and receives the width and height after
	 * rotation; PSD exports leave it untouched. A type other than 0, 1 or 2 produces an empty file
	 * with no extension.
	 */
	public File exportFileAndGetSize(File filePath, String dstFolder, int type, int[] imageSize) {
		File exportPath = null;
		if(filePath == null)
			return exportPath;
		
		if(dstFolder == null){
			dstFolder = StorageUtility.getExportDir().getAbsolutePath();
		}
		File folder = new File(dstFolder);
		if(!folder.exists()){
			folder.mkdir();
		}
    	
		// 0 = png, 1 = jpeg, 2 = psd
		String fileName = getBaseName(filePath);
		// The name comes from the source's base name, so "Sketch521439.tiff" exports as
		// "Sketch521439.png"; an existing file with that name is overwritten.
		if(type == 0)
			fileName = fileName + "." + pngExtension;
		else if(type == 1)	
			fileName = fileName + "." + jpgExtension;
		else if(type == 2)
			fileName = fileName + ".psd";
		
		exportPath = new File(folder, fileName);
		// Creating the file first means a failure here returns null before any decoding work is
		// done.
		if(!exportPath.exists()){
			try {
				exportPath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		String srcPath = filePath.getAbsolutePath();
	    try {
	        if (type == 0){
	        	int[] width = new int[1];
				int[] height = new int[1];

				TiffImageInterface.getTiffDimensions(srcPath, width, height);
				// The native buffer holds width×height ARGB pixels. It is copied into the Bitmap
				// and handed back to the native side straight after the copy.
				ByteBuffer imageData = TiffImageInterface.openTiffImage(srcPath);
				
				Bitmap bm = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.ARGB_8888);
				bm.copyPixelsFromBuffer(imageData);
				TiffImageInterface.recycle(imageData);				
				
				
	    		
				// rotateBitmap can return the same Bitmap, so the old one is recycled only when a
				// new object came back.
				int rotation = GalleryInterface.getRotate(srcPath);
	    		if(rotation != 0){
	    			Bitmap rotateBitmap = rotateBitmap(bm, rotation);
	    			if(rotateBitmap != bm){
	    				bm.recycle();
	    				bm = rotateBitmap;
	    			}
	    		}
	    		
				FileOutputStream out = new FileOutputStream(exportPath);
				// PNG is lossless, and Android ignores the quality argument for it.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				// These are the rotated sizes; an 800×600 TIFF with rotation 90 reports 600×800.
				if(imageSize != null){
					imageSize[0] = bm.getWidth();
					imageSize[1] = bm.getHeight();
				}
				
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bm.recycle();
					        	
	        }
	        else if (type == 1){
	        	int[] width = new int[1];
				int[] height = new int[1];

				TiffImageInterface.getTiffDimensions(srcPath, width, height);
				ByteBuffer imageData = TiffImageInterface.openTiffImage(srcPath);
				
				Bitmap bm = Bitmap.createBitmap(width[0], height[0], Bitmap.Config.ARGB_8888);
				bm.copyPixelsFromBuffer(imageData);
				TiffImageInterface.recycle(imageData);				
				
	    		
				int rotation = GalleryInterface.getRotate(srcPath);
	    		if(rotation != 0){
	    			Bitmap rotateBitmap = rotateBitmap(bm, rotation);
	    			if(rotateBitmap != bm){
	    				bm.recycle();
	    				bm = rotateBitmap;
	    			}
	    		}
	    		
				FileOutputStream out = new FileOutputStream(exportPath);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				if(imageSize != null){
					imageSize[0] = bm.getWidth();
					imageSize[1] = bm.getHeight();
				}
				
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bm.recycle();
	        }else if(type == 2){
	        	// psd export is converted without rotation
	        	TiffImageInterface.convertTiffToPSD(srcPath, exportPath.getAbsolutePath());
	        }
	        // Only PNG and JPEG exports are registered with the media store.
	        if(exportPath.exists() && type != 2){
	        	getMediaUri(SketchGallery.getInstance(), exportPath);
	        }
	        
        } catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	        
		return exportPath;
	}
	
	/**
	 * The filter flag smooths the resampling; a 90 or 270 degree rotation swaps the width and
	 * height of the result.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int rotation){
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);	
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Matches the text after the last dot, case-insensitively, and maps "tif" to "tiff" and "jpeg"
	 * to "jpg". "a.TIF" gives "tiff"; "notes.txt" or a name without a dot gives null.
	 */
	public String getFileType(String path){
		int i = path.lastIndexOf(".");
		String type = null;
		if (i > -1){
			String exte = path.substring(i + 1);
			if(exte.compareToIgnoreCase("psd") == 0){
				type = "psd";
			}
			else if(exte.compareToIgnoreCase("tiff") == 0 || exte.compareToIgnoreCase("tif") == 0){
				type = "tiff";
			}else if(exte.compareToIgnoreCase("jpg") == 0 || exte.compareToIgnoreCase("jpeg") == 0){
				type = jpgExtension;
			}else if(exte.compareToIgnoreCase("png") == 0){
				type = pngExtension;
			}else if(exte.compareToIgnoreCase("bmp") == 0){
				type = bmpExtension;
			}
		}
		return type;
	}
	
	/**
	 * "scan.psd" becomes "scan" and "a.b.c" becomes "a.b"; a name without a dot is returned
	 * unchanged.
	 */
	public String stripExtension(String s){
		String result = null;
		if(s == null){
			result = null;
		} else {
			result = s;
			int i = s.lastIndexOf(".");
			if (i > -1){
				result = s.substring(0, i);
			}
		}
		return result;
	}

	/**
	 * Sizes the canvas from the scaled image dimensions, draws the decoded bitmap into the current
	 * layer, saves it as a new TIFF, and reloads that TIFF natively. Returns false only when the
	 * bitmap cannot be decoded.
	 */
	public boolean importImage(Context context, Uri loadURI){
		int[] imageSize = getImageSize(context, loadURI);
		if(imageSize[0] > 0 && imageSize[1] > 0){
			ImageMetadata exif = new ImageMetadata(context, loadURI);
			int rotation = exif.getOrientation();
			if(rotation == 90 || rotation == 270){
				int temp = imageSize[0];
				imageSize[0] = imageSize[1];
				imageSize[1] = temp;
			}
			// An EXIF rotation of 90 or 270 has already swapped the sizes; setCanvasSize also
			// clears currentFile, so the save below creates a new file.
			setCanvasSize(imageSize[0], imageSize[1], false);
		} else {
			resetCurrentFile();
		}
		
		boolean success = true;
		BitmapLoader loader = new BitmapLoader();
		loader.setScaleToCanvas(false);
		Bitmap bitmap = loader.loadBitmap(context, loadURI);
		
		if (bitmap != null){
			LayerNativeInterface.AddImageToCurrentLayer(bitmap, bitmap.getWidth(), bitmap.getHeight());
			// With currentFile null and saveNew false, saveDocument creates a unique file and sets
			// currentFile to it, which the reload below depends on.
			saveDocument(false);
			
			if (ViewCanvas.useRedrawTimer)
                CanvasManager.getInstance().refreshCanvas(true);
            if (GalleryManager.getInstance().getCurrentFile() != null)
                GalleryInterface.load(GalleryManager.getInstance().getCurrentFile().getAbsolutePath(), "tiff", false);
			Analytics.logImportImage("success");
		} else {
			 if (ViewCanvas.useRedrawTimer)
                 CanvasManager.getInstance().refreshCanvas(true);
			 
			 Analytics.logImportImage("fail");
			 success =  false;					
		}
		return success;	
	}
	
	/**
	 * Returns {0, 0} when the dimensions cannot be read. Width is capped by the max dimension and
	 * height by the max texture dimension, and the larger ratio scales both sides to keep the
	 * aspect ratio.
	 */
	private int[] getImageSize(Context context, Uri loadURI){
		int[] bounds = { 0, 0 };
		try {
			bounds = BitmapUtils.readDimensions(context, loadURI);
		} catch (IOException e) {
			e.printStackTrace();
			bounds[0] = 0;
			bounds[1] = 0;
		}
		
		if(bounds[0] > 0 && bounds[1] > 0){
			
			float scaleW = 1.0f;
			float scaleH = 1.0f;
			
			int width = bounds[0];
			int height = bounds[1];
			
			if (width > AppFlags.getMaxDimension())
				scaleW = width * 1.0f / (float)(AppFlags.getMaxDimension());
			if (height > AppFlags.getMaxTextureDimension())
				scaleH = height * 1.0f / (float)(AppFlags.getMaxTextureDimension());
			
			// If both limits were 4000, an 8000×3000 image would give scaleW 2 and scaleH 1, so
			// the bounds become 4000×1500.
			float scale = (scaleW > scaleH) ? scaleW : scaleH;
			if (scale > 1.0f){				
				bounds[0] = (int)(width / scale);
				bounds[1] = (int)(height / scale);
			}	
			
		}
		
		return bounds;
	}
	
	/**
	 * Runs on LoadFilesTask's background thread. It keeps only .tif/.tiff names (by their last
	 * extension, ignoring case) in FileComparator order, and creates a missing folder before
	 * returning an empty list.
	 */
	List listTiffFiles(File path){
		List tempList = new ArrayList();
		
		if (path.exists()) {	        
			File[] files = path.listFiles();
			Arrays.sort(files, new FileComparator(this));
	        for (int i = 0; i < files.length; i++) {
	        	String filename = files[i].getName();
	        	int tempLoc = filename.lastIndexOf('.');
	        	if (tempLoc >= 0) {
	        		String filetype = filename.substring(tempLoc + 1);
	        		if (filetype.equalsIgnoreCase("tiff")||
	                	filetype.equalsIgnoreCase("tif")) {
	        			tempList.add(new GalleryItem(files[i]));	                	
	                } 
	            }
	        }
		} else {
			if (!path.exists()) {
				path.mkdir();
			}
		}
		return tempList;
	}
	
	
	/**
	 * Looks up an existing media row by absolute path and builds its content URI from the _id;
	 * otherwise it inserts a new row. Returns null when no row exists and the file is missing.
	 */
	public static Uri getMediaUri(Context context, File f) {
		Uri newUri = null;
		String filePath = f.getAbsolutePath();
    	Cursor queryCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
    	if(queryCursor != null && queryCursor.moveToFirst()){
    		int idIndex = queryCursor.getColumnIndex("_id");
    		int id = queryCursor.getInt(idIndex);
    		newUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"),""+id);
    	} 
    	else{
			if(f.exists()){
				ContentValues args = new ContentValues();
				args.put("_data", filePath);
				// lastModified is in milliseconds, while date_modified is stored in seconds.
				long date = f.lastModified() / 1000;
				args.put("date_modified", date);
				try {
					newUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args);
				} catch (IllegalArgumentException e) {
					// Android 10 and later refuse a _data path from an app: the file goes in by its name and type, and its bytes are copied in.
					args = new ContentValues();
					args.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
					args.put(MediaStore.MediaColumns.MIME_TYPE, java.net.URLConnection.guessContentTypeFromName(f.getName()));
					newUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args);
					try (java.io.OutputStream out = context.getContentResolver().openOutputStream(newUri)) {
						java.nio.file.Files.copy(f.toPath(), out);
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		
		if (queryCursor != null)
			queryCursor.close();
		return newUri;
	}
	
	// Deletes the media store entry matching the file's absolute path.
	public static void deleteMediaEntry(Context context, File f) {
		String filePath = f.getAbsolutePath();
    	Cursor queryCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
    	// Only the first matching row is deleted; nothing happens when no row matches.
    	if(queryCursor != null && queryCursor.moveToFirst()){
    		int idIndex = queryCursor.getColumnIndex("_id");
    		int id = queryCursor.getInt(idIndex);
    		Uri  uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"),""+id);
    		context.getContentResolver().delete(uri, null, null);
    	} 		
    	if (queryCursor != null)
    		queryCursor.close();
	}
	
	/**
	 * Writes the canvas as "<save base name>.png" in the preview folder. Any earlier media row for
	 * that name is removed first and then registered again after the file is overwritten.
	 */
	private void saveCanvasPreview(File exportPath){
		String folder = StorageUtility.getPreviewPath();
		File folderPath = new File(folder);
		if (!folderPath.exists()) {
			folderPath.mkdir();
		}
		
		CanvasManager cm = CanvasManager.getInstance();
		cm.clearTransform();
		Bitmap bm = cm.getTransformBitmap();
		String fileName = getBaseName(exportPath) + ".png";
		File preview = new File(folderPath, fileName);
		if(preview != null && preview.exists()){
			deleteMediaEntry(SketchBook.getInstance(), preview);
		}
		try {
			FileOutputStream out = new FileOutputStream(preview);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		getMediaUri(SketchBook.getInstance(), preview);
	}
		
	boolean saveDocument(boolean saveNew){
		// prepareSaveFile can replace currentFile with a new file, so it must run before
		// saveThumbnail, which reads currentFile. Returns false only when the native save fails.
		File savePath = prepareSaveFile(saveNew);
		boolean success = true;
		if (savePath != null) {			
			// generate thumbnail image file
			saveThumbnail(savePath, saveNew);
			
			//save preview image.
			if (CameraHelper.isLowEndDevice())
				saveCanvasPreview(savePath);
			
			// A "save as" leaves the canvas tied to its previous file.
			if(!saveNew){
				currentFile = savePath;
			}
		} else {
			success = false;
		}	
		return success;
	}
	
	
	
	/**
	 * Uses second resolution without zero padding, so different times can share a name: hour 1
	 * minute 23 and hour 12 minute 3 both give "123". Callers therefore loop on exists(), and that
	 * loop waits until the clock yields a name not yet taken.
	 */
	private String generateFileName(boolean saveAs) {
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		int day = now.getDate();
		int dayOfWeek = now.getDay();
		int hour = now.getHours();
		int minute = now.getMinutes();
		int second = now.getSeconds();
		
		// Fields are joined without padding. Example: day 5, weekday 2, 14:03:09 gives
		// "Sketch521439.tiff".
		String fileName = String.format("Sketch%d%d%d%d%d", day, dayOfWeek, hour, minute, second);
		fileName += ".tiff";
		return fileName;
	}
	
	
	
	private File createUniqueFile(){
		File folderPath = StorageUtility.getAppRoot();

		String fileName = generateFileName(false);
		File savePath = new File(folderPath, fileName);
		while (savePath.exists()) {
			fileName = generateFileName(false);
			savePath = new File(folderPath, fileName);
		}
		return savePath;
	}
	
	private File getThumbnailFile(File savePath){
		File directory = StorageUtility.getThumbnailDir();
		return new File(directory, GalleryItem.getThumbnailName(savePath));
	}
	/**
	 * Overwrites currentFile unless saveNew is set or no file is open. A current file outside the
	 * app root, or one that is not TIFF (such as a loaded PSD), is redirected to a new unique
	 * TIFF, and currentFile is updated even if the native save then fails. Returns null on
	 * failure.
	 */
	private File prepareSaveFile(boolean saveNew){
		File savePath = null;
		if(currentFile != null && !saveNew){
			boolean needSaveAsNew = false;
			String path = StorageUtility.getAppRoot().getAbsolutePath();
			savePath = currentFile; 

			String parentPath = currentFile.getParent();
			String extention = getFileType(currentFile.getName());
			if(!path.equals(parentPath) || !extention.equalsIgnoreCase("tiff")){
				needSaveAsNew = true;
			}
			if(needSaveAsNew){
				currentFile = createUniqueFile();
				savePath = currentFile;
			}
			boolean success = GalleryInterface.save(savePath.getAbsolutePath());
			if (success) {
				Analytics.logSaveDocument();
			} else {
				savePath = null;
			}
		} else {// always generate a new file
			File folderPath = StorageUtility.getAppRoot();
			String fileName = generateFileName(false);
			savePath = new File(folderPath, fileName);
			while (savePath.exists()) {
				fileName = generateFileName(false);
				savePath = new File(folderPath, fileName);
			}
			if(savePath != null){			
				boolean success = GalleryInterface.save(savePath.getAbsolutePath());
				if (success) {
					Analytics.logSaveDocument();
				} else {
					savePath = null;
				}
			}
		}
		return savePath;
	}

	/**
	 * For an overwrite, a thumbnail with the same base name is reused whatever its extension;
	 * otherwise a fresh thumbnail name is derived from savePath.
	 */
	private void saveThumbnail(File savePath, boolean saveNew){
		File thumbnail = null;
		if(currentFile != null && !saveNew){
			thumbnail = findMatchingFile(currentFile);
			if(thumbnail == null){
				thumbnail = getThumbnailFile(currentFile);				
			}
			GalleryInterface.saveAsThumbnail(thumbnail.getAbsolutePath(), currentFile.getAbsolutePath());
		} else {
			File folderPath = StorageUtility.getThumbnailDir();
			thumbnail = new File(folderPath, GalleryItem.getThumbnailName(savePath));
			GalleryInterface.saveAsThumbnail(thumbnail.getAbsolutePath(), savePath.getAbsolutePath());
		}
	}
	
	//find matching thumbnail for psd/tiff file
	public File findMatchingFile(File targetFile){
		if(SketchGallery.getInstance() == null){
			SketchBook.getInstance();
		}
		// Compares base names case-sensitively and returns the first match in listing order.
		File folderPath = StorageUtility.getThumbnailDir();
		File[] files = folderPath.listFiles();
		String targetName = getBaseName(targetFile);
		for (int i = 0; i < files.length; i++){
			String fileName = getBaseName(files[i]);
			if (targetName.compareTo(fileName) == 0) {
				return files[i];
			}
		}
		return null;
	}
	/**
	 * "a.b.tiff" gives "a.b"; a name without a dot is returned whole.
	 */
	private String getBaseName(File f){
		String name = f.getName();
		int tempLoc = name.lastIndexOf('.');
    	if (tempLoc >= 0) {
        	return name.substring(0, tempLoc);
		}
    	return name;
	}
	
	public GalleryItem getCurrentItem(){
		GalleryItem item = null;
		if(visibleItems != null){
			if(currentIndex >= 0 && currentIndex < visibleItems.size()){
				item = (GalleryItem) visibleItems.get(currentIndex);
			}
		}
		return item;
	}
	
	// filter 0 shows all items, filter 1 only the visible ones
	private void applyFilter(int filter){
		if(allItems != null && allItems.size() > 0){
			if (filter == 0) {
				// getCurrentItem still reads the old visibleItems here, so the index is converted
				// before the list is replaced.
				if(getCurrentItem() != null)
					currentIndex = allItems.indexOf(getCurrentItem());
				visibleItems = allItems;		
			} else if (filter == 1) {
				// Non-favorites are released here, so their loaded data has to be loaded again if
				// filter 0 brings them back.
				List favoritesList = new ArrayList();
				GalleryItem currentItem = getCurrentItem();
				for (GalleryItem item: (List<GalleryItem>)allItems) {
					if (item.isFavorite()){
						favoritesList.add(item);
					} else {
						item.release();
					}
				}
				// For allItems A, B*, C* with A selected, the list becomes [B, C] and A is absent,
				// so the index moves to 0 (B). With no favorites at all, the index stays as it was
				// over an empty list.
				int newIndex = favoritesList.indexOf(currentItem);
				if (newIndex == -1 && favoritesList.size() > 0)
					newIndex = 0;			
				if (newIndex != -1)
					currentIndex = newIndex;
				visibleItems = favoritesList;
			}	
		}
	}		
	
	final void notifyCallback(){
		if(callback != null)
			callback.onChanged();		
	}

	/**
	 * Returns the live list, which is null before the first non-empty load and is the same object
	 * as allItems under filter 0.
	 */
	public List getVisibleItems() {
		return visibleItems;
	}	
}
