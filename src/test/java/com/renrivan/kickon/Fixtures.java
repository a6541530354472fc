package com.renrivan.kickon;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.renrivan.kickon.client._User;

import java.util.Calendar;
import java.util.UUID;

/** Users made on the backend for the tests, through the Parse SDK the app itself uses. */
public final class Fixtures {

    public static final String PASSWORD = "secret-pass";
    private static final java.util.Random RANDOM = new java.util.Random();

    private Fixtures() {
    }

    public static String uniqueEmail() {
        return "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "@mail.example";
    }

    /**
     * A place of its own for a test's users and events, far from other tests' (tests share one
     * backend, and searches go by distance).
     */
    public static ParseGeoPoint randomPlace() {
        return new ParseGeoPoint(RANDOM.nextDouble() * 120 - 60, RANDOM.nextDouble() * 340 - 170);
    }

    /** Signs up and logs in a new user at that place, whose profile is complete. */
    public static ParseUser completeUser(String firstName, ParseGeoPoint place) throws ParseException {
        ParseUser.logOut();
        ParseUser user = new _User();
        String email = uniqueEmail();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(PASSWORD);
        user.put("firstName", firstName);
        user.put("lastName", "Tester");
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.YEAR, -25);
        user.put("dob", dob.getTime());
        user.put("gender", "Female");
        user.put("university", "Melbourne University");
        user.put("info", "About " + firstName);
        user.put("photoURL", "http://127.0.0.1:1337/photo.png");
        user.put("location", place);
        user.signUp();
        return user;
    }
}
