/*
 * An implementation must call chain.onResult once per check; if it never does, the chain neither
 * moves on nor reaches its callback.
 */
package cn.m4399.analy.game;

/**
 * A source of the device id. check answers the chain (an IdCallback) with whether it has an id.
 */
public interface IdProvider {
    void check(IdProviderChain chain);
}
