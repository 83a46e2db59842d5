/*
 * Wraps one shared OkHttpClient, rebuilt when the chosen proxy changes, and runs GET, form and
 * multipart requests asynchronously. Each request is built from a URL plus a query map, the
 * HttpHandler's onStart fires on the calling thread, and the call is enqueued. ResponseCallback
 * then parses the reply on OkHttp's worker thread and posts the result through CallbackHandler to
 * the thread that ran init. The instance and the client are static, so init must run on a thread
 * with a Looper before any request; each rebuild carries over the previous DNS resolver and cookie
 * jar.
 */
package platform.http;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import platform.http.handler.HttpHandler;
import platform.http.response.ExceptionResponse;
import platform.http.response.Response;
import platform.http.util.MimeTypes;

public class HttpClient {
    private static final int CONNECT_TIMEOUT_SECONDS = 5;
    private static final int READ_TIMEOUT_SECONDS = 5;

    private static HttpClient instance;
    private static SSLSocketFactory sslSocketFactory;
    /**
     * Replaced wholesale by updateProxy, setUseProxy and each init; calls already in flight keep
     * the client that created them.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Created while init constructs this instance, so the Handler binds to that thread's Looper
     * and every handleResult runs there; on a thread without a Looper, construction throws.
     */
    private CallbackHandler callbackHandler = new CallbackHandler();
    /**
     * Proxy the current okHttpClient was built with; updateProxy compares against it to skip
     * needless rebuilds.
     */
    private Proxy proxy;
    private boolean useProxy;

    /**
     * okHttpClient may still hold the client from a previous init, which buildClient reads to
     * carry over DNS and cookies.
     */
    private HttpClient() {
        okHttpClient = buildClient(Proxy.NO_PROXY, sslSocketFactory);
        proxy = Proxy.NO_PROXY;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("HttpClient not initialized, it must be init on UI thread.");
        }
        return instance;
    }


    /**
     * The factory is stored statically before construction because the constructor reads it; later
     * proxy rebuilds keep using it.
     */
    public static void init(SSLSocketFactory tempSslSocketFactory) {
        sslSocketFactory = tempSslSocketFactory;
        instance = new HttpClient();
    }

    /**
     * Covers four combinations: whether a prior client exists whose Dns and CookieJar are reused,
     * and whether a custom SSLSocketFactory is supplied. With a custom factory, hostnames are
     * still checked by delegating to the platform's default HttpsURLConnection verifier.
     */
    private static OkHttpClient buildClient(@NonNull Proxy proxy, SSLSocketFactory sslSocketFactory) {
        if (okHttpClient != null && okHttpClient.dns() != null && okHttpClient.cookieJar() != null) {
            // Reuse dns and cookie jar between builds
            Dns dns = okHttpClient.dns();
            CookieJar cookieJar = okHttpClient.cookieJar();

            if (sslSocketFactory == null) {
                return new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .dns(dns)
                        .cookieJar(cookieJar)
                        .retryOnConnectionFailure(Http.signEnabled)
                        .build();
            } else {
                return new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .sslSocketFactory(sslSocketFactory)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                        .dns(dns)
                        .cookieJar(cookieJar)
                        .retryOnConnectionFailure(Http.signEnabled)
                        .build();
            }
        } else {
            if (sslSocketFactory == null) {
                return new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .retryOnConnectionFailure(Http.signEnabled)
                        .build();
            } else {
                return new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .proxy(proxy)
                        .sslSocketFactory(sslSocketFactory)
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                        .retryOnConnectionFailure(Http.signEnabled)
                        .build();
            }
        }
    }

    /**
     * HttpUrl.get rejects a malformed or non-http(s) URL with IllegalArgumentException. Parameters
     * are appended after any query already in the URL and percent-encoded by OkHttp; params must
     * be non-null.
     */
    static HttpUrl buildRequest(@NonNull String url, @NonNull Map<String, String> params) {

        HttpUrl.Builder builder = HttpUrl.get(url)
                .newBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    /**
     * Does nothing unless setUseProxy(true) was called. It takes the system ProxySelector's first
     * choice for this URI, or direct when the list is empty, and rebuilds the shared client only
     * when that choice differs from the current proxy. So a series of requests routed through the
     * same proxy causes one rebuild.
     */
    private void updateProxy(HttpUrl request) {
        if (!useProxy) {
            return;
        }

        Proxy proxy = Proxy.NO_PROXY;
        List<Proxy> list = ProxySelector.getDefault().select(request.uri());
        if (list.size() != 0) {
            proxy = list.get(0);
        }

        if (!this.proxy.equals(proxy)) {
            this.proxy = proxy;
            okHttpClient = buildClient(this.proxy, sslSocketFactory);
        }
    }

    /**
     * File names are URL-encoded as UTF-8 so that non-ASCII names fit the part header; "a b.jpg"
     * becomes "a+b.jpg". If encoding throws, the fixed name "fn" is used. File contents are read
     * when OkHttp writes the body, not here.
     */
    static MultipartBody buildMultipartBody(@NonNull Map<String, String> params, @NonNull Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> fileEntry : files.entrySet()) {
            String key = fileEntry.getKey();
            File file = fileEntry.getValue();

            String filename;
            try {
                filename = URLEncoder.encode(file.getName(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                filename = "fn";
            }
            builder.addFormDataPart(key, filename, RequestBody.create(
                    MimeTypes.getMimeType(file), file));
        }
        return builder.build();
    }

    /**
     * FormBody form-encodes keys and values; the iteration order of params sets the field order.
     */
    static FormBody buildFormBody(@NonNull Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }


    /**
     * Returns the current client, which proxy changes may later replace, so a held reference can
     * go stale.
     */
    public OkHttpClient getClient() {
        return okHttpClient;
    }

    /**
     * Turning the proxy off immediately rebuilds a direct client if the current one uses a proxy.
     * Turning it on only sets the flag, and the next request's updateProxy picks the proxy.
     */
    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
        if (!useProxy && okHttpClient.proxy().type() != Proxy.Type.DIRECT) {
            // Clear proxy config
            okHttpClient = buildClient(Proxy.NO_PROXY, sslSocketFactory);
            proxy = Proxy.NO_PROXY;
        }
    }

    /**
     * updateProxy runs before the request is built, so the call goes out on a client matching this
     * URL. onStart is invoked synchronously on the caller's thread before enqueue; the result
     * arrives later via ResponseCallback.
     */
    public void get(String url,
                    Map<String, String> headers,
                    Map<String, String> params,
                    HttpHandler handler) {

        HttpUrl request = buildRequest(url, params);
        updateProxy(request);

        Request.Builder builder = new Request.Builder()
                .url(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.addHeader(key, headers.get(key));
            }
        }
        Request request1 = builder.get()
                .build();

        handler.onStart();
        okHttpClient.newCall(request1).enqueue(new ResponseCallback(handler));
    }

    /**
     * params become the query string and formParams the urlencoded body; both must be non-null.
     */
    public void postForm(String url,
                         Map<String, String> headers,
                         Map<String, String> params,
                         Map<String, String> formParams,
                         HttpHandler handler) {
        HttpUrl request = buildRequest(url, params);
        updateProxy(request);
        FormBody body = buildFormBody(formParams);

        Request.Builder builder = new Request.Builder()
                .url(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.addHeader(key, headers.get(key));
            }
        }
        Request request1 = builder.post(body)
                .build();

        handler.onStart();
        okHttpClient.newCall(request1).enqueue(new ResponseCallback(handler));
    }

    /**
     * Like postForm, but the body is multipart: the formParams fields followed by the file parts.
     */
    public void postMultipart(String url,
                              Map<String, String> headers,
                              Map<String, String> params,
                              Map<String, String> formParams,
                              Map<String, File> files,
                              HttpHandler handler) {
        HttpUrl request = buildRequest(url, params);
        updateProxy(request);
        MultipartBody body = buildMultipartBody(formParams, files);

        Request.Builder builder = new Request.Builder()
                .url(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.addHeader(key, headers.get(key));
            }
        }
        Request request1 = builder.post(body)
                .build();

        handler.onStart();
        okHttpClient.newCall(request1).enqueue(new ResponseCallback(handler));
    }

    /**
     * Bypasses HttpHandler and CallbackHandler: there is no onStart, and callback runs on OkHttp's
     * dispatcher thread, not on the init thread.
     */
    public void getWithCallback(String url,
                                Map<String, String> headers,
                                Map<String, String> params,
                                Callback callback) {
        final HttpUrl request = buildRequest(url, params);
        updateProxy(request);

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        Request request1 = builder.url(request)
                .get()
                .build();

        okHttpClient.newCall(request1).enqueue(callback);
    }

    /**
     * Bridges OkHttp's worker-thread callbacks to HttpHandler, always delivering through
     * callbackHandler so that handleResult runs on the init thread.
     */
    private class ResponseCallback implements Callback {

        final HttpHandler handler;

        public ResponseCallback(HttpHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A network or timeout failure becomes an ExceptionResponse whose body is the request
            // URL and whose cause is the IOException.
            ExceptionResponse failureResponse = new ExceptionResponse();
            failureResponse.body = call.request().url().toString();
            failureResponse.cause = e;
            callbackHandler.postResponse(handler, failureResponse);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            // Parsing happens on the OkHttp worker thread; only the finished Response is handed to
            // the Looper thread.
            Response r = handler.parseResponse(call, response);
            callbackHandler.postResponse(handler, r);
        }
    }

}
