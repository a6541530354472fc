package com.renrivan.kickon.bl.data.holder;

import com.renrivan.kickon.bl.data.object.KickOnUserObject;

import java.util.Date;

/**
 * The account data entered to log in or register: the user's fields plus what only sign-up takes.
 */
public class UserData extends KickOnUserObject {

    private String password;
    private String phoneNumber;
    private Date dateOfBirth;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
}
