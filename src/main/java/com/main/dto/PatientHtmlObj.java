/*
 * Serializable bag of public fields describing one examinee. It holds personal details, two sets
 * of status strings for the same five areas (pain, self-harm, substance misuse, odd thinking,
 * disability) and a group of index values. Every string starts empty and every counter starts at
 * zero, so a field that is never set reads as blank or zero rather than null.
 */
package com.main.dto;

import java.io.Serializable;

public class PatientHtmlObj implements Serializable{

	//Patient Details
	
	public String examinee = "";
	public String date_of_birth = "";
	public String date = "";
	public String gender = "";
	public String examiner = "";
	public String password = "";
	public String bmi_rate = "";
	
	//Patient Index
	
	public String pain_status = "";
	public String self_harm_status = "";
	public String substance_misuse_status = "";
	public String odd_thinking_status = "";
	public String disability_status = "";
	public String yn_pain_status = "";
	public String yn_self_harm_status = "";
	public String yn_substance_misuse_status = "";
	public String yn_odd_thinking_status = "";
	public String yn_disability_status = "";
	
	//Indexes
	public String physical_health_index = "";
	public String mental_health_index = "";
	public String social_health_index = "";
	public String general_health_index = "";
	public String perceived_health_index = "";
	public String self_esteem_health_index = "";
	public String anxiety_index = "";
	public String depression_index = "";
	public String anxiety_depression_index = "";
	
	//Personal Risk
	public int individualScore_true  = 0;
	public int individualScore_somewhat  = 0;
	public int individualScore_false  = 0;
	
}
