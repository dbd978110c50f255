package com.cyvatro.sketchbook.colorpalette;

/**
 * The built-in color presets, one row per preset tag: {tag, red, green, blue, alpha} as decimal
 * strings, in the column order of the ColorPresets table. Tags 0 to 29 fill the editor's 5 by 6
 * swatch grid and the side palette row by row; tag 30 is the spare row the table is seeded with.
 */
public class DefaultSwatches
{
    public static final String[] SWATCH_0 = { "0", "0", "0", "0", "255" };
    public static final String[] SWATCH_1 = { "1", "64", "64", "64", "255" };
    public static final String[] SWATCH_2 = { "2", "128", "128", "128", "255" };
    public static final String[] SWATCH_3 = { "3", "192", "192", "192", "255" };
    public static final String[] SWATCH_4 = { "4", "255", "255", "255", "255" };
    public static final String[] SWATCH_5 = { "5", "230", "30", "30", "255" };
    public static final String[] SWATCH_6 = { "6", "245", "130", "20", "255" };
    public static final String[] SWATCH_7 = { "7", "250", "220", "30", "255" };
    public static final String[] SWATCH_8 = { "8", "40", "170", "60", "255" };
    public static final String[] SWATCH_9 = { "9", "30", "90", "220", "255" };
    public static final String[] SWATCH_10 = { "10", "130", "20", "20", "255" };
    public static final String[] SWATCH_11 = { "11", "120", "70", "30", "255" };
    public static final String[] SWATCH_12 = { "12", "120", "120", "20", "255" };
    public static final String[] SWATCH_13 = { "13", "20", "90", "40", "255" };
    public static final String[] SWATCH_14 = { "14", "20", "30", "110", "255" };
    public static final String[] SWATCH_15 = { "15", "250", "160", "180", "255" };
    public static final String[] SWATCH_16 = { "16", "250", "200", "150", "255" };
    public static final String[] SWATCH_17 = { "17", "255", "245", "160", "255" };
    public static final String[] SWATCH_18 = { "18", "170", "230", "160", "255" };
    public static final String[] SWATCH_19 = { "19", "150", "200", "250", "255" };
    public static final String[] SWATCH_20 = { "20", "130", "50", "170", "255" };
    public static final String[] SWATCH_21 = { "21", "220", "40", "150", "255" };
    public static final String[] SWATCH_22 = { "22", "20", "140", "140", "255" };
    public static final String[] SWATCH_23 = { "23", "40", "200", "220", "255" };
    public static final String[] SWATCH_24 = { "24", "70", "50", "160", "255" };
    public static final String[] SWATCH_25 = { "25", "255", "224", "196", "255" };
    public static final String[] SWATCH_26 = { "26", "234", "192", "160", "255" };
    public static final String[] SWATCH_27 = { "27", "198", "142", "100", "255" };
    public static final String[] SWATCH_28 = { "28", "141", "85", "54", "255" };
    public static final String[] SWATCH_29 = { "29", "200", "170", "230", "255" };
    public static final String[] SWATCH_30 = { "30", "0", "0", "0", "255" };
}
