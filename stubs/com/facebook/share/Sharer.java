package com.facebook.share;

/** Stand-in for the Facebook SDK's Sharer (not served by any registry). */
public interface Sharer {
    class Result {
        public String getPostId() {
            return null;
        }
    }
}
