package com.cyvatro.sketchbook.brush;

/**
 * The range the size and the opacity of a brush may be set in.
 */
public class BrushLimits {
	public final float sizeMin;
	public final float sizeMax;
	public final float opacityMin;
	public final float opacityMax;

	public BrushLimits(float sizeMin, float sizeMax, float opacityMin, float opacityMax) {
		this.sizeMin = sizeMin;
		this.sizeMax = sizeMax;
		this.opacityMin = opacityMin;
		this.opacityMax = opacityMax;
	}
}
