/*
 * Stores the game's data in one SQLite database with three tables: built-in questions, custom
 * questions with an extra Custom column, and player scores. All three tables are created together
 * in onCreate. Each public method gets the helper's database, runs one insert, delete, update or
 * query keyed on plain string column values, and the write methods close the connection afterward.
 * Questions are picked by category, type and played status, and getQuestion falls through to one
 * further category via getQuestionNextCategory, recording that category in PreferenceHelper.
 * addColumn brings an older custom question table up to the current schema by adding the Custom
 * column when it is missing.
 */
package truth.or.dare.game.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.utils.PreferenceHelper;

/**
 * Every table has an INTEGER PRIMARY KEY Id column, which SQLite fills in because no insert method
 * here sets it; all other columns, including Played and Category, are stored as text and matched
 * as exact strings.
 */
public class TruthOrDareDB extends SQLiteOpenHelper {
    public static final String CUSTOM_QUESTION = "TruthOrDareCustomQuestion";
    /**
     * onUpgrade only runs when the existing database file was created with a lower version than
     * this value.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "TruthOrDareDatabase";
    public static final String TABLE_TRUTH_OR_DARE = "TruthOrDare";
    public static final String TABLE_TRUTH_OR_DARE_SCORE = "TruthOrDareScore";

    public static final String KEY_ID = "Id";
    public static final String KEY_QUESTION = "Question";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_CATEGORY = "Category";
    public static final String KEY_TYPE_TRUTH_OR_DARE = "Type";
    /**
     * Played holds a text flag; updateAllPlayedRecord resets it to "no", and the question getters
     * select rows whose value equals the status they are given.
     */
    public static final String KEY_PLAYED = "Played";
    public static final String KEY_PLAYER_NAME = "PlayerName";
    public static final String KEY_PLAYER_SCORE = "PlayerScore";
    /**
     * Only the custom question table has this column; addColumn adds it to custom tables that were
     * created without it.
     */
    public static final String KEY_QUESTION_CUSTOM = "Custom";
    public static final String KEY_LANGUAGE = "Language";

    /**
     * Nothing is opened here: the file is created on the first getReadableDatabase or
     * getWritableDatabase call, which runs onCreate when the database is new.
     */
    public TruthOrDareDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three CREATE statements have no IF NOT EXISTS clause, so onCreate expects none of
        // these tables to be present yet.
        createQuestionTable(db);
        createScoreTable(db);
        createCustomQuestionTable(db);
    }

    /**
     * Same columns as the question table plus Custom, which getCustomQuestionListShow filters on.
     */
    private void createCustomQuestionTable(SQLiteDatabase db) {
        String CREATE_TABLE = " CREATE TABLE " + CUSTOM_QUESTION + " ("
                + KEY_ID + " INTEGER  PRIMARY KEY, "
                + KEY_QUESTION + " VARCHAR, "
                + KEY_GENDER + " VARCHAR, "
                + KEY_CATEGORY + " VARCHAR, "
                + KEY_TYPE_TRUTH_OR_DARE + " VARCHAR, "
                + KEY_PLAYED + " VARCHAR, "
                + KEY_QUESTION_CUSTOM + " VARCHAR"
                + ");";
        db.execSQL(CREATE_TABLE);
    }

    private void createScoreTable(SQLiteDatabase db) {
        // PlayerScore is NOT NULL, so a score row always carries a number, while the name column
        // may be null.
        String CREATE_SCORE_TABLE = " CREATE TABLE " + TABLE_TRUTH_OR_DARE_SCORE + " ("
                + KEY_ID + " INTEGER  PRIMARY KEY, "
                + KEY_PLAYER_NAME + " VARCHAR, "
                + KEY_PLAYER_SCORE + " INTEGER NOT NULL"
                + ");";
        db.execSQL(CREATE_SCORE_TABLE);
    }

    private void createQuestionTable(SQLiteDatabase db) {
        String CREATE_QUESTION_TABLE = " CREATE TABLE " + TABLE_TRUTH_OR_DARE + " ("
                + KEY_ID + " INTEGER  PRIMARY KEY, "
                + KEY_QUESTION + " VARCHAR, "
                + KEY_GENDER + " VARCHAR, "
                + KEY_CATEGORY + " VARCHAR, "
                + KEY_TYPE_TRUTH_OR_DARE + " VARCHAR, "
                + KEY_PLAYED + " VARCHAR"
                + ");";
        db.execSQL(CREATE_QUESTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same CREATE statements as onCreate against the existing database.
        onCreate(db);
    }

    //Add data into main dataBase
    public void addData(String question, String gender, String category, String type, String typeTruthDare, String played) {
        // The database is opened at the start and closed at the end; the helper reopens it on the
        // next get call, so callers need no setup of their own.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUESTION, question);
        values.put(KEY_GENDER, gender);
        values.put(KEY_CATEGORY, category);
        values.put(KEY_TYPE_TRUTH_OR_DARE, typeTruthDare);
        values.put(KEY_PLAYED, played);
        // inserting row
        db.insert(TABLE_TRUTH_OR_DARE, null, values);
        db.close(); // closing database connection
    }

    //Add data into CustomQuestion
    public void addCustomQuestion(String question, String gender, String category, String typeTruthDare, String played, String custom) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUESTION, question);
        values.put(KEY_GENDER, gender);
        values.put(KEY_CATEGORY, category);
        values.put(KEY_TYPE_TRUTH_OR_DARE, typeTruthDare);
        values.put(KEY_PLAYED, played);
        // This value decides which rows getCustomQuestionListShow returns when it is passed the
        // same string.
        values.put(KEY_QUESTION_CUSTOM, custom);
        // inserting row
        db.insert(CUSTOM_QUESTION, null, values);
        db.close(); // closing database connection
    }

    /**
     * Each call adds a new row, so one name can end up with several score rows;
     * isCheckPlayerNameAlreadyExistOrNot lets callers check before inserting.
     */
    public void addPlayerScore(String playerName, int playerScore) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PLAYER_NAME, playerName);
        values.put(KEY_PLAYER_SCORE, playerScore);

        // inserting row
        db.insert(TABLE_TRUTH_OR_DARE_SCORE, null, values);
        db.close(); // closing database connection
    }

    //Truncate the question Table
    public void truncateQuestionDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table; because Id is not AUTOINCREMENT, SQLite hands out
        // ids from 1 again once the table is empty.
        db.execSQL("delete from " + TABLE_TRUTH_OR_DARE);
        db.close();
    }

    //Truncate ScoreTable
    public void truncateScoreDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_TRUTH_OR_DARE_SCORE);
        db.close();
    }

    //Delete CustomQuestion in DB
    public void truncateCustomQuestionDB() {
        // Unlike the other truncate methods, failures here are printed and swallowed, so the
        // caller gets no sign when the delete did not run.
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + CUSTOM_QUESTION);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Get the count of question(question/Dare)
    public int getCountOfTable() {
        int count = 0;
        try {
            // Counts by loading every row and reading the cursor's row count; any failure yields
            // 0, the same value as an empty table.
            String countQuery = "SELECT  * FROM " + TABLE_TRUTH_OR_DARE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //Get the count of Player name and Score
    public int getCountOfTableScore() {
        int count = 0;
        try {
            String countQuery = "SELECT  * FROM " + TABLE_TRUTH_OR_DARE_SCORE;
            // The readable database is left open afterward, unlike in the write methods, which
            // close it.
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the first question of the given category, type and played status.
     * If none is found, the next category is stored as selected and searched instead
     * (categories 4 and 8 move back to 1, the others move up by one).
     */
    public String getQuestion(String category, String type, String status, PreferenceHelper customPreference) {
        // A single space is the result after an exception, while an empty string comes back when
        // the query yields no cursor or when the fallback category has no match either.
        String questionTruthDare = " ";
        SQLiteDatabase db = getReadableDatabase();
        try {
            String question;
            // Rows are selected by exact text match on category, type and played status; with no
            // ORDER BY, the row returned is simply the first one the query yields.
            Cursor cursor = db.query(TABLE_TRUTH_OR_DARE, new String[]{KEY_ID, KEY_CATEGORY, KEY_QUESTION, KEY_TYPE_TRUTH_OR_DARE}, "" + KEY_CATEGORY + "=? AND " + KEY_TYPE_TRUTH_OR_DARE + "=? AND " + KEY_PLAYED + "=?", new String[]{String.valueOf(category), String.valueOf(type), String.valueOf(status)}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            } else {
                return "";
            }
            // The count is checked after moveToFirst, so getString is only called when the cursor
            // actually sits on a row.
            if (cursor.getCount() > 0) {
                question = cursor.getString(cursor.getColumnIndex(KEY_QUESTION));
                questionTruthDare = question;
                cursor.close();
            } else {
                cursor.close();
                // A non-numeric category makes parseInt throw, and the catch below turns that into
                // the single-space result. Example: category "3" with no match moves on to "4",
                // while "4" or "8" wrap back to "1".
                int temp = Integer.parseInt(category);
                if (8 == temp || 4 == temp) {
                    temp = 1;
                } else {
                    temp = temp + 1;
                }
                // The new category is stored as the selected one before it is searched, so it
                // stays selected even when that search finds nothing.
                customPreference.putSelectedCategoryId(String.valueOf(temp));
                // Only one step is taken: getQuestionNextCategory calls back into getQuestion only
                // when the new category has matches, so the two methods never loop. Example:
                // category 4 is empty and category 1 has two matching rows, so the first of them
                // is returned and the preference holds "1".
                questionTruthDare = getQuestionNextCategory(String.valueOf(temp), type, status, customPreference);
            }
        } catch (Exception e) {
            e.printStackTrace();
            questionTruthDare = " ";
        }
        return questionTruthDare;
    }

    //checks the given category for matching questions and, if there are any, fetches one via getQuestion
    public String getQuestionNextCategory(String category, String type, String status, PreferenceHelper customPreference) {
        String question = "";
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Uses the same filter as getQuestion, but only to count the matches before
            // delegating.
            Cursor cursor = db.query(TABLE_TRUTH_OR_DARE, new String[]{KEY_CATEGORY, KEY_QUESTION, KEY_TYPE_TRUTH_OR_DARE}, "" + KEY_CATEGORY + "=? AND " + KEY_TYPE_TRUTH_OR_DARE + "=? AND " + KEY_PLAYED + "=?", new String[]{String.valueOf(category), String.valueOf(type), String.valueOf(status)}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            } else {
                return "";
            }
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                // Because matches exist, getQuestion reads the first row directly and does not
                // change the selected category again.
                question = getQuestion(String.valueOf(category), type, status, customPreference);
            }
        } catch (Exception e) {
            e.printStackTrace();
            question = " ";
        }
        return question;
    }

    /**
     * Returns every custom question text in table order; an empty table or any failure gives an
     * empty list.
     */
    public ArrayList<String> getCustomQuestionList() {
        ArrayList<String> listString = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query(CUSTOM_QUESTION, new String[]{KEY_QUESTION}, null, null, null,
                    null, null, null);

            //looping cursor to add data in list
            if (cursor.moveToFirst()) {
                do {
                    listString.add(cursor.getString(cursor.getColumnIndex(KEY_QUESTION)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listString;
    }

    //gets the custom questions whose Custom column matches the given value
    public ArrayList<String> getCustomQuestionListShow(String custom) {
        // Only the question text is read from each matching row; no match or any failure returns
        // an empty list.
        ArrayList<String> listString = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query(CUSTOM_QUESTION,
                    new String[]{KEY_QUESTION_CUSTOM, KEY_QUESTION}, KEY_QUESTION_CUSTOM + "=?",
                    new String[]{String.valueOf(custom)}, null, null, null, null);

            //looping cursor to add data in list
            if (cursor.moveToFirst()) {
                do {
                    listString.add(cursor.getString(cursor.getColumnIndex(KEY_QUESTION)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listString;
    }

    //gets the most recently added custom question of the given type and played status
    public String getCustomQuestion(String truthOrDare, String status) {
        String question = " ";
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Sorting by Id descending makes the first row the one with the highest Id; after
            // truncateCustomQuestionDB empties the table, ids start again from 1.
            Cursor cursor = db.query(CUSTOM_QUESTION, new String[]{KEY_ID, KEY_CATEGORY,
                            KEY_QUESTION, KEY_TYPE_TRUTH_OR_DARE}, "" + KEY_TYPE_TRUTH_OR_DARE + "=? AND " +
                            KEY_PLAYED + "=?",
                    new String[]{String.valueOf(truthOrDare),
                            String.valueOf(status)}, null, null, KEY_ID + " DESC", null);

            if (cursor != null) {
                cursor.moveToFirst();
            } else {
                return "";
            }

            // With no match the default single space is returned; Id and Category are fetched but
            // not read.
            if (cursor.getCount() > 0) {
                question = cursor.getString(cursor.getColumnIndex(KEY_QUESTION));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return question;
    }

    /**
     * Reads the built-in question rows of one category, not the custom table, into
     * QuestionDataModel objects; an empty list means no rows or a failure.
     */
    public ArrayList<QuestionDataModel> getCustomQuestionData(String category) {
        ArrayList<QuestionDataModel> questionList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query(TABLE_TRUTH_OR_DARE, new String[]{KEY_ID, KEY_CATEGORY, KEY_QUESTION, KEY_GENDER, KEY_TYPE_TRUTH_OR_DARE
                    , KEY_PLAYED}, KEY_CATEGORY + "=?", new String[]{String.valueOf(category)}, null, null, null, null);

            //looping cursor to add data in arrayList
            if (cursor.moveToFirst()) {
                do {
                    QuestionDataModel model = new QuestionDataModel();
                    // The numeric indexes follow the projection order above: 0 is Id, 1 Category,
                    // 2 Question, 3 Gender, 4 Type and 5 Played. Reordering that array without
                    // updating these lines shifts every field, and Id is not copied into the
                    // model.
                    model.setCategory(cursor.getString(1));
                    model.setQuestion(cursor.getString(2));
                    model.setGender(cursor.getString(3));
                    model.setType(cursor.getString(4));
                    model.setPlayed(cursor.getString(5));

                    questionList.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionList;
    }

    /**
     * Returns every built-in question text regardless of category, or an empty list for an empty
     * table or a failure.
     */
    public ArrayList<String> getQuestionCategoryList() {
        ArrayList<String> listString = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.query(TABLE_TRUTH_OR_DARE, new String[]{KEY_QUESTION},
                    null, null, null, null, null, null);

            //looping cursor to add data in list
            if (cursor.moveToFirst()) {
                do {
                    listString.add(cursor.getString(cursor.getColumnIndex(KEY_QUESTION)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listString;
    }

    ///////////////////////Update Records in database///////////////////////////

    public void updateAllPlayedRecord(String question, String tableName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues(); // you can insert multiple values
            // Resets Played to "no" on every row of the given table whose text equals question, so
            // duplicate texts are all reset together; tableName goes into the update as given, so
            // it must name one of this class's tables.
            values.put(KEY_PLAYED, "no");

            String table = tableName; // table to update
            String whereClause = "" + KEY_QUESTION + " = ?"; // table coloum to know which coloum to be update base on
            String[] whereArgs = new String[]{String.valueOf(question)}; // the value to compare in the whereClause

            db.update(table, values, whereClause, whereArgs);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sets the Played value of the question with the given category and type in the Truth and Dare Table
    public void updateRecord(String category, String truthOrDare, String question, String played) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues(); // you can insert multiple values
            values.put(KEY_PLAYED, played);

            String table = TABLE_TRUTH_OR_DARE; // table to update
            // All three values must match exactly; several rows with the same category, type and
            // text are updated together, and a miss updates nothing without an error.
            String whereClause = "" + KEY_CATEGORY + " = ? AND " + KEY_TYPE_TRUTH_OR_DARE + " = ? AND " + KEY_QUESTION + " = ?"; // table coloum to know which coloum to be update base on
            String[] whereArgs = new String[]{String.valueOf(category), String.valueOf(truthOrDare), String.valueOf(question)}; // the value to compare in the whereClause

            db.update(table, values, whereClause, whereArgs);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //sets the Played value of the question with the given type in the CustomQuestion Table
    public void updateRecordCustomQuestion(String truthOrDare, String question, String played) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues(); // you can insert multiple values
            values.put(KEY_PLAYED, played);

            String table = CUSTOM_QUESTION; // table to update
            // Category is not part of this filter, so the same text and type stored under two
            // categories is updated in both rows.
            String whereClause = "" + KEY_TYPE_TRUTH_OR_DARE + " = ? AND " + KEY_QUESTION + " = ?"; // table coloum to know which coloum to be update base on
            String[] whereArgs = new String[]{String.valueOf(truthOrDare), String.valueOf(question)}; // the value to compare in the whereClause

            db.update(table, values, whereClause, whereArgs);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //is used for checking whether the player name already exists in dataBase
    public boolean isCheckPlayerNameAlreadyExistOrNot(String playerName) {
        // Exact, case-sensitive match on the name column; the cursor is closed on both paths, but
        // the database stays open.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_TRUTH_OR_DARE_SCORE, new String[]{KEY_PLAYER_NAME},
                "" + KEY_PLAYER_NAME + "=?", new String[]{String.valueOf(playerName)}, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }

        cursor.close();

        return false;
    }

    //is used for getting all player names from the score table
    public List<PlayerModel> getAllNames() {
        List<PlayerModel> names = new ArrayList<>();

        String selectQueryForNames = "SELECT  * FROM " + TABLE_TRUTH_OR_DARE_SCORE;
        SQLiteDatabase db = this.getWritableDatabase();
        // Each score row becomes one PlayerModel holding only the name; the score is not read, and
        // a name stored twice appears twice.
        Cursor cursor = db.rawQuery(selectQueryForNames, null);

        if (cursor.moveToFirst()) {
            do {
                PlayerModel model = new PlayerModel();
                model.setName(cursor.getString(cursor.getColumnIndex(KEY_PLAYER_NAME)));

                names.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return names;
    }

    //is used for deleting row from list (particular player name and its score)
    public void deleteSinglePlayerScore(String playerName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The bound argument removes every score row with exactly this name, so repeated names
            // are all deleted together.
            db.execSQL("DELETE FROM " + TABLE_TRUTH_OR_DARE_SCORE + " WHERE " + KEY_PLAYER_NAME + "=?", new Object[]{playerName});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //is used for deleting a particular custom question
    public void deleteSingleCustomQuestion(String question) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every custom row whose text equals question, whatever its type or category.
            db.execSQL("DELETE FROM " + CUSTOM_QUESTION + " WHERE " + KEY_QUESTION + "=?", new Object[]{question});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //is used for counting the custom questions of a particular category
    public int getRawCountOfCategory(String category) {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads
            // 0 for a category with no custom questions.
            Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + CUSTOM_QUESTION +
                    " WHERE Category=?",
                    new String[]{String.valueOf(category)});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    
    //is used for counting all custom questions
    public int getRawCountOfCustomQuestion() {
        int count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The same single-row COUNT over the whole custom table; an exception leaves the
            // result at 0.
            Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + CUSTOM_QUESTION, new String[]{});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //checking whether the CustomQuestion table consist of Custom Column or not
    public void addColumn() {
        // Meant for an existing install whose custom table predates the Custom column; if the
        // table is missing, nothing happens.
        SQLiteDatabase db = getReadableDatabase();
        if (isTableExists(CUSTOM_QUESTION, true, db)) {
            // With a null projection the query returns all columns, so the cursor's column names
            // show the table's current schema even when it has no rows.
            Cursor mCursor = db.query(CUSTOM_QUESTION,
                    null,
                    null,
                    null,
                    null, null, null, null);
            boolean hasCustom = Arrays.asList(mCursor.getColumnNames()).contains(KEY_QUESTION_CUSTOM);
            mCursor.close();
            if (!hasCustom) {
                // SQLite fills the new column with the default 0 for existing rows, while later
                // rows from addCustomQuestion carry the value passed in.
                db.execSQL("ALTER TABLE "
                        + CUSTOM_QUESTION + " ADD COLUMN " + KEY_QUESTION_CUSTOM + " VARCHAR DEFAULT 0;");
            }
        }
    }

    //checking table is exist in database or not
    private boolean isTableExists(String tableName, boolean openDb, SQLiteDatabase db) {
        // When openDb is true, a null or closed handle is replaced by the helper's readable
        // database, and so is one that is not read-only.
        if (openDb) {
            if (db == null || !db.isOpen()) {
                db = getReadableDatabase();
            }
            if (!db.isReadOnly()) {
                db = getReadableDatabase();
            }
        }
        // sqlite_master has one row per table, index or view, with tbl_name naming the table; any
        // returned row means the table exists.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }
}
