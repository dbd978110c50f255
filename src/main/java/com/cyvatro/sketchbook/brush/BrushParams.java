package com.cyvatro.sketchbook.brush;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The stroke parameters of one brush as the brush package and the brush tables store them. Radius
 * and opacity each have the current min/max pair and the range the sliders may move them in.
 */
public class BrushParams {
	public float radiusMax;
	public float radiusMin;
	public float radiusRangeMax;
	public float radiusRangeMin;
	public float opacityMax;
	public float opacityMin;
	public float opacityRangeMax;
	public float opacityRangeMin;
	public float space;
	public float noise;
	public float jitter;
	public float squish;
	public int rotation;
	public int profile;
	/**
	 * 0 means the brush applies no profile.
	 */
	public int profileType;
	/**
	 * 0 means the brush has no texture.
	 */
	public int textureType;
	public String textureName;
	public String textureId;
	public boolean rotateToStroke;
	public boolean marker;
	public boolean smear;
	public boolean paintMode;
	public boolean mirrored;
	/**
	 * RGBA pixels of the texture image, width * height * 4 bytes; null until setTexture.
	 */
	public ByteBuffer texture;

	private boolean profileBuilt = false;

	public BrushParams() {
	}

	public BrushParams(float radiusMax, float radiusMin, float opacityMax, float opacityMin,
			float space, int rotation, float jitter, float squish, int profile, int textureType,
			String textureName, String textureId, boolean rotateToStroke, float noise,
			boolean marker, boolean smear, float radiusRangeMax, float radiusRangeMin,
			float opacityRangeMax, float opacityRangeMin) {
		this.radiusMax = radiusMax;
		this.radiusMin = radiusMin;
		this.opacityMax = opacityMax;
		this.opacityMin = opacityMin;
		this.space = space;
		this.rotation = rotation;
		this.jitter = jitter;
		this.squish = squish;
		this.profile = profile;
		this.textureType = textureType;
		this.textureName = textureName;
		this.textureId = textureId;
		this.rotateToStroke = rotateToStroke;
		this.noise = noise;
		this.marker = marker;
		this.smear = smear;
		this.radiusRangeMax = radiusRangeMax;
		this.radiusRangeMin = radiusRangeMin;
		this.opacityRangeMax = opacityRangeMax;
		this.opacityRangeMin = opacityRangeMin;
	}

	/**
	 * True for a brush that takes no colour (a smear brush paints with the canvas' own colour);
	 * BrushColorBar dims and blocks the colour editor for it.
	 */
	public boolean isReady() {
		return smear;
	}

	public boolean isProfileBuilt() {
		return profileBuilt;
	}

	public void buildProfile() {
		profileBuilt = true;
	}

	public void setTexture(Bitmap bmp) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(bmp.getByteCount());
		bmp.copyPixelsToBuffer(buffer);
		buffer.rewind();
		texture = buffer;
	}

	public void copyFrom(BrushParams other) {
		radiusMax = other.radiusMax;
		radiusMin = other.radiusMin;
		radiusRangeMax = other.radiusRangeMax;
		radiusRangeMin = other.radiusRangeMin;
		opacityMax = other.opacityMax;
		opacityMin = other.opacityMin;
		opacityRangeMax = other.opacityRangeMax;
		opacityRangeMin = other.opacityRangeMin;
		space = other.space;
		noise = other.noise;
		jitter = other.jitter;
		squish = other.squish;
		rotation = other.rotation;
		profile = other.profile;
		profileType = other.profileType;
		textureType = other.textureType;
		textureName = other.textureName;
		textureId = other.textureId;
		rotateToStroke = other.rotateToStroke;
		marker = other.marker;
		smear = other.smear;
		paintMode = other.paintMode;
		mirrored = other.mirrored;
		texture = other.texture;
		profileBuilt = other.profileBuilt;
	}
}
