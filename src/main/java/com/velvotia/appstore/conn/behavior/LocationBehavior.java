/*
 * Behavior carrying a city name, which is written as a modified-UTF-8 string after the base
 * Behavior fields.
 */
package com.velvotia.appstore.conn.behavior;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocationBehavior extends Behavior {

	String city;

	public LocationBehavior() {
		// The empty default city keeps writeUTF in writeToStream from failing on null.
		this("");
	}

	public LocationBehavior(String city) {
		super(9);
		this.city = city;
	}

	@Override
	public void writeToStream(OutputStream os) throws IOException {
		super.writeToStream(os);
		
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeUTF(city);
	}

	@Override
	public void readFromStreamNoType(InputStream is) throws IOException {
		// The read order matches writeToStream: base fields first, then city.
		super.readFromStreamNoType(is);
		
		DataInputStream dis = new DataInputStream(is);
		city = dis.readUTF();
	}

	@Override
	public String toString() {
		String str = super.toString();
		return str + " city:" + city;
	}
}
