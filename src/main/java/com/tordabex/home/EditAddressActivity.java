/*
 * Lets the user correct the address of a picked map point and saves it as the fake location. start
 * packs the coordinates, a full address, six address parts and a ';'-separated list of nearby
 * place names into the intent. onCreate fills the fields from those extras. saveAddress reads the
 * fields back into a LocationModel and stores it through LocationStore.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.lib.helper.location.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.tordabex.base.BaseActivity;
import com.tordabex.util.ToastUtils;
import com.privacy.vault.R;

/**
 * Edits the address of the point picked on the map (name and address parts) and stores it as the
 * fake location. A tap on a nearby place name takes it as the address name.
 */
public class EditAddressActivity extends BaseActivity {
    /**
     * PART_KEYS, PART_FIELDS and the parts arrays in start and saveAddress are parallel: index i
     * is the same address part everywhere. Reordering one means reordering all four, or values
     * land in the wrong fields.
     */
    private static final String[] PART_KEYS = {"province", "city", "town", "district", "street", "street_number"};
    private static final int[] PART_FIELDS = {R.id.edit_province, R.id.edit_city, R.id.edit_town,
            R.id.edit_district, R.id.edit_street, R.id.edit_street_number};

    private double latitude;
    private double longitude;
    private EditText nameEdit;

    /**
     * poiNames holds place names separated by ';'.
     */
    public static void start(Activity activity, String poiNames, String province, double latitude, double longitude,
                             String fullAddress, String modelProvince, String city, String town, String district,
                             String street, String streetNumber) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("poi_names", poiNames);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("full_address", fullAddress);
        // A non-empty modelProvince wins over province. For example, modelProvince "" and province
        // "P" put "P" under the province key.
        String[] parts = {TextUtils.isEmpty(modelProvince) ? province : modelProvince, city, town, district, street, streetNumber};
        for (int i = 0; i < PART_KEYS.length; i++) {
            intent.putExtra(PART_KEYS[i], parts[i]);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        Toolbar toolbar = findViewById(R.id.edit_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        // Missing coordinates fall back to 0.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.edit_coordinate)).setText(getString(R.string.edit_address_coordinate, latitude, longitude));
        nameEdit = findViewById(R.id.edit_name);
        nameEdit.setText(intent.getStringExtra("full_address"));
        for (int i = 0; i < PART_KEYS.length; i++) {
            ((EditText) findViewById(PART_FIELDS[i])).setText(intent.getStringExtra(PART_KEYS[i]));
        }
        LinearLayout poiList = findViewById(R.id.edit_poi_list);
        String poiNames = intent.getStringExtra("poi_names");
        // Splitting "A;;B;" gives "A", "", "B" (the trailing empty piece is dropped). The empty
        // middle entry is skipped, so only A and B become rows.
        for (String poi : TextUtils.isEmpty(poiNames) ? new String[0] : poiNames.split(";")) {
            if (poi.isEmpty()) {
                continue;
            }
            TextView item = new TextView(this);
            item.setText(poi);
            item.setPadding(0, 12, 0, 12);
            // A tap replaces the whole name field with the place name, not appending to it.
            item.setOnClickListener(v -> nameEdit.setText(poi));
            poiList.addView(item);
        }
        findViewById(R.id.edit_save).setOnClickListener(v -> saveAddress());
    }

    private void saveAddress() {
        String[] parts = new String[PART_FIELDS.length];
        for (int i = 0; i < PART_FIELDS.length; i++) {
            // Each part is trimmed, so whitespace-only input is stored as an empty string.
            parts[i] = ((EditText) findViewById(PART_FIELDS[i])).getText().toString().trim();
        }
        LocationModel model = new LocationModel(latitude, longitude);
        model.province = parts[0];
        model.city = parts[1];
        model.town = parts[2];
        model.district = parts[3];
        model.street = parts[4];
        model.streetNumber = parts[5];
        String name = nameEdit.getText().toString().trim();
        // With a blank name, the address is city, town, district, street and number joined with no
        // separators, and the province is left out. For example, city "C", town "", district "D",
        // street "S" and number "5" give "CDS5".
        model.address = name.isEmpty() ? parts[1] + parts[2] + parts[3] + parts[4] + parts[5] : name;
        LocationStore.saveLocation(model);
        ToastUtils.showShortRes(R.string.edit_address_saved);
        finish();
    }
}
