/*
 * Draws right-aligned, justified text itself instead of using TextView's layout, once
 * justification is switched on through setJustifiedText. onDraw splits the text at newlines and
 * asks TextWrapper.wrapText for the piece of a paragraph that fits the width, plus the extra space
 * to spread. It draws that piece's words one by one, moving away from the aligned edge, then loops
 * on the rest of the paragraph. With the drawing cache on, the first pass renders into a bitmap
 * that later draws reuse. Every padding set is enlarged by 10 pixels on the left, right and
 * bottom.
 */
package com.almedex.bime.lawbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {
    private String[] words, lines;
    private float spaceWidth = 0, xPos = 0, yPos = 0, lineHeight = 0, availableWidth = 0, spaceExtra, totalExtra;
    private String justifiedText, currentLine;
    private Object[] justifyResult;
    private Bitmap cache = null;
    private boolean cacheEnabled = false, justified = false;
    private Align align = Align.RIGHT;
    private Paint paint = new Paint();
    int pendingLines=0;

    public TextViewEx(Context context) {
        super(context);
        // Goes through the overridden setPadding, so the effective padding becomes 20 left, 0 top,
        // 20 right and 20 bottom.
        setPadding(10, 0, 10, 10);
    }


    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(10, 0, 10, 10);
    }


    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPadding(10, 0, 10, 10);
    }

    public void setJustifiedText(String text, boolean justify) {
        justified = justify;
        // Dropping the bitmap makes the next onDraw lay out the new text again instead of drawing
        // the old cached image.
        cache = null;
        super.setText(text);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!justified) {
            super.onDraw(canvas);
            return;
        }
        Canvas drawCanvas = canvas;
        // Once a bitmap exists it is drawn unchanged until setJustifiedText clears it.
        if (cacheEnabled) {
            if (cache != null) {
                canvas.drawBitmap(cache, 0, 0, paint);
                return;
            }
            cache = Bitmap
                    .createBitmap(getWidth(), getHeight(), Config.ARGB_4444);
            drawCanvas = new Canvas(cache);
        }
        paint.setColor(getCurrentTextColor());
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(align);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLines = Integer.MAX_VALUE;
        // getMaxLines exists only from API 16, so earlier versions draw without a line limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = getMaxLines();
        }
        // The lookarounds split at newlines but keep each newline as its own entry, e.g. "a\nb"
        // becomes "a", "\n", "b".
        lines = getText().toString().split("((?<=\n)|(?=\n))");
        lineHeight = getLineHeight() - 0.5f;
        // Text is drawn at its baseline, so the first line sits one line height down.
        yPos = lineHeight;
        spaceWidth = paint.measureText(" ");
        int number = 1;
        for (int i = 0; i < lines.length && number <= maxLines; i++) {
            currentLine = lines[i];
            xPos = 0;
            if (currentLine.length() == 0) {
                continue;
            }

            if (currentLine.equals("\n")) {
                yPos += lineHeight;
                continue;
            }
            currentLine = currentLine.trim();
            if (currentLine.length() == 0) {
                continue;
            }
            justifyResult = TextWrapper.wrapText(currentLine, paint, spaceWidth, availableWidth);
            justifiedText = (String) justifyResult[0];
            totalExtra = (Float) justifyResult[1];
            words = justifiedText.split(" ");
            // wrapText returns Float.MIN_VALUE when no extra spacing is wanted; otherwise the
            // extra is shared among the gaps, e.g. 12 pixels over 4 words adds 4 to each of the 3
            // gaps.
            spaceExtra = totalExtra != Float.MIN_VALUE ? totalExtra
                    / (words.length - 1) : 0;
            for (int j = 0; j < words.length; j++) {
                String word = words[j];
                // If this is the last allowed line, draw ... instead of its last word

                if (number == maxLines && j == words.length - 1) {
                    drawCanvas.drawText("...", xPos, yPos, paint);
                } else if (j == 0) {
                    if (align == Align.RIGHT) {
                        // With right alignment the first word's right end sits at the inner right
                        // edge, and xPos then steps leftward; e.g. width 300 and right padding 20
                        // place it at 280, and a 50-pixel word with a 5-pixel space and 3 extra
                        // moves the next word to 222.
                        drawCanvas.drawText(word, (getWidth() - getPaddingRight())
                                , yPos, paint);
                        xPos += getWidth() - getPaddingRight();
                    } else {
                        drawCanvas.drawText(word, getPaddingLeft(), yPos, paint);
                        xPos += getPaddingLeft();
                    }
                } else {
                    drawCanvas.drawText(word, xPos, yPos, paint);
                }

                if (align == Align.RIGHT) {
                    xPos -= paint.measureText(word) + spaceWidth + spaceExtra;
                } else {
                    xPos += paint.measureText(word) + spaceWidth + spaceExtra;
                }

            }
            number++;
            if (lines[i].length() > 0) {
                // Drops the part just drawn and revisits the same entry through i--; a leftover
                // moves down one line, while an empty rest is skipped on the next pass, leaving
                // the following newline entry to advance yPos.
                lines[i] = lines[i].substring(justifiedText.length());
                yPos += lines[i].length() > 0 ? lineHeight : 0;
                i--;
                continue;
            }
        }

        if (cacheEnabled) {
            canvas.drawBitmap(cache, 0, 0, paint);
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // Not passed to super: the flag only controls this class's own bitmap cache in onDraw.
        cacheEnabled = enabled;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Adds 10 pixels to the left, right and bottom values of every call, including calls from
        // layout code, so the text keeps a margin from those edges.
        super . setPadding(left + 10, top, right + 10, bottom + 10);
    }

    public void setTextAlign(Align align) {
        this.align = align;
    }
}
