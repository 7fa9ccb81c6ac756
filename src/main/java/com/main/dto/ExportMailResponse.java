/*
 * Plain holder for an integer error code, a message and a file name.
 */
package com.main.dto;

public class ExportMailResponse {

	public int err_code;
	public String msg ="";
	public String file_name;
}
