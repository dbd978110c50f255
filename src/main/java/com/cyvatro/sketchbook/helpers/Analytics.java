/*
 * Turns app actions into named events with string maps for the com.cyvatro.utilities.Analytics
 * library, through static methods that keep no state beyond three class-name constants. Most
 * helpers first ask the library whether tracking is enabled and return early, so no map is built
 * while tracking is off; setTracking flips that flag. Events without parameters go to logEvent,
 * and the others build a fresh HashMap per event for logEventWithParams. Some actions send two
 * events, e.g. a brush-size change records both BrushSize and BrushParams. logSaveDocument reads
 * layers from LayerNativeInterface and logAppPreferences reads boolean settings from
 * PreferenceStore.
 */
package com.cyvatro.sketchbook.helpers;

import android.app.Activity;
import android.content.Context;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.SketchGallery;
import com.cyvatro.sketchbook.helpinfo.PreferenceStore;
import com.cyvatro.sketchbook.helpinfo.PreferencesSetting;
import com.cyvatro.sketchbook.layereditor.Layer;
import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrapper over com.cyvatro.utilities.Analytics. The event names, parameter keys and values are
 * the literal strings that get reported, so changing any of them changes the recorded data.
 */
public class Analytics
{
	/**
	 * Fully qualified class names that can serve as event ids; sketchBookClassName is the id
	 * shared by startSketchBookTimer and endSketchBookTimer.
	 */
	public static final String	sketchBookClassName	= SketchBook.class.getName();
	public static final String	galleryClassName	= SketchGallery.class.getName();
	public static final String	preferencesClassName	= PreferencesSetting.class.getName();

	/** Get the key used for your application */
	private static String getAnalyticsKey()
	{
		return "YOUR_ANALYTICS_KEY";
	}

	/** Set the tracking flag */
	public static void setTracking(boolean enable)
	{
		com.cyvatro.utilities.Analytics.setEnabled(enable);
	}

	/** Start a logging session */
	public static void startSession(Context context)
	{
		com.cyvatro.utilities.Analytics.logScreen(context, getAnalyticsKey());
	}

	/** End a logging session */
	public static void endSession(Context context)
	{
		com.cyvatro.utilities.Analytics.trackActivity(context);
	}

	/** Log an event(without params) */
	public static void logEvent(String eventId)
	{
		com.cyvatro.utilities.Analytics.logEvent(eventId);
	}

	/** Log an event(with params) */
	public static void logEventWithParams(String eventId, Map params)
	{
		com.cyvatro.utilities.Analytics.logEventWithParams(eventId, params);
	}

	/** Start timing an event */
	public static void startTimedEvent(String eventId)
	{
		com.cyvatro.utilities.Analytics.startTiming(eventId);
	}

	/** End timing an event */
	public static void endTimedEvent(String eventId)
	{
		com.cyvatro.utilities.Analytics.endTiming(eventId);
	}

	/**
	 * Reports the BrushTool event with the brush name under BrushName.
	 */
	public static void logBrushName(String name)
	{
		// This guard is checked before the map is built, so no map is allocated while tracking is
		// off; the plain wrappers above pass straight through without it.
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BrushName", name);
		logEventWithParams("BrushTool", parameters);
	}

	/**
	 * Uses the same TapToInvoke key as logColorPicker, but the caller chooses the event name.
	 */
	public static void logTapToInvoke(String eventId, String tapToInvoke)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("TapToInvoke", tapToInvoke);
		logEventWithParams(eventId, parameters);
	}

	/**
	 * Start and end pass the same id, sketchBookClassName, so both calls refer to one timed event.
	 */
	public static void startSketchBookTimer()
	{
		startTimedEvent(sketchBookClassName);
	}

	public static void endSketchBookTimer()
	{
		endTimedEvent(sketchBookClassName);
	}

	/**
	 * This method has no enabled check, so the call reaches the library even while tracking is
	 * off; logImportDocument behaves the same way.
	 */
	public static void logShowMarkingMenu()
	{
		logEvent("ShowMarkingMenu");

	}

	public static void logColorPicker(String tapToInvoke)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("TapToInvoke", tapToInvoke);
		logEventWithParams("ColorPicker", parameters);
	}

	/**
	 * Sends two events per change, BrushOpacity and the shared BrushParams event, both with the
	 * value MMBrushOPacity. The value is the only thing that separates this call from
	 * logBrushOpacity in the data.
	 */
	public static void logBrushOpacityMM()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;

		Map<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("BrushOpacity", "MMBrushOPacity");
		logEventWithParams("BrushOpacity", parameters1);

		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("BrushParams", "MMBrushOPacity");
		logEventWithParams("BrushParams", parameters2);
	}

	/**
	 * Works like logBrushOpacityMM but for size: BrushSize and BrushParams both carry MMBrushSize.
	 */
	public static void logBrushSizeMM()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("BrushSize", "MMBrushSize");
		logEventWithParams("BrushSize", parameters1);

		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("BrushParams", "MMBrushSize");
		logEventWithParams("BrushParams", parameters2);
	}

	/**
	 * Non-MM counterpart of logBrushOpacityMM; the value BrushOPacity, without the MM prefix,
	 * tells the two apart in reports.
	 */
	public static void logBrushOpacity()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters1 = new HashMap<String, String>();
		parameters1.put("BrushOpacity", "BrushOPacity");
		logEventWithParams("BrushOpacity", parameters1);

		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("BrushParams", "BrushOPacity");
		logEventWithParams("BrushParams", parameters2);
	}

	/**
	 * Non-MM size change: a BrushSize event with the value BrushSize, followed by the BrushParams
	 * event.
	 */
	public static void logBrushSize()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BrushSize", "BrushSize");
		logEventWithParams("BrushSize", parameters);
		// The BrushParams event uses its own map, keyed BrushParams with the value BrushSize.
		HashMap<String, String> parameters2 = new HashMap<String, String>();
		parameters2.put("BrushParams", "BrushSize");
		logEventWithParams("BrushParams", parameters2);
	}

	/**
	 * Spacing, rotation and squish report only the shared BrushParams event, with no event of
	 * their own, and differ only in the value.
	 */
	public static void logBrushSpacing()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BrushParams", "BrushSpacing");
		logEventWithParams("BrushParams", parameters);
	}

	public static void logBrushRotation()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BrushParams", "BrushRotation");
		logEventWithParams("BrushParams", parameters);
	}

	public static void logBrushSquish()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BrushParams", "BrushSquish");
		logEventWithParams("BrushParams", parameters);
	}

	/**
	 * Gallery and camera imports share the AddImageToLayer event and key; only the value,
	 * PhotoGallery or Camera, differs.
	 */
	public static void logAddImageFromGallery()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("AddImageToLayer", "PhotoGallery");
		logEventWithParams("AddImageToLayer", parameters);
	}

	public static void logAddImageFromCamera()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("AddImageToLayer", "Camera");
		logEventWithParams("AddImageToLayer", parameters);
	}

	/**
	 * Also sent under the AddImageToLayer event, but with the ImageSize key. For example, width
	 * 1024 and height 768 give the value "1024 * 768". BitmapLoader calls this after a successful
	 * decode.
	 */
	public static void logImageSize(int width, int height)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("ImageSize", width + " * " + height);
		logEventWithParams("AddImageToLayer", parameters);
	}

	public static void logImportDocument()
	{
		logEvent("ImportDocument");
	}

	/**
	 * A single event carries both values, the format under ImageFormat and the destination under
	 * ExportWhere.
	 */
	public static void logExportDocument(String format, String destination)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("ImageFormat", format);
		parameters.put("ExportWhere", destination);
		logEventWithParams("ExportDocument", parameters);
	}

	public static void logShareDocument(String format)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("ShareImageFormat", format);
		logEventWithParams("ShareDocument", parameters);
	}

	/**
	 * Sends one AppPreference event for each setting that reads true, so three settings that are
	 * on produce three events, and settings that read false send nothing. Returns without reading
	 * anything when the activity is null.
	 */
	public static void logAppPreferences(Activity activity)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		if (activity != null)
		{
			// Each numeric key is read as a boolean and, when true, mapped to the readable label
			// that gets reported.
			PreferenceStore store = PreferenceStore.getInstance();
			if (store.getBoolean("0", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "offsetpaint");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("1", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "landscape");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("2", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "symmetryatcenter");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("3", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "showtour");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("7", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "32-bit color");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("8", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "color picker");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("11", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "smooth brush");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("10", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "pen pressure");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("16", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "info collection");
				logEventWithParams("AppPreference", parameters);
			}

			// The pen-only auto-switch label needs all three conditions together: tablet UI,
			// supportdetach and activepom.
			boolean isTablet = CameraHelper.isTabletUi();
			boolean isSupportDetach = store.getBoolean("supportdetach", activity);
			if (isTablet && isSupportDetach && store.getBoolean("activepom", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "auto switch pen-only mode");
				logEventWithParams("AppPreference", parameters);
			}

			// Each remaining entry depends only on its own flag, whatever the tablet UI state.
			if (store.getBoolean("pomstatus", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "pen-only mode status");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("alwaysshowpomdialog", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "always show pen-only mode instruction screen");
				logEventWithParams("AppPreference", parameters);
			}

			if (store.getBoolean("enablesmenu", activity))
			{
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("AppPreference", "enable s menu");
				logEventWithParams("AppPreference", parameters);
			}
		}
	}

	/**
	 * Builds one blend-mode name per layer from the native layer list, then passes the count and
	 * the names to logSaveLayers. With zero layers blendModes stays null and only the layer count
	 * is sent.
	 */
	public static void logSaveDocument()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		int layerCount = LayerNativeInterface.getLayerCount();
		String[] blendModes = null;
		if (layerCount > 0)
		{
			blendModes = new String[layerCount];
			for (int i = 0; i < blendModes.length; ++i)
			{
				// A layer is looked up by index to get its handle, and the handle gives its blend
				// mode.
				int handle = LayerNativeInterface.getLayerHandle(i);
				int mode = LayerNativeInterface.getLayerBlendMode(handle);

				// Modes 0 to 3 map to the Layer blend names; any other code keeps the empty
				// string, which is still sent as a value.
				String strBlendMode = "";
				if (mode == 0)
				{
					strBlendMode = Layer.BLEND_NORMAL;
				}
				else if (mode == 1)
				{
					strBlendMode = Layer.BLEND_MULTIPLY;
				}
				else if (mode == 2)
				{
					strBlendMode = Layer.BLEND_ADD;
				}
				else if (mode == 3)
				{
					strBlendMode = Layer.BLEND_SCREEN;
				}

				blendModes[i] = strBlendMode;
			}
		}

		logSaveLayers(layerCount, blendModes);
	}

	/**
	 * Sends one SaveDocument event with LayerNumber, then one SaveDocument event per layer with
	 * its blend name. For example, three layers give four events.
	 */
	private static void logSaveLayers(int layerCount, String[] blendModes)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("LayerNumber", Integer.toString(layerCount));
		logEventWithParams("SaveDocument", parameters);

		if (blendModes != null)
		{
			for (int i = 0; i < blendModes.length; ++i)
			{
				Map<String, String> parameters1 = new HashMap<String, String>();
				parameters1.put("LayerBLendMode", blendModes[i]);
				logEventWithParams("SaveDocument", parameters1);
			}
		}
	}

	/**
	 * The response becomes the value accept or reject under the AppELUA key, in an event with the
	 * same name.
	 */
	public static void logEluaResponse(boolean isAccept)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters1 = new HashMap<String, String>();
		if (isAccept)
		{
			parameters1.put("AppELUA", "accept");
		}
		else
		{
			parameters1.put("AppELUA", "reject");
		}

		logEventWithParams("AppELUA", parameters1);
	}

	/**
	 * The caller's eventId is sent as a parameter value under the fixed SketchBookAppStore event,
	 * not as the event name.
	 */
	public static void logAppStoreVisit(String eventId)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("SketchBookAppStore", eventId);
		logEventWithParams("SketchBookAppStore", parameters);
	}

	/**
	 * The gallery events carry no parameters; the action and the format are part of the event name
	 * itself.
	 */
	public static void logGalleryNew()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_New");
	}

	public static void logGallerySharePng()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Share_PNG");
	}

	public static void logGalleryShareJpeg()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Share_JPEG");
	}

	public static void logGallerySharePsd()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Share_PSD");
	}

	public static void logGalleryExportPng()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Export_PNG");
	}

	public static void logGalleryExportJpeg()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Export_JPEG");
	}

	public static void logGalleryExportPsd()
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		logEvent("Gallery_Export_PSD");
	}

	/**
	 * The category is sent under Info_Category in the Gallery_ImportImage event.
	 */
	public static void logImportImage(String category)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> param1 = new HashMap<String, String>();
		param1.put("Info_Category", category);
		logEventWithParams("Gallery_ImportImage", param1);
	}

	/**
	 * NotificationShown and UserClicksOnGoPro use the same NotificationPageID key, so both events
	 * can be matched by page id.
	 */
	public static void logNotificationShown(String id)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("NotificationPageID", id);
		logEventWithParams("NotificationShown", parameters);
	}

	public static void logGoProClick(String id)
	{
		if (com.cyvatro.utilities.Analytics.isEnabled() == false)
			return;
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("NotificationPageID", id);
		logEventWithParams("UserClicksOnGoPro", parameters);
	}
}
