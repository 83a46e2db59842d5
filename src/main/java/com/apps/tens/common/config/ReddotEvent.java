/*
 * A mutable list of changed ids that the poster fills through addId before posting.
 */
package com.apps.tens.common.config;

import java.util.ArrayList;

/**
 * Posted (sticky) by ReddotManager when server red dots change; keys holds the ids whose dot
 * state changed, subscribers check the ones they show.
 */
public class ReddotEvent {
    public ArrayList<String> keys = new ArrayList<>();

    /**
     * Duplicates are kept, because the id is appended without a check.
     */
    public void addId(String id) {
        keys.add(id);
    }
}
