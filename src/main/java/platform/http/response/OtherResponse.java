/*
 * A response of type OTHER with info, extra text and a numeric code defaulting to 0.
 */
package platform.http.response;

public class OtherResponse extends BaseResponse {
    public String info = "";
    public int code = 0;
    public String extra = "";
    @Override
    public int type() {
        return OTHER;
    }
}
