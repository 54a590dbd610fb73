/*
 * Sends an ad click to a screen in the app. The click's data string is parsed as JSON into a
 * TargetValue. Its dataStr and the numeric type pick the destination: a router service for types
 * 1, 2 and 5, or a URL opener for types 4 and 6. Nothing is thrown to the caller, because any
 * failure is logged and the click is dropped.
 */
package com.yixia.ad;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.ad.data.TargetValue;
import com.yixia.base.utils.StringUtils;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.UrlJumpUtils;

import java.io.Serializable;

public class SDKTargetDistribute implements Serializable {
    public static void redirect(final Context context, final int type, final String data) {
        try {
            Log.e("sundu", "进入广告点击分发");
            if (context == null)
                return;
            Log.e("sundu", "广告----------");
            TargetValue targetValue = null;
            // An empty data string leaves targetValue null, which ends the call below. A parse
            // error is logged and has the same effect.
            if (StringUtils.isNotEmpty(data)) {
                try {
                    targetValue = new Gson().fromJson(data, new TypeToken<TargetValue>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("sundu", "广告解析异常 " + data);
                }
            }
            YxRouter yxRouter = new YxRouter();

            Log.e("sundu", "广告类型  -->" + type + "   " + (targetValue != null ? targetValue.dataStr : null));

            // Every branch needs dataStr, so a missing or empty value stops here before the type
            // is looked at.
            if (targetValue == null || !StringUtils.isNotEmpty(targetValue.dataStr))
                return;
            // Type 3 and any value outside 1 to 6 do nothing.
            switch (type) {
                case 1:
                    TopicFragmentRouter topicFragmentRouter = yxRouter.createRouterService(context, TopicFragmentRouter.class);
                    topicFragmentRouter.startTopicFragmentActiviy(targetValue.dataStr);
                    Log.e("sundu", "广告 -----》进入话题");
                    break;
                case 2:
                    FragmentMypageRouter fragmentMypageRouter = yxRouter.createRouterService(context, FragmentMypageRouter.class);
                    fragmentMypageRouter.startMyPageActiviy(targetValue.dataStr);
                    Log.e("sundu", "广告 -----》进入用户");
                    break;
                case 3:
                    break;
                case 4:
                    // Types 4 and 6 both treat dataStr as a URL. Type 4 opens it with the inner
                    // opener and type 6 with the outer one.
                    UrlJumpUtils.openInnerUrl(context, targetValue.dataStr);
                    Log.e("sundu", "广告 -----》进入内部url");
                    break;
                case 5:
                    DetailFragmentRouter detailFragmentRouter = yxRouter.createRouterService(context, DetailFragmentRouter.class);
                    detailFragmentRouter.startDetailActivity(targetValue.dataStr);
                    Log.e("sundu", "广告 -----》进入视频");
                    break;
                case 6:
                    UrlJumpUtils.openOuterUrl(context, targetValue.dataStr);
                    Log.e("sundu", "广告 -----》进入外部");
                    break;
            }
        } catch (Exception e) {
            Log.e("sundu", e.toString());
        }
    }

}
