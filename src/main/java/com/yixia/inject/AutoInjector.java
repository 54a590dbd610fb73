/*
 * Finds an injector class by a naming rule built from both objects' classes. It creates the
 * injector reflectively on first use and keeps it in a static cache, then passes both objects to
 * its inject method.
 */
package com.yixia.inject;

import java.util.HashMap;
import java.util.Map;

public class AutoInjector {
    private static final Map<String, InjectBinder> injecterCache = new HashMap<>();

    public static void inject(Object provider, Object accepter) {
        // A null provider or accepter fails here, outside the try, so the exception is not
        // wrapped.
        String providerClass = provider.getClass().getName();
        String accepterClass = accepter.getClass().getSimpleName();
        try {
            // For example, provider com.a.Foo and accepter Bar give com.a.Foo$$Bar$$Injecter.
            String injecterName = providerClass + "$$" + accepterClass + "$$Injecter";
            InjectBinder injecter = injecterCache.get(injecterName);
            if (injecter == null) {
                Class<?> injecterClass = Class.forName(injecterName);
                injecter = (InjectBinder) injecterClass.newInstance();
                injecterCache.put(injecterName, injecter);
            }
            injecter.inject(provider, accepter);
        } catch (Exception e) {
            throw new RuntimeException("自动注入发生异常 providerClass==  " +
                    providerClass + "  accepterClass==  " + accepterClass + "       " + e.getMessage(), e);
        }
    }

}
