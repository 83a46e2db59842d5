/*
 * Empty class that carries the data binding build-info annotation and declares no members.
 */
package com.apps.tens;

@androidx.databinding.BindingBuildInfo
public class ShellBindingModel {

}
