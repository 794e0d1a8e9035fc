/*
 * Robolectric test of the unsupported-device path: with the app's APK path pointing at a missing
 * file, starting ControlMain must show a status 0x2 dialog, and clicking its negative button must
 * finish the activity.
 */
package de.norneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/* Jni keeps its first status for the whole process: this class runs in a JVM of its own */
@RunWith(RobolectricTestRunner.class)
public class UnsupportedDeviceTest {

	@Test
	public void unsupportedDeviceShowsStatusAndOkCloses() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Changed before buildActivity, so setup() already sees the missing path when the activity
		// starts.
		shadowOf(pm).getInternalMutablePackageInfo("de.norneza.MTKControl").applicationInfo.sourceDir =
				"/missing.apk";
		ControlMain main = Robolectric.buildActivity(ControlMain.class).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("This device is not supported (status 0x2).",
				shadowOf(dialog).getMessage().toString());
		// The test expects the OK button to be registered as the dialog's negative button.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ControlMainTest.idle();
		assertTrue(main.isFinishing());
	}
}
