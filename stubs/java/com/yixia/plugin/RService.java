package com.yixia.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the record plugin host's service registry, which cannot be had here: observers
 * wait for a service the plugin would publish; a test may publish one with putService.
 */
public class RService {

    private static final RService INSTANCE = new RService();

    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, List<ServiceObserver>> observers = new HashMap<>();

    public static RService get() {
        return INSTANCE;
    }

    /**
     * Answers at once when the service is there, otherwise when it is published.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> void getServiceAsync(Class<T> clazz, ServiceObserver<T> observer) {
        Object service = services.get(clazz);
        if (service != null) {
            observer.onServiceReady((T) service);
            return;
        }
        List<ServiceObserver> list = observers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(clazz, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized <T> void removeObserver(Class<T> clazz, ServiceObserver<T> observer) {
        List<ServiceObserver> list = observers.get(clazz);
        if (list != null) {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void putService(Class<T> clazz, T service) {
        services.put(clazz, service);
        List<ServiceObserver> list = observers.remove(clazz);
        if (list != null) {
            for (ServiceObserver observer : list) {
                observer.onServiceReady(service);
            }
        }
    }

    public interface ServiceObserver<T> {
        void onServiceReady(T service);
    }
}
