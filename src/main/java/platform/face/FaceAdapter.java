/*
 * Supplies square ImageViews for a grid of faces, one per AdViewHolder, and reuses a recycled
 * ImageView when the grid offers one.
 */
package platform.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid adapter of one page of the face panel: one image per face.
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdViewHolder> faces;

    public FaceAdapter(Context context, List<AdViewHolder> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A cell is 32 dp of image plus 4 dp of padding on each side, so 40 dp square; at density
        // 2 that is 64 + 2 × 8 = 80 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Layout params and padding are set on reused views too, so every cell ends up the same
        // size whatever it held before.
        imageView.setLayoutParams(new AbsListView.LayoutParams(size + 2 * padding, size + 2 * padding));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(faces.get(position).getResId());
        return imageView;
    }
}
