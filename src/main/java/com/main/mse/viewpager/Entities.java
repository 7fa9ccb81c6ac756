package com.main.mse.viewpager;

import java.util.ArrayList;

/**
 * The Class Entities.
 * This class is help to XML generation.
 */
public class Entities {
	
	/** The selection id. */
	public int selectionId = 1;
	
	/** The last page index. */
	public String lastPageIndex = "1";
	
	/** The user. */
	public User user = new User(); 
	
	/** The form. */
	public Form form = new Form(); 
	
	/** The checklist_ subentities array. */
	public ArrayList<CheckListEntities> checklist_SubentitiesArray = new ArrayList<CheckListEntities>(); 
	

	/**
	 * Creates the xml.
	 * 
	 * @param entity
	 *            the entity
	 * @return the string
	 */
	public static String CreateXml(Entities entity)
	{
		// The appends below fix the output order: XML declaration, Root, one user element, each
		// checklist in array order, then one form element.
		System.out.println("saved note = "+entity.form.context_note);
		StringBuffer resultXml = new StringBuffer("");
		resultXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		resultXml.append("<Root>\n");
		resultXml.append(CreateUser(entity.user));
		resultXml.append("\n");
		
		for (CheckListEntities checkList_Entity : entity.checklist_SubentitiesArray) 
		{
			resultXml.append("<Checklist name=\""+escapeXml(checkList_Entity.name)+"\">\n");
			resultXml.append("<position>"+checkList_Entity.position+"</position>");
			resultXml.append("<Header>"+escapeXml(checkList_Entity.header)+"</Header>\n");
			resultXml.append("<Body>\n");
			for (Listt listt : checkList_Entity.arrayOfLists) 
			{
				// A blank heading, or one equal to "Notes:" ignoring case, writes a self-closed
				// List. The Notes variant always gets an empty viewheading. Any other heading
				// opens a List that is closed after its items.
				if(listt.heading.equalsIgnoreCase(""))
					resultXml.append("<List heading =\""+escapeXml(listt.heading)+"\" viewheading = \""+ escapeXml(listt.viewheading) +"\"/>\n");
				else if(listt.heading.equalsIgnoreCase("Notes:")){
					resultXml.append("<List heading =\""+escapeXml(listt.heading)+"\" viewheading = \"\"/>\n");
				}else{
					resultXml.append("<List heading =\""+escapeXml(listt.heading)+"\" viewheading = \""+ escapeXml(listt.viewheading) +"\">\n");
				}
				
				// Value numbers items from 1 within each list and restarts for every list, e.g.
				// three items give 1, 2, 3. The Items.value field is not used here.
				int value = 0;
				for (Items item : listt.arrayOfitems) 
				{
					value++;
					// Items of a self-closed List are still written, so they follow it as siblings
					// inside Body.
					resultXml.append("       <Item Value =\""+ value +"\" enabled=\""+item.enabled+"\" isChecked=\""+item.isChecked+"\">");
					resultXml.append(escapeXml(item.nodecontent));
					resultXml.append("</Item>\n");
				}
					
				// This test must mirror the two branches above. If one changes without the other,
				// an opened List is left unclosed or a self-closed one gets an extra end tag.
				if(!listt.heading.equalsIgnoreCase("") && !listt.heading.equalsIgnoreCase("Notes:"))
					resultXml.append("</List>\n");
			}
			
			resultXml.append("</Body>\n");
			resultXml.append("</Checklist>\n");
			resultXml.append("\n");
		}
		resultXml.append(CreateForm(entity.form));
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
	public static StringBuffer CreateUser(User user)
	{
		// Every attribute here is escaped. examinerEmail, riskratingCount, p_age, todayDate and
		// the height and weight fields are not part of this element.
		StringBuffer userXmlNode = new StringBuffer("");
		userXmlNode.append("<user name=\""+escapeXml(user.name)+"\" nationality=\""+escapeXml(user.nationality)+"\" dob=\""+escapeXml(user.dob)+"\" doassess=\""+escapeXml(user.doassess)+"\" gender=\""+escapeXml(user.gender)+"\" incomeSource=\""+escapeXml(user.incomeSource)+"\" maritalStatus=\""+escapeXml(user.maritalStatus)+"\" currentAccomodation=\""+escapeXml(user.currentAccomodation)+"\" currentInterviewSetting=\""+escapeXml(user.currentInterviewSetting)+"\" examinerName=\""+escapeXml(user.examinerName)+"\" examinerProfession=\""+escapeXml(user.examinerProfession)+"\" age=\""+escapeXml(user.age)+"\" interview_time=\""+escapeXml(user.interview_time)+"\" passcode=\""+escapeXml(user.passcode)+"\" ></user>");
		return userXmlNode;
	}

	/**
	 * Creates the form.
	 * 
	 * @param form
	 *            the form
	 * @return the string buffer
	 */
	public static StringBuffer CreateForm(Form form)
	{
		// Every form value is escaped for attribute use. The attribute order is fixed here and
		// differs from the field declaration order.
		StringBuffer formXmlNode = new StringBuffer("");
		formXmlNode.append("<form presentingIssues=\""+escapeXml(form.presentingIssues)+"\" secondaryIssues=\""+escapeXml(form.secondaryIssues)+"\" predisposingFactors=\""+escapeXml(form.predisposingFactors)+"\" precipitatingFactors=\""+escapeXml(form.precipitatingFactors)+"\" protectiveFactors=\""+escapeXml(form.protectiveFactors)+"\" prognosis=\""+escapeXml(form.prognosis)+"\" priorTreatment=\""+escapeXml(form.priorTreatment)+"\" treatmentPlan=\""+escapeXml(form.treatmentPlan)+"\" context_note=\""+escapeXml(form.context_note)+"\" appear_note=\""+escapeXml(form.appear_note)+"\" pshycho_note=\""+escapeXml(form.pshycho_note)+"\" stress_note=\""+escapeXml(form.stress_note)+"\" affect_note=\""+escapeXml(form.affect_note)+"\" speech_note=\""+escapeXml(form.speech_note)+"\" thought_note=\""+escapeXml(form.thought_note)+"\" sensor_note=\""+escapeXml(form.sensor_note)+"\" social_note=\""+escapeXml(form.social_note)+"\" risk_note=\""+escapeXml(form.risk_note)+"\" gen_note=\""+escapeXml(form.gen_note)+"\" additionalComments=\""+escapeXml(form.additionalComments)+"\"></form>");
		System.out.println("formXmlNode = "+formXmlNode);
		return formXmlNode;
	}

	/**
	 * Escapes a value for use inside an XML attribute or element.
	 */
	private static String escapeXml(String value)
	{
		// String.valueOf turns null into the text "null", so an unset field appears as "null" in
		// the attribute rather than as an empty value.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			// Ampersand, angle brackets and both quote characters become entity references, e.g.
			// a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. All other characters, including line
			// breaks, are copied unchanged.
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
	 * The Class CheckListEntities.
	 */
	public static class CheckListEntities 
	{
		
		/** The is open. */
		public boolean isOpen = false;
		
		/** The position. */
		public String position;
		
		/** The name. */
		public String name;
		
		/** The header. */
		public String header;
		
		/** The body. */
		public StringBuffer body;
		
		/** The comment. */
		public String comment;
		
		/** The array of lists. */
		public ArrayList<Listt> arrayOfLists;
		
		/**
		 * This method use constructor of call this class.
		 */
		public CheckListEntities()
		{
			// A new checklist starts at position "0" with empty name, header and body and no
			// lists. The comment field stays null.
			isOpen = false;
			position = "0";
			name = "";
			header = "";
			body = new StringBuffer("");
			this.arrayOfLists = new ArrayList<Listt>();
		}		
	}
	
	/**
	 * The Class User.
	 */
	public static class User
	{
		
		/** The name. */
		public String name = "";
		
		/** The nationality. */
		public String nationality = "";
		
		/** The dob. */
		public String dob = "";
		
		/** The doassess. */
		public String doassess = "";
		
		/** The gender. */
		public String gender = "";
		
		/** The income source. */
		public String incomeSource = "";
		
		/** The marital status. */
		public String maritalStatus = "";
		
		/** The current accomodation. */
		public String currentAccomodation = "";
		
		/** The current interview setting. */
		public String currentInterviewSetting = "";
		
		/** The examiner name. */
		public String examinerName = "";
		
		/** The examiner profession. */
		public String examinerProfession = "";
		
		/** The examiner email. */
		public String examinerEmail = "";
		
		/** The age. */
		public String age = "";
		
		/** The riskrating count. */
		public int riskratingCount = 0; 
		
		/** The interview_time. */
		public String interview_time = "";
		
		/** The p_age. */
		public String p_age;
		
		/** The today date. */
		public String todayDate;
		
		/** The height_inch. */
		public String height_inch;
		
		/** The height_icm. */
		public String height_icm;
		
		/** The weight_lbs. */
		public String weight_lbs;
		
		/** The weight_kilo. */
		public String weight_kilo;
		
		/** The passcode. */
		public String passcode = "";
		
		@Override
		public String toString() {
			return "User [name=" + name + ", nationality=" + nationality
					+ ", dob=" + dob + ", doassess=" + doassess + ", gender="
					+ gender + ", incomeSource=" + incomeSource
					+ ", maritalStatus=" + maritalStatus
					+ ", currentAccomodation=" + currentAccomodation
					+ ", currentInterviewSetting=" + currentInterviewSetting
					+ ", examinerName=" + examinerName + ", passcode="
					+ passcode + ", examinerProfession=" + examinerProfession
					+ ", examinerEmail=" + examinerEmail + ", age=" + age
					+ ", riskratingCount=" + riskratingCount
					+ ", interview_time=" + interview_time + ", p_age=" + p_age
					+ ", todayDate=" + todayDate + ", height_inch="
					+ height_inch + ", height_icm=" + height_icm
					+ ", weight_lbs=" + weight_lbs + ", weight_kilo="
					+ weight_kilo + "]";
		}
	}
	
	/**
	 * The Class Form.
	 */
	public static class Form
	{
		
		/** The context_note. */
		//mse notes strings
		public String context_note = "";
		
		/** The appear_note. */
		public String appear_note = "";
		
		/** The pshycho_note. */
		public String pshycho_note = "";
		
		/** The stress_note. */
		public String stress_note = "";
		
		/** The affect_note. */
		public String affect_note = "";
		
		/** The speech_note. */
		public String speech_note = "";
		
		/** The thought_note. */
		public String thought_note = "";
		
		/** The sensor_note. */
		public String sensor_note = "";
		
		/** The social_note. */
		public String social_note = "";
		
		/** The risk_note. */
		public String risk_note = "";
		
		/** The gen_note. */
		public String gen_note = "";
		
		/** The presenting issues. */
		public String presentingIssues = "";
		
		/** The secondary issues. */
		public String secondaryIssues = "";
		
		/** The predisposing factors. */
		public String predisposingFactors = "";
		
		/** The precipitating factors. */
		public String precipitatingFactors = "";
		
		/** The protective factors. */
		public String protectiveFactors = "";
		
		/** The prognosis. */
		public String prognosis = "";
		
		/** The prior treatment. */
		public String priorTreatment = "";
		
		/** The treatment plan. */
		public String treatmentPlan = "";
		
		/** The additional comments. */
		public String additionalComments = "";
		
		/**  This method use constructor of call this class. */
		public Form()
		{
			//mse notes text field strings
			context_note = "";
			appear_note = "";
			pshycho_note = "";
			stress_note = "";
			affect_note = "";
			speech_note = "";
			thought_note = "";
			sensor_note = "";
			social_note = "";
			risk_note = "";
			gen_note = "";	
		}

		@Override
		public String toString() {
			return "Form [presentingIssues=" + presentingIssues
					+ ", secondaryIssues=" + secondaryIssues
					+ ", predisposingFactors=" + predisposingFactors
					+ ", precipitatingFactors=" + precipitatingFactors
					+ ", protectiveFactors=" + protectiveFactors
					+ ", prognosis=" + prognosis + ", priorTreatment="
					+ priorTreatment + ", treatmentPlan=" + treatmentPlan
					+ ", additionalComments=" + additionalComments
					+ ", context_note=" + context_note + ", appear_note="
					+ appear_note + ", pshycho_note=" + pshycho_note
					+ ", stress_note=" + stress_note + ", affect_note="
					+ affect_note + ", speech_note=" + speech_note
					+ ", thought_note=" + thought_note + ", sensor_note="
					+ sensor_note + ", social_note=" + social_note
					+ ", risk_note=" + risk_note + ", gen_note=" + gen_note
					+ "]";
		}
	}
	
	/**
	 * The Class Listt.
	 */
	public static class Listt {
		
		/** The heading. */
		public String heading = "";
		
		/** The viewheading. */
		public String viewheading = "";
		
		/** The comment. */
		public String comment = "";
		
		/** The array ofitems. */
		public ArrayList<Items> arrayOfitems = new ArrayList<Items>();
	}
	
	/**
	 * The Class Items.
	 */
	public static class Items 
	{
		
		/** The value. */
		public String value = "";
		
		/** The enabled. */
		public boolean enabled = false;
		
		/** The is checked. */
		public boolean isChecked = false;
		
		/** The nodecontent. */
		public String nodecontent = "";
	}
}
