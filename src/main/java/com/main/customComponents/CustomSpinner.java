/*
 * Wraps a Spinner and a TextView inflated from one layout so that the text field shows the item
 * last chosen in the dropdown. Callers load choices with setSpinnerList, which enables the
 * spinner. A selection, whether made by the user or through setText, lands in onItemSelected,
 * which copies the item into the text view and passes it to the change handler. The handler starts
 * as the hosting context and can be replaced or cleared.
 */
package com.main.customComponents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.main.mse.R;

public class CustomSpinner extends LinearLayout implements AdapterView.OnItemSelectedListener {

    protected static final String TAG = "CustomSpinner";
    public interface CustomSpinnerChangeHandler {
        public void onCustomSpinnerChange(CustomSpinner customSpinner, String newSelectedItem);
    }
    
    private CustomSpinnerChangeHandler mCustomSpinnerChangeHandler;
    private TextView mTextView;
    private Spinner mSpinner;
    private Context mContext;
    private View _mainView;
    
    /**
     * Holds the choices last passed to setSpinnerList. It stays null until then, so setText must
     * not run before the first list is set.
     */
    private String[] mlist;

    public CustomSpinner(Context context) {
        super(context);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCustomSpinnerChangeHandler(CustomSpinnerChangeHandler customSpinnerChangeHandler) {
        mCustomSpinnerChangeHandler = customSpinnerChangeHandler;
    }
    
    public void removeCustomSpinnerChangeHandler() {
        mCustomSpinnerChangeHandler = null;
    }
    
    private void init(Context context) {
        mContext = context;
        // The context must implement CustomSpinnerChangeHandler, or this cast throws
        // ClassCastException while the view is being built.
        mCustomSpinnerChangeHandler = (CustomSpinnerChangeHandler) context;
        
        Typeface mTypeFaceRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue_Regular.ttf");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _mainView = inflater.inflate(R.layout.layout_custom_component_dropdown, this, true);
        mTextView = (TextView) _mainView.findViewById(R.id.et_incomesource);
        if (mTextView != null) {
            mTextView.setTypeface(mTypeFaceRegular);
            mTextView.setHintTextColor(Color.parseColor("#AAAAAA"));
        }
        mSpinner = (Spinner) _mainView.findViewById(R.id.custom_dropdownsmall_spinner_destination);
        // The spinner stays disabled until setSpinnerList gets at least one item. An empty list
        // leaves the enabled state as it was.
        mSpinner.setEnabled(false);
        mSpinner.setOnItemSelectedListener(this);
    }
    
    public void setSpinnerList(String[] list) {
        mlist = list;
        if (mlist.length > 0)
            mSpinner.setEnabled(true);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(dataAdapter);
    }
    
    public String getSelectedText() {
        return mTextView.getText().toString();
    }
    
    /**
     * val must not be null. If nothing in the list matches, the text keeps val and the spinner
     * keeps its old selection.
     */
    public void setText(String val) {
        mTextView.setText(val);
        
        // Matching ignores case. With duplicates the last match wins, because the loop does not
        // stop at the first one.
        for (int i=0; i<mlist.length; i++) {
            if (val.equalsIgnoreCase(mlist[i]))
                mSpinner.setSelection(i);
        }
    }
    
    public TextView getScreenViewRef() {
        return (TextView) _mainView.findViewById(R.id.et_incomesource);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
         System.out.println("spinner text = " + parent.getItemAtPosition(pos).toString());
         // The item's toString value is what both the text view and the handler receive.
         mTextView.setText(parent.getItemAtPosition(pos).toString());
         if (mCustomSpinnerChangeHandler != null) {
            mCustomSpinnerChangeHandler.onCustomSpinnerChange(this, parent.getItemAtPosition(pos).toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
