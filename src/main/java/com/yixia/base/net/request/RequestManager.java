package com.yixia.base.net.request;

import com.yixia.annotation.http.ApiParam;
import com.yixia.annotation.http.ApiPath;
import com.yixia.annotation.http.ApiPost;
import com.yixia.annotation.http.BaseUrl;
import com.yixia.annotation.http.Body;
import com.yixia.annotation.http.Encoded;
import com.yixia.annotation.http.RequestMethod;
import com.yixia.base.net.client.ApiRequest;
import com.yixia.base.net.core.NetConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Makes the services of the *Api interfaces and keeps the calls they return, so that cancelAll
 * (for example when a page is destroyed) cancels them together.
 * <p>
 * Each interface method returns Call&lt;T&gt; and describes its request with annotations: ApiPath
 * gives the path, relative to NetConfig's base URL or to the method's BaseUrl (or the Url
 * argument); ApiParam arguments are the parameters, sent in the query for GET and as a form body
 * for POST; ApiPost (or RequestMethod 1) makes it a POST, RequestMethod 2 a GET; a Body argument is
 * the request body, and Encoded writes its values as they are.
 */
public class RequestManager {

    private final Set<Call<?>> calls = Collections.newSetFromMap(new WeakHashMap<Call<?>, Boolean>());

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Call<?> call = newCall(method, args != null ? args : new Object[0]);
                synchronized (calls) {
                    calls.add(call);
                }
                return call;
            }
        });
    }

    /**
     * Cancels every call made through this manager's services that has not finished yet.
     */
    public void cancelAll() {
        List<Call<?>> pending;
        synchronized (calls) {
            pending = new ArrayList<Call<?>>(calls);
            calls.clear();
        }
        for (Call<?> call : pending) {
            call.cancel();
        }
    }

    private Call<?> newCall(Method method, Object[] args) {
        String root = null;
        BaseUrl baseUrl = method.getAnnotation(BaseUrl.class);
        if (baseUrl != null) {
            root = baseUrl.value();
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ApiParam) {
                    if (args[i] != null) {
                        params.put(((ApiParam) annotation).value(), String.valueOf(args[i]));
                    }
                } else if (annotation instanceof Url) {
                    root = (String) args[i];
                } else if (annotation instanceof Body) {
                    body = args[i];
                }
            }
        }
        ApiPath path = method.getAnnotation(ApiPath.class);
        String url = toAddress(root, path != null ? path.value() : "");

        boolean post = method.isAnnotationPresent(ApiPost.class);
        RequestMethod requestMethod = method.getAnnotation(RequestMethod.class);
        if (requestMethod != null) {
            post = requestMethod.value() == 1;
        }

        Type resultType = Object.class;
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            resultType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return new ApiRequest<Object>(url, post, params, body, method.isAnnotationPresent(Encoded.class), resultType);
    }

    /**
     * The address a request goes to. A relative path is appended to NetConfig's base URL. A full
     * address is sent under the base URL by its host name and path (see NetConfig), since the base
     * URL is where every request is served.
     */
    public static String toAddress(String root, String path) {
        String base = NetConfig.getBaseUrl();
        if (root != null && root.length() > 0) {
            int scheme = root.indexOf("://");
            base = join(base, scheme >= 0 ? root.substring(scheme + 3) : root);
        }
        return path.length() > 0 ? join(base, path) : base;
    }

    private static String join(String left, String right) {
        while (right.startsWith("/")) {
            right = right.substring(1);
        }
        return left.endsWith("/") ? left + right : left + "/" + right;
    }
}
