package platform.http.error;

/**
 * The error a FailureResponse carries.
 */
public class HttpError {
}
