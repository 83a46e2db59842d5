package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;

class NovelCoverHolder {

    View rootView;

    ImageView coverImageView;

    TextView novelNameTextView;

    TextView authorTextView;

    TextView novelNameSeparatorTextView;

    TextView novelNameSuffixTextView;

    TextView publisherTextView;

    TextView copyrightTextView;

    public NovelCoverHolder(Context context, ViewGroup container) {
        // Passing the container with attachToRoot false lets the layout's root params be resolved
        // against it while leaving the insertion of rootView to the caller.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_novel_cover,container, false);
        coverImageView = rootView.findViewById(R.id.novel_cover_image_view);
        novelNameTextView = rootView.findViewById(R.id.novel_cover_novel_name_text_view);
        authorTextView = rootView.findViewById(R.id.novel_cover_author_text_view);
        novelNameSeparatorTextView = rootView.findViewById(R.id.novel_cover_novel_name_separator_text_view);
        novelNameSuffixTextView = rootView.findViewById(R.id.novel_cover_novel_name_suffix_text_view);
        publisherTextView = rootView.findViewById(R.id.novel_cover_publisher_text_view);
        copyrightTextView = rootView.findViewById(R.id.novel_cover_copyright_text_view);
        publisherTextView.setText("本书由示例进行电子制作与发行");
    }
}
