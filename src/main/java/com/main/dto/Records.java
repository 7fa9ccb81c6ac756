/*
 * Plain holder pairing an integer image value with a name and a category number.
 */
package com.main.dto;

public class Records {

	public int img;
	public String name;
	public int caterory;
}
