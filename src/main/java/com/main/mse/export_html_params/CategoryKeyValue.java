/*
 * One export entry: a key and a value that defaults to an empty string.
 */
package com.main.mse.export_html_params;

public class CategoryKeyValue {

    public String key;
    public String value = "";
}
