/*
 * Serializable holder for one record's fields, all public and mutable, with value-based equality.
 * equals and hashCode compare desc, xml and the six int fields other than risk_count, but leave
 * out primary_key and risk_count. Two objects that differ only in those two fields therefore count
 * as equal, and toString leaves the same two out.
 */
package com.main.commonutils;

import java.io.Serializable;

public class DataBaseValues implements Serializable{
	/**
	 * A fixed serial ID, so serialized instances still load after changes to the class that keep
	 * this value.
	 */
	private static final long serialVersionUID = 6203214465881227132L;
	public long primary_key = -1;
	public int totalExportCount=0;
	public int risk_count=0;
	public int rowIndex = 0;	
	public int pageIndex;
	public String desc;
	public String xml;
	public int selected_sec;
	public int finalSave;
	public int mentalTestCategory=0;
	
	@Override
	public String toString() {
		return "DataBaseValues [totalExportCount=" + totalExportCount
				+ ", rowIndex=" + rowIndex + ", pageIndex=" + pageIndex
				+ ", desc=" + desc + ", xml=" + xml
				+ ", selected_sec=" + selected_sec
				+ ", finalSave=" + finalSave + ", mentalTestCategory="
				+ mentalTestCategory + "]";
	}
	@Override
	public int hashCode() {
		// Folds each compared field into result as result*31+fieldHash, with null strings adding
		// 0. Objects that equals treats as equal therefore always get the same hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((desc == null) ? 0 : desc.hashCode());
		result = prime * result + finalSave;
		result = prime * result + mentalTestCategory;
		result = prime * result + pageIndex;
		result = prime * result + rowIndex;
		result = prime * result + selected_sec;
		result = prime * result + totalExportCount;
		result = prime * result + ((xml == null) ? 0 : xml.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataBaseValues other = (DataBaseValues) obj;
		if (desc == null) {
			if (other.desc != null)
				return false;
		} else if (!desc.equals(other.desc))
			return false;
		if (finalSave != other.finalSave)
			return false;
		if (mentalTestCategory != other.mentalTestCategory)
			return false;
		if (pageIndex != other.pageIndex)
			return false;
		if (rowIndex != other.rowIndex)
			return false;
		if (selected_sec != other.selected_sec)
			return false;
		if (totalExportCount != other.totalExportCount)
			return false;
		if (xml == null) {
			if (other.xml != null)
				return false;
		} else if (!xml.equals(other.xml))
			return false;
		return true;
	}
	
}
