/*
 * Loads the second-level replies under one parent comment page by page and turns them into list
 * rows for a comment screen. create() resets the one shared instance and writes the parent
 * comment, feed id and owner suid into static fields, so only one reply thread is held at a time.
 * loadComments() requests pages of 10, appends the replies, updates page, loadStatus, hasMore and
 * loadMoreEnabled, and passes the caller the rows from buildItems(). addComment and removeComment
 * edit the same list locally and adjust loadStatus so the next buildItems() shows replies or a
 * status row.
 */
package com.yixia.videoeditor.comment.feed.load;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.utils.DateUtil;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.user.POUser;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类在视频的评论列表中使用，用于二层评论的实体加载逻辑
 */
public class FeedCommentManager {
    private static FeedCommentManager instance;
    /**
     * These values are static, so each create() replaces them for the shared instance;
     * parentScmtId keeps its earlier value when create() gets a null comment.
     */
    private static FeedComment parentComment;
    private static String parentScmtId = "";
    private static String feedId = "";
    private static String ownerSuid = "";

    public static FeedCommentManager create(FeedComment comment, String id, String suid) {
        FeedCommentManager manager = FeedCommentManager.getInstance();
        // Reset runs before the new parent is stored, so the replies and paging of the previous
        // thread are dropped and the network client's cancelAll is called first.
        manager.reset();
        feedId = id;
        parentComment = comment;
        ownerSuid = suid;
        if (comment != null) {
            parentScmtId = comment.getScmt_id();
        }
        return manager;
    }

    public static FeedCommentManager getInstance() {
        // Lazily builds the single instance under the class lock; the outer check skips locking
        // once it exists.
        if (instance == null) {
            synchronized (FeedCommentManager.class) {
                if (instance == null) {
                    instance = new FeedCommentManager();
                }
            }
        }
        return instance;
    }

    private RequestManager netClient;
    private CommentApi commentApi;
    private Call<POFeedComment> request;

    /**
     * Next page to request; it starts at 1 and advances only after a successful response.
     */
    private int page = 1;
    private boolean hasMore = false;
    private boolean loadMoreEnabled = false;
    //0：正常显示；1：加载中；2：无数据；3：加载失败
    private int loadStatus = 0;
    /**
     * Replies loaded so far plus ones added locally, newest local additions first.
     */
    private List<FeedComment> comments = new ArrayList<>();


    /**
     * loadStatus is left as it was; the next first-page load sets it again in onStart.
     */
    public void reset() {
        if (netClient != null) {
            netClient.cancelAll();
        }
        comments.clear();
        page = 1;
        hasMore = false;
        loadMoreEnabled = false;
    }

    public FeedCommentManager() {
        init();
    }

    private void init() {
        netClient = NetServiceFactory.getInstance();
        commentApi = netClient.create(CommentApi.class);
    }


    public void loadComments(final ResultCallback<List<BaseItemData>> callback) {
        // Cancelling the earlier call keeps a stale response from appending replies or moving the
        // page.
        if (request != null) {
            request.cancel();
        }
        // The page size of 10 is also the threshold used in onComplete to decide whether more
        // pages exist.
        request = commentApi.listChildComments(parentScmtId, feedId, page, 10);
        request.enqueue(new ResultCallback<POFeedComment>() {
            @Override
            public void onStart() {
                //第一次需要显示加载中的布局，在callback中做判断
                if (page == 1) {
                    // Only the first page reports start, so buildItems shows the loading row
                    // (status 1) just for the initial load.
                    loadStatus = 1;
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public void onComplete(POFeedComment root) throws Exception {
                List<FeedComment> newComments = null;
                if (root != null) {
                    newComments = root.getList();
                    comments.addAll(newComments);
                }

                // Example: page 1 returning 10 replies gives status 0 with hasMore and
                // loadMoreEnabled true; returning 4 gives status 0 with both false; returning
                // nothing into an empty list gives status 2, the no-data row.
                if (page == 1) {
                    if (comments.size() > 0) {
                        if (newComments != null && newComments.size() >= 10) {
                            loadStatus = 0;
                            hasMore = true;
                            loadMoreEnabled = true;
                        } else {
                            loadStatus = 0;
                            hasMore = false;
                            loadMoreEnabled = false;
                        }
                    } else {
                        loadStatus = 2;
                        hasMore = false;
                        loadMoreEnabled = false;
                    }
                } else {
                    // On later pages a short page keeps hasMore true but turns loadMoreEnabled
                    // off, so loading stops until something enables it again.
                    if (newComments != null && newComments.size() >= 10) {
                        loadStatus = 0;
                        hasMore = true;
                        loadMoreEnabled = true;
                    } else {
                        loadStatus = 0;
                        hasMore = true;
                        loadMoreEnabled = false;
                    }
                }

                // After the first success page is 2, so the page == 1 branches in addComment and
                // removeComment apply only before that.
                page++;
                List<BaseItemData> items = buildItems();
                if (callback != null) {
                    callback.onComplete(items);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // The page is not advanced here, so the next loadComments retries the same page; a
                // failed first page shows the failure row (status 3), while a failed later page
                // keeps the rows and stops load more.
                if (page == 1) {
                    loadStatus = 3;
                    hasMore = false;
                    loadMoreEnabled = false;
                } else {
                    loadStatus = 0;
                    hasMore = true;
                    loadMoreEnabled = false;
                }
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void addComment(FeedComment feedComment) {
        // Inserts at the top; the list is never empty afterwards, so on later pages status always
        // becomes 0.
        comments.add(0, feedComment);

        if (page == 1) {
            // On the first page a no-data or failed status goes back to 0 so the new reply is
            // drawn.
            if (loadStatus == 2 ||
                    loadStatus == 3) {
                loadStatus = 0;
            }
        } else {
            if (comments.size() > 0) {
                loadStatus = 0;
            }
        }
    }

    public void removeComment(FeedComment feedComment) {
        // Removal uses FeedComment's equals; when the list empties, status becomes 2 and paging
        // stops, on either branch.
        comments.remove(feedComment);

        if (page == 1) {
            if (comments.size() > 0) {
                if (loadStatus == 2 ||
                        loadStatus == 3) {
                    loadStatus = 0;
                }
            } else {
                loadStatus = 2;
                hasMore = false;
                loadMoreEnabled = false;
            }
        } else {
            if (comments.size() > 0) {
                loadStatus = 0;
            } else {
                loadStatus = 2;
                hasMore = false;
                loadMoreEnabled = false;
            }
        }
    }

    public List<FeedComment> getComments() {
        // Returns the live list, so changes made by the caller show up in the next buildItems().
        return comments;
    }

    public String getParentScmtId() {
        return parentScmtId;
    }

    /**
     * The parent comment, when set, becomes the first row with deletion off; then either one row
     * per reply when loadStatus is 0, or a single status row carrying loadStatus. Status 0 with no
     * replies yields only the parent row.
     */
    public List<BaseItemData> buildItems() {
        List<BaseItemData> items = new ArrayList<>();
        if (parentComment != null) {
            CommentUser commentUser = parentComment.getFrom_user();
            FeedCommentItemData headData = new FeedCommentItemData();
            headData.setContent(parentComment.getContent());
            headData.setLiked(parentComment.getLiked() != 0);
            headData.setCreateTime(parentComment.getCreated_at());
            headData.setLikedCnt(parentComment.getLiked_count());
            headData.setScmtid(parentComment.getScmt_id());
            headData.setSendState(parentComment.getSendStatus());
            headData.setSuid(parentComment.getSuid());
            headData.setCanDelete(false);

            if (commentUser != null) {
                headData.setTalent_v(commentUser.getV());
                headData.setIcon(commentUser.getAvatar());
                headData.setNick(commentUser.getNick());

                POUser user = AccountManager.getInstance().getCurrentUser();

                if (user != null) {
                    headData.setCanDelete(false);
                }
            }
            String timeDesc = DateUtil.getTimeDiff(parentComment.getCreated_at());
            headData.setTimeDesc(timeDesc);
            items.add(headData);
        }
        if (loadStatus == 0) {
            if (comments.size() > 0) {
                for (FeedComment comment : comments) {
                    CommentUser commentUser = comment.getFrom_user();
                    FeedReplyCommentItemData d = new FeedReplyCommentItemData();
                    d.setContent(comment.getContent());
                    d.setLiked(comment.getLiked() != 0);
                    d.setCreateTime(comment.getCreated_at());
                    d.setLikedCnt(comment.getLiked_count());
                    d.setScmtid(comment.getScmt_id());
                    d.setSendState(comment.getSendStatus());
                    d.setSuid(comment.getSuid());
                    if (comment.getExtraParams() != null) {
                        // The quoted reply text is read from element 4 of the extra params when
                        // that array is present.
                        d.rePlyContent = comment.getExtraParams()[4];
                    }

                    CommentUser commentUser1 = comment.getTo_user();
                    if (commentUser1 != null) {
                        d.toUserId = commentUser1.getSuid();
                        d.toUserNick = commentUser1.getNick();
                    }

                    if (commentUser != null) {
                        d.setTalent_v(commentUser.getV());
                        POUser user = AccountManager.getInstance().getCurrentUser();
                        if (user != null) {
                            // Deleting is allowed when the signed-in user owns the feed
                            // (ownerSuid) or wrote the reply.
                            d.setCanDelete(ownerSuid.equals(user.getSuid())
                                    || commentUser.getSuid().equals(user.getSuid()));
                        } else {
                            //未登录情况下，自己的评论也不能删除
                            d.setCanDelete(false);
                        }
                    } else {
                        d.setCanDelete(false);
                    }

                    // This is the same from_user read above; the block sets avatar and nick and
                    // makes the same delete decision again.
                    CommentUser from_user = comment.getFrom_user();
                    if (from_user != null) {
                        d.setIcon(from_user.getAvatar());
                        d.setNick(from_user.getNick());
                        POUser user = AccountManager.getInstance().getCurrentUser();
                        if (user != null) {
                            d.setCanDelete(ownerSuid.equals(user.getSuid()) || from_user.getSuid().equals(user.getSuid()));
                        }
                    }
                    String timeDesc = DateUtil.getTimeDiff(comment.getCreated_at());
                    d.setTimeDesc(timeDesc);

                    items.add(d);
                }
            }
        } else {
            FeedCommentLoadStatusItemData statusItemData = new FeedCommentLoadStatusItemData();
            statusItemData.setStatus(loadStatus);
            items.add(statusItemData);
        }
        return items;
    }


    /**
     * Linear scan returning the first reply whose created_at equals time exactly, or null.
     */
    public FeedComment findCommentByTime(final long time) {
        if (comments != null && comments.size() > 0) {
            int size = comments.size();
            for (int i = 0; i < size; i++) {
                FeedComment temp = comments.get(i);
                long created_at = temp.getCreated_at();
                if (time == created_at) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan by scmt id; replies with a null id never match, and null is returned when
     * nothing matches.
     */
    public FeedComment findCommentById(final String commentId) {
        if (comments != null && comments.size() > 0) {
            int size = comments.size();
            for (int i = 0; i < size; i++) {
                FeedComment temp = comments.get(i);
                String id = temp.getScmt_id();
                if (id != null && id.equals(commentId)) {
                    return temp;
                }
            }
        }
        return null;
    }

}
