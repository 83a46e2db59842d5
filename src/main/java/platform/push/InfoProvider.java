/*
 * A single static slot: provider stays null until the app assigns a subclass, and that subclass
 * answers every getter.
 */
package platform.push;

import java.util.Map;

/**
 * Where IMSocketManager asks for the push address: the API host, port and path, and the common
 * parameters that are signed and sent with the request. The app sets {@link #provider}.
 */
public abstract class InfoProvider {

    public static InfoProvider provider;

    public abstract String getHost();

    public abstract int getPort();

    public abstract String getPath();

    public abstract Map<String, String> getCommonInfo();
}
