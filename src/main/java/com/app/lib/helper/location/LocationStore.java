/*
 * Stores two LocationModel values, the current one and a pending one, as fastjson strings under
 * separate keys in a private preferences file. Reads parse the stored JSON back into a model, and
 * writing null removes the key instead of storing text.
 */
package com.app.lib.helper.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.app.lib.core.env.AppContextHolder;
import com.app.lib.sandxposed.hook.model.LocationModel;

/**
 * Keeps the chosen fake location and the pending one (not yet applied) in the app's preferences.
 */
public class LocationStore {
    private static final String PREFS = "vs_location";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_PENDING = "pending";

    public static LocationModel getLocation() {
        String json = prefs().getString(KEY_LOCATION, null);
        // An absent key yields null, not an empty model.
        return json == null ? null : JSON.parseObject(json, LocationModel.class);
    }

    public static void saveLocation(LocationModel model) {
        put(KEY_LOCATION, model);
    }

    public static void setPendingLocation(LocationModel model) {
        put(KEY_PENDING, model);
    }

    private static void put(String key, LocationModel model) {
        SharedPreferences.Editor editor = prefs().edit();
        if (model == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(model));
        }
        // apply updates the in-memory preferences at once and writes to disk later, so getLocation
        // sees a save immediately.
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.get().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
