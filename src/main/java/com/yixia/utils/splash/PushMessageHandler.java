/*
 * Turns launch intents, deep-link URIs and direct calls into in-app navigation through the host's
 * activity and routers. dispatchIntent tries four intent readers in a fixed order and stops at the
 * first that claims the intent; each extracts a type code and a value, may report a click, and
 * ends in dispatchAction. dispatchAction and handleUri map type codes to page openers, and most
 * openers clear the host's auto-close handler and post the jump 500 ms later, so a newer jump
 * replaces one still pending. The two code tables differ: in dispatchAction 0 opens the personal
 * page and 1 to 7 a detail page, while in handleUri 1 opens the personal page and 0 a detail page.
 */
package com.yixia.utils.splash;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.record.MpRecord;
import com.yixia.bridge.fragment.ActivityHost;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.MpMyWalletRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.MpRecordNavigator;
import com.yixia.utils.UrlJumpUtils;

import java.util.Map;

import org.json.JSONObject;

public class PushMessageHandler {

    /**
     * Supplies the activity for routers and the auto-close handler on which every delayed jump is
     * posted.
     */
    private final ActivityHost host;

    public PushMessageHandler(ActivityHost host) {
        this.host = host;
    }

    /**
     * 派发Intent
     */
    public boolean dispatchIntent(Intent intent) {
        // Short-circuit order matters: a push-message extra wins over the "umeng" flag, which wins
        // over plain type and action extras; a reader that returns true stops the rest even if it
        // dispatched nothing.
        boolean handled = false;
        handled = handlePushMessage(intent) || handleUmengIntent(intent)
                || handleActionIntent(intent);

        // The splash jump reader runs only when all three others declined.
        return handled || handleJumpIntent(intent);
    }

    private boolean handlePushMessage(Intent intent) {
        MiPushMessage pushMessage = (MiPushMessage) intent
                .getSerializableExtra("key_message");
        // Claims the intent whenever the extra is present, even when it has no extras map and
        // nothing is dispatched.
        if (pushMessage != null) {
            int type = -1;
            String value = "";
            Map<String, String> params = pushMessage.getExtra();
            if (params != null) {
                try {
                    String typeStr = params.get("type");
                    // A missing or non-numeric type throws, leaving type -1 and value "", which
                    // dispatchAction ignores; value is read only after a successful parse.
                    type = Integer.parseInt(typeStr);
                    value = params.get("data");
                } catch (Exception e) {
                    //ignore
                }
                dispatchAction(type, value);
            }
            return true;
        }
        return false;
    }

    private boolean handleUmengIntent(Intent intent) {
        if (intent.getBooleanExtra("umeng", false)) {
            // Reporting failures are swallowed so a bad tracking payload does not block the jump
            // below.
            try {
                reportPushClick(intent);
                trackPushClick(intent);
            } catch (Exception e) {

            }
            int type = intent.getIntExtra("type", -1);
            String action = intent.getStringExtra("action");

            // Needs a non-negative type and a non-empty action; otherwise nothing opens but the
            // intent still counts as handled.
            if (type >= 0 && StringUtils.isNotEmpty(action)) {
                //携带宽高信息
                if (intent.hasExtra("dimension")) {
                    String dimension = intent.getStringExtra("dimension");
                    Log.e("push", "get intent .. get Dimension: " + dimension);
                    dispatchWithDimension(type, action, dimension);
                } else {
                    dispatchAction(type, action);
                }

            }
            return true;
        }
        return false;
    }

    /**
     * 统计友盟推送点击埋点
     */
    private void trackPushClick(Intent intent) throws Exception{
        // Expects the extra to hold JSON; a parse error propagates to handleUmengIntent, which
        // ignores it.
        String msg = intent.getStringExtra("umengmsg");
        if (!TextUtils.isEmpty(msg)) {
            UMessage message = new UMessage(new JSONObject(msg));
            UTrack.getInstance(host.getAct()).trackMsgClick(message);
        }
    }

    /**
     * 上报push点击数据
     */
    private void reportPushClick(Intent intent) {
        String taskId = intent.getStringExtra("taskid");
        int type = intent.getIntExtra("type", -1);
        String action = intent.getStringExtra("action");

        // Type -1 means the extra is missing, so no click is reported. The action goes in the
        // fourth argument for type 0, in the fifth for types 1, 2 and 4 to 7, and in neither for
        // other types such as 3.
        if (type != -1) {
            Log.e("push", "pushClick: type = " + type + ",taskid = " + taskId);
            if (isSupportedType(type)) {
                DeliverStatistics.getInstance().reportPushClick("2", taskId, typeToCode(type),
                        "", action,
                        "", "4");
            } else if (type == 0) {
                DeliverStatistics.getInstance().reportPushClick("2", taskId, typeToCode(type),
                        action, "",
                        "", "4");
            } else {
                DeliverStatistics.getInstance().reportPushClick("2", taskId, typeToCode(type),
                        "", "",
                        "", "4");
            }
        }
    }

    /**
     * Type 3 is not listed, so reportPushClick sends it without the action.
     */
    private boolean isSupportedType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * Maps 0 to "1", 1 to "2", 2 to "3", and 4 to 7 to their own digits; any other type becomes
     * its decimal text, e.g. 9 gives "9".
     */
    private String typeToCode(int type) {
        String typeCode = "";
        switch (type) {
            case 0:
                typeCode = "1";
                break;
            case 1:
                typeCode = "2";
                break;
            case 2:
                typeCode = "3";
                break;
            case 4:
                typeCode = "4";
                break;
            case 5:
                typeCode = "5";
                break;
            case 6:
                typeCode = "6";
                break;
            case 7:
                typeCode = "7";
                break;
            default:
                typeCode += type;
                break;
        }
        return typeCode;
    }

    /**
     * Reached only when neither a push-message extra nor the "umeng" flag was found; reports a
     * click with code "8" and no task id before dispatching.
     */
    private boolean handleActionIntent(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        String action = intent.getStringExtra("action");

        if (type >= 0 && StringUtils.isNotEmpty(action)) {
            DeliverStatistics.getInstance().reportPushClick("2", "", "8", "", "", "", "");
            dispatchAction(type, action);
            return true;
        }
        return false;
    }

    private boolean handleJumpIntent(Intent intent) {
        // Claims any intent flagged as a splash jump, even when its type or action is missing and
        // nothing is dispatched.
        if (JumpUtils.isSplashJump(intent)) {
            int jumpType = intent.getIntExtra("PARAMS_JUMP_TYPE", -1);
            String jumpAction = intent.getStringExtra("PARAMS_JUMP_ACTION");
            if (jumpType != -1 && !TextUtils.isEmpty(jumpAction)) {
                // E.g. jump type 4 with action "123" becomes (0, "123"), which opens the personal
                // page for uid "123".
                Pair<Integer, String> jumpPair = JumpUtils.toJumpPair(jumpType, jumpAction);
                dispatchAction(jumpPair.first, jumpPair.second);
            }
            return true;
        }
        return false;
    }


    /**
     * Dispatches with the width and height of a "width,height" dimension, or without them when the
     * dimension is empty, has another shape or does not parse.
     */
    public void dispatchWithDimension(int type, String action, String dimension) {
        // E.g. "720,1280" dispatches with width 720 and height 1280; "720x1280", "720,", "1,2,3"
        // and "a,b" all fall through to the plain dispatch.
        if (!TextUtils.isEmpty(dimension) && dimension.contains(",")) {
            String[] split = dimension.split(",");
            if (split.length == 2) {
                try {
                    int width = Integer.parseInt(split[0]);
                    int height = Integer.parseInt(split[1]);

                    dispatchAction(type, action, width, height);
                    return;
                } catch (Exception e) {
                }
            }
        }
        dispatchAction(type, action);
    }

    /**
     * args carry an optional width and height; only two Integer values reach the detail page,
     * anything else opens it without size.
     */
    public void dispatchAction(int type, final String value, final Object... args) {
        switch (type) {
            case 0:
                openMyPage(value);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                if (args != null && args.length == 2 && args[0] instanceof Integer
                        && args[1] instanceof Integer) {
                    openDetailPage(value, (int) args[0], (int) args[1]);
                } else {
                    openDetailPage(value);
                }

                break;
            case 120:
                // Both codes open an in-app URL after 500 ms; clearing the handler first cancels
                // any jump still pending on it, so only this one runs.
                host.getAutoCloseHandler().removeCallbacksAndMessages(null);
                host.getAutoCloseHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UrlJumpUtils.openInnerUrl(host.getAct(), value);
                    }
                }, 500);
                break;
            case 121:
                host.getAutoCloseHandler().removeCallbacksAndMessages(null);
                host.getAutoCloseHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UrlJumpUtils.openInnerUrl(host.getAct(), value);
                    }
                }, 500);
                break;
            case 241:
                // Opens the topic page at once, without the delay and without cancelling pending
                // jumps.
                openTopicPage(value);
                break;
            //No operation
            case 200:
                // Code 200 and any unlisted code open nothing.
                noop(value);
                break;
            default:
                break;
        }
    }

    private void noop(String value) {
    }

    /**
     * 打开话题详情页
     * @param topicId
     */
    public void openTopicPage(String topicId) {
        // An empty topic id opens nothing.
        if (StringUtils.isNotEmpty(topicId)) {
            new
                    YxRouter()
                    .createRouterService(host.getAct(), TopicFragmentRouter.class)
                    .startTopicFragmentActiviy(topicId);
        }
    }

    /**
     * 打开我的个人页
     * @param uid
     */
    public void openMyPage(final String uid) {
        // Clearing before posting means a second call within 500 ms replaces the first; the uid is
        // checked only when the task runs.
        host.getAutoCloseHandler().removeCallbacksAndMessages(null);
        host.getAutoCloseHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(uid)) {
                    new
                            YxRouter()
                            .createRouterService(host.getAct(), FragmentMypageRouter.class)
                            .startMyPageActiviy(uid);
                }
            }
        }, 500);
    }

    /**
     * 打开详情页
     * @param smid
     * @param size
     */
    public void openDetailPage(final String smid, final int... size) {
        // size holds width then height; any other length opens the detail page without size.
        host.getAutoCloseHandler().removeCallbacksAndMessages(null);
        host.getAutoCloseHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DetailFragmentRouter router = new YxRouter()
                        .createRouterService(host.getAct(),
                                DetailFragmentRouter.class);

                if (size != null && size.length == 2) {
                    router.startDetailActivityWidthSize(smid, size[0], size[1]);
                } else {
                    router.startDetailActivity(smid);
                }
            }
        }, 500);
    }

    /**
     * 跳转到话题录制页
     * @param record 携带话题信息
     */
    public void openRecordPage(final MpRecord record) {
        // record may be null when handleUri found no topic; it is passed on as is.
        host.getAutoCloseHandler().removeCallbacksAndMessages(null);
        host.getAutoCloseHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MpRecordNavigator.openRecordPage(host.getAct(), record);
            }
        }, 500);
    }

    /**
     * 打开我的钱包页
     */
    public void openWallet() {
        // Opens the wallet right away, not through the delayed handler.
        new YxRouter().createRouterService(host.getAct(),
                MpMyWalletRouter.class).startMyWallet();
    }

    /**
     * Returns true when the URI's type maps to a page opener, even if an empty parameter makes
     * that opener do nothing; a missing or non-numeric type throws inside the try and yields
     * false.
     */
    public boolean handleUri(Uri data) {
        boolean handled = false;
        if (data != null) {
            Log.e("splash", "whereH5Go  data = " + data.toString());
            try {
                String typeStr = data.getQueryParameter("type");
                int type = Integer.parseInt(typeStr);
                switch (type) {

                    case 1:
                        String uid = data.getQueryParameter("suid");
                        openMyPage(uid);
                        handled = true;
                        break;
                    case 0:
                        String smid = data.getQueryParameter("smid");
                        if (StringUtils.isNotEmpty(smid)) {
                            openDetailPage(smid);
                        }
                        handled = true;
                        break;
                    case 36:
                        // Only records a flag on the host activity's intent and leaves handled
                        // false, so the caller sees the URI as unhandled.
                        String isUnicomFree = data.getQueryParameter("isUnicomFree");
                        if ("1".equals(isUnicomFree)) {
                            host.getAct().getIntent().putExtra("isBind", true);
                        }
                        break;
                    case 8:
                        //打开话题详情页
                        String topicId = data.getQueryParameter("topicid");
                        openTopicPage(topicId);
                        handled = true;
                        break;
                    case 3:
                        //打开话题录制页
                        String topicStr = data.getQueryParameter("topic");
                        // An empty topic leaves record null, yet the record page still opens.
                        MpRecord record = null;
                        if (StringUtils.isNotEmpty(topicStr)) {
                            record = new MpRecord();
                            record.topic = topicStr;
                        }
                        openRecordPage(record);
                        handled = true;
                        break;
                    case 13:
                        openWallet();
                        handled = true;
                        break;
                    case 38:
                        String url = data.getQueryParameter("url");
                        // Opens the URL immediately, unlike dispatchAction codes 120 and 121.
                        UrlJumpUtils.openInnerUrl(host.getAct(), url);
                        handled = true;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

}
