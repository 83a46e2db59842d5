/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.apps.tens.find.fihat;

public class PlaceholderModel {
}
