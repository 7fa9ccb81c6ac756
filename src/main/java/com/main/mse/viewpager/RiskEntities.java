package com.main.mse.viewpager;

import java.util.ArrayList;

/**
 * The Class RiskEntities.
 */
public class RiskEntities {
	
	/** The selection id. */
	public int selectionId = 1;
	
	/** The last page index. */
	public String lastPageIndex = "1";
	
	/** The risk user. */
	public Entities.User riskUser = new Entities.User();
	
	/** The risk form. */
	public RiskForm riskForm = new RiskForm(); 
	
	/** The checklist_ subentities array. */
	public ArrayList<RiskCheckListEntities> checklist_SubentitiesArray = new ArrayList<RiskCheckListEntities>(); 
	
	/**
	 * Creates the xml.
	 * 
	 * @param entity
	 *            the entity
	 * @return the string
	 */
	public static String CreateXml(RiskEntities entity)
	{
		// Same layout as the checklist document, but each list is a bare List without a heading,
		// and the form carries only additionalComments.
		StringBuffer resultXml = new StringBuffer("");
		resultXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		resultXml.append("<Root>\n");
		resultXml.append(CreateUser(entity.riskUser));
		resultXml.append("\n");
		
		for (RiskCheckListEntities checkList_Entity : entity.checklist_SubentitiesArray) 
		{
			resultXml.append("<Checklist name=\""+escapeXml(checkList_Entity.name)+"\">\n");
			resultXml.append("<position>"+checkList_Entity.position+"</position>");
			// The viewheading element holds the checklist's viewcontent field. The viewheading
			// field itself is not written.
			resultXml.append("<viewheading>"+escapeXml(checkList_Entity.viewcontent)+"</viewheading>");
			for (RiskListt listt : checkList_Entity.arrayOfLists) 
			{
				resultXml.append("<List>\n");
				// Value numbers items from 1 within each List and restarts for every list.
				int value = 0;
				for (RiskItems item : listt.arrayOfitems) 
				{
					value++;
					// RiskItems.isChecked is a String written as is, so its default produces
					// isChecked="".
					resultXml.append("<Item Value =\""+ value +"\" enabled=\""+item.enabled+"\" isChecked=\""+item.isChecked+"\">");
					resultXml.append(escapeXml(item.nodecontent));
					resultXml.append("</Item>\n");
				}
				resultXml.append("</List>\n");
			}
			
			resultXml.append("</Checklist>\n");
			resultXml.append("\n");
		}
		resultXml.append(CreateForm(entity.riskForm));
		resultXml.append("\n");
		resultXml.append("</Root>");
		return resultXml.toString();
	}
	
	/**
	 * Creates the user.
	 * 
	 * @param user
	 *            the user
	 * @return the string buffer
	 */
	public static StringBuffer CreateUser(Entities.User user)
	{
		System.out.println("get risk count= "+user.riskratingCount);
		StringBuffer userXmlNode = new StringBuffer("");
		// The shared Entities.User's riskratingCount is written under the attribute name
		// risk_count. p_age, todayDate and the height and weight fields are left out of this
		// element.
		userXmlNode.append("<user name=\""+escapeXml(user.name)+"\" nationality=\""+escapeXml(user.nationality)+"\" dob=\""+escapeXml(user.dob)+"\" doassess=\""+escapeXml(user.doassess)+"\" gender=\""+escapeXml(user.gender)+"\" incomeSource=\""+escapeXml(user.incomeSource)+"\" maritalStatus=\""+escapeXml(user.maritalStatus)+"\" currentAccomodation=\""+escapeXml(user.currentAccomodation)+"\" currentInterviewSetting=\""+escapeXml(user.currentInterviewSetting)+"\" examinerName=\""+escapeXml(user.examinerName)+"\" examinerProfession=\""+escapeXml(user.examinerProfession)+"\" age=\""+escapeXml(user.age)+"\" interview_time=\""+escapeXml(user.interview_time)+"\" passcode=\""+escapeXml(user.passcode)+"\" examinerEmail=\""+escapeXml(user.examinerEmail)+"\" risk_count=\""+user.riskratingCount+"\" ></user>");
		return userXmlNode;
	}

	/**
	 * Creates the form.
	 * 
	 * @param form
	 *            the form
	 * @return the string buffer
	 */
	public static StringBuffer CreateForm(RiskForm form)
	{
		StringBuffer formXmlNode = new StringBuffer("");
		formXmlNode.append("<form additionalComments=\""+escapeXml(form.additionalComments)+"\" ></form>");
		return formXmlNode;
	}

	/**
	 * Escapes a value for use inside an XML attribute or element.
	 */
	private static String escapeXml(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The Class RiskCheckListEntities.
	 */
	public static class RiskCheckListEntities 
	{
		
		/** The is open. */
		public boolean isOpen = false;
		
		/** The position. */
		public String position;
		
		/** The name. */
		public String name;
		
		/** The viewheading. */
		public String viewheading;
		
		/** The viewcontent. */
		public String viewcontent;
		
		/** The array of lists. */
		public ArrayList<RiskListt> arrayOfLists;
		
		/**
		 * This method use constructor of call this class.
		 */
		public RiskCheckListEntities()
		{
			isOpen = false;
			// A new risk checklist starts at position "0" with empty name, viewheading and
			// viewcontent and no lists.
			position = "0";
			name = "";
			viewheading = "";
			viewcontent = "";
			this.arrayOfLists = new ArrayList<RiskListt>();
		}		
	}
	
	/**
	 * The Class RiskForm.
	 */
	public static class RiskForm
	{
		
		/** The additional comments. */
		public String additionalComments = "";
	}
	
	/**
	 * The Class RiskListt.
	 */
	public static class RiskListt {
		
		/** The array ofitems. */
		public ArrayList<RiskItems> arrayOfitems = new ArrayList<RiskItems>();
	}
	
	/**
	 * The Class RiskItems.
	 */
	public static class RiskItems 
	{
		
		/** The value. */
		public String value = "";
		
		/** The enabled. */
		public boolean enabled = false;
		
		/** The is checked. */
		public String isChecked = "";
		
		/** The nodecontent. */
		public String nodecontent = "";
	}
}
