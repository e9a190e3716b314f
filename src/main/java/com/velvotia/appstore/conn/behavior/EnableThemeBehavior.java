/*
 * Behavior carrying a theme id, which goes into the stream form as a modified-UTF-8 string after
 * the base Behavior fields.
 */
package com.velvotia.appstore.conn.behavior;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EnableThemeBehavior extends Behavior {

	String themeID;

	public EnableThemeBehavior() {
		// Defaults to empty rather than null, since writeUTF rejects null.
		this("");
	}

	public EnableThemeBehavior(String themeID) {
		super(2);
		this.themeID = themeID;
	}

	@Override
	public void writeToStream(OutputStream os) throws IOException {
		super.writeToStream(os);
		
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeUTF(themeID);
	}

	@Override
	public void readFromStreamNoType(InputStream is) throws IOException {
		// The base fields are read first to match the order in writeToStream, so themeID must come
		// last.
		super.readFromStreamNoType(is);
		
		DataInputStream dis = new DataInputStream(is);
		themeID = dis.readUTF();
	}

	@Override
	public String toString() {
		String str = super.toString();
		return str + " themeID:" + themeID;
	}
	
}
