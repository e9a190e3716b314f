/*
 * Holds the device identity in one static instance that setDeviceInfo sets and callers read either
 * shared or as a copy. The same four fields serialize to a binary stream through DataOutputStream
 * and to JSON. CREATOR builds new instances from JSON without touching the static one.
 */
package com.velvotia.appstore.conn.behavior;

import com.velvotia.appstore.conn.jsonable.BaseJSONable;
import com.velvotia.appstore.conn.jsonable.JSONable;
import com.velvotia.appstore.conn.jsonable.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo extends BaseJSONable implements Streamable {
	
	/**
	 * Replaced wholesale by setDeviceInfo rather than mutated, so a reference obtained earlier
	 * from getStaticDeviceInfo keeps the old values.
	 */
	static DeviceInfo mDeviceInfo
						= new DeviceInfo();

	private DeviceInfo() {}
	
	private DeviceInfo(DeviceInfo di) {
		imei = di.imei;
		channel = di.channel;
		androidVersion = di.androidVersion;
		phoneModel = di.phoneModel;
	}
	
	private DeviceInfo(String imei, String channel, int androidVersion, String phoneModel) {
		this.imei = imei;
		this.channel = channel;
		this.androidVersion = androidVersion;
		this.phoneModel = phoneModel;
	}
	
	public String imei = "";
	public String channel = "";
	public String phoneModel = "";
	public int androidVersion;
	
	/**
	 * Returns the shared instance itself, so edits to its public fields are seen by every holder
	 * until setDeviceInfo replaces it.
	 */
	public static DeviceInfo getStaticDeviceInfo() {
		return mDeviceInfo;
	}
	
	/**
	 * Copy, so the caller may change the result without altering the shared state.
	 */
	public static DeviceInfo getDeviceInfo() {
		return new DeviceInfo(mDeviceInfo);
	}
	
	/**
	 * Null arguments become empty strings, because DataOutputStream.writeUTF throws
	 * NullPointerException on null.
	 */
	public static void setDeviceInfo(String imei, String channel, int androidVersion, String phoneModel) {
		String tempIMEI = imei;
		if (imei == null) {
			tempIMEI = "";
		}
		
		String tempChannel = channel;
		if (channel == null) {
			tempChannel = "";
		}
		
		String tempPhoneModel = phoneModel;
		if (phoneModel == null) {
			tempPhoneModel = "";
		}
		
		mDeviceInfo = new DeviceInfo(tempIMEI, tempChannel, androidVersion, tempPhoneModel);
	}

	/**
	 * Serializes into memory and wraps the bytes. With all strings empty and version 0 the stream
	 * is 10 bytes: three 2-byte length prefixes plus a 4-byte int.
	 */
	public InputStream toInputStream() throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(1024);
		writeToStream(byteStream);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(byteStream.toByteArray());
		return inputStream;
	}

	@Override
	public void readFromStream(InputStream is) throws IOException {
		// Reads the fields in exactly the order writeToStream writes them; reordering either side
		// corrupts every later field.
		DataInputStream dis = new DataInputStream(is);
		imei = dis.readUTF();
		channel = dis.readUTF();
		androidVersion = dis.readInt();
		phoneModel = dis.readUTF();
	}

	@Override
	public void writeToStream(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
		dos.writeUTF(imei);
		dos.writeUTF(channel);
		dos.writeInt(androidVersion);
		dos.writeUTF(phoneModel);
	}
	
	@Override
	public void writeToJSON(JSONObject json) throws JSONException {
	    json.put("imei", imei);
	    json.put("channel", channel);
	    json.put("androidVersion", androidVersion);
	    json.put("phoneModel", phoneModel);
	}

	@Override
	public void readFromJSON(JSONObject json) throws JSONException {
	    imei = json.getString("imei");
	    channel = json.getString("channel");
	    androidVersion = json.getInt("androidVersion");
	    phoneModel = json.getString("phoneModel");
	}
	
	public static JSONable.Creator<DeviceInfo> CREATOR = new JSONable.Creator<DeviceInfo>() {

		@Override
		public DeviceInfo createFromJSON(JSONObject json) throws JSONException {
			// This local shadows the static field, so parsing fills a separate object.
			DeviceInfo mDeviceInfo = new DeviceInfo();
			mDeviceInfo.readFromJSON(json);
			return mDeviceInfo;
		}
	};
	
}
