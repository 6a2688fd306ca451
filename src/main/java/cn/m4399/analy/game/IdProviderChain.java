/*
 * Walks a snapshot of an IdProviderList one provider at a time. next() asks the current provider,
 * and that provider's onResult either ends the walk or calls next() again.
 */
package cn.m4399.analy.game;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs the providers in order as soon as it is made, each answering the chain. The first
 * available id goes to the callback; when no provider has one, the callback gets false and "".
 */
public final class IdProviderChain implements IdCallback {
    private final Iterator<IdProvider> providers;
    private final IdCallback callback;

    public IdProviderChain(IdProviderList providerList, IdCallback callback) {
        NullChecks.throwParamNull(providerList, "providerList");
        NullChecks.throwParamNull(callback, "callback");

        // The list is copied here, so providers added to the IdProviderList after this point are
        // not tried.
        this.providers = new ArrayList<>(providerList.providers).iterator();
        this.callback = callback;
        // Because the walk starts in the constructor, providers that answer synchronously deliver
        // the result to the callback before the constructor returns.
        next();
    }

    private void next() {
        if (providers.hasNext()) {
            providers.next().check(this);
        } else {
            callback.onResult(false, "");
        }
    }

    @Override
    public void onResult(boolean available, String id) {
        if (available) {
            callback.onResult(true, id);
        } else {
            next();
        }
    }
}
