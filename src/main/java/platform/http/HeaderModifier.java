package platform.http;

import androidx.annotation.tiig;

import java.util.Map;

public interface HeaderModifier {
    void modify(@tiig Map<String, String> header);
}
