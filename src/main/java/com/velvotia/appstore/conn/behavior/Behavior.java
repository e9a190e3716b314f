package com.velvotia.appstore.conn.behavior;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One user action written to a binary stream: the type, then the time, then a subclass's fields.
 */
public class Behavior {

	public int type;
	public long time;

	public Behavior(int type) {
		this.type = type;
		this.time = System.currentTimeMillis();
	}

	public void writeToStream(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeInt(type);
		dos.writeLong(time);
	}

	/** Reads what follows the type, which the reader of the stream has already taken. */
	public void readFromStreamNoType(InputStream is) throws IOException {
		time = new DataInputStream(is).readLong();
	}

	@Override
	public String toString() {
		return "type:" + type + " time:" + time;
	}
}
