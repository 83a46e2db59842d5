/*
 * Every response reports through type() one of the five integer codes, 0 to 4, declared here.
 */
package platform.http.response;

public interface Response {
    int EMPTY = 0;
    int TEXT = 1;
    int EXCEPTION = 2;
    int ERROR = 3;
    int OTHER = 4;
    int type();
}
