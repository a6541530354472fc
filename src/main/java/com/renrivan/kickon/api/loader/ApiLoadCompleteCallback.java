/*
 * Receives either the loaded result or an ApiErrorResponse when loading fails.
 */
package com.renrivan.kickon.api.loader;

import com.renrivan.kickon.api.ApiErrorResponse;

public interface ApiLoadCompleteCallback<T> {
  void onLoaded(T result);

  void onFail(ApiErrorResponse error);
}
