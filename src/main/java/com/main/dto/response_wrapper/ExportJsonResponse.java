/*
 * Nested inner-class tree that mirrors an exported JSON document. A single Root holds the user,
 * the form and a list of checklists. Each checklist has a Body carrying several lists, plus one
 * list of its own. Each list holds items with checked, enabled, heading, content and integer value
 * fields. The capitalised field names are kept exactly as written, matching the key names this
 * structure mirrors.
 */
package com.main.dto.response_wrapper;

import com.main.mse.viewpager.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ExportJsonResponse implements Serializable {

	private static final long serialVersionUID = 6009635456602998946L;

	public Root Root;

	public class Root implements Serializable {

		private static final long serialVersionUID = 2443271962270043009L;

		public Entities.User user;
		public Entities.Form form;
		public ArrayList<CheckList> Checklist;
	}

	public class CheckList implements Serializable {

		private static final long serialVersionUID = -7566618411778453093L;

		public String Header;
		public String name;
		public String comment;
		public String viewheading;
		public Body Body;
		public List List;
	}

	public class Body implements Serializable {

		private static final long serialVersionUID = 3863122973522498604L;

		public ArrayList<List> List;
	}

	/**
	 * Inside this class the name List means this inner class, not java.util.List, so Body's
	 * ArrayList<List> holds these objects.
	 */
	public class List {
		public String viewheading;
		public String heading;
		public ArrayList<Item> Item;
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
