/*
 * Holds one post and offers it to list code through the BaseItemData pair. itemSameCompare keys a
 * post by smid alone, while contentSameCompare also covers the counters and flags that setters
 * change locally, such as liked, likes_count, collected and the author's relation. getItemType and
 * isSmallVideo derive layout choices from the first entry of meta_data only. The nested
 * AnnotationsBean and RewardInfoBean carry the friends' activity and the reward state.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * 一条帖子：作者、图片或视频、描述、计数和当前用户的状态
 */
public class FeedBean implements BaseItemData {

    /**
     * 横竖屏的分界：宽高比小于 16/9 的视频按竖屏小视频处理
     */
    private static final float SMALL_VIDEO_RATIO = 16f / 9f;

    private String smid;// 帖子id
    private String description;// 描述
    private String impression_id;// 曝光id，统计用
    private String flag;// 统计标记
    private String location;// 发布位置
    private int liked;// 1 已赞
    private long likes_count;// 点赞数
    private long comments_count;// 评论数
    private int collected;// 1 已收藏
    private int relation;// 当前用户与作者的关系
    private int hot_weight;// 热度
    /**
     * May be null; contentSameCompare substitutes 0 for its relation in that case.
     */
    private UserBean user;
    /**
     * Only the entry at index 0 drives getItemType and isSmallVideo.
     */
    private List<MetaDataBean> meta_data;
    private List<TopicsBean> topics;
    private List<AtBean> at;
    private TopicsBean recommend_topic;// 推荐话题，有值时作者名处显示话题
    private AnnotationsBean annotations;
    private RewardInfoBean reward;

    /**
     * 快捷评论的内容和是否展示，只在本地使用
     */
    private String quickComment;
    /**
     * Defaults to false, so a freshly built post counts as not showing the quick comment until
     * setQuickCommentShow(true) is called.
     */
    private boolean quickCommentShow;

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getLocation() {
        return location;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public long getComments_count() {
        return comments_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getRelation() {
        return relation;
    }

    public int getHot_weight() {
        return hot_weight;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<MetaDataBean> getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(List<MetaDataBean> meta_data) {
        this.meta_data = meta_data;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public List<AtBean> getAt() {
        return at;
    }

    public void setAt(List<AtBean> at) {
        this.at = at;
    }

    public TopicsBean getRecommend_topic() {
        return recommend_topic;
    }

    /**
     * 有推荐话题时为 true
     */
    public boolean isRecommendTopic() {
        return recommend_topic != null;
    }

    public AnnotationsBean getAnnotations() {
        return annotations;
    }

    public void setAnnotations(AnnotationsBean annotations) {
        this.annotations = annotations;
    }

    public RewardInfoBean getReward() {
        return reward;
    }

    public String getQuickComment() {
        return quickComment;
    }

    public void setQuickComment(String quickComment) {
        this.quickComment = quickComment;
    }

    public boolean isQuickCommentShow() {
        return quickCommentShow;
    }

    public void setQuickCommentShow(boolean quickCommentShow) {
        this.quickCommentShow = quickCommentShow;
    }

    /**
     * 列表条目类型，由第一个媒体决定：视频为 1，图片或没有媒体为 0
     */
    public int getItemType() {
        // Each check guards the next: a null list, an empty list or a null first element all fall
        // through to 0, and "video".equals(...) also gives false when the type string is null.
        // Only index 0 is inspected, so a post whose first media is an image and whose second is a
        // video returns 0.
        if (meta_data != null && meta_data.size() > 0 && meta_data.get(0) != null
                && "video".equals(meta_data.get(0).getType())) {
            return 1;
        }
        return 0;
    }

    /**
     * 第一个媒体是竖屏（或方形）视频时为 true：宽高相等，或宽高比小于 16/9
     */
    public boolean isSmallVideo() {
        // Any missing link in the chain (the list, its first entry or that entry's upload) returns
        // false instead of throwing; later entries are never consulted.
        if (meta_data == null || meta_data.size() <= 0 || meta_data.get(0) == null
                || meta_data.get(0).getUpload() == null) {
            return false;
        }
        UploadBean upload = meta_data.get(0).getUpload();
        int width = upload.getWidth();
        int height = upload.getHeight();
        // Tested before dividing, so 0 by 0 returns true instead of producing NaN, which would
        // compare false.
        if (width == height) {
            return true;
        }
        // Float division: 720x1280 gives 0.5625, which is below 1.777…, so the result is true;
        // 1920x1080 gives exactly the same float as 16f/9f, which is not strictly less, so the
        // result is false; a height of 0 with a positive width gives Infinity and returns false.
        return (float) width / (float) height < SMALL_VIDEO_RATIO;
    }

    /**
     * The identity key is smid alone, so two objects with equal smid count as the same post
     * whatever their other fields hold; a null smid gives a key of {null}.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[]{smid};
    }

    /**
     * 列表里会变化的状态：点赞、计数、收藏、关注和快捷评论
     */
    @Override
    public Object[] contentSameCompare() {
        // Primitive fields are autoboxed. A missing user contributes 0, the same value as a user
        // whose relation is 0. The quickComment text is not included, so changing only the text
        // without toggling quickCommentShow leaves this key unchanged.
        return new Object[]{smid, description, liked, likes_count, comments_count, collected, relation,
                user != null ? user.getRelation() : 0, quickCommentShow};
    }

    /**
     * 好友的评论和点赞
     */
    public static class AnnotationsBean implements Serializable {

        /**
         * Either list may be null when absent; only friends_comment has a setter, so it is the
         * only one the shown code can replace.
         */
        private List<FriendsCommentBean> friends_comment;
        private List<UserBean> friends_like;

        public List<FriendsCommentBean> getFriends_comment() {
            return friends_comment;
        }

        public void setFriends_comment(List<FriendsCommentBean> friends_comment) {
            this.friends_comment = friends_comment;
        }

        public List<UserBean> getFriends_like() {
            return friends_like;
        }
    }

    /**
     * 悬赏投稿的状态
     */
    public static class RewardInfoBean implements Serializable {

        /**
         * 0 悬赏进行中，其它为已结束
         */
        public int is_terminate;
        /**
         * 已得赏金，元
         */
        public int amount;
    }
}
