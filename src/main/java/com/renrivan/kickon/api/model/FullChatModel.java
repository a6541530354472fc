/*
 * Pairs a ChatGroup with whatever identifies the chat. A group chat gets an Event and a private
 * chat gets the other _User. The constructor chosen sets chatType. Only the matching field is
 * filled and the other stays null, so callers should branch on chatType before reading either one.
 */
package com.renrivan.kickon.api.model;

import com.renrivan.kickon.client.ChatGroup;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;

public class FullChatModel {
    public enum ChatType {GROUP, PRIVATE}

    public _User interlocutor;

    public Event kickon;

    public ChatGroup chatGroup;

    public ChatType chatType;

    /**
     * Neither constructor sets this count, so it stays 0 until something assigns it.
     */
    public int newMessageNumber;

    public FullChatModel(ChatGroup chatGroup, Event kickon) {
        this.chatType = ChatType.GROUP;
        this.chatGroup = chatGroup;
        this.kickon = kickon;
    }

    public FullChatModel(ChatGroup chatGroup, _User interlocutor) {
        this.chatType = ChatType.PRIVATE;
        this.chatGroup = chatGroup;
        this.interlocutor = interlocutor;
    }
}
