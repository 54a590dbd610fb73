/*
 * Builds the overlay items drawn over a shared image. The first is a tip graphic scaled to the
 * image size. A second, a rendered text bitmap, is added when data[0] holds a non-empty string.
 * Each item gets a random grid cell plus the base offsets. Images whose shorter side is under 200
 * pixels get no overlays.
 */
package com.yixia.base.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.yixia.base.graphics.TextBitmapRenderer;
import com.yixia.base.share.item.OverlayItem;
import com.yixia.mpcommon.R;

import java.util.ArrayList;
import java.util.List;

public class ShareOverlayBuilder extends ShareOverlay {

    private int iconBound;
    private int iconSize;
    private int tipWidth;
    private int tipHeight;

    public ShareOverlayBuilder(Context context, Bitmap bitmap, String logo) {
        super(context, bitmap, logo);
        setPaddingX(30);
        setPaddingY(30);
    }

    @Override
    public List<OverlayItem> buildItems(Object[] data) {
        List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return mOverlays;
        }
        // The shorter side drives every size; for example, 720 by 1280 gives 720.
        int minWidth = bitmap.getWidth() >= bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
        if (minWidth < 200) {
            return mOverlays;
        }
        // For 720 this gives 98, above the 90 floor, so the tip becomes 119 by 65. For 600 it
        // gives 81, which is clamped to 90 with a fixed 130 by 60 tip.
        iconSize = iconBound = (int)(minWidth * 0.13636364f);
        if (iconBound < 3 * 30) {
            iconBound = 3 * 30;
            iconSize = 3 * 30;
            tipWidth = 130;
            tipHeight = 60;
        } else{
            tipWidth = (int) (iconSize * 1.22222222f);
            tipHeight = (int) (iconSize * 0.6666667f);
        }
        Context context = getContext();
        if (context == null || iconSize <= 0 || iconBound <= 0) {
            return mOverlays;
        }

        // The cells are picked at random, so the tip can land in a different spot on each share.
        int horizontal = RandomUtils.randomBetween(0, 8);
        int vertical = RandomUtils.randomBetween(0, 4);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) (iconSize * 1.22222222f);
        options.outHeight = (int) (iconSize * 0.6666667f);
        OverlayItem item = new OverlayItem(horizontal, vertical);
        Bitmap tipBtp =  BitmapFactory.decodeResource(context.getResources(), R.drawable.mpfeed_qrcode_share_tips, options);
        // The decoded tip is redrawn into a tipWidth by tipHeight bitmap. SRC mode copies its
        // pixels, alpha included, instead of blending them.
        Bitmap bmp = Bitmap.createBitmap((int)(tipWidth), (int)(tipHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Rect bounds = new Rect(0,0,tipWidth, tipHeight);
        canvas.drawBitmap(tipBtp, null, bounds,paint);

        item.setX(getOffsetX());
        item.setY(getOffsetY());
        item.setBitmap(bmp);
        mOverlays.add(item);
        // The decoded source is recycled once copied; bmp stays with the item.
        tipBtp.recycle();

        // data must have at least one element, and the first must be a String or null, or this
        // line throws.
        String qrcodeLogo = (String)data[0];

        if (qrcodeLogo != null && !TextUtils.isEmpty(qrcodeLogo) && bmp != null) {
            TextBitmapRenderer tbr = new TextBitmapRenderer();
            tbr.setMaxWidth(iconBound);
            tbr.setTextSize(iconSize);
            Bitmap logo = tbr.render(qrcodeLogo);
            horizontal = RandomUtils.randomBetween(0, 8);

            final int verticalMin = getOffsetY() - bmp.getHeight();

            item.markVisible();

            // The upper bound for the text's vertical cell is the Y offset minus the heights of
            // both the tip and the text bitmap.
            vertical = RandomUtils.randomBetween(0, getOffsetY() - bmp.getHeight() - logo.getHeight());
            item = new OverlayItem(horizontal, vertical);
            item.setX(getOffsetX());
            item.setY(getOffsetY());
            item.setBitmap(logo);
            // Shifts the text by half the width difference; for example, 200-pixel text over a
            // 119-pixel tip gives 100 - 59 = 41.
            item.setHorizontalOffset((logo.getWidth() / 2 - bmp.getWidth() / 2));
            mOverlays.add(item);
        }
        return mOverlays;
    }
}
