/*
 * Receives the outcome of an id lookup. IdProviderChain both implements this interface and
 * forwards to one.
 */
package cn.m4399.analy.game;

public interface IdCallback {
    /** id is never null; it is "" when not available. */
    void onResult(boolean available, String id);
}
