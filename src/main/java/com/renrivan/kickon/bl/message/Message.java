/*
 * Holds one chat entry: the text, whether it is the user's own or a status line, and optional
 * sender details (name, avatar bitmap, profile file, time text, sender id, event name). The
 * constructors fill different subsets of these fields, and the getters and setters read them back
 * or change them. Fields that a constructor does not set stay null or false. createdAt can only be
 * set through the two constructors that take a Date.
 */
package com.renrivan.kickon.bl.message;

import android.graphics.Bitmap;

import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.Date;

public class Message {

    public String message;
    /**
     * Package-private, so code outside the package reads it through isMine() and changes it
     * through setMine().
     */
    boolean isMine;
    boolean isStatusMessage;
    public String name;
    public Bitmap bitmapAvatar;
    public String timecount;
    public String idSender;
    public ParseFile fileProfile;
    public String nameEvent;
    /**
     * No constructor assigns this field, so it stays null unless a caller sets it directly.
     */
    public ParseUser senderUser;

    /**
     * Remains null for every constructor without a Date parameter, so getCreatedAt() callers must
     * handle null.
     */
    private Date createdAt;

    /**
     * Chains to the two-argument constructor, which sets isStatusMessage to false, and then stores
     * the timestamp.
     */
    public Message(String message, boolean isMine, Date createdAt) {
        this(message, isMine);
        this.createdAt = createdAt;
    }

    public Message(String message, boolean isMine) {
        this.message = message;
        this.isMine  = isMine;
        isStatusMessage = false;
    }

    /**
     * Delegates to the seven-argument constructor, so nameEvent is left null here, and then adds
     * the timestamp.
     */
    public Message(String message, String name, String timecount, String idSender, Bitmap bitmapAvatar, ParseFile fileProfile, boolean isMine, Date createdAt) {
        this(message, name, timecount, idSender, bitmapAvatar, fileProfile, isMine);
        this.createdAt = createdAt;
    }

    public Message(String message, String Name,String TimeCount, String IdSender, Bitmap BitmapAvatar,ParseFile FileProfile, boolean isMine) {
        this.message = message;
        this.isMine  = isMine;
        this.name = Name;
        this.bitmapAvatar = BitmapAvatar;
        this.timecount = TimeCount;
        this.idSender = IdSender;
        this.isStatusMessage = false;
        this.fileProfile = FileProfile;
    }

    /**
     * Only this constructor sets nameEvent, which comes between IdSender and BitmapAvatar in the
     * parameter order, and it leaves createdAt null.
     */
    public Message(String message, String Name,String TimeCount, String IdSender, String NameEvent,Bitmap BitmapAvatar,ParseFile FileProfile, boolean isMine) {
        this.message = message;
        this.isMine  = isMine;
        this.name = Name;
        this.bitmapAvatar = BitmapAvatar;
        this.timecount = TimeCount;
        this.idSender = IdSender;
        this.nameEvent = NameEvent;
        this.isStatusMessage = false;
        this.fileProfile = FileProfile;
    }

    /**
     * Builds a status line that is never marked as the user's own, and leaves all sender fields
     * null.
     */
    public Message(boolean isStatusMessage, String message) {
        this.message = message;
        this.isMine  = false;
        this.isStatusMessage = isStatusMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getIdSender() {
        return idSender;
    }

    public String getName() {
        return name;
    }

    public Bitmap getAvatar() {
        return bitmapAvatar;
    }

    public String getTimecount() {
        return timecount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMine() {

        return isMine;
    }

    public ParseFile getFileProfile() {
        return fileProfile;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isStatusMessage() {
        return isStatusMessage;
    }

    public void setStatusMessage(boolean isStatusMessage) {
        this.isStatusMessage = isStatusMessage;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
