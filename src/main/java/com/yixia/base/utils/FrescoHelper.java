/*
 * Fetches images through Fresco's shared pipeline in two ways. getFrescoImg decodes an image and
 * hands a copied Bitmap to a LoadFrescoListener. downloadImafgeIntoGallery fetches the encoded
 * bytes, save writes them into the public Pictures directory, and the media scanner is told about
 * the file. Both get the pipeline from getImagePipeline, which initializes Fresco once if nobody
 * has, and both subscribe with CallerThreadExecutor, so callbacks run on whatever thread delivers
 * the result. PhotoUtils reuses getImagePipeline and copy.
 */
package com.yixia.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用 Fresco 的图片管线取图、存图。回调在管线的后台线程上，调用方自己切回主线程。
 */
public class FrescoHelper {

    /**
     * Receives the outcome of getFrescoImg; a null decoded bitmap is reported through onFailure,
     * never as onSuccess(null).
     */
    public interface LoadFrescoListener {
        /**
         * @param bitmap a copy that the receiver may keep
         */
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Receives the outcome of downloadImafgeIntoGallery; onSuccess comes only after the file is
     * written and the scan broadcast is sent.
     */
    public interface SaveCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * Decodes the image at url, scaled down towards width x height when both are above 0.
     */
    public static void getFrescoImg(Context context, String url, int width, int height, final LoadFrescoListener listener) {
        // A null url is parsed as "" instead, so Uri.parse is never given null.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url));
        // Both sides must be positive to resize; 300x0, for example, decodes at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        getImagePipeline(context).fetchDecodedImage(builder.build(), context).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline's bitmap is only valid inside this call.
                if (bitmap == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(copy(bitmap));
                }
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                listener.onFailure();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 下载原图存入相册：写到公共 Pictures 目录（文件名为 url 的 MD5 加图片格式的扩展名），
     * 再通知媒体库扫描。
     */
    public static void downloadImafgeIntoGallery(Context context, final String url, final SaveCallBack callBack) {
        // The subscriber keeps only the application context, which it still needs for the
        // broadcast after the caller may be gone.
        final Context appContext = context.getApplicationContext();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url)).build();
        getImagePipeline(appContext).fetchEncodedImage(request, appContext).subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are skipped, so the file is written from the final bytes
                // only.
                if (!dataSource.isFinished()) {
                    return;
                }
                // getResult hands back a reference this method owns; it has to be closed on every
                // path, hence the finally below.
                CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                if (ref == null) {
                    callBack.onFailure();
                    return;
                }
                try {
                    File file = save(ref.get(), url);
                    // The broadcast asks the media scanner to index the new file so gallery apps
                    // show it.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    callBack.onSuccess();
                } catch (IOException e) {
                    callBack.onFailure();
                } finally {
                    // Closing releases the pooled buffer, so it has to come after save has
                    // finished reading it.
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callBack.onFailure();
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static File save(PooledByteBuffer buffer, String url) throws IOException {
        // The format check reads the header through its own stream, and the copy below opens
        // another, so the copy starts again from byte 0. An unknown or missing format falls back
        // to "jpg".
        ImageFormat format = ImageFormatChecker.getImageFormat(new PooledByteBufferInputStream(buffer));
        String extension = format == null || format == ImageFormat.UNKNOWN ? "jpg" : format.getFileExtension();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A Pictures directory that is missing and cannot be created becomes an IOException, which
        // the caller reports as onFailure.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Named by the MD5 of the url, so saving the same url again overwrites the same file,
        // which FileOutputStream truncates first.
        File file = new File(dir, MD5Util.calcMd5(url) + "." + extension);
        InputStream in = new PooledByteBufferInputStream(buffer);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] bytes = new byte[8192];
            int n;
            while ((n = in.read(bytes)) != -1) {
                out.write(bytes, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Makes an immutable copy in the source bitmap's config; getConfig can return null, and then
     * ARGB_8888 is used.
     */
    static Bitmap copy(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }

    /**
     * The shared image pipeline, set up on first use when the application has not done it.
     */
    static ImagePipeline getImagePipeline(Context context) {
        // Checked once without the lock for the common, already-initialized case and again inside
        // it, so two threads arriving together cannot both initialize the factory.
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            synchronized (FrescoHelper.class) {
                if (!ImagePipelineFactory.hasBeenInitialized()) {
                    // The BaseApp context is preferred; the caller's application context is used
                    // only when BaseApp has none yet.
                    Context appContext = BaseApp.getAppContext();
                    // Java buffers and transcoder: the app has no Fresco native libraries.
                    ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(appContext != null ? appContext : context.getApplicationContext())
                            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
                }
            }
        }
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }
}
