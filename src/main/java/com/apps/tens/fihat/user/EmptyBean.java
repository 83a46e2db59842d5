/*
 * A class with no fields or methods, so instances carry no data.
 */
package com.apps.tens.fihat.user;

public class EmptyBean {
}
