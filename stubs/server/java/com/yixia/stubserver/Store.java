package com.yixia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.stubserver.ApiServer.ApiError;
import com.yixia.stubserver.ApiServer.Req;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the app's API server, which cannot be had here: the in-memory data and the work of
 * every path. It starts from stubserver/seed.json (users, picture and video posts, comments with
 * replies, likes, follows, favourites, rewards) and each request reads or changes it: a like
 * changes likes_count and liked, a follow changes relation and the fans and following lists, a
 * comment shows in the lists and counts, and so on. Results use the field names of the app's
 * beans (com.yixia.bean.**). Times are seconds. Pages start at 1.
 * <p>
 * Relations, likes, favourites, blocks and dislikes are sets of "from>to" keys kept in the order
 * they were made, so lists come newest first by walking them backwards.
 */
class Store {

    static class User {
        String suid, nick, desc, area, birthday, phone, email, token;
        int gender, v, isFirstLogin;
        long created_at;
        double balance;
        String wx_code, third_id, weibo_id;
        Map<String, Boolean> remind;
        Set<String> contacts = new LinkedHashSet<String>();
    }

    static class Media {
        String smid, suid, description, type, category, location;
        int width, height, length, views;
        List<int[]> images;
        long created_at;
        boolean removed;
    }

    static class Comment {
        String scmt_id, smid, suid, content, parent_id, reply_id, to_suid;
        long created_at;
        Set<String> likes = new LinkedHashSet<String>();
    }

    static class Reward {
        String srwid, title, suid;
        float price;
        long start_time, finish_time;
        int state;
        List<Entry> entries = new ArrayList<Entry>();
    }

    static class Entry {
        String smid, price;
        long created_at;
    }

    static class Message {
        String to, from, smid, content;
        int type;
        long create_time;
        boolean read;
    }

    static class Seed {
        List<User> users;
        List<Media> medias;
        List<Comment> comments;
        List<Reward> rewards;
        List<String[]> follows, likes, collections, blocks, weibo_links;
        JsonObject global, ad, version;
        String channel;
        Map<String, String> categories;
    }

    /** Message types of 1/message/self.json: someone followed, commented, liked. */
    static final int MSG_FOLLOW = 2, MSG_COMMENT = 3, MSG_LIKE = 5;

    private static final String[] REMIND_KEYS = {"fans", "like", "comment", "sounds", "vibrate", "like_comment",
            "video_count_limit", "location_feed_limit", "do_not_disturb", "im", "at", "mark"};

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Media> medias = new LinkedHashMap<String, Media>();
    private final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    private final Map<String, Reward> rewards = new LinkedHashMap<String, Reward>();
    private final Set<String> follows = new LinkedHashSet<String>();
    private final Set<String> likes = new LinkedHashSet<String>();
    private final Set<String> collections = new LinkedHashSet<String>();
    private final Set<String> blocks = new LinkedHashSet<String>();
    /** Weibo friendships between Weibo accounts, both ways (weibo_id to weibo_id). */
    private final Set<String> weiboLinks = new LinkedHashSet<String>();
    private final Set<String> dislikes = new LinkedHashSet<String>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private final Map<String, String> captchas = new LinkedHashMap<String, String>();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> pushReports = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private final List<JsonElement> delivered = new ArrayList<JsonElement>();
    private final JsonObject global;
    private final JsonObject ad;
    private final String channel;
    private final Map<String, String> categories;
    private final JsonObject version;
    private final Random random = new Random();
    private long clock;
    private int nextId = 1;
    private int impressions;
    private int channelRequests;

    Store() {
        Seed seed;
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), "UTF-8")) {
            seed = ApiServer.GSON.fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/seed.json", e);
        }
        for (User u : seed.users) {
            users.put(u.suid, u);
            if (u.token != null) {
                tokens.put(u.token, u.suid);
            }
        }
        for (Media m : seed.medias) {
            medias.put(m.smid, m);
        }
        for (Comment c : seed.comments) {
            comments.put(c.scmt_id, c);
        }
        for (Reward r : seed.rewards) {
            rewards.put(r.srwid, r);
        }
        for (String[] pair : seed.follows) {
            follows.add(key(pair[0], pair[1]));
        }
        for (String[] pair : seed.likes) {
            likes.add(key(pair[0], pair[1]));
        }
        for (String[] pair : seed.collections) {
            collections.add(key(pair[0], pair[1]));
        }
        for (String[] pair : seed.blocks) {
            blocks.add(key(pair[0], pair[1]));
        }
        for (String[] pair : seed.weibo_links) {
            weiboLinks.add(key(pair[0], pair[1]));
            weiboLinks.add(key(pair[1], pair[0]));
        }
        global = seed.global;
        ad = seed.ad;
        channel = seed.channel;
        categories = seed.categories;
        version = seed.version;
    }

    // ---- helpers

    private static String key(String from, String to) {
        return from + ">" + to;
    }

    /** The other ends of the keys that have this end, newest first. */
    private static List<String> ends(Set<String> set, String from, String to) {
        List<String> out = new ArrayList<String>();
        for (String k : set) {
            String[] pair = k.split(">", 2);
            if (from != null && pair[0].equals(from)) {
                out.add(pair[1]);
            } else if (to != null && pair[1].equals(to)) {
                out.add(pair[0]);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Strictly increasing seconds, so cursors by time never skip or repeat an item. */
    private long now() {
        clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
        return clock;
    }

    /** Ids of new items: the prefix, "n" and a number, apart from the seed's ids. */
    private String newId(String prefix) {
        return prefix + "n" + (nextId++);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], ApiServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static <T> List<T> page(List<T> list, int page, int count) {
        page = Math.max(page, 1);
        count = count > 0 ? count : 20;
        int from = Math.min((page - 1) * count, list.size());
        return new ArrayList<T>(list.subList(from, Math.min(from + count, list.size())));
    }

    /** The current user, or null when the request has no known token. */
    private String viewer(Req r) {
        return r.token != null ? tokens.get(r.token) : null;
    }

    private String me(Req r) throws ApiError {
        String suid = viewer(r);
        if (suid == null) {
            throw new ApiError(401, "请先登录");
        }
        return suid;
    }

    private User user(String suid) throws ApiError {
        User u = users.get(suid);
        if (u == null) {
            throw new ApiError(404, "用户不存在");
        }
        return u;
    }

    private Media media(String smid) throws ApiError {
        Media m = medias.get(smid);
        if (m == null || m.removed) {
            throw new ApiError(404, "该内容已删除");
        }
        return m;
    }

    private Comment comment(String scmtId) throws ApiError {
        Comment c = comments.get(scmtId);
        if (c == null) {
            throw new ApiError(404, "评论不存在");
        }
        return c;
    }

    /** 0 none, 1 the viewer follows, 2 follows the viewer, 3 both. */
    private int relation(String viewer, String other) {
        if (viewer == null || other == null || viewer.equals(other)) {
            return 0;
        }
        return (follows.contains(key(viewer, other)) ? 1 : 0) + (follows.contains(key(other, viewer)) ? 2 : 0);
    }

    private boolean hidden(String viewer, String author) {
        return viewer != null && (blocks.contains(key(viewer, author)) || blocks.contains(key(author, viewer)));
    }

    private String avatar(Req r, String suid) {
        return r.url("/media/avatar/" + suid + ".jpg");
    }

    private JsonObject userBrief(Req r, String suid) {
        User u = users.get(suid);
        return obj("suid", suid, "nick", u != null ? u.nick : "", "avatar", avatar(r, suid), "v", u != null ? u.v : 0,
                "relation", relation(viewer(r), suid));
    }

    /** CommonUserBean, SimpleUserBean, BlackBean, UserSearchItemBean, liked users. */
    private JsonObject userRow(Req r, String suid) {
        JsonObject o = userBrief(r, suid);
        User u = users.get(suid);
        o.addProperty("desc", u != null && u.desc != null ? u.desc : "");
        return o;
    }

    private JsonArray userRows(Req r, List<String> suids) {
        JsonArray list = new JsonArray();
        for (String suid : suids) {
            list.add(userRow(r, suid));
        }
        return list;
    }

    private int likeCount(String smid) {
        return ends(likes, null, smid).size();
    }

    private int commentCount(String smid) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.smid.equals(smid)) {
                n++;
            }
        }
        return n;
    }

    /** FeedBean. */
    JsonObject feed(Req r, Media m) {
        String viewer = viewer(r);
        JsonArray meta = new JsonArray();
        String base = "/media/" + m.smid + "/";
        if ("video".equals(m.type)) {
            String cover = r.url(base + "cover.jpg");
            String query = "?svid=v" + m.smid;
            meta.add(obj("type", "video", "svid", "v" + m.smid, "views_count", m.views,
                    "pics", obj("pic", cover, "l", cover, "webp", cover, "interlace", cover, "gridPic", cover),
                    // The app appends its common parameters ("&os=...") to a play address's query.
                    "play_urls", obj("l", r.url(base + "l.mp4" + query), "n", r.url(base + "n.mp4" + query), "m", r.url(base + "m.mp4" + query)),
                    "upload", obj("width", m.width, "height", m.height, "length", m.length)));
        } else {
            for (int i = 0; i < m.images.size(); i++) {
                String pic = r.url(base + i + ".jpg");
                String grid = r.url(base + i + "_grid.jpg");
                meta.add(obj("type", "image", "pics", obj("pic", pic, "l", pic, "webp", pic, "interlace", pic, "gridPic", grid),
                        "upload", obj("width", m.images.get(i)[0], "height", m.images.get(i)[1], "length", 0)));
            }
        }
        int likesCount = likeCount(m.smid);
        int commentsCount = commentCount(m.smid);
        return obj("smid", m.smid, "description", m.description, "location", m.location,
                "liked", viewer != null && likes.contains(key(viewer, m.smid)) ? 1 : 0,
                "likes_count", likesCount, "comments_count", commentsCount,
                "collected", viewer != null && collections.contains(key(viewer, m.smid)) ? 1 : 0,
                "relation", relation(viewer, m.suid), "hot_weight", likesCount + commentsCount,
                "user", userBrief(r, m.suid), "meta_data", meta, "topics", new JsonArray(), "at", new JsonArray());
    }

    /** HomeFeedBean (also DiscoveryFeedBean, DiscoveryGuessFeedBean): one page of posts. */
    private JsonObject feedPage(Req r, List<Media> list, int page, int count) {
        JsonArray out = new JsonArray();
        for (Media m : page(list, page, count)) {
            out.add(feed(r, m));
        }
        return obj("impression_id", "imp" + (++impressions), "list", out);
    }

    /** Visible posts, newest first, that pass the filter. */
    private List<Media> posts(Req r, Predicate<Media> filter) {
        String viewer = viewer(r);
        List<Media> out = new ArrayList<Media>();
        for (Media m : medias.values()) {
            if (!m.removed && !hidden(viewer, m.suid) && filter.test(m)) {
                out.add(m);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.created_at, a.created_at));
        return out;
    }

    /** Posts by smid, in the order given, leaving out removed ones. */
    private List<Media> postsOf(List<String> smids) {
        List<Media> out = new ArrayList<Media>();
        for (String smid : smids) {
            Media m = medias.get(smid);
            if (m != null && !m.removed) {
                out.add(m);
            }
        }
        return out;
    }

    private void tell(String to, String from, int type, String smid, String content) {
        if (to == null || to.equals(from)) {
            return;
        }
        Message msg = new Message();
        msg.to = to;
        msg.from = from;
        msg.type = type;
        msg.smid = smid;
        msg.content = content;
        msg.create_time = now();
        messages.add(msg);
    }

    // ---- feeds and media

    /**
     * HomeFeedBean. The first page also carries the header strip (the categories that have posts
     * and, while a reward is running, the reward entry) and a recommendation card of the users the
     * viewer may follow, after the second post.
     */
    Object funnyList(Req r) {
        List<Media> posts = posts(r, m -> true);
        JsonObject page = feedPage(r, posts, r.i("page", 1), r.i("count", 20));
        if (r.i("page", 1) == 1) {
            JsonArray header = new JsonArray();
            for (Map.Entry<String, String> c : categories.entrySet()) {
                if (posts.stream().anyMatch(m -> c.getKey().equals(m.category))) {
                    header.add(obj("type", "category", "category", obj("categoryid", c.getKey(), "name", c.getValue())));
                }
            }
            for (Reward w : rewards.values()) {
                if (running(w)) {
                    header.add(obj("type", "reward", "reward", obj("name", "悬赏", "avatar", r.url("/media/reward/" + w.srwid + ".jpg"))));
                    break;
                }
            }
            JsonArray card = new JsonArray();
            for (String suid : recommendable(r)) {
                JsonObject user = userRow(r, suid);
                user.addProperty("reason", "推荐用户");
                card.add(obj("type", "user", "user", user));
            }
            page.add("header", obj("feedHeadBeans", header));
            page.add("recommend_place", obj("list", card));
            page.addProperty("recommend_position", 2);
        }
        return page;
    }

    Object categoryFeed(Req r) {
        String category = r.s("category_id");
        return feedPage(r, posts(r, m -> category.equals(m.category)), r.i("page", 1), r.i("count", 20));
    }

    Object discoveryFeed(Req r) {
        return feedPage(r, posts(r, m -> true), r.i("page", 1), r.i("count", 20));
    }

    /** Videos other than the one being watched. */
    Object discoveryGuess(Req r) {
        String smid = r.s("smid");
        return feedPage(r, posts(r, m -> "video".equals(m.type) && !m.smid.equals(smid)), r.i("page", 1), r.i("count", 10));
    }

    /** Posts of suid (the current user when empty). */
    Object userMedias(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : r.s("suid");
        return feedPage(r, posts(r, m -> m.suid.equals(suid)), r.i("page", 1), r.i("count", 20));
    }

    Object likedMedias(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : r.s("suid");
        return feedPage(r, postsOf(ends(likes, suid, null)), r.i("page", 1), r.i("count", 20));
    }

    Object collectionMedias(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : r.s("suid");
        return feedPage(r, postsOf(ends(collections, suid, null)), r.i("page", 1), r.i("count", 20));
    }

    Object mediaInfo(Req r) throws ApiError {
        return feed(r, media(r.s("smid")));
    }

    /** MediaLikeBean; the fields tell the new state. */
    Object like(Req r) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        if (likes.add(key(me, m.smid))) {
            tell(m.suid, me, MSG_LIKE, m.smid, "");
        }
        return obj("smid", m.smid, "liked", 1, "likes_count", likeCount(m.smid));
    }

    Object unlike(Req r) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        likes.remove(key(me, m.smid));
        return obj("smid", m.smid, "liked", 0, "likes_count", likeCount(m.smid));
    }

    Object collect(Req r) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        collections.add(key(me, m.smid));
        return obj("smid", m.smid, "collected", 1);
    }

    Object uncollect(Req r) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        collections.remove(key(me, m.smid));
        return obj("smid", m.smid, "collected", 0);
    }

    /** PostsLikedBean: the users who liked the post, newest first. */
    Object likedUsers(Req r) throws ApiError {
        Media m = media(r.s("smid"));
        JsonArray list = userRows(r, page(ends(likes, null, m.smid), r.i("page", 1), r.i("count", 20)));
        for (JsonElement row : list) {
            row.getAsJsonObject().addProperty("type", 0);
        }
        return obj("list", list);
    }

    /** Only the author removes a post. */
    Object removeMedia(Req r) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        if (!m.suid.equals(me)) {
            throw new ApiError(403, "只能删除自己的内容");
        }
        m.removed = true;
        return obj("smid", m.smid);
    }

    // ---- comments

    /** FeedComment (with the fields of FeedChildComment; a first-level one with its child_list). */
    private JsonObject commentJson(Req r, Comment c) {
        String viewer = viewer(r);
        List<Comment> replies = repliesOf(c);
        JsonObject o = obj("scmt_id", c.scmt_id, "suid", c.suid, "content", c.content, "created_at", c.created_at,
                "liked", viewer != null && c.likes.contains(viewer) ? 1 : 0, "liked_count", c.likes.size(),
                "replied_count", replies.size(), "parent_id", c.parent_id != null ? c.parent_id : "",
                "reply_id", c.reply_id != null ? c.reply_id : "", "from_user", userBrief(r, c.suid));
        if (c.parent_id != null && c.to_suid != null && users.containsKey(c.to_suid)) {
            o.add("to_user", userBrief(r, c.to_suid));
        }
        if (c.parent_id == null) {
            // a first-level comment carries its replies, oldest first
            JsonArray children = new JsonArray();
            for (Comment child : replies) {
                children.add(commentJson(r, child));
            }
            o.add("child_list", children);
        }
        return o;
    }

    /** The replies under a first-level comment, oldest first. */
    private List<Comment> repliesOf(Comment parent) {
        return commentsOf(parent.smid, true, c -> parent.scmt_id.equals(c.parent_id));
    }

    /** Comments of the post that pass the filter, newest first (oldest first when asked). */
    private List<Comment> commentsOf(String smid, boolean oldestFirst, Predicate<Comment> filter) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if ((smid == null || c.smid.equals(smid)) && filter.test(c)) {
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> oldestFirst ? Long.compare(a.created_at, b.created_at) : Long.compare(b.created_at, a.created_at));
        return out;
    }

    /** POFeedComment: total and one page. */
    private JsonObject commentPage(Req r, int total, List<Comment> list) {
        JsonArray out = new JsonArray();
        for (Comment c : list) {
            out.add(commentJson(r, c));
        }
        return obj("total", total, "list", out);
    }

    /** First-level comments; total counts replies too, as comments_count does. */
    Object commentList(Req r) throws ApiError {
        Media m = media(r.s("smid"));
        return commentPage(r, commentCount(m.smid),
                page(commentsOf(m.smid, false, c -> c.parent_id == null), r.i("page", 1), r.i("count", 20)));
    }

    /** Comments and replies together. */
    Object allCommentList(Req r) throws ApiError {
        Media m = media(r.s("smid"));
        return commentPage(r, commentCount(m.smid), page(commentsOf(m.smid, false, c -> true), r.i("page", 1), r.i("count", 20)));
    }

    /** Replies of one comment, oldest first. */
    Object childList(Req r) throws ApiError {
        Comment parent = comment(r.s("scmt_id"));
        List<Comment> all = repliesOf(parent);
        return commentPage(r, all.size(), page(all, r.i("page", 1), r.i("count", 20)));
    }

    /** Up to three liked first-level comments, most liked first. */
    Object hotComments(Req r) throws ApiError {
        Media m = media(r.s("smid"));
        List<Comment> hot = commentsOf(m.smid, false, c -> c.parent_id == null && !c.likes.isEmpty());
        Collections.sort(hot, (a, b) -> b.likes.size() - a.likes.size());
        hot = page(hot, 1, 3);
        return commentPage(r, hot.size(), hot);
    }

    private Object addComment(Req r, String parentId, String replyId, String toSuid) throws ApiError {
        String me = me(r);
        Media m = media(r.s("smid"));
        String content = r.s("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.scmt_id = newId("c");
        c.smid = m.smid;
        c.suid = me;
        c.content = content;
        c.parent_id = parentId;
        c.reply_id = replyId;
        c.to_suid = toSuid != null && !toSuid.isEmpty() ? toSuid : m.suid;
        c.created_at = now();
        comments.put(c.scmt_id, c);
        tell(parentId == null ? m.suid : c.to_suid, me, MSG_COMMENT, m.smid, content);
        return obj("scmt_id", c.scmt_id, "content", c.content);
    }

    /**
     * A first-level comment; with a reply_id of an existing comment (the 2/ create) it is a reply
     * under that comment's first-level comment.
     */
    Object createComment(Req r) throws ApiError {
        Comment replied = comments.get(r.s("reply_id"));
        if (replied != null) {
            return addComment(r, replied.parent_id != null ? replied.parent_id : replied.scmt_id, replied.scmt_id,
                    r.s("to_suid").isEmpty() ? replied.suid : r.s("to_suid"));
        }
        return addComment(r, null, null, r.s("to_suid"));
    }

    Object replyComment(Req r) throws ApiError {
        Comment parent = comment(r.s("parent_id"));
        if (parent.parent_id != null) {
            parent = comment(parent.parent_id);
        }
        String replyId = r.s("reply_id").isEmpty() ? parent.scmt_id : r.s("reply_id");
        String toSuid = r.s("to_suid").isEmpty() ? comment(replyId).suid : r.s("to_suid");
        return addComment(r, parent.scmt_id, replyId, toSuid);
    }

    /** The comment's author or the post's author deletes it, with its replies. */
    Object destroyComment(Req r) throws ApiError {
        String me = me(r);
        Comment c = comment(r.s("scmt_id"));
        Media m = medias.get(c.smid);
        if (!c.suid.equals(me) && (m == null || !m.suid.equals(me))) {
            throw new ApiError(403, "不能删除别人的评论");
        }
        comments.remove(c.scmt_id);
        comments.values().removeIf(other -> c.scmt_id.equals(other.parent_id));
        return obj("scmt_id", c.scmt_id, "comments_count", commentCount(c.smid));
    }

    Object likeComment(Req r) throws ApiError {
        Comment c = comment(r.s("cmt_id"));
        c.likes.add(me(r));
        return obj("scmt_id", c.scmt_id, "liked", 1, "liked_count", c.likes.size());
    }

    Object unlikeComment(Req r) throws ApiError {
        Comment c = comment(r.s("cmt_id"));
        c.likes.remove(me(r));
        return obj("scmt_id", c.scmt_id, "liked", 0, "liked_count", c.likes.size());
    }

    /** CommentList: the user's comments, each with its post (FeedCommentExt). */
    Object userCommentList(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : r.s("suid");
        JsonArray list = new JsonArray();
        for (Comment c : page(commentsOf(null, false, x -> x.suid.equals(suid) && medias.containsKey(x.smid)
                && !medias.get(x.smid).removed), r.i("page", 1), r.i("count", 20))) {
            JsonObject o = commentJson(r, c);
            o.add("media", feed(r, medias.get(c.smid)));
            list.add(o);
        }
        return obj("list", list);
    }

    /** CommentDetail: a first-level comment, its post and a page of its replies. */
    Object commentDetail(Req r) throws ApiError {
        Comment c = comment(r.s("scmt_id"));
        if (c.parent_id != null) {
            c = comment(c.parent_id);
        }
        JsonArray children = new JsonArray();
        for (Comment child : page(repliesOf(c), r.i("page", 1), r.i("count", 20))) {
            children.add(commentJson(r, child));
        }
        return obj("level_one_comment", commentJson(r, c), "media", feed(r, media(c.smid)), "child_list", children);
    }

    // ---- relations

    Object follow(Req r) throws ApiError {
        String me = me(r);
        User other = user(r.s("suid"));
        if (other.suid.equals(me)) {
            throw new ApiError(400, "不能关注自己");
        }
        if (hidden(me, other.suid)) {
            throw new ApiError(403, "已拉黑，无法关注");
        }
        if (follows.add(key(me, other.suid))) {
            tell(other.suid, me, MSG_FOLLOW, null, "");
        }
        return obj("suid", other.suid, "relation", relation(me, other.suid));
    }

    Object unfollow(Req r) throws ApiError {
        String me = me(r);
        User other = user(r.s("suid"));
        follows.remove(key(me, other.suid));
        return obj("suid", other.suid, "relation", relation(me, other.suid));
    }

    /** PoFansBean: who follows suid (the current user when empty). */
    Object fans(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : user(r.s("suid")).suid;
        return obj("list", userRows(r, page(ends(follows, null, suid), r.i("page", 1), r.i("count", 20))));
    }

    /** PoFansBean: whom suid follows (the current user when empty); also the share friends. */
    Object following(Req r) throws ApiError {
        String suid = r.s("suid").isEmpty() ? me(r) : user(r.s("suid")).suid;
        return obj("list", userRows(r, page(ends(follows, suid, null), r.i("page", 1), r.i("count", 20))));
    }

    /** Blocking also ends the follows between the two. */
    Object block(Req r) throws ApiError {
        String me = me(r);
        User other = user(r.s("suid"));
        if (other.suid.equals(me)) {
            throw new ApiError(400, "不能拉黑自己");
        }
        blocks.add(key(me, other.suid));
        follows.remove(key(me, other.suid));
        follows.remove(key(other.suid, me));
        return obj("suid", other.suid, "blacked", 1);
    }

    Object unblock(Req r) throws ApiError {
        String me = me(r);
        User other = user(r.s("suid"));
        blocks.remove(key(me, other.suid));
        return obj("suid", other.suid, "blacked", 0);
    }

    /** List&lt;BlackBean&gt;: the users the current user blocked, newest first. */
    Object blackList(Req r) throws ApiError {
        return userRows(r, page(ends(blocks, me(r), null), r.i("page", 1), r.i("count", 20)));
    }

    /** Users the viewer does not follow, has not blocked or dismissed; everyone for no viewer. */
    private List<String> recommendable(Req r) {
        String viewer = viewer(r);
        List<String> out = new ArrayList<String>();
        for (String suid : users.keySet()) {
            if (viewer == null || !suid.equals(viewer) && (relation(viewer, suid) & 1) == 0
                    && !hidden(viewer, suid) && !dislikes.contains(key(viewer, suid))) {
                out.add(suid);
            }
        }
        return out;
    }

    /**
     * RecommendleUserBean: the recommendable users, those found in the viewer's uploaded contacts
     * first with the address book as their reason.
     */
    Object recommendUsers(Req r) {
        List<String> found = viewer(r) == null ? new ArrayList<String>() : inContacts(users.get(viewer(r)));
        List<String> all = recommendable(r);
        all.sort(Comparator.comparing(suid -> !found.contains(suid)));
        JsonArray list = userRows(r, page(all, r.i("page", 1), r.i("count", 20)));
        for (JsonElement row : list) {
            boolean contact = found.contains(row.getAsJsonObject().get("suid").getAsString());
            row.getAsJsonObject().addProperty("reason", contact ? "通讯录好友" : "推荐用户");
        }
        return obj("list", list);
    }

    /** BaseResultBean; the user is left out of later recommendations. */
    Object dislikeUser(Req r) throws ApiError {
        dislikes.add(key(me(r), user(r.s("suid")).suid));
        return new JsonObject();
    }

    /** List&lt;UserSearchItemBean&gt;: users whose nick holds the keyword "q" (or "keyword"). */
    Object searchUsers(Req r) {
        String q = (r.s("q").isEmpty() ? r.s("keyword") : r.s("q")).trim();
        List<String> out = new ArrayList<String>();
        for (User u : users.values()) {
            if (!q.isEmpty() && u.nick.contains(q) && !hidden(viewer(r), u.suid)) {
                out.add(u.suid);
            }
        }
        return userRows(r, page(out, r.i("page", 1), r.i("count", 20)));
    }

    // ---- users and settings

    /** POUser, with counts and the relation to the current user. */
    private JsonObject userJson(Req r, User u, boolean withToken) {
        String viewer = viewer(r);
        int mediasCount = 0;
        for (Media m : medias.values()) {
            if (!m.removed && m.suid.equals(u.suid)) {
                mediasCount++;
            }
        }
        JsonObject o = obj("suid", u.suid, "nick", u.nick, "avatar", avatar(r, u.suid), "desc", u.desc,
                "gender", u.gender, "area", u.area, "birthday", u.birthday, "email", u.email, "phone", u.phone,
                "v", u.v, "created_at", u.created_at, "reg_time", String.valueOf(u.created_at),
                "followers_count", ends(follows, null, u.suid).size(), "friends_count", ends(follows, u.suid, null).size(),
                "medias_count", mediasCount, "relation", relation(viewer, u.suid),
                "blacked", viewer != null && blocks.contains(key(viewer, u.suid)) ? 1 : 0,
                "isFirstLogin", u.isFirstLogin, "uploaded_contacts", u.contacts.isEmpty() ? 0 : 1);
        if (withToken) {
            o.addProperty("token", u.token);
        }
        return o;
    }

    /** The user suid, or the current user (with token) when suid is empty. */
    Object userInfo(Req r) throws ApiError {
        if (r.s("suid").isEmpty()) {
            return userJson(r, user(me(r)), true);
        }
        return userJson(r, user(r.s("suid")), false);
    }

    /** POChatUserInfo: the users of a comma-separated suids list. */
    Object userInfos(Req r) {
        JsonArray list = new JsonArray();
        for (String suid : r.s("suids").split(",")) {
            if (users.containsKey(suid.trim())) {
                list.add(userBrief(r, suid.trim()));
            }
        }
        return obj("list", list);
    }

    /** UserValueHolder: the likes the current user's posts received. */
    Object funnyStatistic(Req r) throws ApiError {
        String me = me(r);
        int value = 0;
        for (Media m : medias.values()) {
            if (!m.removed && m.suid.equals(me)) {
                value += likeCount(m.smid);
            }
        }
        return obj("value", value);
    }

    /** Changes the fields that are sent. */
    Object modifyInfo(Req r) throws ApiError {
        User u = user(me(r));
        if (r.params.containsKey("nick")) {
            if (r.s("nick").trim().isEmpty()) {
                throw new ApiError(400, "昵称不能为空");
            }
            u.nick = r.s("nick").trim();
        }
        if (r.params.containsKey("desc")) {
            u.desc = r.s("desc");
        }
        if (r.params.containsKey("gender")) {
            u.gender = r.i("gender", u.gender);
        }
        if (r.params.containsKey("area")) {
            u.area = r.s("area");
        }
        if (r.params.containsKey("birthday")) {
            u.birthday = r.s("birthday");
        }
        return userJson(r, u, false);
    }

    /**
     * Keeps every phone number (a run of 11 digits) found in data, which the app encrypts with the
     * public key of stubserver/contacts_key.pem (RSA/PKCS1, 256-byte blocks, Base64).
     */
    Object contactsUpload(Req r) throws ApiError {
        User u = user(me(r));
        String data;
        try {
            java.security.spec.PKCS8EncodedKeySpec spec = new java.security.spec.PKCS8EncodedKeySpec(Base64.getMimeDecoder()
                    .decode(resource("/stubserver/contacts_key.pem").replaceAll("-----[A-Z ]+-----", "")));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, java.security.KeyFactory.getInstance("RSA").generatePrivate(spec));
            byte[] bytes = Base64.getMimeDecoder().decode(r.s("data"));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += 256) {
                out.write(cipher.doFinal(bytes, i, Math.min(256, bytes.length - i)));
            }
            data = out.toString("UTF-8");
        } catch (Exception e) {
            throw new ApiError(400, "通讯录数据无法解密");
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("1\\d{10}").matcher(data.replaceAll("[ -]", ""));
        while (matcher.find()) {
            u.contacts.add(matcher.group());
        }
        return obj("count", u.contacts.size());
    }

    private static String resource(String path) throws java.io.IOException {
        try (java.util.Scanner scanner = new java.util.Scanner(Store.class.getResourceAsStream(path), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** List&lt;SimpleUserBean&gt;: users whose phone is among the uploaded contacts. */
    Object contactsFriends(Req r) throws ApiError {
        JsonArray list = userRows(r, inContacts(user(me(r))));
        for (JsonElement row : list) {
            row.getAsJsonObject().addProperty("reason", "通讯录好友");
        }
        return list;
    }

    /** The users whose phone is among me's uploaded contacts. */
    private List<String> inContacts(User me) {
        List<String> out = new ArrayList<String>();
        for (User u : users.values()) {
            if (u != me && u.phone != null && me.contacts.contains(u.phone)) {
                out.add(u.suid);
            }
        }
        return out;
    }

    /** The users whose Weibo account is a Weibo friend of weibo_id's, the current user left out. */
    private List<String> weiboFriendsOf(Req r) throws ApiError {
        String me = me(r);
        List<String> out = new ArrayList<String>();
        for (User u : users.values()) {
            if (!u.suid.equals(me) && u.weibo_id != null && weiboLinks.contains(key(r.s("weibo_id"), u.weibo_id))) {
                out.add(u.suid);
            }
        }
        return out;
    }

    /** AddWeiboUserBean: how many of the Weibo friends here the current user does not follow yet. */
    Object weiboFriendsCount(Req r) throws ApiError {
        String me = me(r);
        int total = 0;
        for (String suid : weiboFriendsOf(r)) {
            total += follows.contains(key(me, suid)) ? 0 : 1;
        }
        return obj("total", total);
    }

    /** ListWeiboUserBean: the Weibo friends here, a page of them. */
    Object weiboFriends(Req r) throws ApiError {
        List<String> friends = weiboFriendsOf(r);
        return obj("total", friends.size(), "list", userRows(r, page(friends, r.i("page", 1), r.i("count", 20))));
    }

    private Map<String, Boolean> remind(User u) {
        if (u.remind == null) {
            u.remind = new LinkedHashMap<String, Boolean>();
        }
        for (String k : REMIND_KEYS) {
            if (!u.remind.containsKey(k)) {
                u.remind.put(k, !k.equals("do_not_disturb"));
            }
        }
        return u.remind;
    }

    /** PushSwitchBean: the current user's switches. */
    Object remindConfig(Req r) throws ApiError {
        return remind(user(me(r)));
    }

    /** Sets the switch "type" to "value" (1 on, 0 off). */
    Object remindModify(Req r) throws ApiError {
        Map<String, Boolean> remind = remind(user(me(r)));
        if (!remind.containsKey(r.s("type"))) {
            throw new ApiError(400, "未知的开关：" + r.s("type"));
        }
        remind.put(r.s("type"), r.i("value", 0) != 0);
        return remind;
    }

    /**
     * FollowMineBean: the current user's messages older than last_create_time (0 for the newest),
     * newest first. On the first page the unread ones come in new_list and become read.
     */
    Object messages(Req r) throws ApiError {
        String me = me(r);
        long before = r.l("last_create_time", 0);
        int count = r.i("count", 20);
        JsonArray fresh = new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message msg = messages.get(i);
            if (!msg.to.equals(me) || before > 0 && msg.create_time >= before) {
                continue;
            }
            if (before == 0 && !msg.read) {
                fresh.add(messageJson(r, msg));
                msg.read = true;
            } else if (list.size() < Math.max(count, 1)) {
                list.add(messageJson(r, msg));
            }
        }
        return obj("new_list", fresh, "list", list);
    }

    private JsonObject messageJson(Req r, Message msg) {
        JsonArray from = new JsonArray();
        from.add(userRow(r, msg.from));
        JsonObject data = obj("type", msg.type, "content", msg.content);
        Media m = msg.smid != null ? medias.get(msg.smid) : null;
        if (m != null) {
            boolean video = "video".equals(m.type);
            String cover = r.url("/media/" + m.smid + "/" + (video ? "cover" : "0") + ".jpg");
            data.add("media", obj("smid", m.smid, "pics", obj("pic", cover, "l", cover, "gridPic", cover),
                    "upload", obj("width", video ? m.width : m.images.get(0)[0], "height", video ? m.height : m.images.get(0)[1],
                            "length", m.length)));
        }
        return obj("create_time", msg.create_time,
                "format_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(msg.create_time * 1000)),
                "from_users", from, "object_data", data);
    }

    /** MyBalanceBeans: the balance in yuan as text. */
    Object accountInfo(Req r) throws ApiError {
        User u = user(me(r));
        return obj("amount", String.format("%.2f", u.balance), "wx_bound", u.wx_code != null ? 1 : 0);
    }

    Object bindWx(Req r) throws ApiError {
        User u = user(me(r));
        if (r.s("access_code").isEmpty()) {
            throw new ApiError(400, "微信授权失败");
        }
        u.wx_code = r.s("access_code");
        return obj("wx_bound", 1);
    }

    /** Takes amount (yuan) off the balance; needs a bound WeChat account. */
    Object transferApply(Req r) throws ApiError {
        User u = user(me(r));
        double amount;
        try {
            amount = Double.parseDouble(r.s("amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "金额不正确");
        }
        if (u.wx_code == null) {
            throw new ApiError(400, "请先绑定微信");
        }
        if (amount <= 0 || amount > u.balance + 1e-9) {
            throw new ApiError(400, "余额不足");
        }
        u.balance -= amount;
        return obj("amount", String.format("%.2f", u.balance));
    }

    /**
     * Keeps the feedback. The envelope's "url" is where the app sends the same fields next (the
     * app reads it from the whole response text).
     */
    Object feedback(Req r) throws ApiError {
        if (r.s("content").trim().isEmpty()) {
            throw new ApiError(400, "反馈内容不能为空");
        }
        Map<String, String> entry = new LinkedHashMap<String, String>(r.params);
        entry.put("step", "feedback");
        entry.put("suid", viewer(r) != null ? viewer(r) : "");
        feedbacks.add(entry);
        r.extra.put("url", "http://feedback.example/upload.json");
        return obj("id", feedbacks.size());
    }

    Object feedbackUpload(Req r) {
        Map<String, String> entry = new LinkedHashMap<String, String>(r.params);
        entry.put("step", "upload");
        entry.put("suid", viewer(r) != null ? viewer(r) : "");
        feedbacks.add(entry);
        return obj("id", feedbacks.size());
    }

    // ---- login

    private static void checkPhone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
    }

    private void checkCode(Req r) throws ApiError {
        checkPhone(r.s("phone"));
        String code = captchas.get(r.s("phone"));
        if (code == null || !code.equals(r.s("captcha").trim())) {
            throw new ApiError(400, "验证码错误");
        }
    }

    String captchaFor(String phone) {
        return captchas.get(phone);
    }

    /** For tests: whether the global config lets the ad SDK show its ads everywhere. */
    void setAdSdkShowAll(boolean showAll) {
        global.getAsJsonObject("showStyle").getAsJsonObject("ad_sdk").addProperty("show_all", showAll);
    }

    /** Each video's play paths (the qualities feed() names) and its length in seconds. */
    Map<String, Integer> playPaths() {
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        for (Media m : medias.values()) {
            if ("video".equals(m.type)) {
                for (String quality : new String[]{"l", "n", "m"}) {
                    out.put("/media/" + m.smid + "/" + quality + ".mp4", m.length);
                }
            }
        }
        return out;
    }

    /** For tests: a new video post by suid, newest of all, as an upload would leave it; its smid. */
    String addVideo(String suid, String description) {
        Media m = new Media();
        m.smid = newId("m");
        m.suid = suid;
        m.type = "video";
        m.category = "1";
        m.description = description;
        m.location = "";
        m.width = 720;
        m.height = 1280;
        m.length = 10;
        m.created_at = now();
        medias.put(m.smid, m);
        return m.smid;
    }

    /** A six-digit code for the phone; the result carries it so that tests can read it. */
    Object sendCaptcha(Req r) throws ApiError {
        checkPhone(r.s("phone"));
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(r.s("phone"), code);
        return obj("phone", r.s("phone"), "captcha", code);
    }

    Object checkCaptcha(Req r) throws ApiError {
        checkCode(r);
        return obj("phone", r.s("phone"));
    }

    private User signIn(User u) {
        u.token = "tk" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        tokens.put(u.token, u.suid);
        return u;
    }

    private User newUser(String nick) {
        User u = new User();
        u.suid = newId("u");
        u.nick = nick;
        u.desc = "";
        u.area = "";
        u.birthday = "";
        u.created_at = now();
        u.isFirstLogin = 1;
        users.put(u.suid, u);
        return u;
    }

    /** POUser with token: the user with this phone, made on first login. The code is used up. */
    Object loginPhone(Req r) throws ApiError {
        checkCode(r);
        String phone = r.s("phone");
        captchas.remove(phone);
        User found = null;
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                found = u;
            }
        }
        if (found == null) {
            found = newUser("用户" + phone.substring(7));
            found.phone = phone;
        } else {
            found.isFirstLogin = 0;
        }
        r.token = signIn(found).token;
        return userJson(r, found, true);
    }

    /** Binds the phone to the current user. */
    Object bindPhone(Req r) throws ApiError {
        User me = user(me(r));
        checkCode(r);
        for (User u : users.values()) {
            if (u != me && r.s("phone").equals(u.phone)) {
                throw new ApiError(400, "该手机号已绑定其他账号");
            }
        }
        captchas.remove(r.s("phone"));
        me.phone = r.s("phone");
        return userJson(r, me, true);
    }

    /** WeChat, QQ, Weibo: one user per code (or openid, uid), made on first login. */
    Object loginThird(Req r) throws ApiError {
        String id = !r.s("code").isEmpty() ? r.s("code") : !r.s("openid").isEmpty() ? r.s("openid") : r.s("uid");
        if (id.isEmpty()) {
            throw new ApiError(400, "授权失败");
        }
        User found = null;
        for (User u : users.values()) {
            if (id.equals(u.third_id)) {
                found = u;
            }
        }
        if (found == null) {
            found = newUser("第三方用户" + (users.size() + 1));
            found.third_id = id;
        }
        r.token = signIn(found).token;
        return userJson(r, found, true);
    }

    /** IMTokenBean: a token for the chat service, one per user. */
    Object chatToken(Req r) throws ApiError {
        return obj("im_token", "im-" + me(r));
    }

    // ---- rewards

    private Reward reward(String srwid) throws ApiError {
        Reward w = rewards.get(srwid);
        if (w == null) {
            throw new ApiError(404, "悬赏不存在");
        }
        return w;
    }

    /** Entries of a reward by likes of their posts, most liked first. */
    private List<Entry> ranked(Reward w) {
        List<Entry> list = new ArrayList<Entry>();
        for (Entry e : w.entries) {
            if (medias.containsKey(e.smid) && !medias.get(e.smid).removed) {
                list.add(e);
            }
        }
        Collections.sort(list, (a, b) -> likeCount(b.smid) - likeCount(a.smid));
        return list;
    }

    /** RewardDetailBean: the entry's post with its time, rank, prize and type (3 the most liked, 1 the others). */
    private JsonObject entryJson(Req r, Reward w, Entry e) {
        JsonObject o = feed(r, medias.get(e.smid));
        int rank = ranked(w).indexOf(e) + 1;
        o.addProperty("created_at", e.created_at);
        o.addProperty("rankid", rank);
        o.addProperty("type", rank == 1 ? 3 : 1);
        o.addProperty("price", e.price != null ? e.price : "0");
        return o;
    }

    private List<Entry> mine(Reward w, String viewer) {
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : ranked(w)) {
            if (viewer != null && viewer.equals(medias.get(e.smid).suid)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Whether the reward takes entries now: open and not yet finished. */
    private static boolean running(Reward w) {
        return w.state == 1 && w.finish_time > System.currentTimeMillis() / 1000;
    }

    /** RewardDetailHeadBean; status 1 (join button on) while the reward is running. */
    private JsonObject headJson(Req r, Reward w) {
        User owner = users.get(w.suid);
        return obj("srwid", w.srwid, "title", w.title, "cover", r.url("/media/reward/" + w.srwid + ".jpg"),
                "price", w.price, "start_time", w.start_time, "finish_time", w.finish_time, "state", w.state,
                "status", running(w) ? 1 : 0,
                "user", obj("suid", w.suid, "nick", owner != null ? owner.nick : "", "avatar", avatar(r, w.suid),
                        "v", owner != null ? owner.v : 0));
    }

    /** RewardBean: the head, the current user's entries and prize. */
    private JsonObject rewardJson(Req r, Reward w) {
        JsonObject o = headJson(r, w);
        List<Entry> mine = mine(w, viewer(r));
        float myPrice = 0;
        JsonArray videos = new JsonArray();
        for (Entry e : mine) {
            myPrice += e.price != null ? Float.parseFloat(e.price) : 0;
            videos.add(entryJson(r, w, e));
        }
        o.addProperty("start_time_s", new SimpleDateFormat("MM月dd日").format(new Date(w.start_time * 1000)));
        o.addProperty("my_price", myPrice);
        o.addProperty("video_num", mine.size());
        o.add("video_list", videos);
        return o;
    }

    /** Rewards started before start_time (0 for the newest), newest first. */
    private List<Reward> rewardsBefore(long before, boolean onlyMine, String viewer) {
        List<Reward> out = new ArrayList<Reward>();
        for (Reward w : rewards.values()) {
            if ((before <= 0 || w.start_time < before) && (!onlyMine || !mine(w, viewer).isEmpty())) {
                out.add(w);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.start_time, a.start_time));
        return out;
    }

    /** RewardBeanList. */
    Object rewardList(Req r) {
        JsonArray list = new JsonArray();
        for (Reward w : page(rewardsBefore(r.l("start_time", 0), false, null), 1, r.i("count", 20))) {
            list.add(rewardJson(r, w));
        }
        return obj("list", list);
    }

    /** RewardIJoinedBean: the rewards the current user has entries in, with the prize in all. */
    Object rewardMine(Req r) throws ApiError {
        String me = me(r);
        float total = 0;
        List<Reward> all = rewardsBefore(0, true, me);
        JsonArray list = new JsonArray();
        for (Reward w : all) {
            JsonObject o = rewardJson(r, w);
            total += o.get("my_price").getAsFloat();
            if (list.size() < r.i("count", 20) && (r.l("start_time", 0) <= 0 || w.start_time < r.l("start_time", 0))) {
                list.add(o);
            }
        }
        return obj("price", total, "count", all.size(), "list", list);
    }

    Object rewardHeader(Req r) throws ApiError {
        return headJson(r, reward(r.s("srwid")));
    }

    /** RewardDetailListBean: ranked entries after rank rankid (0 for the top). */
    Object rewardRank(Req r) throws ApiError {
        Reward w = reward(r.s("srwid"));
        List<Entry> ranked = ranked(w);
        int from = Math.min(Math.max(r.i("rankid", 0), 0), ranked.size());
        JsonArray list = new JsonArray();
        for (Entry e : page(ranked.subList(from, ranked.size()), 1, r.i("count", 20))) {
            list.add(entryJson(r, w, e));
        }
        return obj("list", list);
    }

    /** RewardDetailListBean: entries made before created_at (0 for the newest), newest first. */
    Object rewardAll(Req r) throws ApiError {
        Reward w = reward(r.s("srwid"));
        long before = r.l("created_at", 0);
        List<Entry> all = new ArrayList<Entry>();
        for (Entry e : ranked(w)) {
            if (before <= 0 || e.created_at < before) {
                all.add(e);
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(b.created_at, a.created_at));
        JsonArray list = new JsonArray();
        for (Entry e : page(all, 1, r.i("count", 20))) {
            list.add(entryJson(r, w, e));
        }
        return obj("list", list);
    }

    /** RewardIsJoinedBean. */
    Object rewardStatus(Req r) throws ApiError {
        return obj("is_participated", mine(reward(r.s("reward_id")), viewer(r)).isEmpty() ? 0 : 1);
    }

    // ---- config, ads, statistics, push

    /** POGlobal from the seed, with a session id of its own per request. */
    Object globalConfig(Req r) {
        JsonObject o = global.deepCopy();
        o.addProperty("sessionId", "s" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        return o;
    }

    /** SplashAd from the seed, its pictures served here. */
    Object splashAd(Req r) {
        JsonObject o = ad.deepCopy();
        for (String size : new String[]{"s", "b", "m", "h"}) {
            o.addProperty("image_url_" + size, r.url("/media/ad/" + size + ".jpg"));
        }
        return o;
    }

    /**
     * Keeps one statistics upload: "data" is Base64 of UTF-8 JSON (or the JSON itself when the
     * app's encoding is off). A '+' of Base64 sent unencoded arrives as a space.
     */
    Object deliver(Req r) throws ApiError {
        String data = r.s("data").trim();
        if (data.isEmpty()) {
            throw new ApiError(400, "no data");
        }
        JsonElement json;
        try {
            json = JsonParser.parseString(data.startsWith("{") || data.startsWith("[") ? data
                    : new String(Base64.getDecoder().decode(data.replace(' ', '+')), Charset.forName("UTF-8")));
        } catch (RuntimeException e) {
            throw new ApiError(400, "data is neither JSON nor Base64 of JSON");
        }
        delivered.add(json);
        return obj("count", delivered.size());
    }

    /** For tests: how many uploads were kept, and the last one decoded. */
    Object deliverCount(Req r) {
        return obj("count", delivered.size(), "last", delivered.isEmpty() ? null : delivered.get(delivered.size() - 1));
    }

    /** For tests: the feedback kept so far. */
    Object feedbackList(Req r) {
        return feedbacks;
    }

    /** The channel the seed sets, or none, so the app keeps its own. */
    Object channel(Req r) {
        channelRequests++;
        return channel != null && !channel.isEmpty() ? obj("chan", channel) : new JsonObject();
    }

    /** For tests: how many times the channel was asked for. */
    Object channelRequests(Req r) {
        return obj("count", channelRequests);
    }

    /** Keeps the push token report. */
    Object pushReport(Req r) {
        Map<String, String> entry = new LinkedHashMap<String, String>(r.params);
        entry.put("suid", viewer(r) != null ? viewer(r) : "");
        pushReports.add(entry);
        return obj("count", pushReports.size());
    }

    /** For tests: the push token reports kept so far. */
    Object pushReportList(Req r) {
        return pushReports;
    }

    /** The newest version of the app, with its package address on this server. */
    Object appVersion(Req r) {
        JsonObject v = version.deepCopy();
        v.addProperty("url", r.url("/" + v.get("url").getAsString()));
        return v;
    }

    /** A report of a post or a comment, kept with its reason and reporter. */
    Object report(Req r) throws ApiError {
        if (r.s("reason").trim().isEmpty()) {
            throw new ApiError(400, "请选择举报原因");
        }
        Map<String, String> entry = new LinkedHashMap<String, String>(r.params);
        entry.put("suid", viewer(r) != null ? viewer(r) : "");
        reports.add(entry);
        return obj("count", reports.size());
    }
}
