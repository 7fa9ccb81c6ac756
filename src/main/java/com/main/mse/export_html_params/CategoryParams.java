/*
 * Bundles the data for one HTML export: the shared CommonParams, created with the object, a note,
 * six key/value lists for category answers and eleven lists of ExportJsonResponse items for
 * mental-state sections. Every list starts null and has to be assigned before it is read.
 */
package com.main.mse.export_html_params;

import com.main.dto.response_wrapper.ExportJsonResponse;

import java.util.ArrayList;

public class CategoryParams {

    public CommonParams commonParams = new CommonParams();
    public String Note;

    public ArrayList<CategoryKeyValue> demographicList;
    public ArrayList<CategoryKeyValue> historicalList;
    public ArrayList<CategoryKeyValue> predisposingList;
    public ArrayList<CategoryKeyValue> behavioursList;
    public ArrayList<CategoryKeyValue> symtomsList;
    public ArrayList<CategoryKeyValue> intentList;

    /**
     * Unlike the six lists above, these hold ExportJsonResponse.Item objects instead of key/value
     * pairs.
     */
    public ArrayList<ExportJsonResponse.Item> mentalRiskList;
    public ArrayList<ExportJsonResponse.Item> mentalGeneralList;
    public ArrayList<ExportJsonResponse.Item> mentalAppearanceList;
    public ArrayList<ExportJsonResponse.Item> mentalSpeechList;
    public ArrayList<ExportJsonResponse.Item> mentalThought_ProcessList;
    public ArrayList<ExportJsonResponse.Item> mentalStress_And_AnxietyList;
    public ArrayList<ExportJsonResponse.Item> mentalAffect_And_MoodList;
    public ArrayList<ExportJsonResponse.Item> mentalPsychomotorList;
    public ArrayList<ExportJsonResponse.Item> mentalSocial_FunctioningList;
    public ArrayList<ExportJsonResponse.Item> mentalSensoriumList;
    public ArrayList<ExportJsonResponse.Item> mentalContextualList;
}
