/*
 * Serializable holder for an examiner's name, profession, email and passcode, each starting as an
 * empty string.
 */
package com.main.dto;

import java.io.Serializable;

public class ExaminerDetails implements Serializable {
	
	private static final long serialVersionUID = 4510636598399783810L;
	public String examinerName = "";
	public String examinerProfession = "";
	public String examinerEmail = "";
	public String examinerPasscode = "";

}
