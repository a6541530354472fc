package com.renrivan.kickon;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;
import com.renrivan.kickon.client._User;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Properties;
import java.util.UUID;

/** Users made on the backend for the tests, through the Parse SDK the app itself uses. */
public final class Fixtures {

    public static final String PASSWORD = "secret-pass";

    private Fixtures() {
    }

    public static String uniqueEmail() {
        return "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "@mail.example";
    }

    /**
     * A place of its own for a test's users and events, at least 250 km from any other test's in
     * this run (tests share one backend, and searches go by distance up to 120 km): points of a
     * 4-degree grid, from a point and with a shift chosen at random for each run, so a backend that
     * kept an earlier run's rows seldom holds any nearby. The count is kept in the JVM's properties,
     * which Robolectric's class loaders share.
     */
    public static synchronized ParseGeoPoint randomPlace() {
        Properties jvm = System.getProperties();
        if (jvm.getProperty("kickon.test.shift") == null) {
            jvm.setProperty("kickon.test.shift", String.valueOf(Math.random() * 4));
            jvm.setProperty("kickon.test.places", String.valueOf((int) (Math.random() * 26 * 85)));
        }
        double shift = Double.parseDouble(jvm.getProperty("kickon.test.shift"));
        int n = Integer.parseInt(jvm.getProperty("kickon.test.places"));
        jvm.setProperty("kickon.test.places", String.valueOf(n + 1));
        return new ParseGeoPoint(-50 + (n % 26) * 4 + shift, -170 + (n / 26 % 85) * 4 + shift);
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

    /** Gives the logged-in user a profile photo (a 160x100 PNG) and saves it. */
    public static void profilePhoto(ParseUser user) throws Exception {
        user.put("profilePhoto", new ParseFile("photo.png", Files.readAllBytes(Paths.get("src/main/res/drawable/kickon_no_image.png"))));
        user.save();
    }

    /** A device of that user, as the app's MainActivity registers one, so pushes reach the user. */
    public static void installation(ParseUser user) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/installations").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("X-Parse-Application-Id", "kickon-app-id");
        http.setRequestProperty("X-Parse-Master-Key", "kickon-master-key");
        http.setRequestProperty("Content-Type", "application/json");
        String body = "{\"installationId\":\"" + UUID.randomUUID() + "\",\"deviceType\":\"android\",\"user\":"
                + "{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user.getObjectId() + "\"}}";
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 201) {
            throw new AssertionError("installation: HTTP " + http.getResponseCode());
        }
    }
}
