/*
 * Calls the app's API interfaces through NetServiceFactory against a stub server started before
 * each test and stopped after it. One test likes the first funny-list post, checks its like count
 * and liked flag, then posts a comment and finds it in the comment list. The other checks that a
 * server error arrives as an ApiException that carries the status and a message.
 */
package com.yixia.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.net.exception.ApiException;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.home.HomeFeedBean;
import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.home.api.FeedApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's Api interfaces through its own network client against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Net.startServer();
        // Every test runs as u2, so likes and comments are recorded for that user.
        Net.loginAs("u2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likeIsCountedAndCommentIsListed() throws Exception {
        FeedApi feedApi = NetServiceFactory.getInstance().create(FeedApi.class);
        HomeFeedBean page = Net.result(feedApi.getFunnyList(10, 1));
        FeedBean feed = page.getList().get(0);
        // Kept from before the like so the page read afterwards can be compared; for example, 7
        // likes before must read 8 after.
        long likes = feed.getLikes_count();

        Net.result(feedApi.likeMedia(feed.getSmid()));
        FeedBean after = Net.result(feedApi.getFunnyList(10, 1)).getList().get(0);
        // Guards the comparison: the first item after the like must still be the same post.
        assertEquals(feed.getSmid(), after.getSmid());
        assertEquals(likes + 1, after.getLikes_count());
        assertEquals(1, after.getLiked());

        CommentApi commentApi = NetServiceFactory.getInstance().create(CommentApi.class);
        Net.result(commentApi.createComment(feed.getSmid(), feed.getUser().getSuid(), "拍得真好", null));
        POFeedComment comments = Net.result(commentApi.listComments(feed.getSmid(), 1, 20));
        boolean listed = false;
        for (FeedComment c : comments.getList()) {
            // Any matching comment on the first page of 20 counts; its position does not matter.
            listed |= "拍得真好".equals(c.getContent());
        }
        assertTrue(listed);
    }

    @Test
    public void serverErrorArrivesAsApiExceptionWithItsMessage() throws Exception {
        FeedApi feedApi = NetServiceFactory.getInstance().create(FeedApi.class);
        try {
            // An unknown media id makes the server answer with an error, so Net.result must throw
            // here instead of returning.
            Net.result(feedApi.likeMedia("no-such-media"));
            fail();
        } catch (ApiException e) {
            assertEquals(404, e.getStatus());
            assertTrue(e.getMsg().length() > 0);
        }
    }
}
