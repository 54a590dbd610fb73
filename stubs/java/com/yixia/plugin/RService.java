/*
 * Stand-in for the record plugin host's service registry (com.yixia.plugin), which cannot be had
 * here. No service is ready until a test provides one with register(); observers waiting for that
 * type are told then (at once when it is already registered).
 */
package com.yixia.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RService {

    public interface ServiceObserver<T> {
        void onServiceReady(T service);
    }

    private static final RService instance = new RService();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, List<ServiceObserver<?>>> observers = new HashMap<>();

    public static RService get() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void getServiceAsync(Class<T> type, ServiceObserver<T> observer) {
        Object service = services.get(type);
        if (service != null) {
            observer.onServiceReady((T) service);
            return;
        }
        List<ServiceObserver<?>> list = observers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(type, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized <T> void removeObserver(Class<T> type, ServiceObserver<T> observer) {
        List<ServiceObserver<?>> list = observers.get(type);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * For tests: makes a service ready and tells the observers waiting for it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
        List<ServiceObserver<?>> list = observers.remove(type);
        if (list != null) {
            for (ServiceObserver<?> observer : list) {
                ((ServiceObserver<T>) observer).onServiceReady(service);
            }
        }
    }
}
