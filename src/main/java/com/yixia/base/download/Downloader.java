/*
 * Runs file downloads on a lazily built thread pool. startDownload records the info's id so that a
 * repeat request is dropped, then queues download. download streams the body into a .tmp file
 * beside the target and renames it into place when done. It reports start, progress, and then
 * complete or error through post, which delivers each event on the main thread to a copy of the
 * listener list taken at that moment.
 */
package com.yixia.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yixia.base.connection.ConnectionUtils;
import com.yixia.base.download.download.DownloadError;
import com.yixia.base.download.download.DownloadInfo;
import com.yixia.base.download.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over HttpURLConnection on background threads, at most maxTaskCount at a time;
 * later ones wait their turn. The file is written to a ".tmp" file next to its target and renamed
 * when complete. Listeners are called on the main thread.
 */
public class Downloader {

    /**
     * The application context, so the downloader never keeps a page alive.
     */
    private final Context context;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    /**
     * Ids of downloads that are queued or running, guarded by this set's own lock.
     */
    private final Set<String> downloading = new HashSet<String>();
    /**
     * Null until the first start, and again after setMaxTaskCount, so the next start builds a pool
     * of the current size.
     */
    private ExecutorService executor;
    private int maxTaskCount = 3;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Takes effect for the downloads started after it.
     */
    public synchronized void setMaxTaskCount(int maxTaskCount) {
        // A pool needs at least one thread, so, for example, setMaxTaskCount(0) becomes 1.
        this.maxTaskCount = Math.max(1, maxTaskCount);
        if (executor != null) {
            // shutdown lets the old pool finish its queued and running downloads at the old size.
            executor.shutdown();
            executor = null;
        }
    }

    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Whether a download with this info's id is running or waiting.
     */
    public boolean isDownloading(DownloadInfo info) {
        synchronized (downloading) {
            return downloading.contains(info.getId());
        }
    }

    public void startDownload(final DownloadInfo info) {
        synchronized (downloading) {
            // add returns false for an id already present, so a second start while the first is
            // queued or running does nothing.
            if (!downloading.add(info.getId())) {
                return;
            }
        }
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Core size equals maximum size and the queue is unbounded, so at most maxTaskCount
            // threads run and the rest wait. Idle threads end after 30 seconds.
            executor = new ThreadPoolExecutor(maxTaskCount, maxTaskCount, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private void download(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onStart(info);
            }
        });
        File target = info.getFile();
        // Writing to the temporary file keeps a partial file from ever appearing at the target
        // path.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        DownloadError error = null;
        try {
            connection = ConnectionUtils.getInstance().openConnection(info.getUrl());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 is reported as an HTTP error, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = DownloadError.HTTP;
            } else {
                // This is -1 when the server sends no length, and listeners receive that value
                // unchanged.
                final long total = connection.getContentLength();
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // An effectively final copy is needed for the anonymous class. There is
                        // one progress event per read of up to 8192 bytes.
                        final long cur = current;
                        post(new Event() {
                            @Override
                            public void send(DownloadListener listener) {
                                listener.onProgress(info, cur, total);
                            }
                        });
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // The existing target is removed first, since renameTo is not guaranteed to
                // replace a file.
                if (target.exists()) {
                    target.delete();
                }
                // A failed rename becomes an IOException, so it is reported as an IO error.
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + target);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            error = DownloadError.IO;
        } finally {
            if (connection != null) {
                ConnectionUtils.getInstance().release(connection);
            }
            // The id is removed in finally, so a failed download can be started again.
            synchronized (downloading) {
                downloading.remove(info.getId());
            }
        }
        if (error != null) {
            // The temporary file is deleted only on error; on success it has already become the
            // target.
            temp.delete();
            final DownloadError err = error;
            post(new Event() {
                @Override
                public void send(DownloadListener listener) {
                    listener.onError(info, err);
                }
            });
        } else {
            post(new Event() {
                @Override
                public void send(DownloadListener listener) {
                    listener.onComplete(info);
                }
            });
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The copy lets a listener add listeners from its callback, and a listener added
                // mid-download still gets the later events.
                List<DownloadListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<DownloadListener>(listeners);
                }
                for (DownloadListener listener : copy) {
                    event.send(listener);
                }
            }
        });
    }
}
