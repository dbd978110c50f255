/*
 * Holds one brush: its name, its BrushParams and display data such as title, group, category, icon
 * and texture. The size and opacity setters clamp the new value to the brush's allowed range and
 * move both the min and the max so their ratio is kept. apply() pushes the parameters to the
 * native BrushInterface and then tells the listener, which BrushManager sets. The icon and the
 * texture are read lazily from the app's assets.
 */
package com.cyvatro.sketchbook.brush;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import com.cyvatro.debug.DebugLog;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.nativeinterface.BrushInterface;

public class Brush {

	private Drawable icon = null;
	private String iconPath = null;

	private String title;

	private String group;
	private String category;
	private String textureFile = null;
	private boolean textureLoaded = false;

	private BrushListener listener = null;

	private String name;
	private BrushParams params;

	public Brush(String name, BrushParams params) {
		this.name = name;
		this.params = params;
	}

	public void setSize(float value) {
		float min = params.radiusRangeMin;
		float max = params.radiusRangeMax;

		if (value > max) {
			value = max;
		}
		else if (value < min) {
			value = min;
		}

		// Both radii are floored at 0.1 so the ratio never divides by zero. Example: range 1..50,
		// radiusMax 20, radiusMin 5 gives r = 4; setSize(60) clamps to 50, so max becomes 50 and
		// min 12.5.
		float r1 = (params.radiusMax > 0.1f) ? params.radiusMax : 0.1f;
		float r2 = (params.radiusMin > 0.1f) ? params.radiusMin : 0.1f;
		float r = r1 / r2;

		// keep the ratio between max and min radius
		if (r1 > r2) {
			r1 = value;
			r2 = r1 / r;
		}
		else {
			r2 = value;
			r1 = r2 * r;
		}
		
		params.radiusMax = r1;
		params.radiusMin = r2;
	}

	public float getSize() {
		// Returns whichever radius is larger, the one setSize writes the value to.
		float r1 = (params.radiusMax > params.radiusMin) ? params.radiusMax : params.radiusMin;
		return r1;
	}
	
	public void setOpacity(float value) {
		float min = params.opacityRangeMin;
		float max = params.opacityRangeMax;

		if (value > max) {
			value = max;
		}
		else if (value < min) {
			value = min;
		}

		// A zero or negative opacity is treated as 0.01. Example: max 0 and min 0.5 give r = 0.02,
		// so the else branch sets min to the value and max to 0.02 times it.
		float r1 = (params.opacityMax > 0.0f) ? params.opacityMax : 0.01f;
		float r2 = (params.opacityMin > 0.0f) ? params.opacityMin : 0.01f;
		float r = r1 / r2;
		
		// keep the ratio between max and min opacity
		if (r1 > r2) {
			r1 = value;
			r2 = r1 / r;
		}
		else {
			r2 = value;
			r1 = r2 * r;
		}
		params.opacityMax = r1;
		params.opacityMin = r2;
	}
	
	public float getOpacity() {
		float r1 = (params.opacityMax > params.opacityMin) ? params.opacityMax : params.opacityMin;
		return r1;
	}
		
	public String getName() {
		return name;
	}

	public BrushParams getParams() {
		return params;
	}

	public void setListener(BrushListener listener) {
		this.listener = listener;
	}

	/**
	 * result is never changed, so this returns false in every case. Through the listener set by
	 * BrushManager, this also makes the brush the selected one.
	 */
	public boolean apply() {
		boolean result = false;

		pushToNative();
		
		if (listener != null)
			listener.onBrushSelected(this);
		
		return result;
	}

	public boolean isEraser() {
		// Only the two exact names count as erasers.
		return getName().compareTo("erasers_soft") == 0 || getName().compareTo("erasers_hard") == 0;
	}

	/**
	 * A smudge brush smears the paint already on the canvas.
	 */
	public boolean isSmudge() {
		return params.smear;
	}

	/**
	 * Erasers and smudge brushes do not paint in the current colour.
	 */
	public boolean ignoresColor() {
		return isEraser() || isSmudge();
	}

	/**
	 * The ranges the size and the opacity may be set in.
	 */
	public BrushLimits getLimits() {
		return new BrushLimits(params.radiusRangeMin, params.radiusRangeMax,
				params.opacityRangeMin, params.opacityRangeMax);
	}

	public boolean isReady() {
		return params != null ? params.isReady() : false;
	}

	private void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public void setIconPath(String iconFile) {
		iconPath = iconFile;
	}
	
	public Drawable getIcon() {
		// Even if the asset fails to open, a BitmapDrawable wrapping the null bitmap is stored, so
		// the asset is tried only once.
		if (icon == null) {
			Bitmap bmp = null;
			AssetManager assets = SketchBook.getInstance().getAssets();
			InputStream in = null;
			try {
				in = assets.open(iconPath);
				bmp = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				DebugLog.log("Icon Not Found : " + iconPath);
				e.printStackTrace();
			} finally {
				closeQuietly(in);
			}
			setIcon(new BitmapDrawable(bmp));
		}
		return icon;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public void setTextureFile(String filename) {
		textureFile = filename;
	}

	private void applyTexture(Bitmap bmp) {
		params.setTexture(bmp);
	}

	/**
	 * Close errors are printed, not thrown, so the finally blocks that call this cannot mask the
	 * first error.
	 */
	static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void saveToManager() {
		if (name != null)
			BrushManager.getInstance().addBrush(name);
	}
	
	private void pushToNative() {
		// textureLoaded is set even when decoding failed, so the texture asset is read at most
		// once per brush.
		if (!textureLoaded && textureFile != null) {
			AssetManager assets = SketchBook.getInstance().getAssets();
			Bitmap texBmp = null;
			InputStream in = null;
			try {
				in = assets.open(textureFile);
				texBmp = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				DebugLog.log("Texture Not Found : " + textureFile);
				e.printStackTrace();
			} finally {
				closeQuietly(in);
			}
			if (texBmp != null) {
				applyTexture(texBmp);
			}
			textureLoaded = true;
		}

		// A profileType of 0 means no profile; any other type builds the profile once, before it
		// is sent.
		boolean applyProfile = params.profileType != 0;
		
		if (applyProfile && !params.isProfileBuilt())
			params.buildProfile();
		
		int rot = params.rotation;

		// Mirroring reflects the angle about the vertical axis and wraps it into 0..359. Examples:
		// 30 becomes 150, and 200 becomes -20 and then 340.
		if (params.mirrored) {
			rot = 180 - rot;
			if (rot < 0) {
				rot += 360;
			}
		}		
		
		BrushInterface.setBrushParameter(params.radiusMin, params.radiusMax, params.opacityMin, params.opacityMax, params.paintMode, params.profile, applyProfile,
												params.textureType, params.profileType, params.texture, 
												params.space, params.noise, params.jitter, params.smear, params.mirrored, rot, params.squish);
	}
}
