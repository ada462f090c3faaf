// Stand-in for the Google Maps Android API's CameraPosition (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): where the camera looks, from how near, turned and tilted how far.
package com.google.android.gms.maps.model;

public final class CameraPosition
{
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	private CameraPosition( LatLng target, float zoom, float tilt, float bearing )
	{
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}


	/** Values left unset are 0, and the target (0,0). */
	public static final class Builder
	{
		private LatLng target = new LatLng( 0, 0 );
		private float zoom;
		private float tilt;
		private float bearing;

		public Builder target( LatLng target )
		{
			this.target = target;
			return this;
		}

		public Builder zoom( float zoom )
		{
			this.zoom = zoom;
			return this;
		}

		public Builder tilt( float tilt )
		{
			this.tilt = tilt;
			return this;
		}

		public Builder bearing( float bearing )
		{
			this.bearing = bearing;
			return this;
		}

		public CameraPosition build()
		{
			return new CameraPosition( target, zoom, tilt, bearing );
		}
	}
}
