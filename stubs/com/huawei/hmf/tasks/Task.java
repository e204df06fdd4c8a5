// Stand-in for Huawei HMS's Task, which no registry reachable here serves: the HMS stand-ins only hand out failed
// tasks, which pass their exception to each failure listener as it is added.
package com.huawei.hmf.tasks;

public final class Task<TResult> {
    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    public static <TResult> Task<TResult> failed(Exception exception) {
        return new Task<>(exception);
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        listener.onFailure(exception);
        return this;
    }
}
