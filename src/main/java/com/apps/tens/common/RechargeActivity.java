/*
 * Lists the recharge options in a plain list and routes a tapped option's schema through
 * PushRouter.dispatch. options and texts are kept index-aligned: texts backs the ArrayAdapter, and
 * options is read by position on click. Price preloading starts before the pay info request, so
 * the two run side by side.
 */
package com.apps.tens.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.config.PayConfig;
import com.apps.tens.common.gaannag.PayManager;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import platform.http.handler.StrictJsonHandler;

/**
 * The recharge screen: the pay options of /v2/pay/info with their store prices
 * (PayManager.getDisplayText); choosing one opens its link (google_pay starts the purchase).
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Same order as texts: the payInfo1 options first, then the payInfo2 options.
     */
    private final ArrayList<PayConfig.PayOption> options = new ArrayList<>();
    private final ArrayList<CharSequence> texts = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ListView listView = findViewById(R.id.recharge_list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes options directly, because texts was built from options in the
                // same order.
                PushRouter.dispatch(RechargeActivity.this, options.get(position).schema);
            }
        });
        PayManager.getInstance().preloadPrices();
        new ConnInfoClient("/v2/pay/info").get(new HashMap<String, String>(), new StrictJsonHandler<PayConfig>() {
            @Override
            public void onSuccess(PayConfig payConfig) {
                // Both lists are rebuilt from scratch, so a repeated answer does not duplicate
                // rows.
                options.clear();
                options.addAll(payConfig.payInfo1.list);
                options.addAll(payConfig.payInfo2.list);
                texts.clear();
                for (PayConfig.PayOption option : options) {
                    texts.add(PayManager.getInstance().getDisplayText(option));
                }
                // The adapter wraps the texts list itself, so after the refill a notify is all it
                // needs.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
