package com.apps.tens.personalcenter.bean;

/**
 * Closes the profile page when posted; carries nothing.
 */
public class BackEvent {
}
