package com.main.commonutils;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;
import com.main.dto.PatientHtmlObj;
import com.main.dto.response_wrapper.ExportJsonResponse;
import com.main.embedding.EmbededEditText;
import com.main.mse.db.EaxminationDataSource;
import com.main.mse.export_html_params.CategoryKeyValue;
import com.main.mse.viewpager.Entities;
import com.main.mse.viewpager.PatientEntities;
import com.main.mse.viewpager.RiskEntities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared state of the assessment screens and the helpers they call: checklist XML parsing,
 * saving to the examination table, dates, unit conversions and export formatting.
 */
public class Utils {

	/**
	 * Current section: 1 MSE, 2 self-harm and suicide, 3 violence, 4 child harm, 5 sexual harm,
	 * 6 health profile.
	 */
	public static int SELECTED_SECTION = 1;

	/** The MSE being edited. */
	public static Entities ENTITIES;

	/** The risk checklist being edited (sections 2 to 5). */
	public static RiskEntities RISKENTITIES;

	/** _id of the examination row being edited, -1 while it is not stored yet. */
	public static long PRIMARY_KEY = -1;

	/** Set when a stored record is reopened. */
	public static boolean isFromSaveRecord = false;

	/** Rows shown by the saved draft and saved report lists. */
	public static ArrayList<DataBaseValues> dataBaseValues = new ArrayList<DataBaseValues>();

	/** Page headings, index = SELECTED_SECTION - 1. */
	public static final String[] CATEGORYHEADINGNAMES = { "Mental State Examination",
			"Self Harm & Suicide Risk", "Violence/Aggression Risk", "Child Harm Risk",
			"Sexual Harm Risk", "Patient Health Profile" };

	/** Separator between the entries that mentalParams joins; the entries hold commas themselves. */
	private static final String MENTAL_PARAM_SEPARATOR = "{@}";

	// ---------------------------------------------------------------- XML -> model

	/**
	 * Reads an MSE checklist template from the assets folder.
	 */
	public static Entities ParseXmlFromFile_mse(Context context, String assetName) {
		return parseMse(openAsset(context, assetName));
	}

	/**
	 * Reads an MSE stored by Entities.CreateXml.
	 */
	public static Entities ParseXmlFromString_mse(Context context, String xml) {
		return parseMse(new StringReader(xml));
	}

	/**
	 * Reads a risk checklist template from the assets folder.
	 */
	public static RiskEntities ParseXmlFromFile_risk(Context context, String assetName) {
		return parseRisk(openAsset(context, assetName));
	}

	/**
	 * Reads a risk checklist stored by RiskEntities.CreateXml.
	 */
	public static RiskEntities ParseXmlFromString_risk(Context context, String xml) {
		return parseRisk(new StringReader(xml));
	}

	/**
	 * Reads the health profile template from the assets folder.
	 */
	public static PatientEntities ParseXmlFromFile_patient(Context context, String assetName) {
		return parsePatient(openAsset(context, assetName));
	}

	/**
	 * Reads a health profile stored by PatientEntities.CreateXml.
	 */
	public static PatientEntities ParseXmlFromString_patient(Context context, String xml) {
		return parsePatient(new StringReader(xml));
	}

	/**
	 * Opens an asset as UTF-8 text; a missing asset reads as an empty document.
	 */
	private static Reader openAsset(Context context, String assetName) {
		try {
			return new InputStreamReader(context.getAssets().open(assetName), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return new StringReader("");
		}
	}

	/**
	 * MSE parser for templates and saved drafts. An Item that follows a self-closed List directly
	 * under Body (CreateXml writes blank and "Notes:" lists that way) joins that List. The page
	 * body, which CreateXml does not write, is rebuilt from the lists' viewheadings.
	 */
	private static Entities parseMse(Reader reader) {
		Entities entities = new Entities();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			Entities.CheckListEntities checklist = null;
			Entities.Listt list = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tag.equals("user")) {
						readUser(parser, entities.user);
					} else if (tag.equals("Checklist")) {
						checklist = new Entities.CheckListEntities();
						checklist.name = attribute(parser, "name");
						entities.checklist_SubentitiesArray.add(checklist);
						list = null;
					} else if (tag.equals("position")) {
						checklist.position = parser.nextText().trim();
					} else if (tag.equals("Header")) {
						checklist.header = parser.nextText().trim();
					} else if (tag.equals("List")) {
						list = new Entities.Listt();
						list.heading = attribute(parser, "heading");
						list.viewheading = attribute(parser, "viewheading");
						checklist.arrayOfLists.add(list);
					} else if (tag.equals("Item")) {
						Entities.Items item = new Entities.Items();
						item.value = attribute(parser, "Value");
						item.enabled = Boolean.parseBoolean(attribute(parser, "enabled"));
						item.isChecked = Boolean.parseBoolean(attribute(parser, "isChecked"));
						item.nodecontent = parser.nextText().trim();
						list.arrayOfitems.add(item);
					} else if (tag.equals("form")) {
						readForm(parser, entities.form);
					}
				} else if (event == XmlPullParser.END_TAG && parser.getName().equals("Checklist")) {
					for (Entities.Listt each : checklist.arrayOfLists) {
						if (each.viewheading.length() > 0) {
							if (checklist.body.length() > 0)
								checklist.body.append(", ");
							checklist.body.append(each.viewheading);
						}
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return entities;
	}

	/**
	 * Risk parser for templates and saved drafts. The viewheading element holds the page text
	 * (viewcontent) and risk_count restores the rating.
	 */
	private static RiskEntities parseRisk(Reader reader) {
		RiskEntities entities = new RiskEntities();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			RiskEntities.RiskCheckListEntities checklist = null;
			RiskEntities.RiskListt list = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tag.equals("user")) {
						readUser(parser, entities.riskUser);
						entities.riskUser.riskratingCount = intAttribute(parser, "risk_count");
					} else if (tag.equals("Checklist")) {
						checklist = new RiskEntities.RiskCheckListEntities();
						checklist.name = attribute(parser, "name");
						entities.checklist_SubentitiesArray.add(checklist);
					} else if (tag.equals("position")) {
						checklist.position = parser.nextText().trim();
					} else if (tag.equals("viewheading")) {
						checklist.viewcontent = parser.nextText().trim();
					} else if (tag.equals("List")) {
						list = new RiskEntities.RiskListt();
						checklist.arrayOfLists.add(list);
					} else if (tag.equals("Item")) {
						RiskEntities.RiskItems item = new RiskEntities.RiskItems();
						item.value = attribute(parser, "Value");
						item.enabled = Boolean.parseBoolean(attribute(parser, "enabled"));
						item.isChecked = attribute(parser, "isChecked");
						item.nodecontent = parser.nextText().trim();
						list.arrayOfitems.add(item);
					} else if (tag.equals("form")) {
						entities.riskForm.additionalComments = attribute(parser, "additionalComments");
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return entities;
	}

	/**
	 * Health profile parser for the template and saved profiles. patientRisk is always set.
	 */
	private static PatientEntities parsePatient(Reader reader) {
		PatientEntities entities = new PatientEntities();
		entities.patientRisk = new PatientEntities.PatientRisk();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tag.equals("user")) {
						readPatientUser(parser, entities.user);
						entities.risk_count = entities.user.riskratingCount;
					} else if (tag.equals("Checklist")) {
						entities.patientRisk.name = attribute(parser, "name");
					} else if (tag.equals("Item")) {
						PatientEntities.PatientRiskItems item = new PatientEntities.PatientRiskItems();
						item.name = attribute(parser, "name");
						item.isAllTime = Boolean.parseBoolean(attribute(parser, "isAllTime"));
						item.isSomeTime = Boolean.parseBoolean(attribute(parser, "isSomeTime"));
						item.isNoTime = Boolean.parseBoolean(attribute(parser, "isNoTime"));
						item.isAllTimePtn = intAttribute(parser, "isAllTimePtn");
						item.isSomeTimePtn = intAttribute(parser, "isSomeTimePtn");
						item.isNoTimePtn = intAttribute(parser, "isNoTimePtn");
						item.index = intAttribute(parser, "index");
						item.individualScore = intAttribute(parser, "individualScore");
						entities.patientRisk.patientRiskLists.add(item);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(reader);
		}
		return entities;
	}

	/**
	 * Copies the attributes of an MSE or risk user element.
	 */
	private static void readUser(XmlPullParser parser, Entities.User user) {
		user.name = attribute(parser, "name");
		user.nationality = attribute(parser, "nationality");
		user.dob = attribute(parser, "dob");
		user.doassess = attribute(parser, "doassess");
		user.gender = attribute(parser, "gender");
		user.incomeSource = attribute(parser, "incomeSource");
		user.maritalStatus = attribute(parser, "maritalStatus");
		user.currentAccomodation = attribute(parser, "currentAccomodation");
		user.currentInterviewSetting = attribute(parser, "currentInterviewSetting");
		user.examinerName = attribute(parser, "examinerName");
		user.examinerProfession = attribute(parser, "examinerProfession");
		user.examinerEmail = attribute(parser, "examinerEmail");
		user.age = attribute(parser, "age");
		user.interview_time = attribute(parser, "interview_time");
		user.passcode = attribute(parser, "passcode");
	}

	/**
	 * Copies the attributes of the MSE form element. CreateForm writes precipitatingFactors with
	 * a leading space, so that value is trimmed.
	 */
	private static void readForm(XmlPullParser parser, Entities.Form form) {
		form.presentingIssues = attribute(parser, "presentingIssues");
		form.secondaryIssues = attribute(parser, "secondaryIssues");
		form.predisposingFactors = attribute(parser, "predisposingFactors");
		form.precipitatingFactors = attribute(parser, "precipitatingFactors").trim();
		form.protectiveFactors = attribute(parser, "protectiveFactors");
		form.prognosis = attribute(parser, "prognosis");
		form.priorTreatment = attribute(parser, "priorTreatment");
		form.treatmentPlan = attribute(parser, "treatmentPlan");
		form.context_note = attribute(parser, "context_note");
		form.appear_note = attribute(parser, "appear_note");
		form.pshycho_note = attribute(parser, "pshycho_note");
		form.stress_note = attribute(parser, "stress_note");
		form.affect_note = attribute(parser, "affect_note");
		form.speech_note = attribute(parser, "speech_note");
		form.thought_note = attribute(parser, "thought_note");
		form.sensor_note = attribute(parser, "sensor_note");
		form.social_note = attribute(parser, "social_note");
		form.risk_note = attribute(parser, "risk_note");
		form.gen_note = attribute(parser, "gen_note");
		form.additionalComments = attribute(parser, "additionalComments");
	}

	/**
	 * Copies the attributes of a health profile user element.
	 */
	private static void readPatientUser(XmlPullParser parser, PatientEntities.PatientUser user) {
		user.name = attribute(parser, "name");
		user.nationality = attribute(parser, "nationality");
		user.dob = attribute(parser, "dob");
		user.doassess = attribute(parser, "doassess");
		user.gender = attribute(parser, "gender");
		user.incomeSource = attribute(parser, "incomeSource");
		user.maritalStatus = attribute(parser, "maritalStatus");
		user.currentAccomodation = attribute(parser, "currentAccomodation");
		user.currentInterviewSetting = attribute(parser, "currentInterviewSetting");
		user.examinerName = attribute(parser, "examinerName");
		user.examinerProfession = attribute(parser, "examinerProfession");
		user.examinerEmail = attribute(parser, "examinerEmail");
		user.age = attribute(parser, "age");
		user.interview_time = attribute(parser, "interview_time");
		user.passcode = attribute(parser, "passcode");
		user.p_age = attribute(parser, "p_age");
		user.todayDate = attribute(parser, "todayDate");
		user.height_inch = attribute(parser, "height_inch");
		user.height_icm = attribute(parser, "height_icm");
		user.weight_lbs = attribute(parser, "weight_lbs");
		user.weight_kilo = attribute(parser, "weight_kilo");
		user.riskratingCount = intAttribute(parser, "riskratingCount");
		user.individualScore_somewhat = intAttribute(parser, "individualScore_somewhat");
		user.individualScore_false = intAttribute(parser, "individualScore_false");
		user.individualScore_true = intAttribute(parser, "individualScore_true");
		try {
			user.body_mas_index = Float.parseFloat(attribute(parser, "body_mas_index"));
		} catch (NumberFormatException e) {
			user.body_mas_index = 0;
		}
		user.physicalHealth = intAttribute(parser, "physicalHealth");
		user.mentalHealth = intAttribute(parser, "mentalHealth");
		user.socialHealth = intAttribute(parser, "socialHealth");
		user.generalHealth = intAttribute(parser, "generalHealth");
		user.preceivedHealth = intAttribute(parser, "preceivedHealth");
		user.selfEsteem = intAttribute(parser, "selfEsteem");
		user.selfHarm = intAttribute(parser, "selfHarm");
		user.misuse = intAttribute(parser, "misuse");
		user.psychosis = intAttribute(parser, "psychosis");
		user.anixiety = intAttribute(parser, "anixiety");
		user.depression = intAttribute(parser, "depression");
		user.anxietyDepression = intAttribute(parser, "anxietyDepression");
		user.pain = intAttribute(parser, "pain");
		user.disability = intAttribute(parser, "disability");
	}

	/**
	 * Attribute text; a missing attribute and the text "null" (how CreateXml writes a null field)
	 * both read as "".
	 */
	private static String attribute(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		if (value == null || value.equals("null"))
			return "";
		return value;
	}

	/**
	 * Integer attribute; 0 when missing or not a number.
	 */
	private static int intAttribute(XmlPullParser parser, String name) {
		try {
			return Integer.parseInt(attribute(parser, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void close(Reader reader) {
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- saving

	/**
	 * Stores the MSE: the XML is rebuilt from the entity so it holds the latest input.
	 */
	public static void saveToDatabase(Context context, Entities entities, DataBaseValues values) {
		values.xml = Entities.CreateXml(entities);
		setDraftName(values, entities.user.name);
		store(context, values);
	}

	/**
	 * Stores a risk checklist with its current rating.
	 */
	public static void saveRiskDetailsToDatabase(Context context, RiskEntities entities, DataBaseValues values) {
		values.xml = RiskEntities.CreateXml(entities);
		values.risk_count = entities.riskUser.riskratingCount;
		setDraftName(values, entities.riskUser.name);
		store(context, values);
	}

	/**
	 * Stores the health profile and returns the values with xml, description and primary_key
	 * rebuilt from the entity, which the caller fills after building its own.
	 */
	public static DataBaseValues savePatientHealthToDatabase(Context context, PatientEntities entities, DataBaseValues values) {
		values.xml = PatientEntities.CreateXml(entities);
		values.desc = draftName(entities.user.name);
		store(context, values);
		return values;
	}

	/**
	 * Gives values the "<name> Draft|<date>" description the lists split on '|', unless the
	 * caller set one.
	 */
	private static void setDraftName(DataBaseValues values, String name) {
		if (values.desc == null)
			values.desc = draftName(name);
	}

	private static String draftName(String name) {
		return name + " Draft|" + new SimpleDateFormat("EEEE, d MMMM yyyy, hh:mm a").format(new Date());
	}

	/**
	 * Inserts the row, or updates the one PRIMARY_KEY points at. An insert sets PRIMARY_KEY to the
	 * new _id, which is copied back into values.
	 */
	private static void store(Context context, DataBaseValues values) {
		values.primary_key = PRIMARY_KEY;
		EaxminationDataSource dataSource = new EaxminationDataSource(context);
		dataSource.open();
		dataSource.addUpdateExamination(values);
		dataSource.close();
		values.primary_key = PRIMARY_KEY;
	}

	// ---------------------------------------------------------------- dates

	/**
	 * Whole years from a "MMM dd yyyy" date of birth to today.
	 */
	public static int ageCalculate(String dob) throws ParseException {
		Calendar birth = Calendar.getInstance();
		birth.setTime(new SimpleDateFormat("MMM dd yyyy").parse(dob));
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)))
			age--;
		return age;
	}

	/**
	 * Age as "n Years n Months n Days" from an "EEEE, d MMM yyyy" date of birth; "" if it does not
	 * parse.
	 */
	public static String ageByYearMonthDay(String dob) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("EEEE, d MMM yyyy").parse(dob));
		} catch (ParseException e) {
			return "";
		}
		Calendar today = Calendar.getInstance();
		int years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int months = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		int days = today.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
		if (days < 0) {
			Calendar lastMonth = (Calendar) today.clone();
			lastMonth.add(Calendar.MONTH, -1);
			days += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
			months--;
		}
		if (months < 0) {
			months += 12;
			years--;
		}
		return years + " Years " + months + " Months " + days + " Days";
	}

	/**
	 * The current time in the given SimpleDateFormat pattern.
	 */
	public static String getCurrentTimeFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * Turns an "EEEE, d MMM yyyy" date into "dd/MM/yyyy" for the infographic; other text comes
	 * back unchanged and null as "".
	 */
	public static String patientHealthSendDateFormat(String date) {
		if (date == null)
			return "";
		try {
			return new SimpleDateFormat("dd/MM/yyyy")
					.format(new SimpleDateFormat("EEEE, d MMM yyyy").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	// ---------------------------------------------------------------- numbers

	/**
	 * Rounds value to the given number of decimals; NaN and infinity are returned as they are.
	 */
	public static float precision(int decimals, float value) {
		if (Float.isNaN(value) || Float.isInfinite(value))
			return value;
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
	}

	/** Inches to whole centimetres (72 gives 182). */
	public static int inchTocmConversion(int inch) {
		return (int) (inch * 2.54);
	}

	/** Centimetres to whole inches. */
	public static int cmToinchConversion(int cm) {
		return (int) (cm / 2.54);
	}

	/** Pounds to whole kilograms. */
	public static int lbsToKilo(int lbs) {
		return (int) (lbs * 0.45359237);
	}

	/** Kilograms to whole pounds. */
	public static int kiloTolbs(int kilo) {
		return (int) (kilo * 2.20462262);
	}

	/**
	 * The integer in text, or -1 when the text is not one.
	 */
	public static int StringToIntegerConvertion(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * True when the field holds more than white space.
	 */
	public static boolean HasNoblanks(EmbededEditText editText) {
		return editText.getText().toString().trim().length() > 0;
	}

	// ---------------------------------------------------------------- risk rating

	/**
	 * Wraps text in a page for WebView.loadData. '%' and '#' are percent-encoded, so the '#' of a
	 * character entity does not end the data early.
	 */
	public static String getHtmlString(String content, int textSize) {
		String html = "<html><body><font size=\"" + textSize + "\">" + content + "</font></body></html>";
		return html.replace("%", "%25").replace("#", "%23");
	}

	/**
	 * Band name of a risk score: 0-5 Low, 6-15 Medium, 16-30 High, 31 and above Extreme; "" when
	 * negative.
	 */
	public static String measureRisk(int riskCount) {
		if (riskCount < 0)
			return "";
		if (riskCount <= 5)
			return "Low";
		if (riskCount <= 15)
			return "Medium";
		if (riskCount <= 30)
			return "High";
		return "Extreme";
	}

	/**
	 * Meter level of a risk score, as on the rating screen: 20, 45, 70 or 100 for the bands of
	 * measureRisk; 0 when negative.
	 */
	public static int measureRiskLevel(int riskCount) {
		if (riskCount < 0)
			return 0;
		if (riskCount <= 5)
			return 20;
		if (riskCount <= 15)
			return 45;
		if (riskCount <= 30)
			return 70;
		return 100;
	}

	// ---------------------------------------------------------------- export

	/**
	 * Saved checklist XML as JSON in the org.json XML form the export DTOs read: attributes become
	 * keys, text of an element with attributes becomes "content", a text-only element becomes a
	 * string and repeated elements become arrays. Item, and List under Body, are always arrays.
	 * Returns null if the XML does not parse.
	 */
	public static String convertXmlToJson(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			parser.nextTag();
			JSONObject json = new JSONObject();
			json.put(parser.getName(), readJsonElement(parser));
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Converts the element the parser stands on, up to its end tag.
	 */
	private static Object readJsonElement(XmlPullParser parser)
			throws XmlPullParserException, IOException, JSONException {
		String name = parser.getName();
		JSONObject element = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++)
			element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String child = parser.getName();
				if (!element.has(child) && (child.equals("Item") || (child.equals("List") && name.equals("Body"))))
					element.put(child, new JSONArray());
				element.accumulate(child, readJsonElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		String content = text.toString().trim();
		if (element.length() == 0)
			return content;
		if (content.length() > 0)
			element.put("content", content);
		return element;
	}

	/**
	 * Appends one entry to values: the content of the ticked items joined with ",", or "" when
	 * none is ticked.
	 */
	public static ArrayList<String> getSubListValue(ArrayList<String> values, ArrayList<ExportJsonResponse.Item> items) {
		StringBuilder checked = new StringBuilder();
		for (ExportJsonResponse.Item item : items) {
			if ("true".equalsIgnoreCase(item.isChecked) || "yes".equalsIgnoreCase(item.isChecked)) {
				if (checked.length() > 0)
					checked.append(",");
				checked.append(item.content);
			}
		}
		values.add(checked.toString());
		return values;
	}

	/**
	 * Sets each key's value to the matching item's answer ("yes", "no" or "").
	 */
	public static ArrayList<CategoryKeyValue> initListvalue(ArrayList<CategoryKeyValue> keyValues, ArrayList<ExportJsonResponse.Item> items) {
		for (int i = 0; i < keyValues.size(); i++)
			keyValues.get(i).value = items.get(i).isChecked;
		return keyValues;
	}

	/**
	 * The values of the list, in order.
	 */
	public static ArrayList<String> initString(ArrayList<CategoryKeyValue> keyValues) {
		ArrayList<String> values = new ArrayList<String>();
		for (CategoryKeyValue keyValue : keyValues)
			values.add(keyValue.value);
		return values;
	}

	/**
	 * Risk answers joined with ","; "" for a null list.
	 */
	public static String OthersParams(ArrayList<String> values) {
		return join(values, ",");
	}

	/**
	 * MSE entries joined with "{@}", since an entry is itself a comma list; "" for a null list.
	 */
	public static String mentalParams(ArrayList<String> values) {
		return join(values, MENTAL_PARAM_SEPARATOR);
	}

	/**
	 * The values with separator between them; "" for a null list.
	 */
	private static String join(ArrayList<String> values, String separator) {
		StringBuilder joined = new StringBuilder();
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (i > 0)
					joined.append(separator);
				joined.append(values.get(i));
			}
		}
		return joined.toString();
	}

	/**
	 * The infographic data, one key per PatientHtmlObj field.
	 */
	public static JSONObject convertToJsonObject(PatientHtmlObj patientHtmlObj) {
		try {
			return new JSONObject(new Gson().toJson(patientHtmlObj));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
