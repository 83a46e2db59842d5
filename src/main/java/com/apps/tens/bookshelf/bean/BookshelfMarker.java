/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.apps.tens.bookshelf.bean;

public class BookshelfMarker {
}
