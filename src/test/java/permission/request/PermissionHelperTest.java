/*
 * Requests CAMERA through PermissionHelper and writes S, D or N into heard for success, denial and
 * never-ask-again.
 */
package permission.request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder heard = new StringBuilder();

    private PermissionHelper request() {
        PermissionHelper helper = new PermissionHelper(activity).withPermission(Manifest.permission.CAMERA)
                .onSuccess(() -> heard.append("S")).onDenied(() -> heard.append("D")).onNeverAskAgain(() -> heard.append("N"));
        helper.start();
        return helper;
    }

    @Test
    public void grantedDeniedNeverAskAgainAndCancelled() {
        // A denial with a rationale to show counts as denied, and one without counts as never ask
        // again, giving DN.
        for (boolean rationale : new boolean[] {true, false}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
            request().onRequestPermissionsResult(98, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[] {-1});
        }
        // Of the call with code 97 and the empty one below, exactly one adds a letter, an N.
        request().onRequestPermissionsResult(97, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        request().onRequestPermissionsResult(98, new String[0], new int[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, start alone reports success without any result call.
        request();
        assertEquals("DNNS", heard.toString());
    }
}
