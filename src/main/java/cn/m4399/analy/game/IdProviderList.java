/*
 * An ordered, mutable list; the order is the order in which IdProviderChain tries the providers.
 */
package cn.m4399.analy.game;

import java.util.ArrayList;
import java.util.List;

public final class IdProviderList {
    public final List<IdProvider> providers = new ArrayList<>();
}
