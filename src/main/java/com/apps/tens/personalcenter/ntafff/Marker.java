/*
 * Declares no members; it carries no data and can be told apart only by its type.
 */
package com.apps.tens.personalcenter.ntafff;

public class Marker {
}
