/*
 * Contract reporting either success with a request and a result, or an ApplicationError.
 */
package com.renrivan.kickon.bl.callback;

import com.renrivan.kickon.bl.network.error.ApplicationError;

public interface ResultCallback<T, X> {
    void onSuccess(T t, X result);
    void onError(ApplicationError applicationError);
}
