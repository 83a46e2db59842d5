package com.apps.tens;

@androidx.databinding.taia_2
public class ShellBindingModel {

}
