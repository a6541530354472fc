/*
 * Holds one image that is either a remote ParseFile or a local Uri. isLocal tells callers which
 * getter has the value; the other getter returns null. fromParseFiles wraps a list of ParseFiles
 * as remote images.
 */
package com.renrivan.kickon.ui.Register.Views;

import android.net.Uri;

import com.parse.ParseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstracts over ParseFile and Uri
 */
public class ParseImageWrapper {
    private ParseFile file;
    private Uri uri;
    private boolean isLocal;

    /**
     * Always returns a new mutable list. Null or empty input gives an empty list, so callers need
     * no null check.
     */
    public static List<ParseImageWrapper> fromParseFiles(List<ParseFile> files) {
        List<ParseImageWrapper> result;
        if (files != null && !files.isEmpty()) {
            result = new ArrayList<ParseImageWrapper>(files.size());
            for (ParseFile file : files) {
                result.add(new ParseImageWrapper(file));
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    public ParseImageWrapper(ParseFile file) {
        this.file = file;
        isLocal = false;
    }

    public ParseImageWrapper(Uri uri) {
        this.uri = uri;
        isLocal = true;
    }

    public ParseFile getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
