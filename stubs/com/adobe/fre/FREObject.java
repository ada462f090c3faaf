// Stand-in for the Adobe AIR runtime (not served anywhere): an ActionScript value, a string, number or boolean,
// or an object with named properties. Reading a value as the wrong type throws, as the runtime does.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	/** A new instance of an ActionScript class; this stand-in knows plain objects only. */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		if (!"Object".equals( className )) throw new IllegalArgumentException( "unknown class " + className );
		return new FREObject( null );
	}

	/** Null where the object has no such property. */
	public FREObject getProperty( String name ) throws FREWrongThreadException
	{
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value ) throws FREWrongThreadException
	{
		_properties.put( name, value );
	}

	public int getAsInt() throws FREWrongThreadException
	{
		return as( Number.class ).intValue();
	}

	public double getAsDouble() throws FREWrongThreadException
	{
		return as( Number.class ).doubleValue();
	}

	public boolean getAsBool() throws FREWrongThreadException
	{
		return as( Boolean.class );
	}

	public String getAsString() throws FREWrongThreadException
	{
		return as( String.class );
	}

	/** The value as JSON text, for the host to print. */
	@Override
	public String toString()
	{
		if (_value instanceof String) return org.json.JSONObject.quote( (String) _value );
		if (_value != null) return String.valueOf( _value );
		StringBuilder s = new StringBuilder( "{" );
		for (Map.Entry<String, FREObject> e : new java.util.TreeMap<String, FREObject>( _properties ).entrySet())
		{
			s.append( s.length() > 1 ? "," : "" ).append( org.json.JSONObject.quote( e.getKey() ) ).append( ':' ).append( e.getValue() );
		}
		return s.append( '}' ).toString();
	}

	private <T> T as( Class<T> type )
	{
		if (!type.isInstance( _value )) throw new IllegalStateException( "type mismatch: not a " + type.getSimpleName() );
		return type.cast( _value );
	}
}
