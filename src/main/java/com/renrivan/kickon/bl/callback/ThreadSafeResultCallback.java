/*
 * Adapts ResultCallback so that results delivered from any thread are re-posted through a Handler.
 * Subclasses implement doOnSuccess and doOnError instead of the interface methods.
 */
package com.renrivan.kickon.bl.callback;

import android.os.Handler;
import android.os.Looper;

import com.renrivan.kickon.bl.network.error.ApplicationError;

/**
 * Allow to define a callback that will run on the thread of the given looper when ever called.
 *
 *
 */
public abstract class ThreadSafeResultCallback<T, X> implements ResultCallback<T, X> {

    private Handler handler;

    public ThreadSafeResultCallback(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void onSuccess(final T request, final X result) {
        // post only queues the work and returns, so doOnSuccess runs later, even when the caller
        // is already on that looper's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                doOnSuccess(request, result);
            }
        });
    }

    @Override
    public void onError(final ApplicationError applicationError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                doOnError(applicationError);
            }
        });
    }

    public abstract void doOnError(ApplicationError applicationError);
    public abstract void doOnSuccess(T request, X result);
}
