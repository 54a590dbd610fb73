package com.yixia.widget.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * 浏览器取图的方式，由使用者提供
 */
public interface MediaLoader {

    /**
     * 取静态图
     */
    void loadImage(@NonNull Context context, @NonNull String imageUrl, @NonNull LoadCallback<Bitmap> callback);

    /**
     * 取图显示到imageView上(动图)
     */
    void displayImage(@NonNull Context context, @NonNull String imageUrl, ImageView imageView, @NonNull LoadCallback<Bitmap> callback);
}
