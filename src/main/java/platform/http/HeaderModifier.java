/*
 * Hook that edits a string map in place; Http passes request query arguments before signing.
 */
package platform.http;

import androidx.annotation.NonNull;

import java.util.Map;

public interface HeaderModifier {
    void modify(@NonNull Map<String, String> header);
}
