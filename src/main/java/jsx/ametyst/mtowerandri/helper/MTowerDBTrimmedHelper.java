/*
 * Keeps a local SQLite copy of tower records in a single table keyed by project_id and turns those
 * rows into map output. Rows come in through the insert methods and are read back as filter lists,
 * legend counts, single lookups or page-by-page scans of 100 rows. The scans parse the text
 * coordinates, skip rows that do not parse, and either add plain markers, add cluster items, or
 * draw icons within a radius while counting owners. The constructor must run before the static
 * bitmap helper is used, because it sets the shared context that helper draws with.
 */
package jsx.ametyst.mtowerandri.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsx.ametyst.R;
import jsx.ametyst.mtowerandri.adapter.ClusterTower;
import jsx.ametyst.mtowerandri.adapter.Tower;
import jsx.ametyst.mtowerandri.util.SharedPrefsUtil;

public class MTowerDBTrimmedHelper extends SQLiteOpenHelper {

    private static final String TAG = "MTowerDBTrimmedHelper";

    /**
     * Column and table names used by every query below; they must match the create statement in
     * onCreate, since cursors look columns up by these strings.
     */
    public static final String DATABASE_NAME = "MTower.db";
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade drop and recreate the
     * table, so every stored row is lost.
     */
    public static final int Version = 2;
    public static final String TABLE_NAME = "mtower";
    public static final String FL2 = "FL2";
    public static final String FL = "FL";
    public static final String project_id = "project_id";
    public static final String PID = "PID";
    public static final String CHANGED = "CHANGED";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String RoID = "RoID";
    public static final String owner = "owner";
    public static final String portofolio = "portofolio";

    /**
     * Used by the cluster and radius drawing methods to store the last row count under the
     * "numofrows" key.
     */
    SharedPrefsUtil sharedPrefsUtil;
    /**
     * Static, so it is shared by all instances and holds the context of the most recently
     * constructed helper; getBitmapFromVectorDrawable reads it.
     */
    private static Context mContext;

    public MTowerDBTrimmedHelper(Context context) {
        super(context, DATABASE_NAME, null, Version);
        sharedPrefsUtil = new SharedPrefsUtil(context.getString(R.string.mitratel), context);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, coordinates included, is text, so latitude and longitude need parsing
        // before use; project_id is the primary key, so a second row with the same id cannot be
        // stored beside the first.
        db.execSQL("create table mtower (FL2 text,\n" +
                "FL text,\n" +
                "project_id text primary key,\n" +
                "PID text,\n" +
                "CHANGED text,\n" +
                "latitude text,\n" +
                "longitude text,\n" +
                "owner text,\n" +
                "portofolio text,\n" +
                "RoID text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrades keep no data: the table is dropped and rebuilt empty, and the rows must be
        // loaded again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Does the same drop and recreate as onUpgrade, on demand; the schema is rebuilt too, not only
     * the rows.
     */
    public void dropDb() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * DISTINCT returns one entry per owner value, in the order SQLite yields them, with no sort; a
     * NULL owner shows up as one null entry.
     */
    public List<String> getFilterOwner() {
        List<String> ownerList = new ArrayList<>();
        String filterOwner = "SELECT DISTINCT(owner) FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor ownerCursor = db.rawQuery(filterOwner, null);
        Log.e(TAG, "filter owner size " + ownerCursor.getCount());
        while (ownerCursor.moveToNext()) {
            ownerList.add(ownerCursor.getString(ownerCursor.getColumnIndex(owner)));
            Log.e(TAG, "owner " + ownerCursor.getString(ownerCursor.getColumnIndex(owner)));
        }
        ownerCursor.close();

        return ownerList;
    }

    public List<String> getFilterRoid() {
        List<String> roidList = new ArrayList<>();
        // Sorting by CAST to INTEGER gives numeric order; for values "10", "2" and "1" the list is
        // "1", "2", "10", where text order would give "1", "10", "2".
        String filterRoid = "SELECT DISTINCT RoID FROM " + TABLE_NAME +
                " GROUP BY " + RoID + " ORDER BY CAST(" + RoID + " AS INTEGER) ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(filterRoid, null);
        while (c.moveToNext()) {
            roidList.add(c.getString(c.getColumnIndex(RoID)));
        }
        c.close();

        return roidList;
    }

    public List<String> getFilterPortofolio() {
        List<String> portofolioList = new ArrayList<>();
        // Same pattern as getFilterOwner, applied to the portofolio column: one entry per distinct
        // value and no ordering.
        String filterPortofolio = "SELECT DISTINCT(portofolio) FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor portofolioCursor = db.rawQuery(filterPortofolio, null);
        Log.e(TAG, "filter portofolio size " + portofolioCursor.getCount());
        while (portofolioCursor.moveToNext()) {
            portofolioList.add(portofolioCursor.getString(portofolioCursor.getColumnIndex(portofolio)));
            Log.e(TAG, "portofolio " + portofolioCursor.getString(portofolioCursor.getColumnIndex(portofolio)));
        }
        portofolioCursor.close();

        return portofolioList;
    }

    /**
     * Because projectId is placed inside a LIKE pattern, any % or _ it contains still works as a
     * wildcard, and SQLite's LIKE ignores ASCII letter case.
     */
    public Tower getTowerByProjectId(String projectId) {
        // single quotes are doubled so the id stays inside the LIKE literal
        String filter = " AND " + project_id + " LIKE '%" + String.valueOf(projectId).replace("'", "''") + "%'";

        SQLiteDatabase db = this.getReadableDatabase();
        int items = 0;
        if (filter != null)  items = numberOfRows(filter);
        else  items = numberOfRows();

        // The comparison project_id = ? evaluates to 1 or 0, so sorting DESC puts an exact match
        // first; for projectId "12" with rows "112", "12" and "120", all three match the LIKE and
        // "12" is returned.
        String searchQuery = "select * from mtower where 1" + filter + " ORDER BY " + project_id + " = ? DESC LIMIT 1";

        // Only the ORDER BY comparison uses the bound argument; the LIKE part was already written
        // into the SQL text.
        Cursor c = db.rawQuery(searchQuery, new String[]{String.valueOf(projectId)});
        Tower tower = null;
        // A LIKE with wildcards on both sides matches any id containing projectId; the row whose
        // id is projectId itself comes first, and LIMIT 1 returns just that first row. The method
        // returns null when nothing matches.
        if (c.getCount() != 0) {
            c.moveToFirst();
            tower = new Tower();
            tower.setFL2(c.getString(c.getColumnIndex(FL2)));
            tower.setFL(c.getString(c.getColumnIndex(FL)));
            tower.setProject_id(c.getString(c.getColumnIndex(project_id)));
            tower.setPID(c.getString(c.getColumnIndex(PID)));
            tower.setCHANGED(c.getString(c.getColumnIndex(CHANGED)));
            tower.setLatitude(c.getString(c.getColumnIndex(latitude)));
            tower.setLongitude(c.getString(c.getColumnIndex(longitude)));
            tower.setRoID(c.getString(c.getColumnIndex(RoID)));
            tower.setOwner(c.getString(c.getColumnIndex(owner)));
            tower.setPortofolio(c.getString(c.getColumnIndex(portofolio)));
            c.close();
        } else {
            c.close();
            tower = null;
        }

        return tower;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM " + TABLE_NAME;
        int count = (int) DatabaseUtils.longForQuery(db, sql, null);
        return count;
    }

    /**
     * The filter is appended after "WHERE 1 ", so it must begin with a connector such as " AND
     * ..."; for example " AND owner = 'X'" counts just the rows whose owner is X.
     */
    public int numberOfRows(String filter){
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE 1 " + filter;
        int count = (int) DatabaseUtils.longForQuery(db, sql, null);
        return count;
    }

    public int getDbVersion() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.getVersion();
    }

    /**
     * Unlike dropDb, this keeps the table and its schema and removes only the rows.
     */
    public void deleteTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * The legend counts all follow one pattern: a COUNT(*) query always returns one row, so
     * moveToFirst and getInt(0) read the number, which is 0 for an empty table.
     */
    public int legendMacro() {
        String rawQuery = "SELECT count(*)  FROM " + TABLE_NAME + " " +
                "WHERE " + portofolio + " IN ('B2S', 'USO TELINFO')";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(rawQuery, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    public int legendMicro() {
        String rawQuery = "SELECT count(*)  FROM " + TABLE_NAME + " " +
                "WHERE " + portofolio + " IN ('MCP', 'BTS HOTEL', 'MINI MACRO', 'IBS', 'CCTV', 'BTS ROOM', 'EASY MACRO')";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(rawQuery, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * LIKE 'PAK%' counts any portofolio that starts with PAK, for example "PAK" itself or "PAK 2",
     * not just one exact value.
     */
    public int legendPak() {
        String rawQuery = "SELECT count(*)  FROM " + TABLE_NAME + " " +
                "WHERE " + portofolio + " LIKE 'PAK%'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(rawQuery, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    public int legendReseller() {
        String rawQuery = "SELECT count(*)  FROM " + TABLE_NAME + " " +
                "WHERE " + portofolio + " IN ('RESELLER' , 'RESELLER IBS')";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(rawQuery, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * This is a plain insert. A second row with an existing project_id is not stored, because
     * project_id is the primary key, and false is returned.
     */
    public boolean insertData(Tower tower) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(FL2, tower.getFL2());
        contentValues.put(FL, tower.getFL());
        contentValues.put(project_id, tower.getProject_id());
        contentValues.put(PID, tower.getPID());
        contentValues.put(CHANGED, tower.getCHANGED());
        contentValues.put(latitude, tower.getLatitude());
        contentValues.put(longitude, tower.getLongitude());
        contentValues.put(RoID, tower.getRoID());
        contentValues.put(owner, tower.getOwner());
        contentValues.put(portofolio, tower.getPortofolio());
        // insert returns -1 when the row was not stored.
        return db.insert(TABLE_NAME, null, contentValues) != -1;
    }

    /**
     * Uses CONFLICT_REPLACE, so a row with an existing project_id replaces the stored row; the
     * method returns true whatever insertWithOnConflict reports.
     */
    public boolean insertDataWithOnConflit(Tower tower) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(FL2, tower.getFL2());
        contentValues.put(FL, tower.getFL());
        contentValues.put(project_id, tower.getProject_id());
        contentValues.put(PID, tower.getPID());
        contentValues.put(CHANGED, tower.getCHANGED());
        contentValues.put(latitude, tower.getLatitude());
        contentValues.put(longitude, tower.getLongitude());
        contentValues.put(RoID, tower.getRoID());
        contentValues.put(owner, tower.getOwner());
        contentValues.put(portofolio, tower.getPortofolio());
        db.insertWithOnConflict(TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        return true;
    }

    /**
     * Reads the whole table in pages of 100 rows and adds a plain marker titled with project_id
     * for each row whose coordinates parse.
     */
    public void drawMarker(GoogleMap map) {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        int items =  numberOfRows();
        int low = 0;
        int to = 100;
        // Full pages are read while another 100 rows lie beyond them; for 250 rows the loop reads
        // offsets 0 and 100, and the final query after the loop reads rows 200 to 249.
        while (low + to < items) {
            // LIMIT offset, count form: the offset comes first, then the page size.
            query += "'" + low + "', " + to;

            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()) {
                String lat = c.getString(c.getColumnIndex(latitude));
                String lng = c.getString(c.getColumnIndex(longitude));

                // Commas become dots so decimal-comma values parse; "-6,21" becomes "-6.21".
                if (!lat.isEmpty() && !lng.isEmpty()) {
                    lat = lat.replace(",", ".");
                    lng = lng.replace(",", ".");
                    // Counts the dots by comparing lengths before and after removing them; a value
                    // needs exactly one, so "106.8.1" (two dots) and "106" (none) are skipped.
                    int latCount = lat.length() - (lat.replace(".", "")).length();
                    int lngCount = lng.length() - (lng.replace(".", "")).length();

                    if (latCount == 1 && lngCount == 1) {
                        try {
                            lat = lat.replace(",", ".");
                            lng = lng.replace(",", ".");

                            double lab = Double.parseDouble(lat);
                            double lon = Double.parseDouble(lng);
                            String projectId = c.getString(c.getColumnIndex(project_id));
                            map.addMarker(new MarkerOptions()
                                    .position(new LatLng(lab, lon))
                                    .title(projectId));
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "Parse error " + e.toString());
                        }
                    }
                }
            }
            c.close();

            low = low + to;
            query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        }

        // After the loop, low is the first unread row; with 200 rows the loop reads 0 to 99 and
        // stops, since 200 < 200 is false, and this query reads 100 to 199. An empty table gives a
        // query that returns no rows.
        query += "'" + low + "', " + to;

        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            String lat = c.getString(c.getColumnIndex(latitude));
            String lng = c.getString(c.getColumnIndex(longitude));

            if (!lat.isEmpty() && !lng.isEmpty()) {
                lat = lat.replace(",", ".");
                lng = lng.replace(",", ".");
                int latCount = lat.length() - (lat.replace(".", "")).length();
                int lngCount = lng.length() - (lng.replace(".", "")).length();

                if (latCount == 1 && lngCount == 1) {
                    try {
                        lat = lat.replace(",", ".");
                        lng = lng.replace(",", ".");

                        double lab = Double.parseDouble(lat);
                        double lon = Double.parseDouble(lng);
                        String projectId = c.getString(c.getColumnIndex(project_id));
                        map.addMarker(new MarkerOptions()
                                .position(new LatLng(lab, lon))
                                .title(projectId));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Parse error " + e.toString());
                    }
                }
            }
        }
        c.close();
    }

    /**
     * Replaces the cluster manager's items with one ClusterTower per table row, or per filtered
     * row, whose coordinates parse, each carrying the full Tower built from its row.
     */
    public void drawMarker(ClusterManager<ClusterTower> clusterManager, String filter) {
        // Clearing and re-clustering before loading removes the old markers from the map at once,
        // not only after all pages are read.
        clusterManager.clearItems();
        clusterManager.cluster();

        SQLiteDatabase db = this.getReadableDatabase();

        int numOfRows = 0;
        // A null filter counts the whole table; otherwise the filter, like " AND ...", limits the
        // count and the page queries below.
        if (filter != null) {
            numOfRows = numberOfRows(filter);
        } else {
            numOfRows =  numberOfRows();
        }

        Log.e(TAG, "num of rows " + numOfRows);
        // save() is called after saveStringPref so the stored count is written out.
        sharedPrefsUtil.saveStringPref("numofrows", String.valueOf(numOfRows));
        sharedPrefsUtil.save();

        String query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        int maxRow = numOfRows;
        int offset = 100;
        int low = 0;
        int to = offset;

        // The loop bound comes from the filtered count, so paging stops at the filtered total
        // while each page query uses the WHERE clause.
        while (low + to < maxRow) {
            query += "'" + low + "', " + offset;

            // With a filter, the plain query built just above is replaced by a filtered one using
            // the same offset and page size.
            if (filter != null) {
                query = "SELECT * FROM " + TABLE_NAME + " " +
                        "WHERE 1 " + filter + " LIMIT ";
                query += "'" + low + "', " + offset;
            }

            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()) {
                String lat = c.getString(c.getColumnIndex(latitude));
                String lng = c.getString(c.getColumnIndex(longitude));

                if (!lat.isEmpty() && !lng.isEmpty()) {
                    lat = lat.replace(",", ".");
                    lng = lng.replace(",", ".");
                    int latCount = lat.length() - (lat.replace(".", "")).length();
                    int lngCount = lng.length() - (lng.replace(".", "")).length();

                    if (latCount == 1 && lngCount == 1) {
                        try {
                            lat = lat.replace(",", ".");
                            lng = lng.replace(",", ".");

                            double lab = Double.parseDouble(lat);
                            double lon = Double.parseDouble(lng);
                            String projectId = c.getString(c.getColumnIndex(project_id));

                            ClusterTower offsetItem = new ClusterTower(new LatLng(lab, lon), projectId);
                            Tower tower = cursorToTower(c);
                            offsetItem.setmTower(tower);
                            clusterManager.addItem(offsetItem);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "Parse error " + e.toString());
                        }
                    }
                }
            }
            c.close();

            low = low + offset;
            query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        }

        // offset of the rows the loop above has not read yet
        if (numOfRows < 100) {
            offset = 0;
        } else if (numOfRows > 100 && numOfRows < 200) {
            offset = 200;
        } else {
            offset = low * 2;
        }

        // Each branch leaves offset equal to low: under 100 rows gives 0 - 0, between 100 and 200
        // gives 200 - 100, and otherwise low * 2 - low. For 150 rows the loop reads 0 to 99 and
        // this query reads 100 to 149.
        offset = offset - low;
        query += "'" + (offset) + "', " + 100;

        if (filter != null) {
            query = "SELECT * FROM " + TABLE_NAME + " " +
                    "WHERE 1 " + filter + " LIMIT ";
            query += "'" + offset + "', " + 100;
        }


        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            String lat = c.getString(c.getColumnIndex(latitude));
            String lng = c.getString(c.getColumnIndex(longitude));

            if (!lat.isEmpty() && !lng.isEmpty()) {
                lat = lat.replace(",", ".");
                lng = lng.replace(",", ".");
                int latCount = lat.length() - (lat.replace(".", "")).length();
                int lngCount = lng.length() - (lng.replace(".", "")).length();

                if (latCount == 1 && lngCount == 1) {
                    try {
                        lat = lat.replace(",", ".");
                        lng = lng.replace(",", ".");

                        double lab = Double.parseDouble(lat);
                        double lon = Double.parseDouble(lng);
                        String projectId = c.getString(c.getColumnIndex(project_id));
                        ClusterTower offsetItem = new ClusterTower(new LatLng(lab, lon), projectId);

                        Tower tower = cursorToTower(c);
                        offsetItem.setmTower(tower);

                        clusterManager.addItem(offsetItem);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Parse error " + e.toString());
                    }
                }
            }
        }
        c.close();

        // Re-clusters once after all items are added, so the map shows the new set.
        clusterManager.cluster();
    }

    /**
     * Builds a Tower from the cursor's current row; the caller must have moved the cursor onto a
     * row first.
     */
    private Tower cursorToTower(Cursor c) {
        Tower tower = new Tower();
        tower.setFL2(c.getString(c.getColumnIndex(FL2)));
        tower.setFL(c.getString(c.getColumnIndex(FL)));
        tower.setProject_id(c.getString(c.getColumnIndex(project_id)));
        tower.setPID(c.getString(c.getColumnIndex(PID)));
        tower.setCHANGED(c.getString(c.getColumnIndex(CHANGED)));
        tower.setLatitude(c.getString(c.getColumnIndex(latitude)));
        tower.setLongitude(c.getString(c.getColumnIndex(longitude)));
        tower.setRoID(c.getString(c.getColumnIndex(RoID)));
        tower.setOwner(c.getString(c.getColumnIndex(owner)));
        // The portofolio column is stored into the tower's type_tower field, not its portofolio
        // field.
        tower.setType_tower(c.getString(c.getColumnIndex(portofolio)));

        return tower;
    }

    /**
     * Uses a default radius of 5, in the kilometres that isInRadius works in.
     */
    public Map<String, Integer> drawMarkerRadius(GoogleMap map, LatLng latLng) {
        return drawMarkerRadius(map, latLng, 5);
    }

    /**
     * Pages through every row the same way as drawMarker, draws a coloured icon for each parsed
     * tower within r km of latLngCircle, and returns how many of those towers have the owner value
     * tested below and how many have any other owner.
     */
    public Map<String, Integer> drawMarkerRadius(GoogleMap map, final LatLng latLngCircle, int r) {
        Map<String, Integer> countTower = new HashMap<>();


        SQLiteDatabase db = this.getReadableDatabase();

        // No filter is applied here; the unfiltered total is also stored under "numofrows",
        // replacing any filtered count saved by the cluster method.
        int numOfRows = numberOfRows();
        sharedPrefsUtil.saveStringPref("numofrows", String.valueOf(numOfRows));
        sharedPrefsUtil.save();

        String query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        int maxRow = numOfRows;
        int offset = 100;
        int low = 0;
        int to = offset;

        int totalMitratel = 0;
        int totalOther = 0;

        while (low + to < maxRow) {
            query += "'" + low + "', " + offset;

            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()) {
                String lat = c.getString(c.getColumnIndex(latitude));
                String lng = c.getString(c.getColumnIndex(longitude));

                if (!lat.isEmpty() && !lng.isEmpty()) {
                    lat = lat.replace(",", ".");
                    lng = lng.replace(",", ".");
                    int latCount = lat.length() - (lat.replace(".", "")).length();
                    int lngCount = lng.length() - (lng.replace(".", "")).length();

                    if (latCount == 1 && lngCount == 1) {
                        try {
                            lat = lat.replace(",", ".");
                            lng = lng.replace(",", ".");

                            double rLat = Double.parseDouble(lat);
                            double rLng = Double.parseDouble(lng);

                            // Rows outside the circle are skipped entirely and are neither drawn
                            // nor counted.
                            if (isInRadius(latLngCircle, rLat, rLng, r)) {
                                Tower tower = cursorToTower(c);
                                drawMarkerTower(map, tower);

                                // The owner value must match exactly, including case; every other
                                // value, spelled differently or not, is counted under "other".
                                if (c.getString(c.getColumnIndex(owner)).equals("MITRATEL")) {
                                    totalMitratel++;
                                } else {
                                    totalOther++;
                                }
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "Parse error " + e.toString());
                        }
                    }
                }
            }
            c.close();

            low = low + offset;
            query = "SELECT * FROM " + TABLE_NAME + " LIMIT ";
        }

        // The final page starts where the loop stopped; for 250 rows that is row 200.
        int lasOff = low;
        query += "'" + lasOff + "', " + 100;

        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            String lat = c.getString(c.getColumnIndex(latitude));
            String lng = c.getString(c.getColumnIndex(longitude));

            if (!lat.isEmpty() && !lng.isEmpty()) {
                lat = lat.replace(",", ".");
                lng = lng.replace(",", ".");
                int latCount = lat.length() - (lat.replace(".", "")).length();
                int lngCount = lng.length() - (lng.replace(".", "")).length();

                if (latCount == 1 && lngCount == 1) {
                    try {
                        lat = lat.replace(",", ".");
                        lng = lng.replace(",", ".");

                        double rLat = Double.parseDouble(lat);
                        double rLng = Double.parseDouble(lng);

                        if (isInRadius(latLngCircle, rLat, rLng, r)) {
                            Tower tower = cursorToTower(c);
                            drawMarkerTower(map, tower);

                            if (c.getString(c.getColumnIndex(owner)).equals("MITRATEL")) {
                                totalMitratel++;
                            } else {
                                totalOther++;
                            }
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Parse error " + e.toString());
                    }
                }
            }
        }
        c.close();

        // The two counts are returned under the keys "mitratel" and "other", and both are 0 when
        // nothing lies within the radius.
        countTower.put("mitratel", totalMitratel);
        countTower.put("other", totalOther);
        return countTower;
    }

    // great-circle distance (spherical law of cosines) in km compared against r; rounding can put
    // the cosine of a zero distance just above 1 (acos NaN), so it is capped at 1
    private boolean isInRadius(LatLng latLngCircle, double lat, double lng, int r) {
        boolean result = false;
        // r arrives in kilometres, matching the unit of the Earth radius R below.
        double radius = r;
        // With R = 6380, one degree of latitude is about 6380 × 0.01745 ≈ 111.4 km, so the default
        // 5 km radius spans about 0.045 degrees.
        int R = 6380;

        double dist = Math.acos(Math.min(1, Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(latLngCircle.latitude)) +
                            Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(latLngCircle.latitude)) *
                            Math.cos(Math.toRadians(lng) - Math.toRadians(latLngCircle.longitude)))) * R;
        // Uses a strict less-than, so a tower exactly r km away is outside.
        if(dist < radius) {
            result = true;
        }

        return result;
    }

    /**
     * Parses the coordinates again from the Tower's text, so it expects values that already passed
     * the one-dot check in the caller.
     */
    private void drawMarkerTower(GoogleMap map, Tower tower) {
        double lat = Double.parseDouble(tower.getLatitude().replace(",", "."));
        double lng = Double.parseDouble(tower.getLongitude().replace(",", "."));

        // The owner decides the icon, red for the tested owner value and blue for any other; both
        // markers are titled with project_id.
        if (tower.getOwner().equals("MITRATEL")) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_red)))
                    .title(tower.getProject_id()));
        } else {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_blue)))
                    .title(tower.getProject_id()));
        }
    }

    /**
     * Draws a vector drawable into an ARGB_8888 bitmap at its intrinsic size, because the marker
     * icon factory takes bitmaps.
     */
    public static Bitmap getBitmapFromVectorDrawable(int drawableId) {
        // Depends on the static context set by the constructor; a helper must have been
        // constructed before this is called.
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);

        // Below Lollipop the drawable is wrapped by DrawableCompat and mutated, so drawing it does
        // not change the shared drawable state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public String getLastChanged() {
        // SQLite's date() parses CHANGED; a value it cannot parse gives NULL, which sorts last
        // when ordering DESC, so the newest parseable date comes first.
        String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY date(" + CHANGED + ") DESC LIMIT 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // With LIMIT 1, the last row is also the only row. An empty table has none and gives
        // null, so the update asks for every row.
        if (!cursor.moveToLast()) {
            cursor.close();
            return null;
        }
        // Only the CHANGED value of the newest row is returned; the rest of the Tower is built but
        // not used.
        Tower tower = cursorToTower(cursor);
        cursor.close();
        Log.e("Bima", "project_id " + tower.getCHANGED());
        return tower.getCHANGED();
    }

}
