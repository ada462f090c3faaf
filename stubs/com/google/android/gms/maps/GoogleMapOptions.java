// Stand-in for the Google Maps Android API's GoogleMapOptions (play-services-maps, whose map is drawn by the Google Play
// services app, which no machine here has): how a new map starts, its type, first camera and controls. Parcelable, as
// it travels in a fragment's arguments.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMapOptions
		implements Parcelable
{
	int mapType = 1;		// a plain road map when none is given
	CameraPosition camera;
	boolean zoomControlsEnabled;
	boolean compassEnabled;
	boolean mapToolbarEnabled;
	boolean useViewLifecycleInFragment;

	public GoogleMapOptions mapType( int mapType )
	{
		this.mapType = mapType;
		return this;
	}

	public GoogleMapOptions camera( CameraPosition camera )
	{
		this.camera = camera;
		return this;
	}

	public GoogleMapOptions zoomControlsEnabled( boolean enabled )
	{
		zoomControlsEnabled = enabled;
		return this;
	}

	public GoogleMapOptions compassEnabled( boolean enabled )
	{
		compassEnabled = enabled;
		return this;
	}

	public GoogleMapOptions mapToolbarEnabled( boolean enabled )
	{
		mapToolbarEnabled = enabled;
		return this;
	}

	public GoogleMapOptions useViewLifecycleInFragment( boolean enabled )
	{
		useViewLifecycleInFragment = enabled;
		return this;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel out, int flags )
	{
		out.writeInt( mapType );
		out.writeBooleanArray( new boolean[] { zoomControlsEnabled, compassEnabled, mapToolbarEnabled, useViewLifecycleInFragment, camera != null } );
		if (camera != null)
		{
			out.writeDoubleArray( new double[] { camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing } );
		}
	}

	public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>()
	{
		@Override
		public GoogleMapOptions createFromParcel( Parcel in )
		{
			GoogleMapOptions o = new GoogleMapOptions().mapType( in.readInt() );
			boolean[] flags = new boolean[5];
			in.readBooleanArray( flags );
			o.zoomControlsEnabled( flags[0] ).compassEnabled( flags[1] ).mapToolbarEnabled( flags[2] ).useViewLifecycleInFragment( flags[3] );
			if (flags[4])
			{
				double[] c = new double[5];
				in.readDoubleArray( c );
				o.camera( new CameraPosition.Builder().target( new LatLng( c[0], c[1] ) ).zoom( (float) c[2] ).tilt( (float) c[3] ).bearing( (float) c[4] ).build() );
			}
			return o;
		}

		@Override
		public GoogleMapOptions[] newArray( int size )
		{
			return new GoogleMapOptions[size];
		}
	};
}
