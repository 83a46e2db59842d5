package com.apps.tens.common.config;

/**
 * Tells subscribers that the stored config changed; it carries no data.
 */
public class ConfigUpdateEvent {
}
