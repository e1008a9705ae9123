/*
 * Watches fragment pause and resume on one host activity, only logging them, and releases
 * BannerManager's view references when watching stops. Register and unregister both act only when
 * the activity's simple class name equals a decoded name and the activity is a FragmentActivity.
 * Both use the single callbacks object held here, so unregistering removes exactly what was
 * registered.
 */
package com.quatetec.plugin.banner;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;

public class PageObserver {

	private static PageObserver instance;

	private PageObserver() {
	}

	public static PageObserver getInstance() {
		if (instance == null) instance = new PageObserver();
		return instance;
	}

	/**
	 * One instance is kept for the observer's whole life; unregistering needs this same object.
	 */
	private final FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks
			= new FragmentManager.FragmentLifecycleCallbacks() {
		@Override
		public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
			super.onFragmentPaused(fm, f);
			PluginLogger.d("host_page_observer", "onFragmentPaused, f:" + f.getTag());
		}

		@Override
		public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
			super.onFragmentResumed(fm, f);
			PluginLogger.d("host_page_observer", "onFragmentResumed, f:" + f.getTag());
		}
	};

	public void unregisterCallbacks(Activity activity) {
		String currentActName = activity.getClass().getSimpleName();
		if (TextUtils.equals(CodecUtils.decode(""), currentActName)) {
			if (activity instanceof FragmentActivity) {
				FragmentActivity fa = (FragmentActivity) activity;
				// Clearing BannerManager here stops the singleton from holding this activity's
				// views after callbacks end.
				fa.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
				//清空视图引用
				BannerManager.getInstance().clearViews();
			}
		}
	}

	public void registerCallbacks(Activity activity) {
		String currentActName = activity.getClass().getSimpleName();
		if (TextUtils.equals(CodecUtils.decode(""), currentActName)) {
			if (activity instanceof FragmentActivity) {
				FragmentActivity fa = (FragmentActivity) activity;
				// Passing true registers recursively, so fragments held by child fragment managers
				// are reported too.
				fa.getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);
			}
		}
	}
}
