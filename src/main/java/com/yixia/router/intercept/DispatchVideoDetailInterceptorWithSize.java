/*
 * Applies the same portrait test as DispatchVideoDetailInterceptor, but reads width and height
 * passed in the bundle alongside smid, for routes that carry no FeedBean. doIntercept prefers a
 * feedBean when one is present, otherwise reopens the page by smid, and passes no reward flag.
 */
package com.yixia.router.intercept;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;

import java.io.Serializable;

/**
 * 按照视频横竖屏进行拦截跳转到不同的详情页
 * 带有smid+宽高
 */
public class DispatchVideoDetailInterceptorWithSize implements IRouterInterceptor {

	public static final float DISPATCH_RADIO = 16f / 9f;

	@Override
	public boolean isIntercept(Context context, RouterCall routerCall) {
		if (routerCall != null) {
			Bundle bundle = routerCall.getBundleData();
			if (bundle != null) {
				String smid = bundle.getString("smid", "");
				// Only calls with a non-empty smid are considered; missing width and height read
				// as 0, and 0 equals 0, so such calls are intercepted.
				if (!TextUtils.isEmpty(smid)) {
					int width = bundle.getInt("width");
					int height = bundle.getInt("height");
					if (width == height) {
						return true;
					} else {
						// 1080x1920 gives 0.5625 and is intercepted; 1920x1080 gives about 1.78,
						// which is not below the limit, so it is not.
						float radio = (float) width / (float) height;
						if (radio < DISPATCH_RADIO) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void doIntercept(Context context, RouterCall routerCall) {
		if (routerCall != null) {
			Bundle bundle = routerCall.getBundleData();
			if (bundle != null) {
				Serializable serializableObject = bundle.getSerializable("feedBean");
				if (serializableObject != null) { // feedBean 序列化传递
					new YxRouter().createRouterService(context, SmallVideoFragmentRouter.class)
							.gotoDisSmallVideoDetailActivity((FeedBean) serializableObject);
				} else {
					String smid = bundle.getString("smid", "");
					if (!TextUtils.isEmpty(smid)) // smid传递
						new YxRouter().createRouterService(context, SmallVideoFragmentRouter.class)
								.gotoDisSmallVideoDetailActivity(smid);

				}
			}
		}
	}
}
