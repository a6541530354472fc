/*
 * Supplies the app-wide Context, Gson and AppLocationManager from the Application passed in, each
 * scoped as a singleton of the graph. The Gson carries a Date adapter that formats and parses with
 * a fresh UTC SimpleDateFormat on every call.
 */
package com.renrivan.kickon;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.renrivan.kickon.bl.network.util.location.AppLocationManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * App-wide objects. The build runs no annotation processing, so the adapter Dagger reads is the
 * hand-written AppModule$$ModuleAdapter: a change here must be made there too.
 */
@Module(injects = {Context.class, Gson.class, AppLocationManager.class}, library = true, complete = false)
public class AppModule {

    // Kept for the graph's whole life; it is both the provided Context and the context handed to
    // AppLocationManager.
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton Context provideAppContext() {
        return application;
    }

    /**
     * Dates are read and written as the server sends them, Consts.Parse.DATE_FORMAT in UTC.
     */
    @Provides @Singleton Gson provideGson() {
        // nullSafe() makes a JSON null read as a null Date and a null Date write as JSON null,
        // without reaching write or read below.
        return new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
            @Override
            public void write(JsonWriter out, Date value) throws IOException {
                out.value(dateFormat().format(value));
            }

            @Override
            public Date read(JsonReader in) throws IOException {
                String text = in.nextString();
                try {
                    return dateFormat().parse(text);
                } catch (ParseException e) {
                    // Text that does not match the pattern fails the whole read rather than
                    // becoming a null date; the text is kept in the message.
                    throw new IOException("Bad date: " + text, e);
                }
            }
        }.nullSafe()).create();
    }

    @Provides @Singleton AppLocationManager provideLocationManager() {
        return new AppLocationManager(application);
    }

    private static SimpleDateFormat dateFormat() {
        // A new formatter per call because SimpleDateFormat is not thread-safe and the singleton
        // Gson is shared; Locale.US keeps month and day names independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(Consts.Parse.DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
