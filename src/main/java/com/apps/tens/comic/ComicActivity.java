/*
 * Hosts the shared channel list fragment for a single channel whose id comes from the launching
 * intent's channel_id extra, under a title bar fixed to 漫画 whose left button closes the screen.
 * onCreate builds an EssenceChannel from that extra and hands it to
 * EssenceChannelFragment.newInstance, which then fills comic_channel_container.
 */
package com.apps.tens.comic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.essence.EssenceChannel;
import com.apps.tens.essence.channel.EssenceChannelFragment;

/**
 * 漫画频道: the list of the comic channel given by the link's channel_id, in the essence channel
 * list.
 */
public class ComicActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_activity);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("漫画");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);

        // The channel is built here rather than received; a missing extra leaves id null, and that
        // null is passed on to the fragment as it is.
        EssenceChannel channel = new EssenceChannel();
        channel.id = getIntent().getStringExtra("channel_id");
        channel.name = "漫画";
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comic_channel_container, EssenceChannelFragment.newInstance(channel))
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_bar_left_button) {
            finish();
        }
    }
}
