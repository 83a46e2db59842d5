package platform.http.util;

import androidx.annotation.NonNull;

import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds an OkHttp MediaType for a file from its extension, using a small fixed table of
 * extensions.
 */
public class MimeTypes {

  static Map<String, String> MIME_TYPES = new HashMap<String, String>();

  static {
    MIME_TYPES.put("jpeg", "image/jpeg");
    MIME_TYPES.put("jpg", "image/jpeg");
    MIME_TYPES.put("png", "image/png");
    MIME_TYPES.put("css", "text/css");
  }

  //获取文件的类型
  public static MediaType getMimeType(@NonNull File file) {
    String name = file.getName();

    int    dot  = name.lastIndexOf('.');
    // The extension is the text after the last dot. A dot at the start or end gives none:
    // photo.png gives png, while .png and photo. give no extension.
    String ext  = (dot > 0 && dot != name.length() - 1) ? name.substring(dot + 1) : "";
    // Lookup is case-sensitive, so photo.PNG yields PNG, which is not in the table.
    String mime = MIME_TYPES.get(ext);

    return MediaType.parse((mime != null) ? mime : "");
  }
}
