/*
 * Keeps one process-wide city in a static LocationInfo and converts it to and from JSON under the
 * key city. Readers get either the shared instance or a copy, and setLocationInfo swaps in a new
 * object rather than editing the old one.
 */
package com.velvotia.appstore.conn.jsonable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo extends BaseJSONable
{
	public String city = "";

	private LocationInfo()
	{

	}

	private LocationInfo(LocationInfo locInfo)
	{
		this.city = locInfo.city;
	}
	
	private LocationInfo(String city)
	{
		this.city = city;
	}
	
	static LocationInfo mLocationInfo = new LocationInfo();
	
	public static LocationInfo getStaticLocationInfo()
	{
		// Returns the shared object itself, so writes to its city field are seen by every holder
		// until setLocationInfo replaces the reference.
		return mLocationInfo;
	}
	
	public static LocationInfo getLocationInfo()
	{
		return new LocationInfo(mLocationInfo);
	}
	
	public static void setLocationInfo(String city)
	{ 
		mLocationInfo = new LocationInfo(city);
	}
	
	@Override
	public void writeToJSON(JSONObject ret) throws JSONException
	{
		ret.put("city", city);
	}

	@Override
	public void readFromJSON(JSONObject json) throws JSONException
	{
		// getString throws JSONException when the key city is absent, so CREATOR fails on such
		// input.
		city = json.getString("city");
	}

	public static JSONable.Creator<LocationInfo> CREATOR = new JSONable.Creator<LocationInfo>()
	{
		@Override
		public LocationInfo createFromJSON(JSONObject json) throws JSONException
		{
			LocationInfo o = new LocationInfo();
			o.readFromJSON(json);
			return o;
		}
	};
}
