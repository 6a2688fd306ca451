/*
 * Null and lateinit checks that throw exceptions whose stack traces start at the calling code
 * rather than inside these helpers.
 */
package cn.m4399.analy.game;

import java.util.Arrays;

public abstract class NullChecks {
    /**
     * Finds the last frame that belongs to this class and drops it and every frame above it.
     * Example: frames [NullChecks.throwIfNull, Foo.bar, ...] give selfIndex 0 and a trace starting
     * at Foo.bar; with no such frame, selfIndex stays -1 and the full trace is kept.
     */
    public static Throwable sanitizeException(RuntimeException e) {
        String selfName = NullChecks.class.getName();
        StackTraceElement[] stackTrace = e.getStackTrace();
        int selfIndex = -1;
        for (int i = 0, len = stackTrace.length; i < len; i++)
            if (selfName.equals(stackTrace[i].getClassName()))
                selfIndex = i;

        int stacktraceStartIndex = (selfIndex + 1);

        e.setStackTrace(
                Arrays.copyOfRange(stackTrace, stacktraceStartIndex, stackTrace.length)
        );

        return e;
    }

    public static void throwIfNull(Object arg) {
        if (arg == null) {
            throw (NullPointerException) sanitizeException(new NullPointerException());
        }
    }

    public static void throwIfNull(Object arg, String name) {
        if (arg == null) {
            throw (NullPointerException) sanitizeException(new NullPointerException(name.concat(" must not be null")));
        }
    }


    public static void throwUninitialized(String name) {
        throw (LateinitPropertyException) sanitizeException(
                new LateinitPropertyException("lateinit property " + name + " has not been initialized")
        );
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean isEqual(Object lhs, Object rhs) {
        if (lhs == null) {
            return rhs == null;
        }
        return lhs.equals(rhs);
    }

    public static void throwParamNull(Object arg, String paramName) {
        if (arg == null) {
            // The first loop skips frames before this class and the second skips this class's own
            // frames, so element is the method that received the null parameter, and the message
            // names it.
            StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
            int i = 0;
            String selfName = NullChecks.class.getName();
            while (!stacktrace[i].getClassName().equals(selfName))
                i++;
            while (stacktrace[i].getClassName().equals(selfName))
                i++;

            StackTraceElement element = stacktrace[i];
            String className = element.getClassName();
            String methodName = element.getMethodName();

            String exceptionMessage = "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + paramName;

            throw (NullPointerException) sanitizeException(new NullPointerException(exceptionMessage));
        }

    }
}
