/*
 * Declares an empty interface with no methods in this package.
 */
package platform.mediapicker.feature.main.detail;

public interface DetailMarker {}
