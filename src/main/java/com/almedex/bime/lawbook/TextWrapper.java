package com.almedex.bime.lawbook;

import android.graphics.Paint;

public class TextWrapper {
    final static Paint paint = new Paint();

    public static Object[] wrapText(String text, Paint paint, final float spaceWidth, final float availableWidth) {
        final String[] words = text.split("\\s");

        String stringToShow = "";
        float left = availableWidth;
        float stringWidth;

        for (String piece : words) {
            stringWidth = paint.measureText(piece);
            left -= stringWidth;

            // A word that leaves exactly 0 room counts as not fitting. Example: width 100, space
            // 5, words 40, 30, 50 returns ["w1 w2 ", 25]. A first word wider than the width
            // still takes the line, so each line holds at least one word.
            if (left <= 0 && !stringToShow.isEmpty()) return new Object[]{stringToShow, left + stringWidth + spaceWidth};

            left -= spaceWidth;
            stringToShow += piece + " ";
        }

        return paint.measureText(text) <= availableWidth ? new Object[]{text, Float.MIN_VALUE} : new Object[]{stringToShow.trim(), left};
    }
}
