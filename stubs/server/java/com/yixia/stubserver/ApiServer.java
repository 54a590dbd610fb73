package com.yixia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which cannot be had here: an HTTP server (the JDK's
 * HttpServer) that answers every path the app's *Api interfaces call from the in-memory Store,
 * seeded from stubserver/seed.json on the class path.
 * <p>
 * Requests are read the way the app's client (com.yixia.base.net.client.ApiRequest) sends them:
 * the common parameters (os, version, udid and, when logged in, token) in the query, the method's
 * parameters in the query for GET and as a form body for POST. The "token" query parameter names
 * the current user. Every answer is the envelope {"status": 200, "msg": "ok", "result": ...};
 * errors carry another status and the message to show. Addresses the app sends by host name
 * (config.example/global.json, log.example/mpins_sdk, ...) are served under the same server.
 * Pictures and videos named in the answers live under /media/ and are generated on request.
 * <p>
 * Run alone: java -cp classes:resources:gson.jar com.yixia.stubserver.ApiServer [port]
 */
public class ApiServer {

    /**
     * One path's work: returns the "result" of the envelope, or throws ApiError.
     */
    interface Route {
        Object handle(Req req) throws ApiError;
    }

    /**
     * An answer with a status other than 200 and the message the app shows.
     */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /**
     * The parameters of one request (query and form body together) and who sends it.
     */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Object> extra = new LinkedHashMap<String, Object>();
        String token;
        String host;

        String s(String name) {
            String value = params.get(name);
            return value != null ? value : "";
        }

        int i(String name, int def) {
            return (int) l(name, def);
        }

        long l(String name, long def) {
            try {
                return Long.parseLong(s(name).trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s(name).trim());
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        /**
         * The absolute address of a path on this server, as the app reached it.
         */
        String url(String path) {
            return "http://" + host + path;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

    private ApiServer(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Daemon workers, so that a test that forgets stop() does not keep its JVM alive.
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        register();
    }

    /**
     * Starts a server with a fresh store on the port (0 picks a free one).
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SMS code the store keeps for a phone, as the user would read it from the message. */
    public String captchaFor(String phone) {
        synchronized (store) {
            return store.captchaFor(phone);
        }
    }

    /** For tests: whether the global config lets the ad SDK show its ads everywhere. */
    public void setAdSdkShowAll(boolean showAll) {
        synchronized (store) {
            store.setAdSdkShowAll(showAll);
        }
    }

    /** The play path of each video in the store (each quality) and its length in seconds. */
    public Map<String, Integer> playPaths() {
        synchronized (store) {
            return store.playPaths();
        }
    }

    /** For tests: a new video post by suid, newest of all, as an upload would leave it; its smid. */
    public String addVideo(String suid, String description) {
        synchronized (store) {
            return store.addVideo(suid, description);
        }
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API server stand-in on http://127.0.0.1:" + api.getPort() + "/");
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * The route table: every path the app calls, relative to the base URL.
     */
    private void register() {
        Store s = store;
        // feeds and media
        on("1/feed/funny_list.json", s::funnyList);
        on("1/category/feed.json", s::categoryFeed);
        on("1/media/info.json", s::mediaInfo);
        on("1/media/liked_users.json", s::likedUsers);
        on("1/media/remove.json", s::removeMedia);
        on("1/attitude/media_like.json", s::like);
        on("1/attitude/media_dislike.json", s::unlike);
        on("1/collection/collect.json", s::collect);
        on("1/collection/remove.json", s::uncollect);
        on("1/collection/medias.json", s::collectionMedias);
        on("1/user/medias.json", s::userMedias);
        on("1/user/school_medias.json", s::userMedias);
        on("1/user/liked_medias.json", s::likedMedias);
        on("1/discovery/guess.json", s::discoveryGuess);
        on("1/discovery/feed.json", s::discoveryFeed);
        // comments
        on("1/comment/list.json", s::commentList);
        on("2/comment/alllist.json", s::allCommentList);
        on("1/comment/child_list.json", s::childList);
        on("1/comment/funny_hot.json", s::hotComments);
        on("1/comment/create.json", s::createComment);
        on("2/comment/create.json", s::createComment);
        on("1/comment/reply.json", s::replyComment);
        on("1/comment/destroy_comment.json", s::destroyComment);
        on("1/comment/destroy_reply.json", s::destroyComment);
        on("2/comment/destroy.json", s::destroyComment);
        on("1/attitude/comment_like.json", s::likeComment);
        on("1/attitude/comment_dislike.json", s::unlikeComment);
        on("1/user/comment_list.json", s::userCommentList);
        on("1/user/comment_detail.json", s::commentDetail);
        // relations, black list, recommendations
        on("1/relation/follow.json", s::follow);
        on("1/relation/unfollow.json", s::unfollow);
        on("1/relation/fans.json", s::fans);
        on("1/relation/following.json", s::following);
        on("1/relation/share_friends.json", s::following);
        on("1/black/block.json", s::block);
        on("1/black/unblock.json", s::unblock);
        on("1/black/list.json", s::blackList);
        on("1/recommend/users.json", s::recommendUsers);
        on("1/recommend/dislikeuser.json", s::dislikeUser);
        on("1/user/search.json", s::searchUsers);
        // users and settings
        on("1/user/info.json", s::userInfo);
        on("1/user/infos.json", s::userInfos);
        on("1/user/funny_statistic.json", s::funnyStatistic);
        on("1/user/modify_info.json", s::modifyInfo);
        on("1/user/contacts_upload.json", s::contactsUpload);
        on("1/user/contacts_friends.json", s::contactsFriends);
        on("1/user/weibofriendsaddcnt.json", s::weiboFriendsCount);
        on("1/user/weibofriends.json", s::weiboFriends);
        on("1/remind/config.json", s::remindConfig);
        on("1/remind/modify.json", s::remindModify);
        on("1/message/self.json", s::messages);
        on("1/pay/account_info.json", s::accountInfo);
        on("1/pay/wx_account_bind.json", s::bindWx);
        on("1/pay/account_transfer_apply.json", s::transferApply);
        on("1/request/feedback.json", s::feedback);
        on("feedback.example/upload.json", s::feedbackUpload);
        // login
        on("1/user/send_captcha.json", s::sendCaptcha);
        on("1/user/check_captcha.json", s::checkCaptcha);
        on("1/user/login_phone.json", s::loginPhone);
        on("1/user/bind_phone.json", s::bindPhone);
        on("1/user/login_weixin.json", s::loginThird);
        on("1/user/login_qq.json", s::loginThird);
        on("1/user/login_weibo.json", s::loginThird);
        on("1/chat/token.json", s::chatToken);
        // rewards
        on("1/reward/list.json", s::rewardList);
        on("1/reward/mine.json", s::rewardMine);
        on("1/reward/detailheader.json", s::rewardHeader);
        on("1/reward/detailrank.json", s::rewardRank);
        on("1/reward/detailall.json", s::rewardAll);
        on("1/reward/status.json", s::rewardStatus);
        // config, ads, statistics, push
        on("config.example/global.json", s::globalConfig);
        on("1/ad/info.json", s::splashAd);
        on("log.example/mpins_sdk", s::deliver);
        on("203.0.113.10/mp2_sdk_test", s::deliver);
        on("sdk.example/qm.php", s::channel);
        on("1/push/report.json", s::pushReport);
        on("1/app/version.json", s::appVersion);
        on("1/report/create.json", s::report);
        // read paths for tests only
        on("_stub/deliver_count", s::deliverCount);
        on("_stub/feedback", s::feedbackList);
        on("_stub/push_reports", s::pushReportList);
        on("_stub/channel_requests", s::channelRequests);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("media/")) {
                serveMedia(exchange, path);
                return;
            }
            Req req = new Req();
            String host = exchange.getRequestHeaders().getFirst("Host");
            req.host = host != null ? host : "127.0.0.1:" + getPort();
            Map<String, String> query = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            Map<String, String> form = new LinkedHashMap<String, String>();
            parseForm(readBody(exchange.getRequestBody()), form);
            req.params.putAll(query);
            req.params.putAll(form);
            // The common token travels in the query; a POST field of the same name is the
            // method's own parameter (contacts_upload sends one).
            req.token = query.containsKey("token") ? query.get("token") : form.get("token");

            JsonObject envelope = new JsonObject();
            Route route = routes.get(path);
            int code = 200;
            if (route == null) {
                code = 404;
                envelope.addProperty("status", 404);
                envelope.addProperty("msg", "no such path: " + path);
            } else {
                try {
                    Object result;
                    synchronized (store) {
                        result = route.handle(req);
                    }
                    envelope.addProperty("status", 200);
                    envelope.addProperty("msg", "ok");
                    envelope.add("result", GSON.toJsonTree(result));
                    for (Map.Entry<String, Object> entry : req.extra.entrySet()) {
                        envelope.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
                    }
                } catch (ApiError e) {
                    envelope.addProperty("status", e.status);
                    envelope.addProperty("msg", e.getMessage());
                }
            }
            send(exchange, code, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /**
     * Pictures (.jpg) are small generated images, a colour per address; anything else (.mp4) is a
     * few bytes with an MP4 header, enough to be downloaded but not played.
     */
    private void serveMedia(HttpExchange exchange, String path) throws IOException {
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, path.hashCode() & 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String format = path.endsWith(".png") ? "png" : "jpg";
            ImageIO.write(image, format, out);
            send(exchange, 200, "image/" + (format.equals("png") ? "png" : "jpeg"), out.toByteArray());
        } else {
            byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            send(exchange, 200, "video/mp4", bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Reads "a=1&b=2" into the map. A value that is not URL-encoded (the app's @Encoded bodies) is
     * kept as it is.
     */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
