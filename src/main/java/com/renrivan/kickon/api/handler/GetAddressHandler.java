/*
 * Turns a Location into a one-line address on the network thread, using the Android Geocoder with
 * English results. The lines of the first match are joined with ", ". A geocoder IOException, or
 * no match at all, becomes a LOCATION_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.GetAddressRequest;
import com.renrivan.kickon.api.response.ObjectResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressHandler extends RequestHandler<GetAddressRequest, ObjectResponse<String>> {
    public GetAddressHandler(GetAddressRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String address = parseAddress(getAddress(request.object));
                    dispatchSuccess(new ObjectResponse<>(address));
                } catch (IOException e) {
                    // Unlike the Parse handlers, this one prints no stack trace; only the message
                    // goes into the error.
                    dispatchFail(new ApiErrorResponse(RestError.LOCATION_ERROR, e.getMessage()));
                }
            }
        });
    }

    private Address getAddress(Location location) throws IOException {
        Geocoder geocoder = new Geocoder(Injector.APP_CONTEXT(), Locale.ENGLISH);
        // Asks for at most one result. A null or empty list is treated as not found and thrown as
        // an IOException, so the caller reports LOCATION_ERROR.
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                location.getLongitude(), 1);

        if (addresses == null || addresses.isEmpty()) {
            throw new IOException("Address not found");
        }

        return addresses.get(0);
    }

    private String parseAddress(Address address) {
        StringBuilder strReturnedAddress = new StringBuilder();
        // getMaxAddressLineIndex() is the index of the last line, so it is included
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i < address.getMaxAddressLineIndex()) {
                strReturnedAddress.append(address.getAddressLine(i)).append(", ");
            } else {
                strReturnedAddress.append(address.getAddressLine(i));
            }
        }

        return strReturnedAddress.toString();
    }
}
