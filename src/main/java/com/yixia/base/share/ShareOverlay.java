package com.yixia.base.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.yixia.base.share.item.OverlayItem;

import java.util.List;

/**
 * Overlays laid over a shared image, placed from its bottom-left corner inset by the padding.
 */
public abstract class ShareOverlay {

    private Context context;
    private Bitmap bitmap;
    private String logo;
    private int paddingX;
    private int paddingY;

    public ShareOverlay(Context context, Bitmap bitmap, String logo) {
        this.context = context;
        this.bitmap = bitmap;
        this.logo = logo;
    }

    /**
     * The overlays for this image; data holds what a subclass needs to build them.
     */
    public abstract List<OverlayItem> buildItems(Object[] data);

    public Context getContext() {
        return context;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPaddingX(int paddingX) {
        this.paddingX = paddingX;
    }

    public void setPaddingY(int paddingY) {
        this.paddingY = paddingY;
    }

    /**
     * Left edge of the overlays: paddingX from the image's left side.
     */
    public int getOffsetX() {
        return paddingX;
    }

    /**
     * Bottom edge of the overlays: paddingY above the image's bottom, 0 without an image.
     */
    public int getOffsetY() {
        return bitmap != null ? bitmap.getHeight() - paddingY : 0;
    }
}
