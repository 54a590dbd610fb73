package com.yixia.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：经 Fresco 的图片管线解码，结果放进 Drawee 视图的 hierarchy（加载中显示占位图，
 * 失败显示失败图）。一个视图再次设图时，上一次未完成的加载作废，列表复用的视图不会被旧结果覆盖。
 * <p/>
 * kind 参数：0 普通图片，1 大图（渐进式显示），2 小图如头像、缩略图（走小图磁盘缓存）。
 */
public class PhotoUtils {

    /**
     * The load each view is waiting for; weak keys, so views that are gone drop out.
     */
    private static final Map<GenericDraweeView, DataSource<CloseableReference<CloseableImage>>> LOADING =
            new WeakHashMap<GenericDraweeView, DataSource<CloseableReference<CloseableImage>>>();

    public interface OnLoadListener {
        /**
         * The decoded bitmap when onNewResult left the result alone; null when it is not a bitmap.
         */
        void onLoadComplete(Context context, Uri uri, Bitmap bitmap);

        /**
         * Gets the finished result first; returns true when it has used it, false to have it
         * passed on to onLoadComplete.
         */
        boolean onNewResult(Context context, Uri uri, DataSource<CloseableReference<CloseableImage>> dataSource);

        void onLoadFailed(Context context, Uri uri, Throwable throwable);
    }

    /**
     * Uri of a url; null gives an empty Uri, which fails to load and shows the failure image.
     */
    public static Uri getUri(String url) {
        return Uri.parse(url == null ? "" : url);
    }

    /**
     * Uri of a drawable resource of the app ("res:///id").
     */
    public static Uri getResUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    /**
     * "file://" url of a local path.
     */
    public static String getFileUri(String path) {
        return UriUtil.LOCAL_FILE_SCHEME + "://" + path;
    }

    /**
     * A request for uri, scaled down towards width x height when both are above 0.
     */
    public static ImageRequest buildRequest(Uri uri, int width, int height) {
        return buildRequest(uri, width, height, 0);
    }

    /**
     * Loads the request and reports the final result on the main thread.
     */
    public static void loadImage(final Context context, final Uri uri, ImageRequest request, final OnLoadListener listener) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                FrescoHelper.getImagePipeline(context).fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!dataSource.isFinished() || listener.onNewResult(context, uri, dataSource)) {
                    return;
                }
                CloseableReference<CloseableImage> ref = dataSource.getResult();
                try {
                    Bitmap bitmap = null;
                    if (ref != null && ref.get() instanceof CloseableBitmap) {
                        bitmap = FrescoHelper.copy(((CloseableBitmap) ref.get()).getUnderlyingBitmap());
                    }
                    listener.onLoadComplete(context, uri, bitmap);
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onLoadFailed(context, uri, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static void setImage(GenericDraweeView view, String url) {
        setImage(view, getUri(url), 0, 0, 0);
    }

    public static void setImage(GenericDraweeView view, Uri uri) {
        setImage(view, uri, 0, 0, 0);
    }

    public static void setImage(GenericDraweeView view, String url, int kind) {
        setImage(view, getUri(url), 0, 0, kind);
    }

    public static void setImage(GenericDraweeView view, String url, int width, int height) {
        setImage(view, getUri(url), width, height, 0);
    }

    public static void setImage(GenericDraweeView view, Uri uri, int width, int height) {
        setImage(view, uri, width, height, 0);
    }

    public static void setImage(GenericDraweeView view, String url, int width, int height, int kind) {
        setImage(view, getUri(url), width, height, kind);
    }

    /**
     * Shows the image at uri in view, decoded for width x height when both are above 0.
     */
    public static void setImage(final GenericDraweeView view, Uri uri, int width, int height, int kind) {
        if (view == null) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> previous = LOADING.remove(view);
        if (previous != null) {
            previous.close();
        }
        // A controller would draw over what is set here.
        if (view.getController() != null) {
            view.setController(null);
        }
        final GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.reset();
        final DataSource<CloseableReference<CloseableImage>> dataSource = FrescoHelper.getImagePipeline(view.getContext())
                .fetchDecodedImage(buildRequest(uri == null ? Uri.EMPTY : uri, width, height, kind), view.getContext());
        LOADING.put(view, dataSource);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> result) {
                if (LOADING.get(view) != result) {
                    return;
                }
                boolean finished = result.isFinished();
                if (finished) {
                    LOADING.remove(view);
                }
                CloseableReference<CloseableImage> ref = result.getResult();
                try {
                    if (ref != null && ref.get() instanceof CloseableBitmap) {
                        // A copy, so the view keeps nothing that the pipeline may reuse.
                        Bitmap bitmap = FrescoHelper.copy(((CloseableBitmap) ref.get()).getUnderlyingBitmap());
                        hierarchy.setImage(new BitmapDrawable(view.getResources(), bitmap), 1f, true);
                    }
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> result) {
                if (LOADING.get(view) != result) {
                    return;
                }
                LOADING.remove(view);
                hierarchy.setFailure(result.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static ImageRequest buildRequest(Uri uri, int width, int height, int kind) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (kind == 1) {
            builder.setProgressiveRenderingEnabled(true);
        } else if (kind == 2) {
            builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        }
        return builder.build();
    }
}
