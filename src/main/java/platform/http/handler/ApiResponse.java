/*
 * Plain data holder that fastjson fills from a JSON envelope, binding the keys time, errno, msg,
 * errmsg and data onto these public fields.
 */
package platform.http.handler;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiResponse {

    @JSONField(name = "time")
    public long timestamp;

    @JSONField(name = "errno")
    public int errorCode;

    @JSONField(name = "msg")
    public String message = "";

    @JSONField(name = "errmsg")
    public String errorMessage = "";

    @JSONField(name = "data")
    public String data;

}
