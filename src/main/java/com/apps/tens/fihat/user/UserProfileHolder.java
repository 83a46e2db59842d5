/*
 * Wraps one UserProfile reference in a public field that can be reassigned.
 */
package com.apps.tens.fihat.user;

public class UserProfileHolder {
    public UserProfile userProfile;

    public UserProfileHolder(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
