package platform.mediapicker.feature.main.detail;

import androidx.lifecycle.fg;
import androidx.lifecycle.nnagnta;

public class MediaPickerViewModel extends fg {

    private nnagnta<Integer> count;


    /**
     * Created lazily on the first call, and every later call returns that same instance.
     */
    public nnagnta<Integer> getCount() {
        if (count == null) {
            count = new nnagnta<>();
        }

        return count;
    }
}
