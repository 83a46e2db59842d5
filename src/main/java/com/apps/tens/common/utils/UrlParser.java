/*
 * Wraps a URL string split by java.net.URI into scheme, authority, raw path and raw query. parse
 * returns null when the syntax is invalid. Path segments and query parameters are parsed on first
 * request and cached in their fields. Scheme and authority are stored exactly as URI returns them,
 * which is null when the URL has none. A missing path or query is stored as "".
 */
package com.apps.tens.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {
   private String authority = "";
   private String path = "";
   private String query = "";
   private HashMap<String, String> queryParams = null;
   private String scheme = "";
   private String[] pathSegments = null;
   private String url = "";

   private UrlParser(String url, String scheme, String authority, String path, String query) {
      this.url = url;
      this.scheme = scheme;
      this.authority = authority;
      this.path = path;
      this.query = query == null ? "" : query;
   }

   /**
    * Turns '+' into a space and decodes %XX escapes as UTF-8. A malformed escape such as "%G1"
    * makes URLDecoder throw IllegalArgumentException, which is not caught here and reaches the
    * caller of the getter.
    */
   private static String decode(String str) {
      String decoded = "";
      try {
         return URLDecoder.decode(str, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return decoded;
      }
   }

   /**
    * Only the first '=' splits a pair, and pieces without '=' are dropped. A later duplicate key
    * replaces an earlier one. For example, "a=1&b&k=x=y&a=2" gives {a=2, k=x=y}.
    */
   private void parseQuery() {
      String[] params = this.query.split("&");
      // split drops trailing empty strings, so only a query made solely of '&' characters yields 0
      // pieces.
      if (params.length == 0) {
         this.queryParams = new HashMap<>();
         return;
      }
      HashMap<String, String> queries = new HashMap<>();
      for (String param : params) {
         int idx = param.indexOf('=');
         if (idx != -1) {
            queries.put(decode(param.substring(0, idx)), decode(param.substring(idx + 1)));
         }
      }
      this.queryParams = queries;
   }

   /**
    * The leading character is dropped before splitting on '/'. For example, "/a/b" gives
    * ["a","b"], "/a/" gives ["a"] and "/" gives [""].
    */
   private void parsePathSegments() {
      if (this.path.length() == 0) {
         this.pathSegments = new String[0];
      } else {
         this.pathSegments = this.path.substring(1).split("/");
      }
   }

   @androidx.annotation.Nullable
   public static UrlParser parse(@androidx.annotation.NonNull String url) {
      try {
         URI uri = new URI(url);
         // Path and query are kept raw, so percent-escapes remain. Only query values are decoded,
         // later, by parseQuery.
         return new UrlParser(url, uri.getScheme(), uri.getAuthority(), uri.getRawPath() == null ? "" : uri.getRawPath(), uri.getRawQuery());
      } catch (URISyntaxException e) {
         return null;
      }
   }

   @androidx.annotation.NonNull
   public String[] getPathSegments() {
      if (this.pathSegments == null) {
         parsePathSegments();
      }
      return this.pathSegments;
   }

   @androidx.annotation.NonNull
   public String getQueryParam(@androidx.annotation.NonNull String key, @androidx.annotation.NonNull String defaultValue) {
      if (this.queryParams == null) {
         parseQuery();
      }
      if (this.queryParams.containsKey(key)) {
         return this.queryParams.get(key);
      }
      return defaultValue;
   }

   @androidx.annotation.Nullable
   public String getQueryParam(@androidx.annotation.NonNull String key) {
      if (this.queryParams == null) {
         parseQuery();
      }
      if (this.queryParams.containsKey(key)) {
         return this.queryParams.get(key);
      }
      return "";
   }

   /**
    * idx must be non-negative. An index at or beyond the number of segments returns "".
    */
   public String getPathSegment(int idx) {
      if (this.pathSegments == null) {
         parsePathSegments();
      }
      if (this.pathSegments.length > idx) {
         return this.pathSegments[idx];
      }
      return "";
   }

   @androidx.annotation.NonNull
   public String getScheme() {
      return this.scheme;
   }

   @androidx.annotation.NonNull
   public String getPath() {
      return this.path;
   }

   @androidx.annotation.NonNull
   public Map<String, String> getQueryParams() {
      // Returns the cached map itself, so any change a caller makes to it shows up in later
      // getQueryParam lookups.
      if (this.queryParams == null) {
         parseQuery();
      }
      return this.queryParams;
   }

   public String getUrl() {
      return this.url;
   }

   @androidx.annotation.NonNull
   public String getAuthority() {
      return this.authority;
   }

   @androidx.annotation.NonNull
   public String getQuery() {
      return this.query;
   }
}
