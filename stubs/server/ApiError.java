/*
 * Stand-in API server (stubs/server): an errno reply. The server writes {errno, errmsg} in the
 * envelope, which platform/http hands to the caller's failure path.
 */
package server;

public class ApiError extends Exception {
    public static final int BAD_SIGN = 403;
    public static final int BAD_PARAM = 400;
    public static final int NOT_FOUND = 404;
    /** no session for the token sent, or it belongs to another user */
    public static final int NOT_LOGGED_IN = 10007;

    public final int errno;

    public ApiError(int errno, String errmsg) {
        super(errmsg);
        this.errno = errno;
    }
}
