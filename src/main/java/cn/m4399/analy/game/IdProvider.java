package cn.m4399.analy.game;

/**
 * A source of the device id. check answers the chain (an OaidCallback) with whether it has an id.
 */
public interface IdProvider {
    void check(IdProviderChain chain);
}
