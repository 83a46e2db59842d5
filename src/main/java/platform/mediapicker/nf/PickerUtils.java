/*
 * Small helpers that test whether a list is null or empty and whether every permission in an array
 * is granted.
 */
package platform.mediapicker.nf;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 文件描述：选择器工具
 */
public class PickerUtils {
    /**
     * 检查List是否为空
     * @param list 列表
     * @return List是否为空
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }


    /**
     * 检查手机是否有该权限
     * @param context Context
     * @param permissions 权限
     */
    public static boolean hasPermissions(Context context, String permissions[]) {
        boolean result = true;
        // A null context or a null or empty array counts as granted. Otherwise one denied
        // permission makes the result false, for example CAMERA granted and STORAGE denied gives
        // false.
        if (context == null || permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            result = result && (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
