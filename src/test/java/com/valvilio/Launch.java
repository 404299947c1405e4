/*
 * Builds whatever activity the package manager resolves for the main/launcher intent and lets it
 * settle. It then prints its screen's texts to standard output and writes its pixels to a PNG. It
 * asserts nothing and fails only if resolving, building or writing fails.
 */
package com.valvilio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn -q test -Dtest=Launch; its name keeps it out of the plain test run):
 * starts the server's stand-in from stubs/, opens the activity that the manifest declares as the
 * launcher, prints the texts its screen shows and writes target/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTestCase {
	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.valvilio");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The class name comes from the manifest, and asSubclass throws ClassCastException if it
		// is not an Activity. The intent is passed on, so the activity sees the same launch
		// intent.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		// Runs the work the activity posted to the main looper before its views are read.
		idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Launcher " + launcher.activityInfo.name + " shows:\n" + texts(screen));
		// The bitmap takes the decor view's laid-out size; the NATIVE graphics mode is what makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must exist there. The quality
		// value 100 is ignored for PNG.
		try (OutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/launcher.png");
	}
}
