/*
 * Saves the contact group carried by the request after replacing its contacts with the object ids
 * of the listed members and setting its owner to the current user. The save runs inside the
 * Runnable given to runOnNetThread; success carries no payload, and a ParseException becomes a
 * PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.SaveContactGroupRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

public class SaveContactGroupHandler extends RequestHandler<SaveContactGroupRequest, ObjectResponse<Void>> {

  public SaveContactGroupHandler(SaveContactGroupRequest request) {
    super(request);
  }

  @Override
  protected void processForResultImpl() {
    runOnNetThread(new Runnable() {
      @Override
      public void run() {
        try {
          save();
          dispatchSuccess(new ObjectResponse<Void>(null));
        } catch (ParseException e) {
          e.printStackTrace();
          dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
        }
      }
    });
  }

  private void save() throws ParseException {
    ContactGroup group = request.object.contactGroup;
    group.setContacts(getMembersIds());
    group.setOwner(_User.getUser());
    group.save();
  }

  /**
   * Keeps member order; an empty member list yields an empty contacts list.
   */
  private List<String> getMembersIds() {
    List<String> ids = new ArrayList<>();
    for (_User contact : request.object.groupMembers) {
      ids.add(contact.getObjectId());
    }
    return ids;
  }
}
