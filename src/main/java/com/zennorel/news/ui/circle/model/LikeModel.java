package com.zennorel.news.ui.circle.model;

/**
 * One like: the liker's user id and name.
 */
public class LikeModel {
    String userID;
    String userName;

    public LikeModel(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
