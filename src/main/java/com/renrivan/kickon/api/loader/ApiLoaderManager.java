/*
 * Runs ApiRequests through the activity's support LoaderManager and tracks which are still active
 * in loaders, so a progress START event is posted on the first active load and FINISH when the
 * last one ends. Requests are dropped on completion, or when their destroyEvent matches the
 * lifecycle call made (onPause, onStop, onDestroy).
 */
package com.renrivan.kickon.api.loader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.loader.event.OnLoaderEvent;
import com.renrivan.kickon.api.request.ApiRequest;
import com.renrivan.kickon.api.response.ObjectResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ApiLoaderManager {
  private FragmentActivity owner;
  private List<ApiRequest> loaders = new ArrayList<>();
  private boolean showProgress;

  public ApiLoaderManager(FragmentActivity owner) {
    this(owner, true);
  }

  public ApiLoaderManager(FragmentActivity owner, boolean showProgress) {
    this.owner = owner;
    this.showProgress = showProgress;
  }

  /**
   * Each completion removes the request and its loader before the optional callback runs, passing
   * on only result.result or the error.
   */
  public <T> void load(final ApiRequest request, final ApiLoadCompleteCallback<T> callback) {
    initLoader(request, new ApiLoaderCallback<ObjectResponse<T>>() {
      @Override
      public void onSuccess(ObjectResponse<T> result) {
        destroyLoader(request);
        if (callback != null) {
          callback.onLoaded(result.result);
        }
      }

      @Override
      public void onFail(ApiErrorResponse error) {
        destroyLoader(request);
        if (callback != null) {
          callback.onFail(error);
        }
      }

      @Override
      public Loader<ApiLoaderResult<ObjectResponse<T>>> onCreateLoader(int id, Bundle args) {
        return new ApiLoader<>(owner, request);
      }
    });
  }

  /**
   * Example: two loads started with showProgress true post one START; the first to finish leaves
   * one entry and posts nothing, and the second empties the list and posts FINISH.
   */
  private <D> Loader<D> initLoader(ApiRequest request, LoaderManager.LoaderCallbacks<D> loaderCallbacks) {
    if (loaders.size() == 0 && showProgress) {
      EventBus.getDefault().post(new OnLoaderEvent(OnLoaderEvent.EventType.START));
    }
    loaders.add(request);
    // Loaders are keyed by request.loaderId, so two requests sharing an id share one loader.
    return this.owner.getSupportLoaderManager().initLoader(request.loaderId, null, loaderCallbacks);
  }

  private void destroyLoader(ApiRequest request) {
    loaders.remove(request);

    if (loaders.size() == 0 && showProgress) {
      EventBus.getDefault().post(new OnLoaderEvent(OnLoaderEvent.EventType.FINISH));
    }
    this.owner.getSupportLoaderManager().destroyLoader(request.loaderId);
  }

  /**
   * Unlike destroyLoader, always posts FINISH, regardless of showProgress or whether anything was
   * running.
   */
  public void destroy() {
    for (ApiRequest request : loaders) {
      this.owner.getSupportLoaderManager().destroyLoader(request.loaderId);
    }
    loaders.clear();
    EventBus.getDefault().post(new OnLoaderEvent(OnLoaderEvent.EventType.FINISH));
  }

  public void onPause() {
    destroyLoaders(ApiRequest.DestroyEvent.PAUSE);
  }

  public void onStop() {
    destroyLoaders(ApiRequest.DestroyEvent.STOP);
  }

  public void onDestroy() {
    destroyLoaders(ApiRequest.DestroyEvent.DESTROY);
  }

  private void destroyLoaders(ApiRequest.DestroyEvent destroyEvent) {
    for (int i = 0; i < loaders.size(); i++) {
      ApiRequest request = loaders.get(i);
      if (request.destroyEvent == destroyEvent) {
        destroyLoader(request);
        // destroyLoader removed the current entry, so revisit this index
        i--;
      }
    }
  }
}
