package com.evvolin.kiosoft2.models;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile of the signed-in user. Filled field by field from the Graph "me" JSON, or
 * by Gson from the same JSON, so the names carry the Graph keys.
 */
public class FaceBookUserInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("name")
    public String userName;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("updated_time")
    public String updateTime;
    @SerializedName("email")
    public String email;
    @SerializedName("gender")
    public String gender;

    public FaceBookUserInfo() {
    }
}
