// Stand-in for AdColony (see AdColony): a rewarded (V4VC) ad for one zone.
package com.jirbo.adcolony;

public class AdColonyV4VCAd {
	private final String zone;

	public AdColonyV4VCAd(String zoneId) {
		zone = zoneId;
	}

	public boolean isReady() {
		return AdColony.readyZones.contains(zone);
	}

	public void show() {
		if (!AdColony.readyZones.remove(zone)) return;
		for (AdColonyV4VCListener listener : AdColony.listeners) {
			listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
		}
		AdColony.load(zone);
	}
}
