/*
 * Opens CameraActivity two ways and checks that a file reaches the caller: through a camera result
 * written to EXTRA_OUTPUT, or through a direct copy between two paths passed as extras.
 */
package com.app.lib.c.stub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    private File file(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        // With null text, only the parent directories are made and the file itself is left for the
        // activity to write.
        if (text != null) Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void capturedPhotoOrGivenFileReachesTheCaller() throws Exception {
        File output = file("out/photo.jpg", null);
        Activity camera = open(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)));
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is placed where the activity is expected to look, before the capture result is
        // delivered.
        file("images/tempPhoto.jpg", "photo");
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("photo", read(output));
        assertTrue(camera.isFinishing());

        // copy/ is never created here, so the activity has to make the target's directory itself.
        File target = new File(dir, "copy/target.jpg");
        Activity given = open(new Intent().putExtra("extra_file_path_target", target.getPath())
                .putExtra("extra_file_path_assistant", file("source.jpg", "picture").getPath()));
        // The copy happens during setup alone, with no result round trip, and the activity is
        // already finishing.
        assertTrue(given.isFinishing());
        assertEquals("picture", read(target));
        assertNotNull(shadowOf(given).getResultIntent().getParcelableExtra("data"));
    }
}
