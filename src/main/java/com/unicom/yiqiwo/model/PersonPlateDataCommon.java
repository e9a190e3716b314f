/*
 * Wraps a single PersonPlateData record as one personal-plate item, as a subtype of
 * PersonPlateDataBase.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.PersonPlateData;

/**
 * 一个item样式的javabean模型
 * 
 * 
 */
public class PersonPlateDataCommon extends PersonPlateDataBase {
	/**
	 * Null until set; the record is held by reference.
	 */
	private PersonPlateData personPlateData;

	public PersonPlateData getPersonPlateData() {
		return personPlateData;
	}

	public void setPersonPlateData(PersonPlateData personPlateData) {
		this.personPlateData = personPlateData;
	}

}
