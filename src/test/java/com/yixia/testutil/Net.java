package com.yixia.testutil;

import android.media.MediaPlayer;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.core.NetConfig;
import com.yixia.base.net.request.Call;
import com.yixia.bean.user.POUser;
import com.yixia.stubserver.ApiServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;

/**
 * Test helpers: the API server replacement on this machine, a seeded user, and waiting for calls
 * and main-thread work while the app's background threads run.
 */
public final class Net {

    private Net() {
    }

    /**
     * Starts the API server replacement on a free port and points the app's client at it; the
     * host's media player then knows the server's videos: their length, first frame at once.
     */
    public static ApiServer startServer() throws Exception {
        final ApiServer server = ApiServer.start(0);
        NetConfig.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The address the app plays, as the host's decoder keeps it.
            URI uri = URI.create(ReflectionHelpers.<String>getField(source, "dataSource"));
            Integer seconds = server.playPaths().get(uri.getPath());
            if (seconds == null) {
                return null;
            }
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        return server;
    }

    /** Acts as a seeded user of the server (u1 and u2 have fixed tokens). */
    public static void loginAs(String suid) {
        POUser user = new POUser();
        user.setSuid(suid);
        user.setToken("token-" + suid);
        AccountManager.getInstance().setCurrentUser(user);
    }

    /** Runs the main looper until the condition holds, or fails after a few seconds. */
    public static void waitFor(String what, Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Sends the call through the app's client and returns its result; a failure is thrown. */
    public static <T> T result(Call<T> call) throws Exception {
        final Object[] box = new Object[2];
        call.enqueue(new ResultCallback<T>() {
            @Override
            public void onComplete(T result) {
                box[0] = result;
                box[1] = Boolean.TRUE;
            }

            @Override
            public void onFailed(Throwable e) {
                box[1] = e;
            }
        });
        waitFor("the call", () -> box[1] != null);
        if (box[1] instanceof Exception) {
            throw (Exception) box[1];
        }
        @SuppressWarnings("unchecked")
        T t = (T) box[0];
        return t;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
