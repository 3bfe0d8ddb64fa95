package net.daum.mobilead.protocol;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes a single fix: after the first location update it unregisters itself and hands the location
 * to the task.
 */
final class LocationUpdateListener implements LocationListener {
	private LocationUpdateTask finder;

	LocationUpdateListener(LocationUpdateTask lf) {
		finder = lf;
	}

	@Override
	public final void onLocationChanged(Location location) {
		finder.locationManager.removeUpdates(this);
		finder.lastLocation = location;
	}

	@Override
	public final void onProviderDisabled(String s) {
	}

	@Override
	public final void onProviderEnabled(String s) {
	}

	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle) {
		// Status 0 and 1 are LocationProvider.OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE; the task
		// then stops its location updates.
		switch (i) {
		case 0:
		case 1:
			LocationUpdateTask.stopLocationUpdates(finder);
			break;
		}
	}
}
