package com.yixia.base.share.item;

import android.graphics.Bitmap;

/**
 * One bitmap laid over a shared image. horizontal and vertical pick its slot; x and y are the
 * anchor it is placed from; horizontalOffset shifts it sideways. Items stay hidden until marked
 * visible.
 */
public class OverlayItem {

    private int horizontal;
    private int vertical;
    private int x;
    private int y;
    private int horizontalOffset;
    private Bitmap bitmap;
    private boolean visible;

    public OverlayItem(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void markVisible() {
        visible = true;
    }
}
