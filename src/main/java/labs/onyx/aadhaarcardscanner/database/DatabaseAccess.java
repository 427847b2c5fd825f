/*
 * Stores scanned cards in a private SQLite database and reads them back as cardmodel objects. The
 * helper built in the constructor creates the table the first time the database is opened, and
 * open() fetches the writable handle that every query, insert and delete uses. insert and read
 * both walk FIELDS by index, so FIELDS, the values array in insert, the v[] indices in read and
 * cardmodel's constructor must keep one order. Every read goes through read, which turns each
 * cursor row into a cardmodel and closes the cursor.
 */
package labs.onyx.aadhaarcardscanner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import labs.onyx.aadhaarcardscanner.model.cardmodel;

/**
 * The saved cards: one SQLite table that the app creates itself, the 17 text fields in
 * ScanResult's details order and the QR image as PNG bytes. Callers open() before and close()
 * after each use.
 */
public class DatabaseAccess {

    private static final String TABLE = "cards";
    /**
     * Seventeen names, each becoming a TEXT column; the id and qrcode columns are added separately
     * in onCreate.
     */
    private static final String[] FIELDS = {"name", "uid", "yob", "dob", "gender", "dos", "address",
            "landmark", "house", "street", "loc", "vtc", "district", "subdistrict", "state", "post",
            "pincode"};

    private final SQLiteOpenHelper openHelper;
    /**
     * Null until open(); every data method dereferences it, so calling one before open() throws
     * NullPointerException.
     */
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        // The application context is kept rather than the caller's, so the helper holds no
        // activity. The version is fixed at 1, and onCreate runs only when the database file does
        // not exist yet, so the layout built there reaches only new databases.
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), "aadhaarcards.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids growing even after rows are deleted, which is what lets
                // "id DESC" mean newest first. With FIELDS as given, the statement becomes CREATE
                // TABLE cards (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uid TEXT, ...,
                // pincode TEXT, qrcode BLOB).
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String field : FIELDS) {
                    sql.append(", ").append(field).append(" TEXT");
                }
                db.execSQL(sql.append(", qrcode BLOB)").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DatabaseAccess getInstance(Context context) {
        // Each call builds a new helper; all instances open the same database file by name.
        return new DatabaseAccess(context);
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        // Guards the case where open() was never called.
        if (database != null) {
            database.close();
        }
    }

    public void insert(String name, String uid, String yob, String dob, String gender, String dos,
                       String address, String landmark, String house, String street, String loc,
                       String vtc, String district, String subdistrict, String state, String post,
                       String pincode, Bitmap qrcode) {
        String[] values = {name, uid, yob, dob, gender, dos, address, landmark, house, street, loc,
                vtc, district, subdistrict, state, post, pincode};
        ContentValues row = new ContentValues();
        // values[i] goes to column FIELDS[i]; a null value is stored as SQL NULL and comes back as
        // null.
        for (int i = 0; i < FIELDS.length; i++) {
            row.put(FIELDS[i], values[i]);
        }
        // Without a bitmap the qrcode column is left out of the row and stays NULL, which read
        // turns back into a null Bitmap.
        if (qrcode != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and the pixels come back
            // unchanged.
            qrcode.compress(Bitmap.CompressFormat.PNG, 100, stream);
            row.put("qrcode", stream.toByteArray());
        }
        database.insert(TABLE, null, row);
    }

    /**
     * All saved cards, the last saved first.
     */
    public List<cardmodel> getcards() {
        return read(database.query(TABLE, null, null, null, null, null, "id DESC"));
    }

    /**
     * The card saved last, or null when nothing is saved.
     */
    public cardmodel getlastentry() {
        // The limit "1" makes SQLite return only the highest id, which is the row inserted most
        // recently.
        List<cardmodel> cards = read(database.query(TABLE, null, null, null, null, null, "id DESC", "1"));
        return cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * The card with this id, or null when there is none.
     */
    public cardmodel getbyid(int id) {
        // The id goes in as a bound argument rather than being spliced into the SQL text.
        List<cardmodel> cards = read(database.query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null));
        return cards.isEmpty() ? null : cards.get(0);
    }

    public void deleteitem(int id) {
        // An id with no row deletes nothing and raises no error.
        database.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteall() {
        database.delete(TABLE, null, null);
    }

    /**
     * v holds the 17 text columns in FIELDS order, so v[0] is name and v[16] is pincode, matching
     * the constructor's parameters. getColumnIndexOrThrow throws if a column is missing from the
     * table. An empty cursor gives an empty list, never null.
     */
    private List<cardmodel> read(Cursor cursor) {
        List<cardmodel> cards = new ArrayList<>();
        while (cursor.moveToNext()) {
            String[] v = new String[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++) {
                v[i] = cursor.getString(cursor.getColumnIndexOrThrow(FIELDS[i]));
            }
            byte[] png = cursor.getBlob(cursor.getColumnIndexOrThrow("qrcode"));
            // A NULL blob gives a null Bitmap; decodeByteArray also returns null for bytes it
            // cannot decode.
            Bitmap qrcode = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
            cards.add(new cardmodel(cursor.getInt(cursor.getColumnIndexOrThrow("id")), v[0], v[1], v[2],
                    v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15],
                    v[16], qrcode));
        }
        cursor.close();
        return cards;
    }
}
