/*
 * Checks a package name for an exact match against a fixed list of two system packages.
 */
package com.lanvafen.locker.module;

import android.text.TextUtils;

public class SystemPackages {
	private static final String[] SYSTEM_PACKAGES = new String[] {
			"android", // system main
			"com.android.systemui",
	};

	public static boolean isSystemPackage(String packageName) {
		// A null name matches nothing, since TextUtils.equals returns false when only one side is
		// null.
		boolean equals = false;
		for (String pkg : SYSTEM_PACKAGES) {
			if (TextUtils.equals(pkg, packageName)) {
				equals = true;
				break;
			}
		}
		return equals;
	}
}
