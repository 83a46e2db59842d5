/*
 * A response of type TEXT carrying text, extra text and a numeric code defaulting to 0.
 */
package platform.http.response;

public class TextResponse extends BaseResponse {
    public String text = "";
    public int code = 0;
    public String extra = "";
    @Override
    public int type() {
        return TEXT;
    }
}
