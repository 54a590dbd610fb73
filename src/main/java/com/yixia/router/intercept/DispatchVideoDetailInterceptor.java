/*
 * Decides whether a detail-page route should go to the small-video page instead, judging by the
 * feedBean's item type and the upload size of its first meta entry. When intercepting, it reissues
 * the call through SmallVideoFragmentRouter. isIntercept and doIntercept each read the call's
 * bundle on their own.
 */
package com.yixia.router.intercept;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;

import java.io.Serializable;
import java.util.List;

/**
 * 按照视频横竖屏进行拦截跳转到不同的详情页
 */
public class DispatchVideoDetailInterceptor implements IRouterInterceptor {

	/**
	 * 16:9 as a float. For 1280x720, 1280f/720f rounds to the same float, so it is not below the
	 * limit and stays on the landscape page, while 720x1280 (0.5625) is intercepted.
	 */
	public static final float DISPATCH_RADIO = 16f / 9f;

	@Override
	public boolean isIntercept(Context context, RouterCall routerCall) {
		// Any exception, such as an empty meta list, a missing upload, or a feedBean that fails
		// the later FeedBean cast, falls through to false, so no interception happens.
		try {
			if (routerCall != null) {
				Bundle bundle = routerCall.getBundleData();
				if (bundle != null) {
					Serializable serializableObject = bundle.getSerializable("feedBean");
					if (serializableObject != null && serializableObject instanceof FeedBean) {
						if (((FeedBean) serializableObject).getItemType() == 0
								|| ((FeedBean) serializableObject).getItemType() == 2) {
							return true;
						}
					}

					int width = 0;
					int height = 0;
					Serializable feedBeanTmp = bundle.getSerializable("feedBean");

					// Calls carrying only smid have no feedBean and are always intercepted here.
					if (feedBeanTmp == null) {
						return true;
					} else {
						FeedBean feedBean = (FeedBean) feedBeanTmp;
						List<MetaDataBean> listMeta = feedBean.getMeta_data();
						MetaDataBean bean = listMeta.get(0);
						width = bean.getUpload().getWidth();
						height = bean.getUpload().getHeight();
					}

					// Equal sides, including both zero, count as portrait; a height of 0 with a
					// nonzero width makes the ratio Infinity, which is not intercepted.
					if (width == height) {
						return true;
					} else {
						float radio = (float) width / (float) height;
						if (radio < DISPATCH_RADIO) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void doIntercept(Context context, RouterCall routerCall) {
		if (routerCall != null) {
			Bundle bundle = routerCall.getBundleData();
			if (bundle != null) {
				Serializable serializableObject = bundle.getSerializable("feedBean");
				boolean reward = bundle.getBoolean("reward", false);
				if (serializableObject != null) { // feedBean 序列化传递
					new YxRouter().createRouterService(context, SmallVideoFragmentRouter.class)
							.gotoDisSmallVideoDetailActivityForReward((FeedBean) serializableObject, reward);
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
