/*
 * Hosts a BookClassifyFragment in fl_content and passes the launching intent's extras to it as its
 * arguments. The activity closes when the title bar's left button is tapped.
 */
package com.apps.tens.find;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;

public class BookClassifyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);

        FragmentManager fragmentManager = getSupportFragmentManager();
        BookClassifyFragment bookClassifyFragment = new BookClassifyFragment();
        bookClassifyFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier instance and adding again would stack a second copy. On
        // recreation the fragment and transaction built above are simply discarded.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_content, bookClassifyFragment);
            transaction.commit();
        }

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void doNothing() {

    }
}
