/*
 * Stores examination records in a single SQLite table and turns rows into DataBaseValues objects.
 * A caller constructs it, calls open to get the writable database kept in a field, then uses the
 * insert, update, delete and query methods, and finally close. Every data method reads that field,
 * so calling one before open fails. The list methods load all rows and filter on final_save and
 * mental_test_category in Java rather than in SQL. All of them share cursorToExamination to turn a
 * row into an object.
 */
package com.main.mse.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.main.commonutils.DataBaseValues;
import com.main.commonutils.Utils;

import java.util.ArrayList;

public class EaxminationDataSource {

    private static final String TAG = EaxminationDataSource.class.getSimpleName();

    private SQLiteDatabase mSQLiteDatabase;
    private SQLiteHelper mUserSQLiteHelper;
    /**
     * Projection used by every query; it must name each column cursorToExamination reads, because
     * getColumnIndex returns -1 for a column absent from the cursor.
     */
    private String[] mAllColumns = {ID, COLUMN_EXAMINEE_ID, COLUMN_DESCRIPTION, COLUMN_CHECKLIST_XML,
                                COLUMN_LASTPAGE_INDEX, COLUMN_FINALSAVE, RISK_COUNT, COLUMN_MENTALTESTCATEGORY};

    public static final String TABLE_NAME = "examination";
    public static final String ID = "_id";
    public static final String COLUMN_EXAMINEE_ID = "id";
    public static final String COLUMN_DESCRIPTION = "draft_name";
    public static final String COLUMN_CHECKLIST_XML = "checklist_xml";
    public static final String COLUMN_LASTPAGE_INDEX = "last_page_index";
    public static final String COLUMN_FINALSAVE = "final_save";
    public static final String RISK_COUNT = "risk_count";
    public static final String COLUMN_MENTALTESTCATEGORY = "mental_test_category";

    /**
     * Schema run by SQLiteHelper.onCreate; a change reaches existing installs only when the
     * helper's version number is raised, which drops and recreates the table.
     */
    public static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_EXAMINEE_ID + " text, " +
            COLUMN_DESCRIPTION + " text, " +
            COLUMN_CHECKLIST_XML + " text, " + COLUMN_LASTPAGE_INDEX + " INTEGER, " +
            COLUMN_FINALSAVE + " INTEGER, " + RISK_COUNT + " INTEGER, " +
            COLUMN_MENTALTESTCATEGORY + " INTEGER " + ");";

    public EaxminationDataSource(Context context) {
        mUserSQLiteHelper = new SQLiteHelper(context);
    }

    /**
     * On first use getWritableDatabase creates the database file and runs SQLiteHelper.onCreate,
     * or onUpgrade when the stored version is lower.
     */
    public void open() throws SQLException {
        mSQLiteDatabase = mUserSQLiteHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes the database obtained in open; open must be called again before
     * any further data method.
     */
    public void close() {
        mUserSQLiteHelper.close();
    }

    /**
     * Writes every field of dataBaseValues except the examinee id column. The return value depends
     * on the branch: an update gives the number of rows changed (1 when a row with that
     * primary_key exists, 0 otherwise), an insert gives the new row id, or -1 if the insert fails.
     */
    public long addUpdateExamination(DataBaseValues dataBaseValues) {
        long id;
        ContentValues values = new ContentValues();
        values.put(COLUMN_DESCRIPTION, dataBaseValues.desc);
        values.put(COLUMN_CHECKLIST_XML, dataBaseValues.xml);
        values.put(COLUMN_LASTPAGE_INDEX, dataBaseValues.pageIndex);
        values.put(COLUMN_FINALSAVE, dataBaseValues.finalSave);
        values.put(COLUMN_MENTALTESTCATEGORY, dataBaseValues.mentalTestCategory);
        values.put(RISK_COUNT, dataBaseValues.risk_count);
        System.out.println("primary_key = " + dataBaseValues.primary_key);
        System.out.println("final save = " + dataBaseValues.finalSave);
        System.out.println("category = " + dataBaseValues.mentalTestCategory);

        // -1 marks a record that has not been stored yet
        if (dataBaseValues.primary_key != -1) {
            id = mSQLiteDatabase.update(TABLE_NAME, values, String.format("%s = ?", ID), new String[]{String.valueOf(dataBaseValues.primary_key)});

        } else {
            id = mSQLiteDatabase.insert(TABLE_NAME, null, values);
            // Only the insert branch stores the new row id in Utils.PRIMARY_KEY; an update leaves
            // it unchanged.
            Utils.PRIMARY_KEY = id;

        }

        return id;
    }

    /**
     * Counts rows whose examinee id column ("id", not the "_id" key) equals rowIndex compared as
     * text; count(*) always yields one row, so moveToFirst succeeds and the result is 0 when
     * nothing matches.
     */
    public int numLength(int rowIndex){
        int count = 0;
        Cursor mCount= mSQLiteDatabase.rawQuery("select count(*) from examination where id='"+rowIndex+"'", null);
        mCount.moveToFirst();
        count= mCount.getInt(0);
        mCount.close();
        return  count;
    }

    /**
     * Deletes by the _id primary key and returns the number of rows removed, 0 or 1.
     */
    public long deleteExamination(int rowIndex) {
        long deleteId = 0;
        deleteId = mSQLiteDatabase.delete(TABLE_NAME, ID + " = " + rowIndex, null);
        return deleteId;
    }

    /**
     * _id is the primary key, so at most one row can match; null when none does.
     */
    public DataBaseValues getExaminationByRowIndex(int rowIndex) {
        DataBaseValues dataBaseValues = null;
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, ID + "=?", new String[]{String.valueOf(rowIndex)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            dataBaseValues = cursorToExamination(cursor);
        }
        cursor.close();
        return dataBaseValues;
    }


    /**
     * Returns rows whose final_save equals draft_export, in query order; an empty table gives an
     * empty list because isAfterLast is true right after moveToFirst on an empty cursor.
     */
    public ArrayList<DataBaseValues> getAllDatabaseValues(int draft_export) {
        ArrayList<DataBaseValues> dataBaseValues = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataBaseValues dataBaseValue = cursorToExamination(cursor);
            if (dataBaseValue.finalSave == draft_export) {
                dataBaseValues.add(dataBaseValue);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return dataBaseValues;
    }

    /**
     * Same scan and filter as getAllDatabaseValues but returns only the size; with final_save
     * values 0, 1, 1 in the table, an argument of 1 gives 2.
     */
    public int getAllDatabaseValuesCount(int draft_export) {
        ArrayList<DataBaseValues> dataBaseValues = new ArrayList<>();

        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataBaseValues dataBaseValue = cursorToExamination(cursor);
            if (dataBaseValue.finalSave == draft_export) {
                dataBaseValues.add(dataBaseValue);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return dataBaseValues.size();
    }


    /**
     * Maps the current cursor row to a new object; the examinee id column goes into rowIndex,
     * while _id becomes primary_key, which addUpdateExamination uses to choose update over insert.
     */
    private DataBaseValues cursorToExamination(Cursor cursor) {
        DataBaseValues dataBaseValue = new DataBaseValues();

        dataBaseValue.primary_key = cursor.getInt(cursor.getColumnIndex(ID));
        dataBaseValue.rowIndex = cursor.getInt(cursor.getColumnIndex(COLUMN_EXAMINEE_ID));
        dataBaseValue.desc = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
        dataBaseValue.xml = cursor.getString(cursor.getColumnIndex(COLUMN_CHECKLIST_XML));
        dataBaseValue.pageIndex = cursor.getInt(cursor.getColumnIndex(COLUMN_LASTPAGE_INDEX));
        dataBaseValue.finalSave = cursor.getInt(cursor.getColumnIndex(COLUMN_FINALSAVE));
        dataBaseValue.risk_count = cursor.getInt(cursor.getColumnIndex(RISK_COUNT));
        dataBaseValue.mentalTestCategory = cursor.getInt(cursor.getColumnIndex(COLUMN_MENTALTESTCATEGORY));
        return dataBaseValue;
    }

    /**
     * Holds the last listener passed to deleteMultipleItemByRow.
     */
    public ICompleteDeletion iCompleteDeletion;

    /**
     * Deletes each listed record by its primary_key, one statement per item, then reports true to
     * the listener on the calling thread; an empty list deletes nothing but still triggers the
     * callback.
     */
    public void deleteMultipleItemByRow(ArrayList<DataBaseValues> deleteList, ICompleteDeletion iCompleteDeletion) {
        this.iCompleteDeletion = iCompleteDeletion;
        for (DataBaseValues item : deleteList) {
            mSQLiteDatabase.delete(TABLE_NAME, ID + " = " + item.primary_key, null);
        }
        iCompleteDeletion.onDeleteComplete(true);
    }

    public interface ICompleteDeletion {
        void onDeleteComplete(boolean status);
    }

    /**
     * With category 0 and draft_export 0 or 1 it delegates to getAllDatabaseValues; any other pair
     * needs both values to match exactly, so (1, 3) returns rows with final_save 1 and category 3,
     * and (2, 0) returns only rows stored with category 0.
     */
    public ArrayList<DataBaseValues> getRecordsByCat(int draft_export, int category) {
        System.out.println("draft_export = " + draft_export);
        System.out.println("category = " + category);
        ArrayList<DataBaseValues> dataBaseValues = new ArrayList<>();

        // Category 0 selects records of every category
        if (draft_export == 0 && category == 0) {
            dataBaseValues = getAllDatabaseValues(draft_export);
        } else if (draft_export == 1 && category == 0) {
            dataBaseValues = getAllDatabaseValues(draft_export);
        } else {
            Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DataBaseValues dataBaseValue = cursorToExamination(cursor);
                if (dataBaseValue.finalSave == draft_export && dataBaseValue.mentalTestCategory == category) {
                    dataBaseValues.add(dataBaseValue);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return dataBaseValues;

    }

    /**
     * Same result as getAllDatabaseValues(0): rows whose final_save is 0.
     */
    public ArrayList<DataBaseValues> getSavedDraft() {

        ArrayList<DataBaseValues> dataBaseValues = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataBaseValues dataBaseValue = cursorToExamination(cursor);
            if (dataBaseValue.finalSave == 0) {
                dataBaseValues.add(dataBaseValue);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return dataBaseValues;
    }


    /**
     * Same result as getAllDatabaseValues(1): rows whose final_save is 1.
     */
    public ArrayList<DataBaseValues> getSavedRepot() {

        ArrayList<DataBaseValues> dataBaseValues = new ArrayList<>();
        Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, mAllColumns, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataBaseValues dataBaseValue = cursorToExamination(cursor);
            if (dataBaseValue.finalSave == 1) {
                dataBaseValues.add(dataBaseValue);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return dataBaseValues;
    }
}
