// Stand-in for the Adobe AIR runtime (not served anywhere): an ActionScript Array.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FREArray extends FREObject
{
	private final List<FREObject> _elements;

	private FREArray( int length )
	{
		super( null );
		_elements = new ArrayList<FREObject>( Collections.<FREObject>nCopies( length, null ) );
	}

	public static FREArray newArray( int numElements ) throws FREWrongThreadException
	{
		return new FREArray( numElements );
	}

	public long getLength() throws FREWrongThreadException
	{
		return _elements.size();
	}

	public FREObject getObjectAt( long index ) throws FREWrongThreadException
	{
		return _elements.get( (int) index );
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder( "[" );
		for (FREObject e : _elements) s.append( s.length() > 1 ? "," : "" ).append( e );
		return s.append( ']' ).toString();
	}

	/** Grows the array where the index is past its end, as an ActionScript Array does. */
	public void setObjectAt( long index, FREObject value ) throws FREWrongThreadException
	{
		while (_elements.size() <= index) _elements.add( null );
		_elements.set( (int) index, value );
	}
}
