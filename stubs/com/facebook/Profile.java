package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's profile (not served by any registry): there is no current
 * profile unless a test or the start's setting sets one.
 */
public class Profile {
    private static Profile currentProfile;
    private final String name;
    private final Uri pictureUri;

    public Profile(String name, Uri pictureUri) {
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        // Width and height are ignored here; the Facebook SDK builds a picture address for the
        // requested size.
        return pictureUri;
    }
}
