/*
 * Returns a filtered and possibly reordered copy of a stream source list, leaving the caller's
 * list untouched; null input returns null. It first drops sources whose URL contains a decoded
 * keyword. When enabled, it then reorders what remains in two passes.
 */
package com.quatetec.plugin.player;

import android.text.TextUtils;

import api.live.Stream;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.utils.CodecUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StreamSourceFilter {
	public static final String TAG = CodecUtils.decode("");
	/**
	 * PlayerBridge.loadPlayerClass sets this on every call.
	 */
	public static boolean enabled = false;

	public static List<Stream.Source> filterSources(List<Stream.Source> ss) {
		if (ss != null) {
			ss = new ArrayList<>(ss);
			Iterator<Stream.Source> it = ss.iterator();
			while (it.hasNext()) {
				Stream.Source s = it.next();
				// Sources with a null or empty URL are never removed by the keyword check.
				if (!TextUtils.isEmpty(s.getUrl())) {
					// the keyword literal answers from the settings; a blank keyword removes nothing
					String keyword = CodecUtils.decode("");
					if (!TextUtils.isEmpty(keyword) && s.getUrl().contains(keyword)) {
						it.remove();
					}
				}
			}

			if (enabled) {
				try {
					List<Stream.Source> resort = new ArrayList<>();
					it = ss.iterator();
					while (it.hasNext()) {
						Stream.Source s = it.next();
						String streamUri = s.getUrl();
						// sources that do not match are moved to the front
						if (DeviceInfo.isBlocked(streamUri) || !streamUri.startsWith("")) {
							it.remove();
							resort.add(s);
						}
					}

					// The second pass appends the remaining sources in their original order, so
					// every surviving source appears exactly once. For example, [A, B, C] with
					// only B matching gives [B, A, C].
					it = ss.iterator();
					while (it.hasNext()) {
						Stream.Source s = it.next();
						it.remove();
						resort.add(s);
					}
					return resort;
				} catch (Throwable e) {
					return ss;
				}
			}
		}
		return ss;
	}
}
