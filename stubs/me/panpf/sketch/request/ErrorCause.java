package me.panpf.sketch.request;

/** Stand-in for Sketch's ErrorCause: why a load failed. */
public enum ErrorCause {
    /**
     * Only one cause here; Sketch's enum has several.
     */
    DECODE_FAIL
}
