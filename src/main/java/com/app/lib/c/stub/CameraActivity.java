/*
 * Stands in for a camera request. With no file-path extras, it launches the system image-capture
 * activity writing to a fixed temp file, then copies that file into the caller's EXTRA_OUTPUT uri
 * when the capture returns. With file-path extras, it copies one file to the other and answers at
 * once with a decoded bitmap. onCreate sets outputUri and onActivityResult reads it, so capture
 * must start from onCreate.
 */
package com.app.lib.c.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.helper.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity {
    /**
     * Caller's EXTRA_OUTPUT target. When it is null, onActivityResult copies nothing yet still
     * reports RESULT_OK.
     */
    private Uri outputUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int result = RESULT_OK;
        // Any throw while opening the uri or copying turns the result into RESULT_CANCELED. The
        // activity still finishes.
        try {
            // Copy the captured temp photo into the output uri the caller asked for
            if (resultCode == RESULT_OK && outputUri != null) {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(outputUri, "w");
                FileOutputStream outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                FileUtils.copyToStream(new File(AppContextHolder.containerInstance().getContext().getFilesDir() + "/images/tempPhoto.jpg"), outputStream);
            }
        } catch (Throwable e) {
            result = RESULT_CANCELED;
        }
        setResult(result);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Passing null means no saved instance state is restored.
        super.onCreate(null);

        Intent intent = getIntent();
        String filePathAssistant = intent.getStringExtra("extra_file_path_assistant");
        String filePathTarget = intent.getStringExtra("extra_file_path_target");
        if (TextUtils.isEmpty(filePathAssistant) && TextUtils.isEmpty(filePathTarget)) {
            outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(AppContextHolder.containerInstance().getContext().getFilesDir() + "/images/tempPhoto.jpg");
            // From API 24 a file uri handed to another app is rejected, so a FileProvider uri with
            // authority package name plus ".fileProvider" is used there.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file) : Uri.fromFile(file));
            startActivityForResult(captureIntent, 1000);
        } else {
            int result = RESULT_OK;
            // The copy runs only when both paths are set. If just one is set, nothing is copied
            // and the result stays RESULT_OK.
            if (!TextUtils.isEmpty(filePathAssistant) && !TextUtils.isEmpty(filePathTarget)) {
                try {
                    FileUtils.copyFile(new File(filePathAssistant), new File(filePathTarget));
                } catch (Throwable e) {
                    result = RESULT_CANCELED;
                }
            }
            // The bitmap is decoded from the assistant path even when the copy failed, and is
            // returned under "data".
            Bitmap compressBitmap = BitmapFactory.decodeFile(filePathAssistant);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("data", compressBitmap);
            setResult(result, resultIntent);
            finish();
        }
    }
}
