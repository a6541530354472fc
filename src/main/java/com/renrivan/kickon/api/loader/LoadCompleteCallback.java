/*
 * Base callback whose default failure handling shows error.restErrorMessage in a short toast;
 * subclasses supply onLoaded.
 */
package com.renrivan.kickon.api.loader;

import android.widget.Toast;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;

public abstract class LoadCompleteCallback<T> implements ApiLoadCompleteCallback<T> {

  @Override
  public void onFail(ApiErrorResponse error) {
    Toast.makeText(Injector.APP_CONTEXT(), error.restErrorMessage, Toast.LENGTH_SHORT).show();
  }
}
