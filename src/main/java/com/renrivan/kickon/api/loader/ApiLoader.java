/*
 * Runs the API request handlers through the support Loader framework. onForceLoad picks the
 * handler for the request and runs it with a callback that wraps the response or error in an
 * ApiLoaderResult. post then moves that result to the main thread, where it is kept and delivered
 * if the loader is started. A later start redelivers the kept result instead of calling again, and
 * the loading flag stops onStartLoading from starting a second call while one is in flight.
 */
package com.renrivan.kickon.api.loader;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.renrivan.kickon.api.ApiCallback;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.ApiRequestHandler;
import com.renrivan.kickon.api.handler.ApproveKickerHandler;
import com.renrivan.kickon.api.handler.DeleteKickonHandler;
import com.renrivan.kickon.api.handler.DislikeKickonHandler;
import com.renrivan.kickon.api.handler.GetAddressHandler;
import com.renrivan.kickon.api.handler.GetKickersNumberForKickonsHandler;
import com.renrivan.kickon.api.handler.InviteKickersHandler;
import com.renrivan.kickon.api.handler.LikeKickonHandler;
import com.renrivan.kickon.api.handler.LoadAttendeesForRateHandler;
import com.renrivan.kickon.api.handler.LoadAttendingKickonsHandler;
import com.renrivan.kickon.api.handler.LoadContactGroupHandler;
import com.renrivan.kickon.api.handler.LoadContactGroupsHandler;
import com.renrivan.kickon.api.handler.LoadDetailsKickonHandler;
import com.renrivan.kickon.api.handler.LoadFriendsHandler;
import com.renrivan.kickon.api.handler.LoadKickerChatsHandler;
import com.renrivan.kickon.api.handler.LoadKickersForKickonHandler;
import com.renrivan.kickon.api.handler.LoadKickonFullHandler;
import com.renrivan.kickon.api.handler.LoadKickonHandler;
import com.renrivan.kickon.api.handler.LoadKickonKickersHandler;
import com.renrivan.kickon.api.handler.LoadKickonsHandler;
import com.renrivan.kickon.api.handler.LoadLastNotificationsHandler;
import com.renrivan.kickon.api.handler.LoadRateKickonHandler;
import com.renrivan.kickon.api.handler.RejectKickerHandler;
import com.renrivan.kickon.api.handler.SaveContactGroupHandler;
import com.renrivan.kickon.api.handler.SaveNotificationHandler;
import com.renrivan.kickon.api.handler.SaveRateAttendeeChangeHandler;
import com.renrivan.kickon.api.handler.SaveRateKickonChangeHandler;
import com.renrivan.kickon.api.request.ApiRequest;
import com.renrivan.kickon.api.request.ApproveKickerRequest;
import com.renrivan.kickon.api.request.DeleteKickonRequest;
import com.renrivan.kickon.api.request.DislikeKickonRequest;
import com.renrivan.kickon.api.request.GetAddressRequest;
import com.renrivan.kickon.api.request.GetKickersNumberForKickonsRequest;
import com.renrivan.kickon.api.request.InviteKickersRequest;
import com.renrivan.kickon.api.request.LikeKickonRequest;
import com.renrivan.kickon.api.request.LoadAttendeesForRateRequest;
import com.renrivan.kickon.api.request.LoadAttendingKickonsRequest;
import com.renrivan.kickon.api.request.LoadContactGroupRequest;
import com.renrivan.kickon.api.request.LoadContactGroupsRequest;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;
import com.renrivan.kickon.api.request.LoadFriendsRequest;
import com.renrivan.kickon.api.request.LoadKickerChatsRequest;
import com.renrivan.kickon.api.request.LoadKickersForKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonFullRequest;
import com.renrivan.kickon.api.request.LoadKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonKickersRequest;
import com.renrivan.kickon.api.request.LoadKickonsRequest;
import com.renrivan.kickon.api.request.LoadLastNotificationRequest;
import com.renrivan.kickon.api.request.LoadRateKickonRequest;
import com.renrivan.kickon.api.request.RejectKickerRequest;
import com.renrivan.kickon.api.request.SaveContactGroupRequest;
import com.renrivan.kickon.api.request.SaveNotificationRequest;
import com.renrivan.kickon.api.request.SaveRateAttendeeChangeRequest;
import com.renrivan.kickon.api.request.SaveRateKickonChangeRequest;
import com.renrivan.kickon.api.response.ApiResponse;

/**
 * Runs the handler paired with its request. The handler works on its net thread; the result or
 * error is delivered on the main thread, and kept for redelivery when the loader starts again.
 */
public class ApiLoader<D> extends Loader<ApiLoaderResult<D>> {
  /**
   * Bound to the main looper whatever thread builds the loader, so runnables posted from a net
   * thread run on the UI thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Fixed for the loader's life; every forceLoad runs this same request again.
   */
  private final ApiRequest request;
  /**
   * Last outcome, success or failure; null until the first one arrives. It is read and written
   * only on the main thread.
   */
  private ApiLoaderResult<D> result;
  /**
   * True from onForceLoad until post's runnable runs on the main thread.
   */
  private boolean loading;

  public ApiLoader(FragmentActivity owner, ApiRequest request) {
    super(owner);
    this.request = request;
  }

  @Override
  protected void onStartLoading() {
    // A kept result is redelivered and no call is made, so the data stays as first loaded until
    // forceLoad is called directly.
    if (result != null) {
      deliverResult(result);
    } else if (!loading) {
      // Skipped while a call is running; that call's result is delivered when it arrives, if the
      // loader is still started.
      forceLoad();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onForceLoad() {
    // Only onStartLoading checks this flag. forceLoad itself always starts a new call, and
    // whichever result arrives last replaces the kept one.
    loading = true;
    // The handler is raw, so nothing checks that its response type matches D; a mismatch only
    // shows as a ClassCastException where the caller uses the result in onSuccess.
    createHandler(request).processForResult(new ApiCallback<ApiResponse>() {
      @Override
      public void onSuccess(ApiResponse response) {
        // Runs on whatever thread the handler reports from, the net thread for RequestHandler
        // subclasses, so nothing here touches loader state directly.
        post(new ApiLoaderResult<>((D) response, null));
      }

      @Override
      public void onFail(ApiErrorResponse error) {
        // A failure carries a null result; ApiLoaderCallback decides on the error field alone.
        post(new ApiLoaderResult<D>(null, error));
      }
    });
  }

  /**
   * Called on the handler's net thread; hands the result over to the main thread.
   */
  private void post(final ApiLoaderResult<D> loaderResult) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // Kept even when the loader is stopped, so the next onStartLoading can deliver it.
        result = loaderResult;
        loading = false;
        // Only a started loader delivers now; otherwise onStartLoading delivers the kept result
        // later.
        if (isStarted()) {
          deliverResult(loaderResult);
        }
      }
    });
  }

  /**
   * Each request type has exactly one handler.
   */
  private static ApiRequestHandler createHandler(ApiRequest request) {
    // Requests are tested in order with instanceof, so a request class that extends another listed
    // one must come before it to get its own handler.
    if (request instanceof ApproveKickerRequest) return new ApproveKickerHandler((ApproveKickerRequest) request);
    if (request instanceof DeleteKickonRequest) return new DeleteKickonHandler((DeleteKickonRequest) request);
    if (request instanceof DislikeKickonRequest) return new DislikeKickonHandler((DislikeKickonRequest) request);
    if (request instanceof GetAddressRequest) return new GetAddressHandler((GetAddressRequest) request);
    if (request instanceof GetKickersNumberForKickonsRequest) return new GetKickersNumberForKickonsHandler((GetKickersNumberForKickonsRequest) request);
    if (request instanceof InviteKickersRequest) return new InviteKickersHandler((InviteKickersRequest) request);
    if (request instanceof LikeKickonRequest) return new LikeKickonHandler((LikeKickonRequest) request);
    if (request instanceof LoadAttendeesForRateRequest) return new LoadAttendeesForRateHandler((LoadAttendeesForRateRequest) request);
    if (request instanceof LoadAttendingKickonsRequest) return new LoadAttendingKickonsHandler((LoadAttendingKickonsRequest) request);
    if (request instanceof LoadContactGroupRequest) return new LoadContactGroupHandler((LoadContactGroupRequest) request);
    if (request instanceof LoadContactGroupsRequest) return new LoadContactGroupsHandler((LoadContactGroupsRequest) request);
    if (request instanceof LoadDetailsKickonRequest) return new LoadDetailsKickonHandler((LoadDetailsKickonRequest) request);
    if (request instanceof LoadFriendsRequest) return new LoadFriendsHandler((LoadFriendsRequest) request);
    if (request instanceof LoadKickerChatsRequest) return new LoadKickerChatsHandler((LoadKickerChatsRequest) request);
    if (request instanceof LoadKickersForKickonRequest) return new LoadKickersForKickonHandler((LoadKickersForKickonRequest) request);
    if (request instanceof LoadKickonFullRequest) return new LoadKickonFullHandler((LoadKickonFullRequest) request);
    if (request instanceof LoadKickonRequest) return new LoadKickonHandler((LoadKickonRequest) request);
    if (request instanceof LoadKickonKickersRequest) return new LoadKickonKickersHandler((LoadKickonKickersRequest) request);
    if (request instanceof LoadKickonsRequest) return new LoadKickonsHandler((LoadKickonsRequest) request);
    if (request instanceof LoadLastNotificationRequest) return new LoadLastNotificationsHandler((LoadLastNotificationRequest) request);
    if (request instanceof LoadRateKickonRequest) return new LoadRateKickonHandler((LoadRateKickonRequest) request);
    if (request instanceof RejectKickerRequest) return new RejectKickerHandler((RejectKickerRequest) request);
    if (request instanceof SaveContactGroupRequest) return new SaveContactGroupHandler((SaveContactGroupRequest) request);
    if (request instanceof SaveNotificationRequest) return new SaveNotificationHandler((SaveNotificationRequest) request);
    if (request instanceof SaveRateAttendeeChangeRequest) return new SaveRateAttendeeChangeHandler((SaveRateAttendeeChangeRequest) request);
    if (request instanceof SaveRateKickonChangeRequest) return new SaveRateKickonChangeHandler((SaveRateKickonChangeRequest) request);
    // An unlisted request type throws here, inside onForceLoad; each new request class needs its
    // own line above.
    throw new IllegalArgumentException("No handler for " + request.getClass().getName());
  }
}
