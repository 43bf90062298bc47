package com.velvalin.scanissue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Host-side glue, not app code: Robolectric replaces TabActivity, TabHost and TabSpec with shadows
 * that start no tab activity, and its ActivityThread cannot launch embedded ones. With these
 * shadows (@Config(shadows = {TabHosting.Host.class, TabHosting.Spec.class, TabHosting.Tabs.class,
 * TabHosting.Children.class})) the framework's own tab code runs, and each tab's activity is
 * built by Robolectric and its window embedded in the tab content, as LocalActivityManager does
 * on a device (the current tab resumed, the one left paused).
 */
public final class TabHosting {

	private TabHosting() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (currentId != null && !currentId.equals(id)) {
				started.get(currentId).pause();
			}
			ActivityController<? extends Activity> child = started.get(id);
			if (child == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				child = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				started.put(id, child);
			}
			if (!id.equals(currentId)) {
				child.resume();
			}
			currentId = id;
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}
}
