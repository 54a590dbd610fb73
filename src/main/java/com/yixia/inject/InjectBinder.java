/*
 * Contract that every class AutoInjector loads must implement to receive the provider and
 * accepter.
 */
package com.yixia.inject;

public interface InjectBinder<P, A> {
    void inject(P provider, A accepter);
}
