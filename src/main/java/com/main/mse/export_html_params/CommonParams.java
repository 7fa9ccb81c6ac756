/*
 * Serializable holder of the examinee and examiner text fields shared by exports; every field is
 * public and starts null.
 */
package com.main.mse.export_html_params;

import java.io.Serializable;

public class CommonParams implements Serializable {


    /**
     * Fixed so serialized instances stay readable after recompilation as long as the class shape
     * is unchanged.
     */
    private static final long serialVersionUID = -1666639629254655272L;
    public String f_name;
    public String dob;
    public String age;
    public String martial_status;
    public String income_source;
    public String income_setting;
    public String gender;
    public String nationality;
    public String examiner;
    public String profession;
    public String passcode;
    public String intrviw;
    public String ax;
    public String curr_acc;
    public String xtra;

    public  String note;

}
