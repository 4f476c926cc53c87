package com.pelleria.helpme.services;

/**
 * SendMessageBroadcast declares a field of this type and calls nothing on it; GPSTracker reads
 * the location.
 */
public class GetCurrentLocation {
}
