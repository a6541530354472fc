/*
 * Wraps a ParseObject as a Parcelable by writing the object as one nested parcelable and reading
 * it back in CREATOR. The writeParcelable call compiles only because ParseObject is itself
 * Parcelable.
 */
package com.renrivan.kickon.bl.data.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseObject;

/**
 * Carries a ParseObject in an Intent or a Bundle.
 */
public class ParseObjectSerializable implements Parcelable {

    private final ParseObject mParseObject;

    public ParseObjectSerializable(ParseObject parseObject) {
        mParseObject = parseObject;
    }

    public ParseObject getmParseObject() {
        return mParseObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mParseObject, flags);
    }

    public static final Creator<ParseObjectSerializable> CREATOR = new Creator<ParseObjectSerializable>() {
        @Override
        public ParseObjectSerializable createFromParcel(Parcel source) {
            // Reads with ParseObject's class loader so the nested object can be rebuilt, then
            // casts it back. This read and writeToParcel must stay in step on the single field.
            return new ParseObjectSerializable((ParseObject) source.readParcelable(ParseObject.class.getClassLoader()));
        }

        @Override
        public ParseObjectSerializable[] newArray(int size) {
            return new ParseObjectSerializable[size];
        }
    };
}
