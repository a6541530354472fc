package com.renrivan.kickon.api.loader;

import com.renrivan.kickon.api.ApiErrorResponse;

/**
 * What an ApiLoader delivers: the handler's response, or the error when it failed.
 */
public class ApiLoaderResult<D> {
  public final D result;
  public final ApiErrorResponse error;

  public ApiLoaderResult(D result, ApiErrorResponse error) {
    this.result = result;
    this.error = error;
  }
}
