/*
 * Static entry point for requests: it sets up the client, lets a registered HeaderModifier edit
 * the query arguments, signs them, then hands the call to the HttpClient singleton and optionally
 * logs it. Every request path mutates the caller's argument map: the modifier runs first, then a
 * SHA-1 signature over the sorted arguments (plus form fields for POSTs) is stored under "sign".
 * init must run before any request, because HttpClient.getInstance throws otherwise. initSsl
 * builds a TLS socket factory from raw CA, client certificate and key bytes and then calls init.
 */
package platform.http;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import platform.http.handler.HttpHandler;
import platform.http.util.Sha1Util;

public class Http {
    /**
     * Put into the query arguments after computeSign runs, so a fresh map's signature never covers
     * this key; a value the caller already supplied is hashed, then overwritten.
     */
    public static final String SIGN_KEY = "sign";

    /**
     * Consumed in HttpClient.buildClient as the retryOnConnectionFailure flag, so a change applies
     * only when a client is next built (init or a proxy change).
     */
    protected static boolean signEnabled = true;

    /**
     * Read once per request by applyHeaderModifier; when null, arguments are signed unchanged.
     */
    static HeaderModifier headerModifier;

    public static void setHeaderModifier(HeaderModifier headerModifier) {
        Http.headerModifier = headerModifier;
    }

    public static void init() {
        init(null);
    }

    /**
     * Rebuilds the HttpClient singleton, including its CallbackHandler bound to the calling
     * thread. It also registers NullableDoubleDeserializer in fastjson's global config, so every
     * NullableDouble field in parsed JSON goes through it. A null factory leaves TLS at OkHttp's
     * defaults.
     */
    public static void init(SSLSocketFactory sslSocketFactory) {
        HttpClient.init(sslSocketFactory);
        ParserConfig.getGlobalInstance().putDeserializer(NullableDouble.class,
                NullableDoubleDeserializer.INSTANCE);
    }

    public static void setLogEnabled(boolean enabled) {
        HttpConfig.logEnabled = enabled;
    }

    public static void setSignEnabled(boolean signEnabled) {
        Http.signEnabled = signEnabled;
    }

    public static void get(String url,
                           Map<String, String> args,
                           final HttpHandler handler) {
        get(url, null, args, handler);
    }

    /**
     * params must be non-null and mutable: the modifier and the signature are written into the
     * caller's map, which then becomes the query string. Example: params {t=2, a=1} are signed as
     * a=1&t=2 and sent with sign appended. The call is enqueued before logging, so the logged URL,
     * rebuilt from params, includes the signature.
     */
    public static void get(String url,
                           Map<String, String> headers,
                           Map<String, String> params,
                           final HttpHandler handler) {
        applyHeaderModifier(params);

        // 签名
        String sign = computeSign(params);
        params.put(SIGN_KEY, sign);

        HttpClient.getInstance().get(url, headers, params, handler);
        if (HttpConfig.logEnabled) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            Log.i("GET", builder.toString());
            if (headers != null) {
                for (String key : headers.keySet()) {
                    Log.i("GET", "header: " + key + "=" + headers.get(key));
                }
            }
        }
    }


    public static void postForm(String url,
                                Map<String, String> args,
                                Map<String, String> form,
                                HttpHandler handler) {
        postFormWithHeaders(url, null, args, form, handler);
    }

    public static void postFormSimple(String url,
                                      Map<String, String> params,
                                      final HttpHandler handler) {
        // Passes a fresh empty argument map, so the modifier's entries and the signature go into
        // that query map, never into params, which travel in the body.
        postForm(url, new HashMap<String, String>(), params, handler);
    }

    public static void postFilesWithParams(String url,
                                           Map<String, String> args,
                                           Map<String, String> params,
                                           Map<String, File> files,
                                           HttpHandler handler) {
        postMultipartWithHeaders(url, null, args, params, files, handler);
    }

    public static void postFiles(String url,
                                 Map<String, String> params,
                                 Map<String, File> files,
                                 HttpHandler handler) {
        // As in postFormSimple, query arguments start empty and the text params become multipart
        // fields.
        postFilesWithParams(url, new HashMap<String, String>(), params, files, handler);
    }

    /**
     * The modifier edits only args. The signature covers args merged with form, but it is sent as
     * a query argument, not as a body field. form must be non-null, since mergeParams and the log
     * loop both read it.
     */
    public static void postFormWithHeaders(String url,
                                           Map<String, String> headers,
                                           Map<String, String> args,
                                           Map<String, String> form,
                                           HttpHandler handler) {
        applyHeaderModifier(args);

        // 签名
        String sign = computeSign(mergeParams(args, form));
        args.put(SIGN_KEY, sign);

        HttpClient.getInstance().postForm(url, headers, args, form, handler);
        if (HttpConfig.logEnabled) {
            Log.i("POST", url);
            for (String key : args.keySet()) {
                Log.i("POST", key + "=" + args.get(key));
            }
            for (String key : form.keySet()) {
                Log.i("POST", key + "=" + form.get(key));
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    Log.i("POST", "header: " + key + "=" + headers.get(key));
                }
            }
        }
    }

    /**
     * Same signing as postFormWithHeaders; the file parts are not part of the signature input.
     */
    public static void postMultipartWithHeaders(String url,
                                                Map<String, String> headers,
                                                Map<String, String> args,
                                                Map<String, String> form,
                                                Map<String, File> files,
                                                HttpHandler handler) {
        applyHeaderModifier(args);

        // 签名
        String sign = computeSign(mergeParams(args, form));
        args.put(SIGN_KEY, sign);

        HttpClient.getInstance().postMultipart(url, headers, args, form, files, handler);
        if (HttpConfig.logEnabled) {
            Log.i("POST", url);
            for (String key : args.keySet()) {
                Log.i("POST", key + "=" + args.get(key));
            }
            for (String key : form.keySet()) {
                Log.i("POST", key + "=" + form.get(key));
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    Log.i("POST", "header: " + key + "=" + headers.get(key));
                }
            }
        }
    }

    /**
     * When one side is empty, the other map is returned as is rather than copied. This is fine
     * here because callers only read the result before putting the signature into args. Otherwise
     * form values win on duplicate keys: args {a=1, t=9} and form {a=2} give {a=2, t=9}.
     */
    private static Map<String, String> mergeParams(@NonNull Map<String, String> queryParams,
                                                   @NonNull Map<String, String> formParams) {
        if (queryParams.isEmpty()) {
            return formParams;
        }
        if (formParams.isEmpty()) {
            return queryParams;
        }

        Map<String, String> temp = new HashMap<>();
        temp.putAll(queryParams);
        temp.putAll(formParams);
        return temp;
    }

    private static void applyHeaderModifier(Map<String, String> args) {
        HeaderModifier modifier = headerModifier;
        if (modifier != null) {
            modifier.modify(args);
        }
    }

    /**
     * Keys are sorted with String.compareTo, which is case-sensitive, so "Z" sorts before "a".
     * They are joined as k=v with '&', and values are not URL-encoded; a null value appears as the
     * text null. Example: {t=9, a=1} becomes a=1&t=9, which Sha1Util.sha1 then hashes.
     */
    public static String computeSign(@NonNull Map<String, String> args) {
        Set<String> keySet = args.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            String k = keyArray[i];
            String v = args.get(k);

            sb.append(k)
                    .append("=")
                    .append(v);
            if (i != keyArray.length - 1) {
                sb.append("&");
            }
        }
        String string = sb.toString();
        return Sha1Util.sha1(string);
    }

    /**
     * Any input may be null. With ca, trust is limited to that single X.509 certificate; without
     * it, sslContext.init gets null trust managers and uses the platform defaults. A client
     * identity is installed only when both cert and key are given, and key must be PKCS#8-encoded
     * RSA. Any exception is printed and null is returned.
     */
    private static SSLSocketFactory createSslSocketFactory(byte[] ca, byte[] cert, byte[] key) {
        TrustManagerFactory trustManagerFactory = null;
        KeyManagerFactory keyManagerFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            if (ca != null) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                InputStream certificate = new ByteArrayInputStream(ca);
                keyStore.setCertificateEntry("cert", cf.generateCertificate(certificate));

                try {
                    certificate.close();
                } catch (IOException e) {
                    // ignored
                }

                trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
            }

            if (cert != null && key != null) {
                PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(key);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
                Certificate certificate = cf.generateCertificate(new ByteArrayInputStream(cert));
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null);
                // The in-memory key store entry and KeyManagerFactory.init must use the same
                // password literal, or key recovery fails.
                keyStore.setKeyEntry("entry", privateKey, "password".toCharArray(), new Certificate[]{certificate});
                keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, "password".toCharArray());
            }

            sslContext.init(keyManagerFactory == null ? null : keyManagerFactory.getKeyManagers(),
                    trustManagerFactory == null ? null : trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initSsl(byte[] ca, byte[] cert, byte[] key) {
        // A null result from a failed build still reaches init, so the client falls back to
        // default TLS instead of failing.
        init(createSslSocketFactory(ca, cert, key));
    }
}
