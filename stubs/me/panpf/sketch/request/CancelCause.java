package me.panpf.sketch.request;

/** Stand-in for Sketch's CancelCause: why a load was cancelled. */
public enum CancelCause {
    /**
     * Only one cause here; Sketch's enum has several.
     */
    BE_CANCELLED
}
