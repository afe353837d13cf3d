/*
 * Lets the user pick one saved Wi-Fi entry or delete entries. onCreate loads the list from
 * WifiStore and hands the same list object to WifiAdapter. A tap records selectedWifi and
 * highlights the row. A long press asks for confirmation, removes the row through the adapter,
 * refreshes the empty view and writes the list back to WifiStore. Save stores the chosen SSID and
 * BSSID in default preferences and closes the screen.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.WifiBean;
import com.tordabex.home.adapter.WifiAdapter;
import com.tordabex.home.ad.WifiStore;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

import java.util.List;

public class AddWifiListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView saveButton;
    /**
     * The adapter is built from this list, and each deletion saves this list. Both rely on the
     * adapter removing rows from this same object.
     */
    private List<WifiBean> wifiList;
    private WifiAdapter adapter;
    private WifiBean selectedWifi;
    private View emptyView;

    private void initListeners() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new WifiAdapter(wifiList);
        recyclerView.setAdapter(adapter);
        adapter.setOnWifiClickListener(new WifiAdapter.OnWifiClickListener() {
            @Override
            public void onWifiClick(View view, int position) {
                // A tap only records the choice. Nothing is persisted until Save is pressed.
                selectedWifi = wifiList.get(position);
                adapter.highlightItem(position);
            }
        });

        adapter.setOnWifiLongClickListener(new WifiAdapter.OnWifiLongClickListener() {
            @Override
            public void onWifiLongClick(View view, int position) {
                new AlertDialog.Builder(AddWifiListActivity.this).setMessage("确定删除吗")
                        .setNegativeButton("取消",null)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // When only one entry is left, index 0 is removed, whatever the given
                    // position.
                    if(wifiList.size()>1){
                        adapter.removeItem(position);
                    }else{
                        adapter.removeItem(0);
                    }
                    updateEmptyState();
                    // The list is saved after each deletion, so removals survive even if Save is
                    // never pressed.
                    WifiStore.saveWifiList(AddWifiListActivity.this, wifiList);
                }).show();
            }
        });
    }

    private void updateEmptyState() {
        if (wifiList.size() ==0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, AddWifiListActivity.class));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_wifi_list_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.recycle_view);
        saveButton = findViewById(R.id.save);
        // Without a selection the screen stays open and only shows a toast. With one, both values
        // are written under their own keys before finishing.
        saveButton.setOnClickListener(v -> {
            if(selectedWifi == null){
                ToastUtils.showShort("请先选择wifi信息");
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("wifi_ssid", selectedWifi.getSSID())
                    .apply();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("wifi_bssid", selectedWifi.getBSSID())
                    .apply();
            finish();
        });
        // The list must be loaded before initListeners, because the adapter is built from it
        // there.
        wifiList = WifiStore.loadWifiList(this);
        emptyView = findViewById(R.id.center_area);
        initListeners();
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
