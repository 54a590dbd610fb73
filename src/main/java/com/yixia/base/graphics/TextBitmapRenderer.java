package com.yixia.base.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws one line of text into a bitmap just large enough for it. Text wider than the maximum
 * width is drawn smaller until it fits.
 */
public class TextBitmapRenderer {

    private int maxWidth;
    private float textSize = 16;

    /**
     * 0 means no limit.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * White anti-aliased text on a transparent background.
     */
    public Bitmap render(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        if (maxWidth > 0 && width > maxWidth) {
            paint.setTextSize(textSize * maxWidth / width);
            width = paint.measureText(text);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int w = Math.max(1, (int) Math.ceil(width));
        int h = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
