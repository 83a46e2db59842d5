/*
 * A queue entry holding one layout id that PageQueueHandleActivity shows once.
 */
package com.apps.tens.common.guide;

public class LayoutGuideItem extends QueueItem {
    int layoutId;

    public LayoutGuideItem(int layoutId) {
        super();

        this.layoutId = layoutId;
    }
}
