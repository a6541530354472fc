/*
 * Holds one request and an optional callback for a single run of an API handler. processForResult
 * stores the callback and starts the subclass work, which hops onto the shared pool and reports
 * back through dispatchSuccess or dispatchFail. process() runs the same work with no callback, so
 * its outcome is dropped.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiCallback;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.ApiRequestHandler;
import com.renrivan.kickon.api.request.ApiRequest;
import com.renrivan.kickon.api.response.ApiResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of every handler: subclasses do their blocking Parse work inside runOnNetThread and end it
 * with dispatchSuccess or dispatchFail, which reach the callback on that same net thread.
 */
public abstract class RequestHandler<R extends ApiRequest, T extends ApiResponse> implements ApiRequestHandler<R, T> {
    /**
     * Cached pool shared by all handlers: idle threads are reused, and new ones are created as
     * needed with no upper bound.
     */
    private static final Executor NET_EXECUTOR = Executors.newCachedThreadPool();

    protected R request;

    private ApiCallback<T> callback;

    public RequestHandler(R request) {
        this.request = request;
    }

    @Override
    public void process() {
        processForResult(null);
    }

    @Override
    public void processForResult(ApiCallback<T> callback) {
        // Stored before the work starts, so a dispatch that happens during processForResultImpl
        // already sees it.
        this.callback = callback;
        processForResultImpl();
    }

    protected abstract void processForResultImpl();

    protected void runOnNetThread(Runnable runnable) {
        NET_EXECUTOR.execute(runnable);
    }

    protected void dispatchSuccess(T response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    protected void dispatchFail(ApiErrorResponse error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
