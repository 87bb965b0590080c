package com.alrelio.cauhoitrieudo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrelio.cauhoitrieudo.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file shipped in assets. It is copied to DB_PATH on first use rather
 * than being built in onCreate, which is why onCreate and onUpgrade do nothing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //The app's database folder, set from the context in the constructor.
    private static String DB_PATH;

    public static final String TABLE_QUESTION = "Questions";

    private static  String DB_NAME = "cauhoitrieudo.sqlite";

    private static final int DATA_VERSION = 1;

    public SQLiteDatabase myDataBase;

    private Context mycontext;


    /**
     * Opens the existing copy, or copies it from assets when checkDatabase reports it missing or
     * out of date.
     */
    public DatabaseHelper(Context context) throws IOException{
        super(context, DB_NAME, null, DATA_VERSION);
        this.mycontext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        boolean dbexist = checkDatabase();
        if(dbexist)
            opendatabase();
        else
            createDatabase();
    }

    public void createDatabase() throws IOException {

        boolean dbexist = checkDatabase();
        if(!dbexist){
            // SQLiteOpenHelper creates the databases directory and an empty file here, so the copy
            // that follows has a path to write over. Its connection is closed before the copy.
            this.getReadableDatabase();
            this.close();
            try{
                copyDatabase();
            }catch (IOException e){
                // A failed copy becomes an Error, which callers catching IOException do not catch.
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Returns null if the query throws, for example when the table does not exist.
     */
    public Cursor getAllQuestionData(String table){
        if (myDataBase == null) opendatabase();
        String selectQuery = "SELECT * FROM "+table;

        Cursor cursor = null;

            try {
                cursor = myDataBase.rawQuery(selectQuery, null);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        return cursor;
    }

    /**
     * Returns true only if the file exists and the stored version is not lower than DATA_VERSION.
     */
    public boolean checkDatabase() {
        boolean result = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File fileDB = new File(myPath);
            result = fileDB.exists();

            // A missing preference reads as DATA_VERSION, so the file is deleted only when a lower
            // version was stored earlier. For example, stored 1 and DATA_VERSION 2 stores 2,
            // deletes the file once and forces a fresh copy.
            int olderVersion = PrefUtils.getInt(PrefUtils.DATABASE_VERSION, DATA_VERSION);
            if (DATA_VERSION>olderVersion) {
                PrefUtils.putInt(PrefUtils.DATABASE_VERSION, DATA_VERSION);
                fileDB.delete();
                result = false;
            }
        } catch (SQLiteException e) {
            System.out.println("DatabaseHepler doesn't exist");
        }
        return result;
    }


    private void copyDatabase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = mycontext.getAssets().open(DB_NAME);
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }


    public void opendatabase() throws SQLException{
        //Open the database
        String mypath = DB_PATH + DB_NAME;
        // Opens by absolute path, outside SQLiteOpenHelper's own handle. This throws SQLException
        // if the file is absent.
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {

        // Closes the handle from opendatabase, since super.close() only closes the helper's own.
        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }    

}
