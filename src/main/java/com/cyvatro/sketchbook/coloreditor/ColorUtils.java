package com.cyvatro.sketchbook.coloreditor;

/**
 * RGB and HSL conversions on the scales the editor uses: hue in degrees (0..360), saturation and
 * lightness in percent (0..100), red, green and blue 0..255. Results are opaque ARGB.
 */
public final class ColorUtils
{
    private ColorUtils()
    {
    }

    public static int rgb(int r, int g, int b)
    {
        return 0xFF000000 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public static int red(int color)
    {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color)
    {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color)
    {
        return color & 0xFF;
    }

    /**
     * hsl holds {hue 0..360, saturation 0..100, lightness 0..100}. Example: {120, 100, 50} gives
     * 0xFF00FF00.
     */
    public static int hslToRgb(float[] hsl)
    {
        float h = hsl[0] % 360f;
        if (h < 0) h += 360f;
        float s = hsl[1] / 100f;
        float l = hsl[2] / 100f;

        float c = (1f - Math.abs(2f * l - 1f)) * s;
        float x = c * (1f - Math.abs((h / 60f) % 2f - 1f));
        float m = l - c / 2f;

        float r, g, b;
        if (h < 60f) { r = c; g = x; b = 0; }
        else if (h < 120f) { r = x; g = c; b = 0; }
        else if (h < 180f) { r = 0; g = c; b = x; }
        else if (h < 240f) { r = 0; g = x; b = c; }
        else if (h < 300f) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }

        return rgb(toByte(r + m), toByte(g + m), toByte(b + m));
    }

    /**
     * Writes {hue 0..360, saturation 0..100, lightness 0..100} into out. Grays get hue 0 and
     * saturation 0.
     */
    public static void rgbToHsl(int r, int g, int b, float[] out)
    {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float delta = max - min;

        float h;
        float s;
        float l = (max + min) / 2f;

        if (delta == 0f)
        {
            h = 0f;
            s = 0f;
        }
        else
        {
            if (max == rf)
                h = ((gf - bf) / delta) % 6f;
            else if (max == gf)
                h = (bf - rf) / delta + 2f;
            else
                h = (rf - gf) / delta + 4f;
            h *= 60f;
            if (h < 0) h += 360f;
            s = delta / (1f - Math.abs(2f * l - 1f));
        }

        out[0] = h;
        out[1] = s * 100f;
        out[2] = l * 100f;
    }

    private static int toByte(float v)
    {
        int i = Math.round(v * 255f);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }
}
