/*
 * Holds an array of PersonPlateData records as one personal-plate item; nothing here checks the
 * array's length.
 */
package com.unicom.yiqiwo.model;

import com.unicom.yiqiwo.model.db.model.PersonPlateData;

/**
 * 多个item的数据项
 * 
 */

public class PersonPlateDataThreeItem extends PersonPlateDataBase {
	
	/**
	 * The array is stored and returned as is, so edits to its elements show in both places.
	 */
	private PersonPlateData[] personPlateDatas;

	public PersonPlateData[] getPersonPlateDatas() {
		return personPlateDatas;
	}

	public void setPersonPlateDatas(PersonPlateData[] personPlateDatas) {
		this.personPlateDatas = personPlateDatas;
	}

}
