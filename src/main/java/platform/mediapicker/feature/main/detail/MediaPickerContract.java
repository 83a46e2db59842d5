/*
 * Declares the view and presenter pair for the media picker screen. The view side exposes preview,
 * camera, back and loading callbacks for the presenter to drive. The abstract presenter receives
 * the raw widgets so it can fill the list, bucket popup, toolbar and confirm button itself.
 */
package platform.mediapicker.feature.main.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import platform.mediapicker.base.presenter.BaseAbstractPresenter;
import platform.mediapicker.gan.nfana.MediaType;
import platform.mediapicker.data.bean.MediaItem;
import platform.mediapicker.naaga.nfana.PresenterHost;

interface MediaPickerContract {

    interface MediaPickerView<P extends BaseAbstractPresenter> extends PresenterHost<P> {
        void showPreview(List<MediaItem> itemList, int position, MediaType mediaType);

        /**
         * isImage picks still-image capture when true and video capture when false.
         */
        void openCamera(boolean isImage);

        void goBack();

        void hideLoading();
    }

    abstract class Presenter<V extends MediaPickerView> extends BaseAbstractPresenter<V> {

        abstract void initMediaList(RecyclerView listView, TextView tvConfirm);

        abstract void toggleBucketPopup(Context context, View anchorView, TextView bucketName, View cover, RecyclerView recyclerView);

        abstract void setupToolbar(FragmentActivity activity, @NonNull Toolbar toolbar);

        /**
         * The confirm label arrives as a weak reference, so the presenter keeps no strong
         * reference to it.
         */
        abstract void updateConfirmButton(boolean enable, int selectedCount, int maxCount, @NonNull WeakReference<TextView> weakConfirmRef);

        abstract void styleBucketText(TextView bucketView, int dp);

        abstract String getAllBucketName(Context context);
    }
}
