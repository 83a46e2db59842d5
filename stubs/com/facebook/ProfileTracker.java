package com.facebook;

/** Stand-in for the Facebook SDK's profile tracker (not served by any registry): never fires. */
public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
    }
}
