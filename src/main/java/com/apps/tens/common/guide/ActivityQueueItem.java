package com.apps.tens.common.guide;

/**
 * When shouldShow() returns false, the queue skips this item.
 */
public abstract class ActivityQueueItem extends QueueItem {
    protected Class activityClass;

    public ActivityQueueItem(Class activityClass) {
        super();
        this.activityClass = activityClass;
    }

    public abstract boolean shouldShow();
}
