/*
 * Nested inner-class tree for a patient export. Root holds the patient user and one checklist,
 * whose single List carries an ArrayList of PatientEntities.PatientRiskItems. Item repeats the
 * checked, enabled, text and value fields of ExportJsonResponse.Item.
 */
package com.main.dto.response_wrapper;

import com.main.mse.viewpager.PatientEntities;

import java.io.Serializable;
import java.util.ArrayList;

public class ExportPatientJsonResponse implements Serializable {

	private static final long serialVersionUID = 6009635456602998946L;

	public Root Root;

	public class Root implements Serializable {

		private static final long serialVersionUID = 2443271962270043009L;

		public PatientEntities.PatientUser user;
		public CheckList Checklist;
	}

	public class CheckList implements Serializable {

		public List List;
	}

	public class List implements Serializable {

		public ArrayList<PatientEntities.PatientRiskItems> Item;
	}

	public class Item implements Serializable {

		private static final long serialVersionUID = 6494677964090885234L;

		public String isChecked;
		public String heading;
		public String viewheading;
		public String content;
		public String enabled;
		public int Value;

	}

}
