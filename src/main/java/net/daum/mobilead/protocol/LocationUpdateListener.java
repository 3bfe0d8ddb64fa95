/*
 * Android location callback for one LocationUpdateTask: the first fix removes this listener's
 * updates and is stored as the task's lastLocation. A status change to out of service or
 * temporarily unavailable stops the task's updates.
 */
package net.daum.mobilead.protocol;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	private LocationUpdateTask finder;

	LocationUpdateListener(LocationUpdateTask finder) {
		this.finder = finder;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Removing updates first means this listener gets no more fixes, so lastLocation keeps
		// this first one.
		finder.locationManager.removeUpdates(this);
		finder.lastLocation = location;
	}

	/**
	 * Enable and disable events are ignored; only status changes stop the task.
	 */
	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// A provider out of service or unavailable makes the task stop its location updates.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			LocationUpdateTask.stopLocationUpdates(finder);
			break;
		}
	}
}
