/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package cn.m4399.analy.game;

/**
 * A property read before it was set.
 */
public final class LateinitPropertyException extends RuntimeException {
    public LateinitPropertyException(String message) {
        super(message);
    }
}
