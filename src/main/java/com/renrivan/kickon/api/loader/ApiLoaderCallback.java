/*
 * Routes each delivered ApiLoaderResult to onSuccess or onFail; only the error field decides
 * which.
 */
package com.renrivan.kickon.api.loader;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.renrivan.kickon.api.ApiErrorResponse;

/**
 * Splits a delivered ApiLoaderResult into onSuccess or onFail; both run on the main thread.
 */
public abstract class ApiLoaderCallback<D> implements LoaderManager.LoaderCallbacks<ApiLoaderResult<D>> {

  public abstract void onSuccess(D result);

  public abstract void onFail(ApiErrorResponse error);

  @Override
  public void onLoadFinished(Loader<ApiLoaderResult<D>> loader, ApiLoaderResult<D> data) {
    // A non-null error wins even if a result is also set, and a success with a null response still
    // reaches onSuccess as null.
    if (data.error != null) {
      onFail(data.error);
    } else {
      onSuccess(data.result);
    }
  }

  @Override
  public void onLoaderReset(Loader<ApiLoaderResult<D>> loader) {
  }
}
