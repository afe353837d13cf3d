/*
 * Tests the fake-location picker for one package installed into the engine before each test. The
 * screen is opened for that package as user 0. The tests cover the default centre, the permission
 * request, search suggestions, a map tap that opens the address editor, saving into LocationStore,
 * and centring on a stored location or on the device fix.
 */
package com.tordabex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.helper.location.LocationStore;
import com.app.lib.sandxposed.hook.model.LocationModel;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.privacy.vault.R;
import com.tordabex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by every open(), so shown() always reads the most recently built screen.
     */
    private LocationSelectActivity screen;

    @Before
    public void cloneApp() throws Exception {
        assertTrue(AppContextHolder.get().installPackage(TestSupport.makeApk("com.example.loc", "Loc", 1).getPath(), 0).isSuccess);
    }

    private String open() {
        Intent intent = new Intent(app, LocationSelectActivity.class).putExtra("package_name", "com.example.loc").putExtra("user_id", 0);
        screen = Robolectric.buildActivity(LocationSelectActivity.class, intent).setup().get();
        return shown();
    }

    /**
     * Advances 100 so posted updates reach the label before it is read.
     */
    private String shown() {
        TestSupport.advance(100);
        return ((TextView) screen.findViewById(R.id.tv_location_name)).getText().toString();
    }

    @Test
    public void picksSearchesAndEditsTheFakeLocation() {
        // With no permission and nothing stored, the screen shows a fixed default pair, loads the
        // app icon and requests coarse location.
        assertEquals("29.820563, 122.282585", open());
        assertNotNull(((ImageView) screen.findViewById(R.id.app_icon)).getDrawable());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        ViewGroup content = screen.findViewById(R.id.content);
        screen.findViewById(R.id.iv_search_icon).performClick();
        // Searching with empty text adds no suggestion list to content.
        shown();
        assertEquals(0, content.getChildCount());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("西湖");
        screen.findViewById(R.id.iv_search_icon).performClick();
        shown();
        ListView list = (ListView) content.getChildAt(0);
        assertEquals(View.VISIBLE, list.getVisibility());

        // A suggestion result is built by hand and delivered straight to the screen's listener.
        // Picking its row shows city, district and key joined with no separator.
        SuggestionResult result = new SuggestionResult();
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.city = "杭州市";
        info.district = "西湖区";
        info.key = "西湖";
        info.pt = new LatLng(30.25, 120.15);
        result.getAllSuggestions().add(info);
        screen.suggestionListener.onGetSuggestionResult(result);
        shown();
        list.performItemClick(null, 0, 0);
        assertEquals("杭州市西湖区西湖", shown());

        View map = screen.findViewById(R.id.bmapView);
        // The map is drawn once before the touch. The tap then starts EditAddressActivity through
        // the application, carrying the latitude of the picked suggestion.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 101, 0));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(30.25, edit.getDoubleExtra("latitude", 0), 1e-9);

        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_city)).setText("杭州市");
        ((EditText) editor.findViewById(R.id.edit_name)).setText("断桥");
        // Saving writes the edited name as the address and the city into LocationStore, then
        // finishes the editor.
        editor.findViewById(R.id.edit_save).performClick();
        assertEquals("断桥 杭州市", LocationStore.getLocation().address + " " + LocationStore.getLocation().city);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void centresOnStoredLocationElseDeviceFix() {
        // With permission granted and nothing stored, the device fix is shown. After a save, the
        // stored point is shown with six decimals, so 31.2 reads "31.200000", and no permission is
        // requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("39.908287, 116.397484", open());
        LocationStore.saveLocation(new LocationModel(31.2, 121.5));
        assertEquals("31.200000, 121.500000", open());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }
}
