package com.main.mse.viewpager;

import java.util.ArrayList;

/**
 * Patient questionnaire entities and their XML generation.
 */
public class PatientEntities {
	
	/** The selection id. */
	public int selectionId = 1;
	
	/** The last page index. */
	public String lastPageIndex = "1";
	
	/** The user. */
	public PatientUser user = new PatientUser(); 
	
	/** The patient risk. */
	public PatientRisk patientRisk;
	
	/** The risk_count. */
	public int risk_count = 0; 
	
	/**
	 * To create Xml node value from patientRiskEntities.
	 * 
	 * @param entity
	 *            the entity
	 * @return String entity XML merge string
	 */
	public static String CreateXml(PatientEntities entity)
	{
		// Output order is user element, then exactly one risk Checklist holding one List, then the
		// end of Root. This document has no form element.
		StringBuffer resultXml = new StringBuffer("");
		resultXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		resultXml.append("<Root>\n");
		resultXml.append(CreateUser(entity.user));
		resultXml.append("\n");
		
			// patientRisk has no default value, so it must be set before this call. If it is null,
			// this line throws a NullPointerException.
			resultXml.append("<Checklist name=\""+escapeXml(entity.patientRisk.name)+"\">\n");
			resultXml.append("<List>\n");
			for (PatientRiskItems listt : entity.patientRisk.patientRiskLists) 
			{
					// Each risk item becomes an empty Item element carrying its three boolean
					// flags, the three Ptn integers, index and individualScore. The item's _true,
					// _somewhat and _false counters are not written.
					resultXml.append("<Item name=\""+escapeXml(listt.name)+"\" isAllTime=\""+listt.isAllTime+"\" isSomeTime=\""+listt.isSomeTime+"\" isNoTime=\""+listt.isNoTime+"\" isAllTimePtn=\""+listt.isAllTimePtn+"\" isSomeTimePtn=\""+listt.isSomeTimePtn+"\" isNoTimePtn=\""+listt.isNoTimePtn+"\" index=\""+listt.index+"\" individualScore=\""+listt.individualScore+"\">");
					resultXml.append("</Item>\n");
			}
			resultXml.append("</List>\n");
			resultXml.append("</Checklist>\n");
			resultXml.append("\n");
		
		resultXml.append("</Root>");
		return resultXml.toString();
	}
	
	/**
	 * To create Xml node value.
	 * 
	 * @param user
	 *            the user
	 * @return StringBuffer userXmlNode
	 */
	public static StringBuffer CreateUser(PatientUser user)
	{
		StringBuffer userXmlNode = new StringBuffer("");
		// Text fields are escaped. Numeric fields are appended as Java prints them, e.g.
		// body_mas_index 22.5f gives "22.5" and its default 0 gives "0.0". p_age, todayDate and
		// the height and weight fields start as null and so appear as "null" unless set.
		userXmlNode.append("<user name=\""+escapeXml(user.name)+"\" nationality=\""+escapeXml(user.nationality)+"\" dob=\""+escapeXml(user.dob)+"\" doassess=\""+escapeXml(user.doassess)+"\" gender=\""+escapeXml(user.gender)+"\" incomeSource=\""+escapeXml(user.incomeSource)+"\" maritalStatus=\""+escapeXml(user.maritalStatus)+"\" currentAccomodation=\""+escapeXml(user.currentAccomodation)+"\" currentInterviewSetting=\""+escapeXml(user.currentInterviewSetting)+"\" examinerName=\""+escapeXml(user.examinerName)+"\" examinerProfession=\""+escapeXml(user.examinerProfession)+"\" age=\""+escapeXml(user.age)+"\" interview_time=\""+escapeXml(user.interview_time)+"\" passcode=\""+escapeXml(user.passcode)+"\" examinerEmail=\""+escapeXml(user.examinerEmail)+"\" p_age=\""+escapeXml(user.p_age)+"\" todayDate=\""+escapeXml(user.todayDate)+"\" height_inch=\""+escapeXml(user.height_inch)+"\" height_icm=\""+escapeXml(user.height_icm)+"\" weight_lbs=\""+escapeXml(user.weight_lbs)+"\" riskratingCount=\""+user.riskratingCount+"\" individualScore_somewhat=\""+user.individualScore_somewhat+"\" individualScore_false=\""+user.individualScore_false+"\" individualScore_true=\""+user.individualScore_true+"\" body_mas_index=\""+user.body_mas_index+"\" physicalHealth=\""+user.physicalHealth+"\" mentalHealth=\""+user.mentalHealth+"\" socialHealth=\""+user.socialHealth+"\" generalHealth=\""+user.generalHealth+"\" preceivedHealth=\""+user.preceivedHealth+"\" selfEsteem=\""+user.selfEsteem+"\" selfHarm=\""+user.selfHarm+"\" misuse=\""+user.misuse+"\" psychosis=\""+user.psychosis+"\" anixiety=\""+user.anixiety+"\" depression=\""+user.depression+"\" anxietyDepression=\""+user.anxietyDepression+"\" pain=\""+user.pain+"\" disability=\""+user.disability+"\" weight_kilo=\""+escapeXml(user.weight_kilo)+"\" ></user>");
		return userXmlNode;
	}

	/**
	 * Escapes a value for use inside an XML attribute.
	 */
	private static String escapeXml(String value)
	{
		// Same rules as the other entity classes: null becomes "null" and the five XML special
		// characters become entity references, e.g. 'x' becomes &apos;x&apos;.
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
	 * The Class PatientUser.
	 */
	public static class PatientUser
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
		
		/** The body_mas_index. */
		public float body_mas_index = 0;
		
		/** The physical health. */
		public int physicalHealth = 0;
		
		/** The mental health. */
		public int mentalHealth = 0;
		
		/** The social health. */
		public int socialHealth = 0;
		
		/** The general health. */
		public int generalHealth = 0;
		
		/** The preceived health. */
		public int preceivedHealth = 0;
		
		/** The self esteem. */
		//core user factor
		public int selfEsteem = 0;
		
		/** The self harm. */
		public int selfHarm = 0;
		
		/** The misuse. */
		public int misuse = 0;
		
		/** The psychosis. */
		public int psychosis = 0;
		
		/** The anixiety. */
		public int anixiety = 0;
		
		/** The depression. */
		public int depression = 0;
		
		/** The anxiety depression. */
		public int anxietyDepression = 0;
		
		/** The pain. */
		//user physical health
		public int pain = 0;
		
		/** The disability. */
		public int disability = 0;
		
		/** The individual score_true. */
		public int individualScore_true = 0;
		
		/** The individual score_somewhat. */
		public int individualScore_somewhat = 0;
		
		/** The individual score_false. */
		public int individualScore_false = 0;
		
		/** The passcode. */
		public String passcode = "";

		@Override
		public String toString() {
			return "PatientUser [name=" + name + ", nationality=" + nationality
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
					+ weight_kilo + ", body_mas_index=" + body_mas_index
					+ ", physicalHealth=" + physicalHealth + ", mentalHealth="
					+ mentalHealth + ", socialHealth=" + socialHealth
					+ ", generalHealth=" + generalHealth
					+ ", preceivedHealth=" + preceivedHealth + ", selfEsteem="
					+ selfEsteem + ", selfHarm=" + selfHarm + ", misuse="
					+ misuse + ", psychosis=" + psychosis + ", anixiety="
					+ anixiety + ", depression=" + depression
					+ ", anxietyDepression=" + anxietyDepression + ", pain="
					+ pain + ", disability=" + disability + "]";
		}
	}	

	
	/**
	 * The Class PatientRiskItems, the items held in a PatientRisk list.
	 */
	public static class PatientRiskItems {
		
		/** The name. */
		public String name = "";
		
		/** The is all time. */
		public boolean isAllTime = false;
		
		/** The is some time. */
		public boolean isSomeTime = false;
		
		/** The is no time. */
		public boolean isNoTime = false;
		
		/** The is all time ptn. */
		public int isAllTimePtn = 0;
		
		/** The is some time ptn. */
		public int isSomeTimePtn = 0;
		
		/** The is no time ptn. */
		public int isNoTimePtn = 0;
		
		/** The index. */
		public int index = 0;
		
		/** The individual score. */
		public int individualScore = 0;
		
		/** The individual score_true. */
		public int individualScore_true = 0;
		
		/** The individual score_somewhat. */
		public int individualScore_somewhat = 0;
		
		/** The individual score_false. */
		public int individualScore_false = 0;
		
		/**
		 * This method use constructor of call this class.
		 */
		public PatientRiskItems()
		{
			// A new item starts unscored. All counters are zero, all three flags are false and
			// name is empty.
			isAllTimePtn = 0;
			isSomeTimePtn = 0;
			isNoTimePtn = 0;
			index = 0;
			individualScore = 0;
		}		
	}
	
	/**
	 * The Class PatientRisk.
	 */
	public static class PatientRisk {
		
		/** The name. */
		public String name = "";
		
		/** The patient risk lists. */
		public ArrayList<PatientRiskItems> patientRiskLists = new ArrayList<PatientRiskItems>();
	}
}
