/*
 * Builds empty key lists for the six category sections, naming each key by a section letter and a
 * 1-based index.
 */
package com.main.mse.export_html_params;

import java.util.ArrayList;

public class CreateCategoryParams {

    /**
     * Returns size entries; categoryType 1 to 6 selects the prefix d_, h_, p_, b_, s_ or i_, so
     * size 3 with type 2 yields h_1, h_2, h_3, each with value "". Any other type, or a size of 0
     * or less, gives an empty list.
     */
    public static ArrayList<CategoryKeyValue> createListParams(int size, int categoryType) {

        ArrayList<CategoryKeyValue> paramList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Keys start at 1 rather than 0, so the loop index is shifted by one.
            int num = i + 1;
            switch (categoryType) {
                case 1:
                    CategoryKeyValue keyValue = new CategoryKeyValue();
                    String dem = "d_" + num;
                    keyValue.key = dem;
                    paramList.add(keyValue);
                    break;
                case 2:
                    CategoryKeyValue keyValue1 = new CategoryKeyValue();
                    String hist = "h_" + num;
                    keyValue1.key = hist;
                    paramList.add(keyValue1);
                    break;
                case 3:
                    CategoryKeyValue keyValue2 = new CategoryKeyValue();
                    String pred = "p_" + num;
                    keyValue2.key = pred;
                    paramList.add(keyValue2);
                    break;
                case 4:
                    CategoryKeyValue keyValue3 = new CategoryKeyValue();
                    String behave = "b_" + num;
                    keyValue3.key = behave;
                    paramList.add(keyValue3);
                    break;
                case 5:
                    CategoryKeyValue keyValue4 = new CategoryKeyValue();
                    String symtom = "s_" + num;
                    keyValue4.key = symtom;
                    paramList.add(keyValue4);
                    break;
                case 6:
                    CategoryKeyValue keyValue5 = new CategoryKeyValue();
                    String intent = "i_" + num;
                    keyValue5.key = intent;
                    paramList.add(keyValue5);
                    break;

            }
        }
        return paramList;
    }


}
