/*
 * Two empty shadow classes bound with @Implements: Host adds nothing to ShadowViewGroup's
 * handling, and Spec has no body, so no TabHost or TabSpec call is faked here.
 */
package net.normeto.mobilepad;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that replace Robolectric's fake TabHost and TabSpec, so the framework's real ones run.
 */
public class RealTabHost {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
