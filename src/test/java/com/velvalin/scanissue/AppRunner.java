package com.velvalin.scanissue;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here: the application, then the launcher
 * MainTabActivity with its search tab. Prints the screen's visible views (class, id, text or hint,
 * clickable) and saves a screenshot to -Dscreenshot (default target/launcher.png). The backend is
 * the stand-in that -Dhttp.proxyHost/-Dhttp.proxyPort point at; without them it is started here.
 * Run on its own: mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
		shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class, TabHosting.Children.class})
public class AppRunner {

	@Test
	public void run() throws Exception {
		if (System.getProperty("http.proxyHost") == null) {
			AppTestSupport.startServer();
		}
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MainActivity main = (MainActivity) tabs.getLocalActivityManager().getActivity("MAIN_TAB");
		// The start image fades out first.
		AppTestSupport.waitFor(() -> main.fadeView.getVisibility() == View.GONE);
		View screen = tabs.getWindow().getDecorView();
		System.out.println("== " + tabs.getApplication().getClass().getSimpleName() + ": " + tabs.getClass().getSimpleName()
				+ ", tab " + main.getClass().getSimpleName());
		print(screen, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshot", "target/launcher.png")).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": " + file);
	}

	/** One line for each shown view that has an id, a text or a hint, or takes clicks. */
	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		StringBuilder line = new StringBuilder();
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				line.append(" \"").append(text.getText()).append('"');
			}
			if (text.getHint() != null) {
				line.append(" hint \"").append(text.getHint()).append('"');
			}
		}
		if (view.isClickable()) {
			line.append(view.isEnabled() ? " [clickable]" : " [disabled]");
		}
		if (line.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), line.length() > 0 ? indent + "  " : indent);
			}
		}
	}
}
