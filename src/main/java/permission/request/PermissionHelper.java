/*
 * Runs one Android runtime permission request for a host activity or fragment. The caller sets the
 * permission and the success and denied callbacks through chained setters, calls start, and then
 * passes the platform's result to onRequestPermissionsResult. start runs success at once when
 * runtime permissions are unsupported or nothing is missing. Otherwise it asks the system,
 * optionally after a rationale dialog. The result handler re-reads grant state, runs the success,
 * denied or never-ask-again callback, and then clears the callbacks and rationale settings.
 */
package permission.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * The same code tags the outgoing request and filters incoming results, so results carrying
     * any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE_SINGLE = 98;

    private Fragment fragment;
    private Activity activity;
    private AlertDialog.Builder rationaleDialogBuilder;
    private int rationaleButtonTextRes;
    /**
     * Zero means the positive button keeps its default text color.
     */
    private int rationaleButtonColor = 0;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }


    //region RequestPermissions method : no matter about android version
    @SuppressLint("NewApi")
    private void requestPermissions(String[] permissions) {
        // The activity takes precedence; when it is null, fragment must be non-null or this call
        // fails.
        if (activity != null) {
            activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE_SINGLE);
        } else {
            fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE_SINGLE);
        }
    }

    @SuppressLint("NewApi")
    private void showRationaleOrRequest(String[] permissions) {
        // The dialog appears only when a builder is set and every permission reports that a
        // rationale should be shown. If even one does not, the system request is made directly.
        if (rationaleDialogBuilder == null || !shouldShowRationaleForAll(permissions)) {
            requestPermissions(permissions);
        } else {
            showRationaleDialog(permissions);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        String[] missingPermissions = getMissingPermissions();

        // An empty result means everything is already granted, so success runs without any system
        // request.
        if (missingPermissions.length > 0) {
            showRationaleOrRequest(missingPermissions);
        } else
            successListener.run();
    }

    /**
     * Keeps the order of this.permissions, so the first missing permission comes first.
     */
    private String[] getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : this.permissions) {
            if (isPermissionNotGranted(permission))
                missingPermissions.add(permission);
        }

        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    //region Check Method : Check something
    private boolean hasListeners() {
        // The never-ask-again callback is optional, so it is not checked here.
        return successListener != null && deniedListener != null;
    }

    private Context getContext() {
        return activity == null ? fragment.getContext() : activity;
    }

    private boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @SuppressLint("NewApi")
    private boolean isPermanentlyDenied(String permission) {
        // The platform also returns false for a permission that has never been requested, so such
        // a permission counts as permanently denied here and skips the rationale.
        return activity != null ? !activity.shouldShowRequestPermissionRationale(permission)
                : !fragment.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Returns true for an empty array because no element can fail the check.
     */
    private boolean shouldShowRationaleForAll(String[] permission) {
        for (String perm : permission) {
            if (isPermanentlyDenied(perm))
                return false;
        }
        return true;
    }

    private boolean isPermissionNotGranted(String permission) {
        return activity != null
                ? ContextCompat.checkSelfPermission(activity, permission) !=
                PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                != PackageManager.PERMISSION_GRANTED;
    }
    //endregion

    @SuppressLint("NewApi")
    private void onPermissionDenied(String permission) {
        // Checked after a denial: no rationale at this point means the user chose not to be asked
        // again, which routes to the optional callback instead of deniedListener.
        if (isPermanentlyDenied(permission)) {
            runNeverAskAgainListener();
        } else {
            deniedListener.run();
        }
        // Clearing happens after either callback, so a later start needs fresh onSuccess and
        // onDenied calls.
        reset();
    }
    //endregion

    //region Run methods : Run callback
    private void runNeverAskAgainListener() {
        if (neverAskAgainListener != null)
            neverAskAgainListener.run();
    }
    //endregion

    private void requestIfNeeded() {
        // Below API 23, permissions are granted at install time, so success runs immediately.
        if (isRuntimePermissionSupported()) {
            requestMissingPermissions();
        } else
            successListener.run();
    }

    private void showRationaleDialog(final String[] permissions) {
        // The listener is rebound on every call to capture the current array. Dismissing the
        // dialog without pressing the button makes no request.
        rationaleDialogBuilder.setPositiveButton(rationaleButtonTextRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermissions(permissions);
            }
        });
        AlertDialog dialog = rationaleDialogBuilder.create();
        dialog.show();
        // The button color is set after show, because AlertDialog creates its buttons only when it
        // is shown.
        if (rationaleButtonColor != 0)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(rationaleButtonColor);
    }

    //region Listener fields

    private Runnable successListener;
    private Runnable deniedListener;
    private Runnable neverAskAgainListener;

    public PermissionHelper onSuccess(Runnable successListener) {
        this.successListener = successListener;
        return this;
    }

    public PermissionHelper onDenied(Runnable deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable neverAskAgainListener) {
        this.neverAskAgainListener = neverAskAgainListener;
        return this;
    }
    //endregion

    //region Public
    public void start() {
        // Both success and denied callbacks are required; neverAskAgain may stay null.
        if (!hasListeners()) {
            throw new RuntimeException("permissionSuccessListener or permissionDeniedListener have null reference. " +
                    "You must realize onSuccess and onDenied methods");
        }
        requestIfNeeded();
    }

    public PermissionHelper withPermission(String permission) {

        // Replaces any earlier list, so the helper handles exactly one permission at a time.
        this.permissions = new String[1];
        this.permissions[0] = permission;
        return this;
    }

    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_SINGLE : {
                for (String permission : this.permissions) {
                    // Grant state of the requested permissions is re-read from the system rather
                    // than from the result, which is empty when the request was cancelled. The
                    // first permission still missing decides the outcome, and the loop stops
                    // there.
                    if (isPermissionNotGranted(permission)) {
                        onPermissionDenied(permission);
                        return;
                    }
                }
                break;
            }
            default:
                // Returns without reset, leaving the callbacks in place for the matching result.
                return;
        }

        // This is reached only when the loop found every requested permission granted.
        successListener.run();
        reset();
    }


    //endregion

    //region Reset fields
    private void reset() {
        // The activity, fragment and permission array are kept, so the same instance can be
        // started again once listeners are set.
        deniedListener = null;
        successListener = null;
        if (rationaleDialogBuilder != null) {
            rationaleDialogBuilder = null;
            rationaleButtonTextRes = 0;
        }
        if (neverAskAgainListener != null) {
            neverAskAgainListener = null;
        }
    }
    //endregion

    private String[] permissions;
}
