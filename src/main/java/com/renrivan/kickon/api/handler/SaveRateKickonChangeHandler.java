/*
 * Upserts the current user's rating of the event returned by getKickon(), then reports success
 * with no payload.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.request.SaveRateKickonChangeRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.EventRating;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class SaveRateKickonChangeHandler extends BaseLoadKickonHandler<SaveRateKickonChangeRequest, ObjectResponse<Void>> {

  public SaveRateKickonChangeHandler(SaveRateKickonChangeRequest request) {
    super(request);
  }

  @Override protected void loadImpl() throws ParseException {
    saveRate();
    dispatchSuccess(new ObjectResponse<Void>(null));
  }

  private void saveRate() throws ParseException {
    ParseQuery<EventRating> ratingQuery = ParseQuery.getQuery("KOEventRating");
    ratingQuery.whereEqualTo("author", _User.getUser());
    ratingQuery.whereEqualTo("event", getKickon());
    ParseObject ratingObject;
    // Any ParseException from the lookup, including getFirst finding no rating, leads to a new
    // EventRating with author and event set; errors from save propagate to the caller of loadImpl.
    try {
      ratingObject = ratingQuery.getFirst();
    } catch (ParseException e) {
      ratingObject = new EventRating();
      ratingObject.put("author", _User.getUser());
      ratingObject.put("event", getKickon());
    }
    // request.getRating() overwrites the value on both existing and new ratings.
    ratingObject.put("value", request.getRating());
    ratingObject.save();
  }
}
