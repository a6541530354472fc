/*
 * Holds the data entered for registration. The two full constructors differ only in whether
 * urlPhoto is set. toUserData copies email, password, names and date of birth into a UserData.
 * University, about-me, gender and the photos are not carried over by that conversion.
 */
package com.renrivan.kickon.bl.data;

import com.renrivan.kickon.bl.data.holder.UserData;
import com.parse.ParseFile;

import java.util.Date;

import org.json.JSONArray;

public class KickOnUser_Register {
    private String firstName,lastName, university, aboutMe, passWord,gender,email, urlPhoto;
    private JSONArray coverPhoto;
    private Date dob;
    private ParseFile profilePhoto;

    /**
     * Only the names become empty strings; every other field, including email and password, stays
     * null.
     */
    public KickOnUser_Register(){
        firstName = "";
        lastName ="";
    }
    public KickOnUser_Register(String FirstName,String LastName, String Email,Date DOB,String University,String AboutMe, String Password,String Gender, ParseFile ProfilePhoto, JSONArray CoverPhoto,String url){
        this.firstName = FirstName;
        this.lastName = LastName;
        this.email = Email;
        this.dob = DOB;
        this.university = University;
        this.aboutMe=AboutMe;
        this.passWord =Password;
        this.gender = Gender;
        this.profilePhoto = ProfilePhoto;
        this.coverPhoto = CoverPhoto;
        this.urlPhoto =url;
    }

    /**
     * Same as the previous constructor except that urlPhoto stays null.
     */
    public KickOnUser_Register(String FirstName,String LastName, String Email,Date DOB,String University,String AboutMe, String Password,String Gender, ParseFile ProfilePhoto, JSONArray CoverPhoto){
        this.firstName = FirstName;
        this.lastName = LastName;
        this.email = Email;
        this.dob = DOB;
        this.university = University;
        this.aboutMe=AboutMe;
        this.passWord =Password;
        this.gender = Gender;
        this.profilePhoto = ProfilePhoto;
        this.coverPhoto = CoverPhoto;
    }
    public String get_FirstName (){
        return this.firstName;
    }
    public String get_urlPhoto (){
        return this.urlPhoto;
    }
    public String get_LastName (){
        return this.lastName;
    }
    public String get_Email (){
        return this.email;
    }
    public String get_PassWord (){
        return this.passWord;
    }
    public Date get_Dob (){
        return this.dob;
    }
    public String get_University (){
        return this.university;
    }
    public String get_AboutMe (){
        return this.aboutMe;
    }
    public String get_Gender (){
        return this.gender;
    }
    public ParseFile get_ProfilePhoto (){
        return this.profilePhoto;
    }
    public JSONArray get_CoverPhoto (){
        return this.coverPhoto;
    }

    /**
     * Builds a fresh UserData on each call from the five copied fields.
     */
    public UserData toUserData() {
        UserData userData = new UserData();
        userData.setEmail(this.get_Email());
        userData.setPassword(this.get_PassWord());
        userData.setFirstName(this.get_FirstName());
        userData.setLastName(this.get_LastName());
        userData.setDateOfBirth(this.get_Dob());
        return userData;
    }
}
