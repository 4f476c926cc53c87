package com.pelleria.helpme.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known location: the GPS provider's first, else the network provider's.
 * Latitude and longitude are 0 when there is none.
 */
public class GPSTracker {
	private Location location;

	public GPSTracker(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
