/*
 * Empty class; an instance carries nothing beyond its type.
 */
package com.apps.tens.comic.event;

public class ComicStatePlaceholder {


}
