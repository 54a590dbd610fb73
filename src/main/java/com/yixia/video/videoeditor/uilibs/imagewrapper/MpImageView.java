/*
 * Wraps Fresco's GenericDraweeView with helpers: circle rounding, url loading through PhotoUtils,
 * an extra fill-width top-aligned scale type and a blurred background mode. showUrlBlur loads a
 * small bitmap through PhotoUtils, blurs it with boxBlur when it arrives and sets it into the
 * hierarchy; blurUri, read by the load callbacks, lets only the latest request show its image or
 * failure.
 */
package com.yixia.video.videoeditor.uilibs.imagewrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.ui.image.MpScaleType;

/**
 * 应用里统一的图片视图。
 * <p>
 * 基于 Fresco 的 GenericDraweeView：图片由 PhotoUtils 经图片管线解码后放进 hierarchy，
 * 不用 controller，所以不需要先调 Fresco.initialize。布局里可用 fresco 的 hierarchy 属性
 * （placeholderImage、roundAsCircle 等）。
 */
public class MpImageView extends GenericDraweeView {

    /**
     * 模糊图先缩到这个尺寸以内再模糊，反正看不出细节
     */
    private static final int BLUR_SAMPLE_SIZE = 120;

    /**
     * 宽度撑满、顶部对齐的缩放方式
     */
    private static final ScalingUtils.ScaleType FIT_X_START = new ScalingUtils.AbstractScaleType() {
        @Override
        public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                     float focusX, float focusY, float scaleX, float scaleY) {
            // Both axes use scaleX, so the image fills the width and keeps its ratio; example: a
            // 1080x600 parent and a 540x600 image give scale 2 and a 1080x1200 image whose lower
            // 600 px fall below the view.
            outTransform.setScale(scaleX, scaleX);
            // Moved to the parent's top-left, rounded to whole pixels by adding 0.5 before the
            // cast.
            outTransform.postTranslate((int) (parentRect.left + 0.5f), (int) (parentRect.top + 0.5f));
        }

        @Override
        public String toString() {
            return "fit_x_start";
        }
    };

    /**
     * 最近一次 showUrlBlur 的地址，较早的加载结果回来时丢掉
     */
    private Uri blurUri;

    public MpImageView(Context context) {
        super(context);
    }

    public MpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示成圆形（头像用），之后设进来的图都按圆形裁剪
     */
    public void setRoundBound() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // Existing params such as a border are kept and only switched to a circle; a fresh circle
        // is made when none are set.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        } else {
            roundingParams.setRoundAsCircle(true);
        }
        hierarchy.setRoundingParams(roundingParams);
    }

    /**
     * 按地址加载图片，null 或空串显示失败图
     */
    public void setImageURI(String uriString) {
        PhotoUtils.setImage(this, uriString);
    }

    /**
     * 系统缩放方式之外的缩放，见 MpScaleType
     */
    public void setExtraScaleType(int extraScaleType) {
        // Other values are ignored and the current scale type stays.
        if (extraScaleType == MpScaleType.EXTRA_SCALETYPE_FIT_X_START) {
            getHierarchy().setActualImageScaleType(FIT_X_START);
        }
    }

    /**
     * 显示 url 图片的模糊版（作背景用）：缩小后做 iterations 遍半径 blurRadius 的均值模糊
     */
    public void showUrlBlur(String url, final int iterations, final int blurRadius) {
        final Uri uri = PhotoUtils.getUri(url);
        // Recorded before loading, so any earlier load still pending sees a different uri and
        // drops its result.
        blurUri = uri;
        if (getController() != null) {
            // A leftover controller would also drive this hierarchy, so it is removed before the
            // blurred image is set directly.
            setController(null);
        }
        // Reset drops the previous image so the old picture does not stay while the new one loads.
        getHierarchy().reset();
        PhotoUtils.loadImage(getContext(), uri, PhotoUtils.buildRequest(uri, BLUR_SAMPLE_SIZE, BLUR_SAMPLE_SIZE),
                new PhotoUtils.OnLoadListener() {
                    @Override
                    public void onLoadComplete(Context context, Uri loaded, Bitmap bitmap) {
                        // Compared by reference with the latest blurUri; a null bitmap shows
                        // nothing and leaves the hierarchy as reset.
                        if (loaded != blurUri || bitmap == null) {
                            return;
                        }
                        Bitmap blurred = boxBlur(bitmap, iterations, blurRadius);
                        getHierarchy().setImage(new BitmapDrawable(getResources(), blurred), 1f, true);
                    }

                    @Override
                    public boolean onNewResult(Context context, Uri loaded,
                                               DataSource<CloseableReference<CloseableImage>> dataSource) {
                        return false;
                    }

                    @Override
                    public void onLoadFailed(Context context, Uri loaded, Throwable throwable) {
                        if (loaded == blurUri) {
                            // Only the latest request may show the failure image.
                            getHierarchy().setFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 横竖两个方向各做一遍均值模糊，重复 iterations 遍
     */
    private static Bitmap boxBlur(Bitmap source, int iterations, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Zero or negative iterations still run one round. Each round blurs rows from pixels into
        // buffer, then columns from buffer back into pixels, so the result always ends in pixels.
        for (int i = 0; i < Math.max(1, iterations); i++) {
            blurPass(pixels, buffer, width, height, radius, true);
            blurPass(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void blurPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // For rows a line is one y and positions run along x; for columns the roles swap, and
        // index maps back to y * width + x.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int pos = 0; pos < length; pos++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count varies: with radius 2, position 0
                // averages 3 pixels and an inner position averages 5.
                for (int k = Math.max(0, pos - radius); k <= Math.min(length - 1, pos + radius); k++) {
                    int color = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255 when a set top bit makes color
                    // negative.
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + pos : pos * width + line;
                // Integer division truncates each channel: red values 10, 20 and 31 give 61 / 3 =
                // 20.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
