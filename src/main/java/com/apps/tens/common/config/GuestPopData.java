/*
 * Empty class; PageQueueHandleActivity posts an instance on EventBus when its queue runs to the
 * end.
 */
package com.apps.tens.common.config;

public class GuestPopData {
}
