/*
 * Justifies text by adding hair spaces between words. During measuring, the text is split on
 * single spaces and lines are filled word by word, with their pixel width tracked through the
 * view's Paint. When the next word would overflow, the number of hair spaces that fit in the
 * leftover width is spread over the line by distributeSpaces. Finished lines collect in
 * justifiedText, which is set as the text once.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class JustifyText extends TextView {
    String hairSpace = Character.toString((char) 0x200A);
    /**
     * Once non-empty it also stops onMeasure from repeating the work, since setText leads to
     * another measure.
     */
    String justifiedText = "";
    float lineWidth = 0;
    int gapCount = 0;
    int wordCount = 0;
    /**
     * Word and " " entries alternate, so words sit at even indices and separators at odd ones;
     * distributeSpaces relies on this.
     */
    ArrayList<String> lineParts = new ArrayList<>();
    Paint paint;

    public JustifyText(Context context) {
        super(context);
    }

    public JustifyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // random even index below maxRange
    private int randomEven(int maxRange) {
        // Masking the low bit rounds down to even, e.g. 7 becomes 6, so the pick lands on a word.
        // maxRange must be positive or nextInt throws.
        Random r = new Random();
        int end = r.nextInt(maxRange);
        return end & ~1;
    }

    private String join(ArrayList<String> list) {
        String result = "";
        for (String s : list) {
            result += s;
        }
        return result;
    }

    private void resetLine() {
        lineParts.clear();
        lineWidth = 0;
        gapCount = 0;
        wordCount = 0;
    }

    // pads the line with hair spaces until the extra gaps are used up. A line of one word or none
    // has no space between words, so more gaps than words are left unspent there.
    private void distributeSpaces(int gaps,
                                  int wordsInLine, ArrayList<String> words) {
        if (gaps == 0) {
            return;
        } else if (gaps == wordsInLine) {
            for (int i = 1; i < words.size(); i += 2) {
                words.set(i, words.get(i) + hairSpace);
            }
            return;
        } else if (gaps < wordsInLine) {
            // For a line of n words the list size is 2n, so randomEven(2n - 1) can pick any word
            // up to index 2n - 2; the same word may be picked twice.
            for (int i = 0; i < gaps; i++) {
                int rand = randomEven(words.size() - 1);
                words.set(rand, words.get(rand) + hairSpace);
            }
        } else if (gaps > wordsInLine && wordsInLine > 1) {
            while (true) {
                // Each round adds wordsInLine - 1 spaces, one per inner separator. Example: 3
                // words with 7 gaps leave 5, then 3, which equals the word count, so the last step
                // pads all three separators, making 7 in total.
                gaps -= wordsInLine - 1;
                for (int j = 1; j < words.size() - 1; j += 2) {
                    words.set(j, words.get(j) + hairSpace);
                }
                if (gaps == 0) {
                    return;
                } else if (gaps == wordsInLine) {
                    for (int j = 1; j < words.size(); j += 2) {
                        words.set(j, words.get(j) + hairSpace);
                    }
                    return;
                } else if (gaps < wordsInLine) {
                    for (int j = 0; j < gaps; j++) {
                        int rand = randomEven(words.size() - 1);
                        words.set(rand, words.get(rand) + hairSpace);
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        String[] words = getText().toString().split(" ");
        paint = getPaint();
        // The text is left untouched for wrap_content width, a measured width under 150 px, or
        // text that is already justified.
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                || getMeasuredWidth() < 150 || !(words.length > 0)
                || !justifiedText.isEmpty())
            ;
        else {
            final int width = getMeasuredWidth();
            final float hairSpaceWidth = paint.measureText(hairSpace);
            final float spaceWidth = paint.measureText(" ");
            for (String word : words) {
                boolean isCRLF = word.contains("\n") || word.contains("\r");

                if (lineWidth + paint.measureText(word) < width) {
                    lineParts.add(word);
                    wordCount++;
                    lineParts.add(" ");
                    lineWidth += paint.measureText(word)
                            + spaceWidth;
                    if (isCRLF) {
                        justifiedText += join(lineParts);
                        resetLine();
                    }
                } else {
                    // Example: width 300, line width 280 and hair space 3 count 283 through 298 as
                    // 6 gaps; 301 is not counted.
                    while (lineWidth < width) {
                        lineWidth += hairSpaceWidth;
                        if (lineWidth < width) {
                            gapCount++;
                        }
                    }
                    distributeSpaces(gapCount, wordCount, lineParts);
                    justifiedText += join(lineParts);
                    resetLine();
                    // A line-break word that overflowed is appended bare after the padded line,
                    // starting no new lineParts.
                    if (isCRLF) {
                        justifiedText += word;
                        wordCount = 0;

                    } else {
                        lineParts.add(word);
                        wordCount = 1;
                        lineParts.add(" ");
                        lineWidth += paint.measureText(word)
                                + spaceWidth;
                    }
                }
            }
            justifiedText += join(lineParts);
        }
        if (!justifiedText.isEmpty())
            setText(justifiedText);
    }
}
