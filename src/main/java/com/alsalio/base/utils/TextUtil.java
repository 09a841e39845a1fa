/*
 * Builds styled CharSequences with Android spans. The entity-array methods lay foreground-color or
 * absolute-size spans over given [start, end) ranges of an existing text. The varargs methods join
 * their pieces into one text, give each piece the range it occupies, and pass the built entities
 * on to the array methods. Separate helpers convert sp to pixels and format numbers with thousands
 * grouping.
 */
package com.alsalio.base.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class TextUtil {

    public static CharSequence editTextColor(CharSequence text, TextColorEntity[] entities) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (TextColorEntity entity : entities) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unstyled. A range
            // outside the text makes setSpan throw IndexOutOfBoundsException.
            builder.setSpan(new ForegroundColorSpan(entity.color), entity.start, entity.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // subSequence over the whole length returns a copy that keeps the spans.
        return builder.subSequence(0, builder.length());
    }

    public static CharSequence editTextSize(CharSequence text, TextSizeEntity[] entities) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (TextSizeEntity entity : entities) {
            // The true flag makes the size dip, so the pixel size follows screen density.
            builder.setSpan(new AbsoluteSizeSpan(entity.size, true), entity.start, entity.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder.subSequence(0, builder.length());
    }

    public static CharSequence editTextSizeAndColor(CharSequence text, TextColorEntity[] TextColorEntity, TextSizeEntity[] TextSizeEntity) {

        // Color is applied first. The size pass then wraps that result in a new builder, which
        // carries the color spans over.
        CharSequence colorCharSequence = editTextColor(text, TextColorEntity);
        return editTextSize(colorCharSequence, TextSizeEntity);
    }

    public static CharSequence editTextColor(int[] colors, CharSequence... texts) {
        final int num = texts.length;
        // Each piece needs exactly one color, and a mismatch throws before any text is built.
        if (colors.length != num) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }
        StringBuilder builder = new StringBuilder();
        TextColorEntity[] colorEntity = new TextColorEntity[num];

        int startCount = 0;
        for (int i = 0; i < num; i++) {
            CharSequence text = texts[i];
            builder.append(text);
            // A null piece throws NullPointerException here, unlike in editTextSizeAndColor, which
            // treats null as empty.
            int length = text.length();
            // Ranges are laid end to end. For example, pieces "ab" and "cde" get [0,2) and [2,5).
            int endCount = startCount + length;
            TextColorEntity entity = new TextColorEntity(colors[i], startCount, endCount);
            colorEntity[i] = entity;
            startCount = endCount;

        }
        return editTextColor(builder, colorEntity);
    }

    public static CharSequence editTextSize(int[] sizes, CharSequence... texts) {
        final int num = texts.length;
        if (sizes.length != num) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }
        StringBuilder builder = new StringBuilder();
        TextSizeEntity[] sizeEntities = new TextSizeEntity[num];
        int startCount = 0;
        for (int i = 0; i < num; i++) {
            CharSequence text = texts[i];
            builder.append(text);
            int length = text.length();
            int endCount = startCount + length;
            TextSizeEntity entity = new TextSizeEntity(sizes[i], startCount, endCount);
            sizeEntities[i] = entity;
            startCount = endCount;
        }
        return editTextSize(builder, sizeEntities);
    }

    public static CharSequence editTextSizeAndColor(int[] sizes, int[] colors, CharSequence... texts) {
        final int num = texts.length;
        if (colors.length != num) {
            throw new RuntimeException("colors's size must as long as texts's size");
        }
        if (sizes.length != num) {
            throw new RuntimeException("sizes's size must as long as texts's size");
        }

        StringBuilder builder = new StringBuilder();
        TextSizeEntity[] sizeEntities = new TextSizeEntity[num];

        TextColorEntity[] colorEntity = new TextColorEntity[num];

        int startCount = 0;
        for (int i = 0; i < num; i++) {
            CharSequence text = texts[i];
            // A null piece adds nothing and gets a zero-length range, so the ranges after it are
            // not shifted.
            builder.append(text != null ? text : "");
            int length = 0;
            if (text != null) {
                length = text.length();
            }
            int endCount = startCount + length;

            TextSizeEntity entity1 = new TextSizeEntity(sizes[i], startCount, endCount);
            TextColorEntity entity2 = new TextColorEntity(colors[i], startCount, endCount);
            sizeEntities[i] = entity1;
            colorEntity[i] = entity2;
            startCount = endCount;
        }
        return editTextSizeAndColor(builder, colorEntity, sizeEntities);
    }

    /**
     * Holds one color and the [start, end) range it covers. The private fields are still read by
     * TextUtil's methods because the class is nested.
     */
    public static class TextColorEntity {
        public TextColorEntity(int color, int start, int end) {
            super();
            this.color = color;
            this.start = start;
            this.end = end;
        }

        private int color;
        private int start;
        private int end;

    }

    /**
     * Holds one dip size and the [start, end) range it covers. It is read the same way as
     * TextColorEntity.
     */
    public static class TextSizeEntity {
        public TextSizeEntity(int size, int start, int end) {
            super();
            this.size = size;
            this.start = start;
            this.end = end;
        }

        private int size;
        private int start;
        private int end;

    }

    /**
     * The size is passed through sp2px, so the span gets a pixel size scaled by the user's font
     * setting.
     */
    public static SpannableString getSpannableString(Context context, String text, int start, int end,
                                                     int textSizeDp) {
        SpannableString ss = new SpannableString(text);
        int spSize = sp2px(context, textSizeDp);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(spSize);
        ss.setSpan(textSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static int sp2px(Context context, int spValue) {  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 14 sp at a
        // scaledDensity of 2.75 gives 38.5 + 0.5, which truncates to 39.
        return (int) (spValue * fontScale + 0.5f);  
    }  

    /**
     * 千分位分割
     */
    public static String formatTosepara(float f) {
        // Always shows two decimals with thousands grouping. For example, 1234.5f gives
        // "1,234.50", while 0.5f gives ".50" because the integer part has no required digit.
        DecimalFormat df = new DecimalFormat("#,###.00");
        return df.format(f);
    }

    public static String formatTosepara(int f) {
        // Groups thousands with no decimals. For example, 1234567 gives "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(f);
    }
}
