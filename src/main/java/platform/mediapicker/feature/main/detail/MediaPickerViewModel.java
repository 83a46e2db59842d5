/*
 * Holds an integer LiveData count in a ViewModel, created lazily on the first getCount call and
 * then reused.
 */
package platform.mediapicker.feature.main.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MediaPickerViewModel extends ViewModel {

    private MutableLiveData<Integer> count;


    public MutableLiveData<Integer> getCount() {
        if (count == null) {
            count = new MutableLiveData<>();
        }

        return count;
    }
}
