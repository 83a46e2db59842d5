/*
 * Sends requests to one endpoint URL fixed at construction. The one-argument constructor swaps the
 * given value for a mapped address when the path mapper returns one, then keeps it if it starts
 * with "http" or else prefixes the host and API path. Each request method replaces a null map with
 * a new one, merges in the common parameters, then passes the map and the stored URL to the
 * platform Http helper.
 */
package com.apps.tens.common.ainannt;

import android.text.TextUtils;

import com.apps.tens.common.UrlConstants;
import com.apps.tens.common.utils.CommonParams;
import com.apps.tens.common.utils.ApiPathMapper;
import com.apps.tens.common.utils.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import platform.http.Http;
import platform.http.handler.HttpHandler;

public class ConnInfoClient {


    public static final String CONN_INFO_PATH = "/conn_info/get";

    private String url;

    public ConnInfoClient(String url) {
        String hostUrl = resolveUrl(url);
        // For example, "/conn_info/get" with no mapping becomes UrlConstants.HOST +
        // UrlConstants.API_PATH + "/conn_info/get".
        if (hostUrl.startsWith("http")){
            this.url = hostUrl;
        }else {
            this.url = UrlConstants.HOST + UrlConstants.API_PATH + hostUrl;
        }
    }

    // Uses the resolved address when one is known, else the given value
    private String resolveUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            String address = ApiPathMapper.mapPath(url);
            if(!TextUtils.isEmpty(address))
                AppLog.debug(url+":"+address);
            if (address != null && address.length() > 0) {
                return address;
            }
        }
        return url;
    }

    /**
     * Joins url and path directly, with no mapping and no host prefix.
     */
    public ConnInfoClient(String url, String path) {
        this.url = url + path;
    }

    public void upload(Map<String, String> params, Map<String, File> binary, HttpHandler handler){
        params =params == null? new HashMap<String, String>(): params;
        addCommonParams(params);
        // Sends an empty query map; the parameters go in the form.
        Http.postFilesWithParams(url, new HashMap<String, String>(), params,
                binary, handler);
    }

    public void get(Map<String, String> params, HttpHandler handler){
        params = params == null ? new HashMap<String, String>() : params;
        addCommonParams(params);
        Http.get(url, params, handler);
    }

    protected void addCommonParams(Map<String, String> params) {
        if (params != null) {
            try {
                Map<String, String> commonParams = CommonParams.build();
                // Common values overwrite caller keys of the same name; if building them throws,
                // the request goes out without them.
                params.putAll(commonParams);
            }catch (Exception ex){
            }
        }
    }

    public void postForm(Map<String, String> params, HttpHandler handler){
        params = params == null ? new HashMap<String, String>() : params;
        addCommonParams(params);
        Http.postForm(url, new HashMap<String, String>(), params, handler);
    }
}
