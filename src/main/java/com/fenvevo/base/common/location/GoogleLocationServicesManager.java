/*
 * Tracks the device location through Google's fused location client and answers location-settings
 * checks for callers of LocationManager. requestLocationUpdates registers one low-power request
 * that repeats every two minutes. The shared callback stores the first result in mLatestLocation
 * and then unregisters itself, so each scan is one-shot. mIsUpdating keeps registration and
 * removal paired. Nothing here clears mLatestLocation once it is set, so hasRecentLocation stays
 * true and startLocationScanning(false) stops scanning. areLocationServicesEnabled reports through
 * the listener, and its failure path records in mHasTriedResolvingLocationServicesFailure whether
 * a resolution dialog was already shown.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;

/**
 * Uses Google's FusedLocationProviderClient to retrieve the user's location.
 */
public class GoogleLocationServicesManager implements LocationManager {

	// the system's location manager
	private android.location.LocationManager mSystemLocationManager;
	// Retrieve the location
	private FusedLocationProviderClient mFusedLocationProviderClient;
	// Retrieves information regarding user's location settings.
	private SettingsClient mSettingsClient;
	// Track current state of location services
	private LocationServicesHealthTracker mLocationServicesHealthTracker;

	// Latest known location
	private Location mLatestLocation;
	/**
	 * Built once in the constructor, so the same instance reaches both requestLocationUpdates and
	 * removeLocationUpdates, since removal is matched by that instance.
	 */
	private LocationCallback mLocationCallback;
	/**
	 * True between registering updates and removing them; it blocks a second registration and
	 * makes stopLocationUpdates do nothing when nothing is registered.
	 */
	private boolean mIsUpdating;
	// Whether resolving a Google Location Services failure has already been attempted
	private boolean mHasTriedResolvingLocationServicesFailure;

	// How often we should try to update the location
	private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000;

	@Inject
	public GoogleLocationServicesManager(
		SettingsClient settingsClient,
		FusedLocationProviderClient fusedLocationProviderClient,
		android.location.LocationManager systemLocationManager,
		LocationServicesHealthTracker locationServicesHealthTracker) {
		mSettingsClient = settingsClient;
		mFusedLocationProviderClient = fusedLocationProviderClient;
		mSystemLocationManager = systemLocationManager;
		mLocationServicesHealthTracker = locationServicesHealthTracker;
		setLocationCallback();
	}

	@Override
	public void getLastKnownLocation(LocationAvailableListener listener) {
		// Although it is named as a last-known lookup, this asks the fused client for a fresh fix
		// at high accuracy and passes the resulting Location straight to the listener.
		mFusedLocationProviderClient
			.getCurrentLocation(
				LocationRequest.PRIORITY_HIGH_ACCURACY,
				new CancellationToken() {
					@Override
					public boolean isCancellationRequested() {
						// Never reports cancellation. The token returned below comes from a new,
						// unrelated source and the given listener is ignored, so this request
						// cannot be cancelled from this class.
						return false;
					}

					@Override
					public CancellationToken onCanceledRequested(
						OnTokenCanceledListener onTokenCanceledListener) {
						return new CancellationTokenSource().getToken();
					}
				})
			.addOnSuccessListener(listener::onLocationSuccess)
			.addOnFailureListener(e -> listener.onLocationFailure(e.getMessage()));
	}

	@Override
	public void requestLocationUpdates() {
		if (mIsUpdating) {
			Log.v("Already receiving location updates");
			return;
		}

		Log.v("requestLocationUpdates()");
		mIsUpdating = true;

		final LocationRequest locationRequest = buildRequest();

		mFusedLocationProviderClient.requestLocationUpdates(
			locationRequest, mLocationCallback, null);
	}

	/**
	 * Create LocationRequest object
	 *
	 * @return the init-ed LocationRequest object
	 */
	private LocationRequest buildRequest() {
		// 2 * 60 * 1000 ms = 120000 ms, so updates are asked for every two minutes at low-power
		// priority; the settings check reuses this same request.
		final LocationRequest request = new LocationRequest();
		// Use low power accuracy
		request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		// How often we should update the users location
		request.setInterval(LOCATION_SCAN_INTERVAL);
		return request;
	}

	/** Sets the location callback */
	private void setLocationCallback() {
		mLocationCallback =
			new LocationCallback() {
				@Override
				public void onLocationResult(LocationResult locationResult) {
					if (locationResult != null) {
						// getLastLocation() gives the newest fix in the batch; updates are then
						// removed, so one result ends the scan and clears mIsUpdating.
						mLatestLocation = locationResult.getLastLocation();
						Log.v("onLocationResult() = " + mLatestLocation);
						stopLocationUpdates();
					}
				}
			};
	}

	/** Removes location updates from the FusedLocationProviderClient. */
	private void stopLocationUpdates() {
		if (mIsUpdating) {
			Log.v("stopLocationUpdates()");
			mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
			mIsUpdating = false;
		}
	}

	/** Check whether Google location services settings are enabled */
	@Override
	public void areLocationServicesEnabled(
		final LocationStatusListener listener, final Activity activity) {
		Log.d("Checking if Google location services are enabled");
		mLocationServicesHealthTracker.reportCheckingLocationServices();
		// Checks the settings against the same low-power request that scanning uses.
		final LocationSettingsRequest locationRequest =
			new LocationSettingsRequest.Builder().addLocationRequest(buildRequest()).build();

		Task<LocationSettingsResponse> task =
			mSettingsClient.checkLocationSettings(locationRequest);

		Log.d("Preparing location settings task");

		task.addOnSuccessListener(
			new OnSuccessListener<LocationSettingsResponse>() {
				@Override
				public void onSuccess(LocationSettingsResponse response) {
					Log.d("Google location settings returned successfully");
					final LocationSettingsStates states = response.getLocationSettingsStates();
					// The second flag stays false here; it is true only on the paths that fall
					// back to the custom dialog.
					listener.onStatus(states.isLocationUsable(), false);
				}
			});

		task.addOnFailureListener(
			new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					Log.v("onFailure() " + e.getMessage());
					if (activity != null && e instanceof ResolvableApiException) {
						// Example: a first resolvable failure with an activity shows the
						// resolution dialog, sets the flag and reports (false, false). If the next
						// check fails again on Android 10 (API 29) while the system manager still
						// lists an enabled provider, the flag is reset and the listener gets
						// (true, false), so the Google failure is ignored.
						if (mHasTriedResolvingLocationServicesFailure
							&& Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
							&& !SystemLocationServicesUtils.getEnabledProviders(
								mSystemLocationManager)
							.isEmpty()) {
							Log.d(
								"Location permissions are granted and services are enabled. "
									+ "Continuing regardless Google Location Services failures");
							mHasTriedResolvingLocationServicesFailure = false;
							listener.onStatus(true, false);
							return;
						}
						try {
							Log.v("show dialog");
							mHasTriedResolvingLocationServicesFailure = true;
							final ResolvableApiException resolvable = (ResolvableApiException) e;
							// The outcome arrives later in the activity's onActivityResult under
							// request code 10; this call only shows the dialog.
							resolvable.startResolutionForResult(activity, 10);
						} catch (IntentSender.SendIntentException sendEx) {
							Log.e("Could not show dialog " + sendEx.getMessage());
							// The system dialog could not be shown, fall back to the custom one
							listener.onStatus(false, true);
							return;
						} catch (Throwable t) {
							listener.onStatus(false, false);
							// The listener is told before the throwable propagates, so a failure
							// here still produces a status callback.
							throw t;
						}
						// Reached after the dialog was launched; location is reported unusable for
						// now, with no custom dialog.
						listener.onStatus(false, false);
						return;
					}
					Log.v("Show custom dialog");
					listener.onStatus(false, true);
				}
			});
	}

	@Override
	public void startLocationScanning(boolean updateLocation) {
		Log.v(
			"startLocationScanning() called with: isMandatory = [" + updateLocation + "]");

		// true forces a scan even when a location is stored; false scans only when none is stored.
		if (updateLocation) {
			requestLocationUpdates();
			return;
		}

		if (hasRecentLocation()) {
			Log.d("No need to update location");
			return;
		}

		requestLocationUpdates();
	}

	@Override
	public void endLocationScanning() {
		Log.v("endLocationScanning()");
		stopLocationUpdates();
	}

	@Override
	public Location getLatestLocation() {
		Log.v("getLatestLocation() called with mLatestLocation = " + mLatestLocation);

		// A stored value is returned as is; otherwise a synchronous fetch is attempted.
		return mLatestLocation == null ? updateLatestLocation() : mLatestLocation;
	}

	/**
	 * update the previous local location by fetching the last location from Google API
	 */
	private Location updateLatestLocation() {
		final Task<LocationAvailability> availability =
			mFusedLocationProviderClient.getLocationAvailability();

		// getResult is read only from a task that has already succeeded. Otherwise the cached value
		// is returned unchanged, which may be null.
		if (availability.isSuccessful() && availability.getResult().isLocationAvailable()) {
			final Task<Location> lastLocation = mFusedLocationProviderClient.getLastLocation();
			// The new tasks are read without waiting. If either has not succeeded at this moment,
			// the stored value is returned, and that value is null when reached from
			// getLatestLocation.
			if (lastLocation.isSuccessful()) {
				mLatestLocation = lastLocation.getResult();
			}
		}
		return mLatestLocation;
	}

	public LocationCallback getLocationCallback() {
		return mLocationCallback;
	}

	@Override
	public boolean hasRecentLocation() {
		Log.v("hasRecentLocation() called");
		// Any stored location counts, whatever its age.
		return mLatestLocation != null;
	}
}
