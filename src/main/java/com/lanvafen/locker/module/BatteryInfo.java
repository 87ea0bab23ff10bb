/*
 * Mutable holder for a battery level and charging flag; the no-argument constructor leaves level 0
 * and not charging, and toString labels them mLevel and mIsCharging.
 */
package com.lanvafen.locker.module;

public class BatteryInfo {
	private int level;
	private boolean charging;

	public BatteryInfo() {
	}

	public BatteryInfo(int level, boolean isCharging) {
		this.level = level;
		this.charging = isCharging;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCharging(boolean charging) {
		this.charging = charging;
	}

	public boolean isCharging() {
		return charging;
	}

	@Override
	public String toString() {
		return "BatteryInfo{" +
				"mLevel=" + level +
				", mIsCharging=" + charging +
				'}';
	}
}
