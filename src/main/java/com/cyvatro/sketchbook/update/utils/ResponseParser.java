package com.cyvatro.sketchbook.update.utils;

/**
 * Reads one named field from an update service reply, an XML text whose fields are elements
 * such as {@code <resultCode>2</resultCode>}.
 */
public class ResponseParser
{
    // Returns the element's trimmed text, or "" when the reply has no such element.
    public static String getField(String response, String key)
    {
        if (response == null)
        {
            return "";
        }
        String open = "<" + key + ">";
        int start = response.indexOf(open);
        if (start < 0)
        {
            return "";
        }
        start += open.length();
        int end = response.indexOf("</" + key + ">", start);
        if (end < 0)
        {
            return "";
        }
        return response.substring(start, end).trim();
    }
}
