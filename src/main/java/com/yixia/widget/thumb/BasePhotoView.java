/*
 * Displays one preview image with a loading indicator over a root view whose background acts as a
 * dim mask. loadImage resets the zoomable image, starts the load through the MediaLoader and wires
 * the tap, alpha and transform-out callbacks to the shared TapListener. Each load tags the root
 * view with its URL, so a result that comes back for an older URL is dropped. The background alpha
 * follows the image's drag alpha, and restoreBackground returns it to opaque black once the
 * transform-in finishes.
 */
package com.yixia.widget.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.video.videoeditor.uilibs.R;

public class BasePhotoView extends FrameLayout {

    protected View loadingView;
    protected SmoothImageView photoView;
    protected View rootView;
    /**
     * This is the final handler for load results; only the per-load callback built in loadImage
     * calls it, and only after its own URL check passes.
     */
    protected LoadCallback<Bitmap> imageLoadCallback;
    /**
     * This is set by loadImage; imageLoadCallback compares its URL with the root tag.
     */
    private BeanViewInfo viewInfo;
    private MediaLoader mediaLoader;
    private TapListener tapListener;

    public BasePhotoView(@NonNull Context context) {
        super(context);
        init();
    }

    public BasePhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The loader has to be set before loadImage, because loadImage calls the loader right away and
     * would fail on a null one.
     */
    public static BasePhotoView create(Context context, BeanViewInfo bean, boolean isOriginImg, boolean isSingleTap, boolean isTransform, float transformOutThreshold, MediaLoader imageLoader, TapListener tapListener) {
        BasePhotoView result = new BasePhotoView(context);
        result.setLoaderAndListener(imageLoader, tapListener);
        result.loadImage(isSingleTap, bean, isTransform, transformOutThreshold, isOriginImg);
        return result;
    }

    private void init() {
        // inflate attaches the layout to this view, and bindViews must run after it because it
        // looks up the inflated children.
        inflate(getContext(), R.layout.image_preview_layout, this);
        bindViews();
    }

    private void bindViews() {
        loadingView = findViewById(R.id.loading);
        photoView = (SmoothImageView) findViewById(R.id.photoView);
        rootView = findViewById(R.id.rootView);
        rootView.setDrawingCacheEnabled(false);
        photoView.setDrawingCacheEnabled(false);
        // On failure the loading indicator is hidden; the current image stays unless a non-null
        // placeholder is given.
        imageLoadCallback = new LoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap resource) {
                hideLoading();
                // The root tag holds the URL of the latest loadImage call. Results for an earlier
                // URL are dropped before they reach this callback.
                if (rootView.getTag().toString().equals(viewInfo.getUrl())) {
                    photoView.setImageBitmap(resource);
                }
            }

            @Override
            public void onFailure(Drawable placeholder) {
                loadingView.setVisibility(View.GONE);
                if (placeholder != null) {
                    photoView.setImageDrawable(placeholder);
                }
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        };
    }

    public MediaLoader getMediaLoader() {
        return mediaLoader;
    }

    public void setLoaderAndListener(MediaLoader mediaLoader, TapListener tapListener) {
        this.mediaLoader = mediaLoader;
        this.tapListener = tapListener;
    }

    public void loadImage(boolean isSingleTap, BeanViewInfo bean, boolean isTransform, float transformOutThreshold, final boolean isOriginImg) {
        // This is assigned before the load starts, so imageLoadCallback checks results against
        // this call's URL.
        viewInfo = bean;
        photoView.resetState();
        photoView.setDrag(isTransform, transformOutThreshold);
        photoView.setThumbRect(bean.getBounds());
        // The tag is set before the loader is called, so a result that arrives at once still
        // matches.
        rootView.setTag(bean.getUrl());
        final String url = bean.getUrl();
        final LoadCallback<Bitmap> callback = new LoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap resource) {
                // This drops stale results: after loadImage(A) and then loadImage(B), the tag is
                // B, so a late result for A fails this check and never reaches imageLoadCallback.
                if (url.equals(rootView.getTag())) {
                    imageLoadCallback.onSuccess(resource);
                }
            }

            @Override
            public void onFailure(Drawable placeholder) {
                if (url.equals(rootView.getTag())) {
                    imageLoadCallback.onFailure(placeholder);
                }
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        };
        // The check matches ".gif" anywhere in the lower-cased URL, so "x/a.GIF?s=1" qualifies.
        // GIFs get zoom turned off and are drawn straight into photoView by the loader; other
        // images come back as a Bitmap through the callback.
        if (bean.getUrl().toLowerCase().contains(".gif")) {
            photoView.setZoomable(false);
            mediaLoader.displayImage(getContext(), bean.getUrl(), photoView, callback);
        } else {
            mediaLoader.loadImage(getContext(), bean.getUrl(), callback);
        }
        // Without the original-image flag the background becomes opaque black; with it, the
        // minimum zoom becomes 0.7 and the background is left as it is.
        if (!isOriginImg) {
            rootView.setBackgroundColor(Color.BLACK);
        } else {
            photoView.setMinimumScale(0.7f);
        }
        // In single-tap mode the listener fires on any tap on the view. Otherwise, taps on the
        // photo and taps outside it both lead to onTap. Each path first asks canDismissOnTap and
        // reads tapListener at tap time.
        if (isSingleTap) {
            photoView.setOnViewTapListener(new com.yixia.widget.photoview.PhotoView.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (photoView.canDismissOnTap()) {
                        if (tapListener != null) {
                            tapListener.onTap();
                        }
                    }
                }
            });
        } else {
            photoView.setOnPhotoTapListener(new com.yixia.widget.photoview.PhotoView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (photoView.canDismissOnTap()) {
                        if (tapListener != null) {
                            tapListener.onTap();
                        }
                    }
                }

                @Override
                public void onOutsidePhotoTap() {
                    if (photoView.canDismissOnTap()) {
                        if (tapListener != null) {
                            tapListener.onTap();
                        }
                    }
                }
            });
        }

        // The alpha goes from 0 to 255 and becomes a fraction; for example, 128 gives 0.502, then
        // 128 again in withAlpha, for a background of 0x80000000.
        photoView.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
            @Override
            public void onAlphaChange(int alpha) {
                rootView.setBackgroundColor(withAlpha(alpha / 255f, Color.BLACK));
            }
        });
        photoView.setTransformOutListener(new SmoothImageView.OnTransformOutListener() {
            @Override
            public void onTransformOut() {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });
    }

    /**
     * The fraction is clamped to 0–255 and shifted into the top byte, and the low 24 bits of the
     * base color are added. For example, f = 0.5 gives (int) 127.5 = 127, so black becomes
     * 0x7F000000; f = 1.2 is clamped to 255. Adding works here because the two parts share no
     * bits.
     */
    public static int withAlpha(float f, int baseColor) {
        int alpha = Math.min(255, Math.max(0, (int) (f * 255.0f))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return alpha + rgb;
    }

    public void restoreBackground() {
        // The background goes back to opaque black only when the transform-in reports completion,
        // not when it starts.
        photoView.startTransformIn(new SmoothImageView.OnTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status mode) {
                rootView.setBackgroundColor(Color.BLACK);
            }
        });
    }

    public void setTransformStateListener(SmoothImageView.OnTransformListener listener) {
        // This starts the transform-out animation right away and passes listener as its completion
        // callback.
        photoView.startTransformOut(listener);
    }

    /**
     * Sets the background color of the root view.
     *
     * @see #withAlpha(float, int)
     */
    public void setMaskColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public BeanViewInfo getBeanViewInfo() {
        return viewInfo;
    }
}
