package com.cyvatro.sketchbook.gallery;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits into the size fields, and no more of them than the largest size has.
 */
class SizeInputFilter implements InputFilter {

    final CustomSizePanel panel;

    SizeInputFilter(CustomSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        int maxLength = String.valueOf(panel.maxValue).length();
        int room = maxLength - (dest.length() - (dend - dstart));
        if (room <= 0)
            return "";
        if (digits.length() > room) {
            digits.setLength(room);
        }
        // null keeps the input as typed.
        if (digits.length() == end - start)
            return null;
        return digits.toString();
    }
}
