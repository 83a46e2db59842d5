package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (not served by any registry): an already finished
 * task holding a result or a failure.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // A failure of another type is wrapped in a plain RuntimeException here; Play services
            // wraps it in RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
