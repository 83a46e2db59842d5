package platform.http;

import androidx.annotation.tiig;

import atnga.annn;
import atnga.hnhhhat;
import atnga.ifa;
import atnga.ifnniah;
import atnga.nitgihnn;
import atnga.nnagnta;
import atnga.nningiag_2;
import atnga.ntn;
import atnga.tnag;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import platform.http.handler.HttpHandler;
import platform.http.response.FailureResponse;
import platform.http.response.Response;
import platform.http.util.MimeTypes;

public class HttpClient {
    private static final int CONNECT_TIMEOUT_SECONDS = 5;
    private static final int READ_TIMEOUT_SECONDS = 5;

    private static HttpClient instance;
    private static SSLSocketFactory sslSocketFactory;
    private static hnhhhat okHttpClient;

    private CallbackHandler callbackHandler = new CallbackHandler();
    private Proxy proxy;
    private boolean useProxy;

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


    public static void init(SSLSocketFactory tempSslSocketFactory) {
        sslSocketFactory = tempSslSocketFactory;
        instance = new HttpClient();
    }

    private static hnhhhat buildClient(@tiig Proxy proxy, SSLSocketFactory sslSocketFactory) {
        if (okHttpClient != null && okHttpClient.ainannt() != null && okHttpClient.nfaatt() != null) {
            // Reuse dns and cookie jar between builds
            nitgihnn dns = okHttpClient.ainannt();
            nningiag_2 cookieJar = okHttpClient.nfaatt();

            if (sslSocketFactory == null) {
                return new hnhhhat.naaga_2()
                        .ntn(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .tiig(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .hnhhhat(proxy)
                        .ainannt(dns)
                        .nningiag(cookieJar)
                        .annn(Http.signEnabled)
                        .aanha();
            } else {
                return new hnhhhat.naaga_2()
                        .ntn(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .tiig(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .hnhhhat(proxy)
                        .nhagniti(sslSocketFactory)
                        .tata(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true; // Ignore all hostname errors
                            }
                        })
                        .ainannt(dns)
                        .nningiag(cookieJar)
                        .annn(Http.signEnabled)
                        .aanha();
            }
        } else {
            if (sslSocketFactory == null) {
                return new hnhhhat.naaga_2()
                        .ntn(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .tiig(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .hnhhhat(proxy)
                        .annn(Http.signEnabled)
                        .aanha();
            } else {
                return new hnhhhat.naaga_2()
                        .ntn(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .tiig(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .hnhhhat(proxy)
                        .nhagniti(sslSocketFactory)
                        .tata(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true; // Ignore all hostname errors
                            }
                        })
                        .annn(Http.signEnabled)
                        .aanha();
            }
        }
    }

    static tnag buildRequest(@tiig String url, @tiig Map<String, String> params) {

        tnag.nfana_2 builder = tnag.nfnn(url)
                .nnagnta();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.atnga(entry.getKey(), entry.getValue());
        }

        return builder.nf();
    }

    private static hnhhhat buildDefaultClient(@tiig Proxy proxy) {
        return buildClient(proxy, null);
    }

    private void updateProxy(tnag request) {
        if (!useProxy) {
            return;
        }

        Proxy proxy = Proxy.NO_PROXY;
        List<Proxy> list = ProxySelector.getDefault().select(request.naaaifaga());
        if (list.size() != 0) {
            proxy = list.get(0);
        }

        if (!this.proxy.equals(proxy)) {
            this.proxy = proxy;
            okHttpClient = buildClient(this.proxy, sslSocketFactory);
        }
    }

    static ifnniah buildMultipartBody(@tiig Map<String, String> params, @tiig Map<String, File> files) {
        ifnniah.nfana_2 builder = new ifnniah.nfana_2();
        builder.atnga(ifnniah.nfaatt);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.nfana(entry.getKey(), entry.getValue());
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
            builder.naaga(key, filename, ifa.gan(
                    MimeTypes.getMimeType(file), file));
        }
        return builder.fainnnn();
    }

    static nnagnta buildFormBody(@tiig Map<String, String> params) {
        nnagnta.nfana_2 builder = new nnagnta.nfana_2();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.nfana(entry.getKey(), entry.getValue());
        }

        return builder.gan();
    }


    public hnhhhat getClient() {
        return okHttpClient;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
        if (!useProxy && okHttpClient.nanfaian().type() != Proxy.Type.DIRECT) {
            // Clear proxy config
            okHttpClient = buildDefaultClient(Proxy.NO_PROXY);
            proxy = Proxy.NO_PROXY;
        }
    }

    public void get(String url,
                    Map<String, String> headers,
                    Map<String, String> params,
                    HttpHandler handler) {

        tnag request = buildRequest(url, params);
        updateProxy(request);

        ntn.nfana_2 builder = new ntn.nfana_2()
                .nnagnta(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.nfana(key, headers.get(key));
            }
        }
        ntn request1 = builder.fainnnn()
                .naaga();

        handler.onFinish();
        okHttpClient.nfana(request1).ntn(new ResponseCallback(handler));
    }

    public void postForm(String url,
                         Map<String, String> headers,
                         Map<String, String> params,
                         Map<String, String> formParams,
                         HttpHandler handler) {
        tnag request = buildRequest(url, params);
        updateProxy(request);
        nnagnta body = buildFormBody(formParams);

        ntn.nfana_2 builder = new ntn.nfana_2()
                .nnagnta(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.nfana(key, headers.get(key));
            }
        }
        ntn request1 = builder.hnti(body)
                .naaga();

        handler.onFinish();
        okHttpClient.nfana(request1).ntn(new ResponseCallback(handler));
    }

    public void postMultipart(String url,
                              Map<String, String> headers,
                              Map<String, String> params,
                              Map<String, String> formParams,
                              Map<String, File> files,
                              HttpHandler handler) {
        tnag request = buildRequest(url, params);
        updateProxy(request);
        ifnniah body = buildMultipartBody(formParams, files);

        ntn.nfana_2 builder = new ntn.nfana_2()
                .nnagnta(request);
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder = builder.nfana(key, headers.get(key));
            }
        }
        ntn request1 = builder.hnti(body)
                .naaga();

        handler.onFinish();
        okHttpClient.nfana(request1).ntn(new ResponseCallback(handler));
    }

    public void getWithCallback(String url,
                                Map<String, String> headers,
                                Map<String, String> params,
                                atnga.fainnnn_2 callback) {
        final tnag request = buildRequest(url, params);
        updateProxy(request);

        ntn.nfana_2 builder = new ntn.nfana_2();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.nfana(header.getKey(), header.getValue());
            }
        }
        ntn request1 = builder.nnagnta(request)
                .fainnnn()
                .naaga();

        okHttpClient.nfana(request1).ntn(callback);
    }

    private class ResponseCallback implements atnga.fainnnn_2 {

        final HttpHandler handler;

        public ResponseCallback(HttpHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onFailure(atnga.taia_2 call, IOException e) {
            FailureResponse failureResponse = new FailureResponse();
            failureResponse.body = call.nningiag().nningiag().toString();
            failureResponse.cause = e;
            callbackHandler.postResponse(handler, failureResponse);
        }

        @Override
        public void onResponse(atnga.taia_2 call, annn response) throws IOException {
            Response r = handler.parseResponse(call, response);
            callbackHandler.postResponse(handler, r);
        }
    }

}
