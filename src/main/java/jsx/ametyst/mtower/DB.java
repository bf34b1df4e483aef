/*
 * Stores tower records in one SQLite table named mtower, whose columns are all text and keyed by
 * project_id, and uses them to place map markers. Records enter as JSON objects: jinsert copies
 * every column-named key into a Tower, and insert writes that Tower as one row. Reads go the other
 * way: row counts, distinct owner, RoID and portofolio lists, a single-row lookup by project id,
 * and a paged scan. That scan draws a marker for each tower within a radius of a location and
 * counts the towers per owner. The constructor keeps its Context in a static field, and the static
 * bitmap helper that builds marker icons reads that field, so a DB must be constructed before the
 * helper runs.
 */
package jsx.ametyst.mtower;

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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsx.ametyst.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper, it does not build the table in the constructor; onCreate runs the first
 * time the database is opened through getReadable or getWritable.
 */
public class DB extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it and each constructor call overwrites it;
     * getBitmapFromVectorDrawable is static and reaches a Context only through this field, so it
     * depends on a DB having been built first.
     */
    private static Context mContext;

    /**
     * Table name used by onCreate, onUpgrade and every query below.
     */
    public static final String TABLE_NAME = "mtower";

    /**
     * Each of these constants is both a column name in the table and the key jinsert reads from a
     * JSON object. Renaming one therefore changes both the schema and the JSON the import expects.
     */
    public  static final String  FL2 = "FL2";
    public  static final String  FL = "FL";
    public  static final String  project_id = "project_id";
    public  static final String  PID = "PID";
    public  static final String  KET = "KET";
    public  static final String  CC = "CC";
    public  static final String  CREATED = "CREATED";
    public  static final String  CHANGED = "CHANGED";
    public  static final String  DATAB = "DATAB";
    public  static final String  GROES = "GROES";
    public  static final String  TYPBZ = "TYPBZ";
    public  static final String  SERGE = "SERGE";
    public  static final String  OBJ_TYPE = "OBJ_TYPE";
    public  static final String  PLAN_GRP = "PLAN_GRP";
    public  static final String  SYS_STAT = "SYS_STAT";
    public  static final String  USR_STAT = "USR_STAT";
    public  static final String  SETLORDER = "SETLORDER";
    public  static final String  Alamat1 = "Alamat1";
    public  static final String  Alamat2 = "Alamat2";
    public  static final String  Alamat3 = "Alamat3";
    public  static final String  Alamat4 = "Alamat4";
    public  static final String  IjinLain1 = "IjinLain1";
    public  static final String  IjinLain2 = "IjinLain2";
    public  static final String  IjinLain3 = "IjinLain3";
    public  static final String  IjinLain4 = "IjinLain4";
    public  static final String  IjinLain5 = "IjinLain5";
    public  static final String  latitude = "latitude";
    public  static final String  LatitudeNominal = "LatitudeNominal";
    public  static final String  LebarLahan = "LebarLahan";
    public  static final String  longitude = "longitude";
    public  static final String  LongitudeNominal = "LongitudeNominal";
    public  static final String  NomorIMB = "NomorIMB";
    public  static final String  NomorIMB2 = "NomorIMB2";
    public  static final String  PanjangLahan = "PanjangLahan";
    public  static final String  PBB = "PBB";
    public  static final String  PemilikLahan = "PemilikLahan";
    public  static final String  RetribusiPEMDA = "RetribusiPEMDA";
    public  static final String  PKSSewaLahan = "PKSSewaLahan";
    public  static final String  SiteIDMarketing = "SiteIDMarketing";
    public  static final String  SiteID = "SiteID";
    public  static final String  SiteOwner = "SiteOwner";
    public  static final String  SiteNameOwner = "SiteNameOwner";
    public  static final String  SiteType = "SiteType";
    public  static final String  TowerOwner = "TowerOwner";
    public  static final String  TinggiTower = "TinggiTower";
    public  static final String  ADRNO = "ADRNO";
    public  static final String  alm1_act = "alm1_act";
    public  static final String  alm2_act = "alm2_act";
    public  static final String  alm3_act = "alm3_act";
    public  static final String  alm4_act = "alm4_act";
    public  static final String  alm5_act = "alm5_act";
    public  static final String  alm6_act = "alm6_act";
    public  static final String  alm7_act = "alm7_act";
    public  static final String  RoID = "RoID";
    public  static final String  TGL = "TGL";
    public  static final String  owner = "owner";
    public  static final String  portofolio = "portofolio";
    public  static final String  type_tower = "type_tower";

    /**
     * The file name is fixed, so every instance opens the same database file. The schema version
     * is 1; raising it makes onUpgrade run on devices that already hold the file.
     */
    public DB(Context context) {
        super(context, "jsx_ametyst.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is declared text, so numbers, coordinates and dates are stored as strings
        // and callers parse them, as drawMarkerRadius does for latitude and longitude. project_id
        // is the primary key, so a second row with the same id cannot be added.
        String sql = "create table " + TABLE_NAME + " (" +
                FL2+ " text,\n" +
                FL+ " text,\n" +
                project_id+ " text primary key,\n" +
                PID+ " text,\n" +
                KET+ " text,\n" +
                CC+ " text,\n" +
                CREATED+ " text,\n" +
                CHANGED+ " text,\n" +
                DATAB+ " text,\n" +
                GROES+ " text,\n" +
                TYPBZ+ " text,\n" +
                SERGE+ " text,\n" +
                OBJ_TYPE+ " text,\n" +
                PLAN_GRP+ " text,\n" +
                SYS_STAT+ " text,\n" +
                USR_STAT+ " text,\n" +
                SETLORDER+ " text,\n" +
                Alamat1+ " text,\n" +
                Alamat2+ " text,\n" +
                Alamat3+ " text,\n" +
                Alamat4+ " text,\n" +
                IjinLain1+ " text,\n" +
                IjinLain2+ " text,\n" +
                IjinLain3+ " text,\n" +
                IjinLain4+ " text,\n" +
                IjinLain5+ " text,\n" +
                latitude+ " text,\n" +
                LatitudeNominal+ " text,\n" +
                LebarLahan+ " text,\n" +
                longitude+ " text,\n" +
                LongitudeNominal+ " text,\n" +
                NomorIMB+ " text,\n" +
                NomorIMB2+ " text,\n" +
                PanjangLahan+ " text,\n" +
                PBB+ " text,\n" +
                PemilikLahan+ " text,\n" +
                RetribusiPEMDA+ " text,\n" +
                PKSSewaLahan+ " text,\n" +
                SiteIDMarketing+ " text,\n" +
                SiteID+ " text,\n" +
                SiteOwner+ " text,\n" +
                SiteNameOwner+ " text,\n" +
                SiteType+ " text,\n" +
                TowerOwner+ " text,\n" +
                TinggiTower+ " text,\n" +
                ADRNO+ " text,\n" +
                alm1_act+ " text,\n" +
                alm2_act+ " text,\n" +
                alm3_act+ " text,\n" +
                alm4_act+ " text,\n" +
                alm5_act+ " text,\n" +
                alm6_act+ " text,\n" +
                alm7_act+ " text,\n" +
                RoID+ " text,\n" +
                TGL+ " text,\n" +
                owner+ " text,\n" +
                portofolio+ " text,\n" +
                type_tower+ " text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored tower; after onCreate the table is empty until
        // records are imported again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * A null where clause deletes every row but keeps the table and its schema, unlike onUpgrade,
     * which drops and recreates it.
     */
    public void deleteTable() {
        getReadable().delete(TABLE_NAME, null, null);
    }

    /**
     * Thin wrapper; the first call opens the database, and that is when onCreate or onUpgrade
     * runs.
     */
    public SQLiteDatabase getReadable() {
        return getReadableDatabase();
    }

    /**
     * Thin wrapper used by insert; like getReadable, it opens the database on first use.
     */
    public SQLiteDatabase getWritable() {
        return getWritableDatabase();
    }

    public void insert(Tower tower) {
        // Each Tower getter fills the column of the same name, so the row mirrors the Tower field
        // for field.
        ContentValues values = new ContentValues();
        values.put(FL2,tower.getFL2());
        values.put(FL,tower.getFL());
        values.put(project_id,tower.getProject_id());
        values.put(PID,tower.getPID());
        values.put(KET,tower.getKET());
        values.put(KET,tower.getKET());
        values.put(CC,tower.getCC());
        values.put(CREATED,tower.getCREATED());
        values.put(CHANGED,tower.getCHANGED());
        values.put(DATAB,tower.getDATAB());
        values.put(GROES,tower.getGROES());
        values.put(TYPBZ,tower.getTYPBZ());
        values.put(SERGE,tower.getSERGE());
        values.put(OBJ_TYPE,tower.getOBJ_TYPE());
        values.put(PLAN_GRP,tower.getPLAN_GRP());
        values.put(SYS_STAT,tower.getSYS_STAT());
        values.put(USR_STAT,tower.getUSR_STAT());
        values.put(SETLORDER,tower.getSETLORDER());
        values.put(Alamat1,tower.getAlamat1());
        values.put(Alamat2,tower.getAlamat2());
        values.put(Alamat3,tower.getAlamat3());
        values.put(Alamat4,tower.getAlamat4());
        values.put(IjinLain1,tower.getIjinLain1());
        values.put(IjinLain2,tower.getIjinLain2());
        values.put(IjinLain3,tower.getIjinLain3());
        values.put(IjinLain4,tower.getIjinLain4());
        values.put(IjinLain5,tower.getIjinLain5());
        values.put(latitude,tower.getLatitude());
        values.put(LatitudeNominal,tower.getLatitudeNominal());
        values.put(LebarLahan,tower.getLebarLahan());
        values.put(longitude,tower.getLongitude());
        values.put(LongitudeNominal,tower.getLongitudeNominal());
        values.put(NomorIMB,tower.getNomorIMB());
        values.put(NomorIMB2,tower.getNomorIMB2());
        values.put(PanjangLahan,tower.getPanjangLahan());
        values.put(PBB,tower.getPBB());
        values.put(PemilikLahan,tower.getPemilikLahan());
        values.put(RetribusiPEMDA,tower.getRetribusiPEMDA());
        values.put(PKSSewaLahan,tower.getPKSSewaLahan());
        values.put(SiteIDMarketing,tower.getSiteIDMarketing());
        values.put(SiteID,tower.getSiteID());
        values.put(SiteOwner,tower.getSiteOwner());
        values.put(SiteNameOwner,tower.getSiteNameOwner());
        values.put(SiteType,tower.getSiteType());
        values.put(TowerOwner,tower.getTowerOwner());
        values.put(TinggiTower,tower.getTinggiTower());
        values.put(ADRNO,tower.getADRNO());
        values.put(alm1_act,tower.getAlm1_act());
        values.put(alm2_act,tower.getAlm2_act());
        values.put(alm3_act,tower.getAlm3_act());
        values.put(alm4_act,tower.getAlm4_act());
        values.put(alm5_act,tower.getAlm5_act());
        values.put(alm6_act,tower.getAlm6_act());
        values.put(alm7_act,tower.getAlm7_act());
        values.put(RoID,tower.getRoID());
        values.put(TGL,tower.getTGL());
        values.put(owner,tower.getOwner());
        values.put(portofolio,tower.getPortofolio());
        values.put(type_tower,tower.getType_tower());

        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added, for
        // example on a duplicate project_id. That result is discarded here, so the caller is not
        // told.
        getWritable().insert(TABLE_NAME, null, values);
    }

    /**
     * Every column key must be present in the object: getString throws JSONException on a missing
     * key. No row is written in that case, because insert runs only after all keys are read.
     * Non-string values such as numbers are coerced to their text form.
     */
    public void  jinsert(JSONObject o) throws JSONException {
        // A fresh Tower per call, used only to carry the values from the JSON to insert.
        Tower tower = new Tower();

        tower.setFL2(o.getString(FL2));
        tower.setFL(o.getString(FL));
        tower.setProject_id(o.getString(project_id));
        tower.setPID(o.getString(PID));
        tower.setKET(o.getString(KET));
        tower.setKET(o.getString(KET));
        tower.setCC(o.getString(CC));
        tower.setCREATED(o.getString(CREATED));
        tower.setCHANGED(o.getString(CHANGED));
        tower.setDATAB(o.getString(DATAB));
        tower.setGROES(o.getString(GROES));
        tower.setTYPBZ(o.getString(TYPBZ));
        tower.setSERGE(o.getString(SERGE));
        tower.setOBJ_TYPE(o.getString(OBJ_TYPE));
        tower.setPLAN_GRP(o.getString(PLAN_GRP));
        tower.setSYS_STAT(o.getString(SYS_STAT));
        tower.setUSR_STAT(o.getString(USR_STAT));
        tower.setSETLORDER(o.getString(SETLORDER));
        tower.setAlamat1(o.getString(Alamat1));
        tower.setAlamat2(o.getString(Alamat2));
        tower.setAlamat3(o.getString(Alamat3));
        tower.setAlamat4(o.getString(Alamat4));
        tower.setIjinLain1(o.getString(IjinLain1));
        tower.setIjinLain2(o.getString(IjinLain2));
        tower.setIjinLain3(o.getString(IjinLain3));
        tower.setIjinLain4(o.getString(IjinLain4));
        tower.setIjinLain5(o.getString(IjinLain5));
        tower.setLatitude(o.getString(latitude));
        tower.setLatitudeNominal(o.getString(LatitudeNominal));
        tower.setLebarLahan(o.getString(LebarLahan));
        tower.setLongitude(o.getString(longitude));
        tower.setLongitudeNominal(o.getString(LongitudeNominal));
        tower.setNomorIMB(o.getString(NomorIMB));
        tower.setNomorIMB2(o.getString(NomorIMB2));
        tower.setPanjangLahan(o.getString(PanjangLahan));
        tower.setPBB(o.getString(PBB));
        tower.setPemilikLahan(o.getString(PemilikLahan));
        tower.setRetribusiPEMDA(o.getString(RetribusiPEMDA));
        tower.setPKSSewaLahan(o.getString(PKSSewaLahan));
        tower.setSiteIDMarketing(o.getString(SiteIDMarketing));
        tower.setSiteID(o.getString(SiteID));
        tower.setSiteOwner(o.getString(SiteOwner));
        tower.setSiteNameOwner(o.getString(SiteNameOwner));
        tower.setSiteType(o.getString(SiteType));
        tower.setTowerOwner(o.getString(TowerOwner));
        tower.setTinggiTower(o.getString(TinggiTower));
        tower.setADRNO(o.getString(ADRNO));
        tower.setAlm1_act(o.getString(alm1_act));
        tower.setAlm2_act(o.getString(alm2_act));
        tower.setAlm3_act(o.getString(alm3_act));
        tower.setAlm4_act(o.getString(alm4_act));
        tower.setAlm5_act(o.getString(alm5_act));
        tower.setAlm6_act(o.getString(alm6_act));
        tower.setAlm7_act(o.getString(alm7_act));
        tower.setRoID(o.getString(RoID));
        tower.setTGL(o.getString(TGL));
        tower.setOwner(o.getString(owner));
        tower.setPortofolio(o.getString(portofolio));
        tower.setType_tower(o.getString(type_tower));

        insert(tower);
    }

    /**
     * COUNT(*) over the whole table; the long result is narrowed to int.
     */
    public int numberOfRows() {
        return (int) DatabaseUtils.longForQuery(getReadable(), "SELECT COUNT(*) FROM " + TABLE_NAME, null);
    }

    /**
     * The where text is appended after "WHERE 1 ", so it must begin with a connective such as "
     * AND owner = 'X'"; an empty string counts every row. It goes into the SQL as written, so
     * quotes inside values must already be doubled, as getTowerByProjectId does.
     */
    public int numberOfRows(String where) {
        SQLiteDatabase db = getReadable();
        int numRows = (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE 1 "+where, null);
        return numRows;
    }

    /**
     * Lists each distinct owner once, in no set order. Rows with a null owner add a single null
     * entry, and an empty table gives an empty list because moveToNext fails on the first call.
     */
    public List<String> getFilterOwner(){
        List<String> filter = new ArrayList<>();
        Cursor c = getReadable().rawQuery("SELECT DISTINCT(owner) FROM "+TABLE_NAME,null);
        while(c.moveToNext()){
            filter.add(c.getString(c.getColumnIndex(owner)));
        }
        c.close();
        return filter;
    }

    /**
     * Lists each distinct RoID sorted by numeric value, so the texts "1", "10" and "2" come back
     * as "1", "2", "10". CAST turns text with no leading digits into 0, so such values sort with
     * 0.
     */
    public List<String> getFilterRoid(){
        List<String> filter = new ArrayList<>();
        Cursor c = getReadable().rawQuery("SELECT DISTINCT RoID FROM "+TABLE_NAME+" GROUP BY RoID ORDER BY CAST(RoID AS INTEGER) ASC",null);
        while(c.moveToNext()){
            filter.add(c.getString(c.getColumnIndex(RoID)));
        }
        c.close();
        return filter;
    }

    /**
     * Same pattern as getFilterOwner, for the portofolio column.
     */
    public List<String> getFilterPortofolio(){
        List<String> filter = new ArrayList<>();
        Cursor c = getReadable().rawQuery("SELECT DISTINCT(portofolio) FROM "+TABLE_NAME,null);
        while(c.moveToNext()){
            filter.add(c.getString(c.getColumnIndex(DB.portofolio)));
        }
        c.close();
        return filter;
    }

    /**
     * Returns the row whose project_id is projectId, else the first whose project_id contains it,
     * or null when nothing matches: "12" can return the row for "A123". A null argument becomes
     * the text "null" through String.valueOf.
     */
    public Tower getTowerByProjectId(String projectId){
        Tower tower = null;

        // single quotes are doubled so the id stays inside the SQL literal
        String where = " AND "+ project_id +" LIKE '%"+String.valueOf(projectId).replace("'", "''")+"%'";

        if(where != null){
            numberOfRows(where);
        }else{
            numberOfRows();
        }

        SQLiteDatabase db = getReadable();
        // LIMIT 1 means that, when several ids contain the text, only one row is returned: the one
        // whose id is the text itself, else one chosen by SQLite's scan order.
        String query ="select * from "+TABLE_NAME +" where 1"+where+" ORDER BY "+project_id+" = ? DESC LIMIT 1";
        // The raw id is bound to the ? of the exact-match ORDER BY, while the escaped copy sits in
        // the LIKE pattern. SQLite's LIKE ignores ASCII case and treats % and _ in the id as
        // wildcards, so "ab" also matches a row whose id is "AB1".
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(projectId)});

        // With no match the cursor is empty, tower stays null, and the caller receives null.
        if(c.getCount() != 0){
            c.moveToFirst();
            tower  = new Tower();
            tower.setFL2(c.getString(c.getColumnIndex(FL2)));
            tower.setFL(c.getString(c.getColumnIndex(FL)));
            tower.setProject_id(c.getString(c.getColumnIndex(project_id)));
            tower.setPID(c.getString(c.getColumnIndex(PID)));
            tower.setKET(c.getString(c.getColumnIndex(KET)));
            tower.setKET(c.getString(c.getColumnIndex(KET)));
            tower.setCC(c.getString(c.getColumnIndex(CC)));
            tower.setCREATED(c.getString(c.getColumnIndex(CREATED)));
            tower.setCHANGED(c.getString(c.getColumnIndex(CHANGED)));
            tower.setDATAB(c.getString(c.getColumnIndex(DATAB)));
            tower.setGROES(c.getString(c.getColumnIndex(GROES)));
            tower.setTYPBZ(c.getString(c.getColumnIndex(TYPBZ)));
            tower.setSERGE(c.getString(c.getColumnIndex(SERGE)));
            tower.setOBJ_TYPE(c.getString(c.getColumnIndex(OBJ_TYPE)));
            tower.setPLAN_GRP(c.getString(c.getColumnIndex(PLAN_GRP)));
            tower.setSYS_STAT(c.getString(c.getColumnIndex(SYS_STAT)));
            tower.setUSR_STAT(c.getString(c.getColumnIndex(USR_STAT)));
            tower.setSETLORDER(c.getString(c.getColumnIndex(SETLORDER)));
            tower.setAlamat1(c.getString(c.getColumnIndex(Alamat1)));
            tower.setAlamat2(c.getString(c.getColumnIndex(Alamat2)));
            tower.setAlamat3(c.getString(c.getColumnIndex(Alamat3)));
            tower.setAlamat4(c.getString(c.getColumnIndex(Alamat4)));
            tower.setIjinLain1(c.getString(c.getColumnIndex(IjinLain1)));
            tower.setIjinLain2(c.getString(c.getColumnIndex(IjinLain2)));
            tower.setIjinLain3(c.getString(c.getColumnIndex(IjinLain3)));
            tower.setIjinLain4(c.getString(c.getColumnIndex(IjinLain4)));
            tower.setIjinLain5(c.getString(c.getColumnIndex(IjinLain5)));
            tower.setLatitude(c.getString(c.getColumnIndex(latitude)));
            tower.setLatitudeNominal(c.getString(c.getColumnIndex(LatitudeNominal)));
            tower.setLebarLahan(c.getString(c.getColumnIndex(LebarLahan)));
            tower.setLongitude(c.getString(c.getColumnIndex(longitude)));
            tower.setLongitudeNominal(c.getString(c.getColumnIndex(LongitudeNominal)));
            tower.setNomorIMB(c.getString(c.getColumnIndex(NomorIMB)));
            tower.setNomorIMB2(c.getString(c.getColumnIndex(NomorIMB2)));
            tower.setPanjangLahan(c.getString(c.getColumnIndex(PanjangLahan)));
            tower.setPBB(c.getString(c.getColumnIndex(PBB)));
            tower.setPemilikLahan(c.getString(c.getColumnIndex(PemilikLahan)));
            tower.setRetribusiPEMDA(c.getString(c.getColumnIndex(RetribusiPEMDA)));
            tower.setPKSSewaLahan(c.getString(c.getColumnIndex(PKSSewaLahan)));
            tower.setSiteIDMarketing(c.getString(c.getColumnIndex(SiteIDMarketing)));
            tower.setSiteID(c.getString(c.getColumnIndex(SiteID)));
            tower.setSiteOwner(c.getString(c.getColumnIndex(SiteOwner)));
            tower.setSiteNameOwner(c.getString(c.getColumnIndex(SiteNameOwner)));
            tower.setSiteType(c.getString(c.getColumnIndex(SiteType)));
            tower.setTowerOwner(c.getString(c.getColumnIndex(TowerOwner)));
            tower.setTinggiTower(c.getString(c.getColumnIndex(TinggiTower)));
            tower.setADRNO(c.getString(c.getColumnIndex(ADRNO)));
            tower.setAlm1_act(c.getString(c.getColumnIndex(alm1_act)));
            tower.setAlm2_act(c.getString(c.getColumnIndex(alm2_act)));
            tower.setAlm3_act(c.getString(c.getColumnIndex(alm3_act)));
            tower.setAlm4_act(c.getString(c.getColumnIndex(alm4_act)));
            tower.setAlm5_act(c.getString(c.getColumnIndex(alm5_act)));
            tower.setAlm6_act(c.getString(c.getColumnIndex(alm6_act)));
            tower.setAlm7_act(c.getString(c.getColumnIndex(alm7_act)));
            tower.setRoID(c.getString(c.getColumnIndex(RoID)));
            tower.setTGL(c.getString(c.getColumnIndex(TGL)));
            tower.setOwner(c.getString(c.getColumnIndex(owner)));
            tower.setType_tower(c.getString(c.getColumnIndex(type_tower)));
            tower.setPortofolio(c.getString(c.getColumnIndex(portofolio)));
        }
        c.close();
        return tower;
    }

    /**
     * Uses a 5 km radius; isInRadius measures distance in kilometres.
     */
    public Map<String,Integer> drawMarkerRadius(GoogleMap googleMap, LatLng currLoc){
        return drawMarkerRadius(googleMap,currLoc,5);
    }

    /**
     * Reads the whole table in pages of limit rows and draws a marker for each tower whose
     * coordinates parse and lie strictly within radius kilometres of currLoc. It returns the
     * number of such towers under "mitratel" (owner exactly MITRATEL) and "other".
     */
    public Map<String,Integer> drawMarkerRadius(GoogleMap googleMap,LatLng currLoc,int radius){
        int limit = 100;
        int accMitratel=0,accOther=0;
        int numberOfTower = 0;
        SQLiteDatabase db = getReadable();
        numberOfTower = numberOfRows();
        int i = 0;
        // Only full pages run here, while i + limit < total; the query after the loop reads the
        // rest. With 250 rows the loop reads offsets 0 and 100, and the tail reads 50 rows from
        // 200. With 200 rows the loop reads offset 0 only, and the tail reads 100 from 100. With 0
        // rows only the tail runs and finds nothing.
        for (; i+limit < numberOfTower; i+=limit) {
            // In SQLite, LIMIT a, b skips a rows and returns at most b. The query has no ORDER BY,
            // so the pages line up only if the table is not changed while the scan runs.
            String query ="SELECT * FROM "+TABLE_NAME +" LIMIT '" + i + "', "+limit;
            Cursor c = db.rawQuery(query,null);
            while(c.moveToNext()){
                String lat = c.getString(c.getColumnIndex(latitude));
                String lon = c.getString(c.getColumnIndex(longitude));
                // Rows with an empty coordinate are skipped. A comma decimal separator is accepted
                // by turning it into a dot, so "-6,2" reads as -6.2.
                if(!lat.isEmpty() && !lon.isEmpty()){
                    String lat_temp = lat.replace(",",".");
                    String lon_temp = lon.replace(",",".");

                    // The dot count is the length lost when dots are removed. Only values with
                    // exactly one dot go on, so a whole number like "106", a value like "1.2.3"
                    // and a mixed "1,2.5" are all skipped.
                    int countDotLat  = (lat_temp.length() - lat_temp.replace(".","").length());
                    int countDotLong = (lon_temp.length() - lon_temp.replace(".","").length());

                    if(countDotLat == 1 && countDotLong == 1){
                        // The original text is converted again with the same comma-to-dot swap. A
                        // value that passes the dot check but holds other non-numeric characters
                        // makes parseDouble throw NumberFormatException, which leaves the whole
                        // method.
                        double clat = Double.parseDouble(lat.replace(",","."));
                        double clon = Double.parseDouble(lon.replace(",","."));
                        if(isInRadius(currLoc,clat,clon,radius)){
                            // The cursor still points at this row, so cursorToTower builds the
                            // Tower from it; drawMarkerTower then parses the coordinates again
                            // from that Tower.
                            Tower tower = cursorToTower(c);
                            drawMarkerTower(googleMap,tower);
                            // The comparison is exact and case-sensitive, so an owner of
                            // "Mitratel" is counted as other.
                            if(c.getString(c.getColumnIndex(owner)).equals("MITRATEL")){
                                accMitratel+=1;
                            }else{
                                accOther+=1;
                            }
                        }
                    }
                }
            }
            c.close();
        }

        // the remaining rows start right after the last full page
        int lastLimit = i;
        // This block repeats the per-row work of the loop for the tail page, so any change to the
        // filtering or counting must be made in both places.
        String query ="SELECT * FROM "+TABLE_NAME +" LIMIT '" + lastLimit + "', "+limit;
        Cursor c = db.rawQuery(query,null);
        while(c.moveToNext()){
            String lat = c.getString(c.getColumnIndex(latitude));
            String lon = c.getString(c.getColumnIndex(longitude));
            if(!lat.isEmpty() && !lon.isEmpty()){
                String lat_temp = lat.replace(",",".");
                String lon_temp = lon.replace(",",".");
                int countDotLat  = (lat_temp.length() - lat_temp.replace(".","").length());
                int countDotLong = (lon_temp.length() - lon_temp.replace(".","").length());

                if(countDotLat == 1 && countDotLong == 1){
                    double clat = Double.parseDouble(lat.replace(",","."));
                    double clon = Double.parseDouble(lon.replace(",","."));
                    if(isInRadius(currLoc,clat,clon,radius)){
                        Tower tower = cursorToTower(c);
                        drawMarkerTower(googleMap,tower);
                        if(c.getString(c.getColumnIndex(owner)).equals("MITRATEL")){
                            accMitratel+=1;
                        }else{
                            accOther+=1;
                        }
                    }
                }
            }
        }
        c.close();
        // Both keys are always present, holding 0 when no tower fell inside the radius.
        Map<String,Integer> ret = new HashMap<>();
        ret.put("mitratel",accMitratel);
        ret.put("other",accOther);
        return ret;
    }

    private boolean isInRadius(LatLng curLoc, double clat, double clon, int radius) {
        // This is the spherical law of cosines with a sphere radius of 6380, so the distance comes
        // out in kilometres. For example, two points 0.01 degrees of latitude apart on one
        // meridian give about 6380 × 0.0001745 ≈ 1.11 km. Rounding can put the cosine of a zero
        // distance just above 1 (acos NaN), so it is capped at 1.
        double distance = 6380* Math.acos(Math.min(1, Math.sin(Math.toRadians(clat))* Math.sin(Math.toRadians(curLoc.latitude))+Math.cos(Math.toRadians(clat))*Math.cos(Math.toRadians(curLoc.latitude))*Math.cos(Math.toRadians(clon)- Math.toRadians(curLoc.longitude))));

        // The test is strict, so a tower exactly radius km away is left out. radius is a whole
        // number of kilometres.
        if(distance < radius){
            return true;
        }
        return false;
    }

    /**
     * Uses the red icon when the owner is exactly MITRATEL and the blue one otherwise, and sets
     * the project_id as the marker title. It parses the coordinates without the dot check, so it
     * relies on drawMarkerRadius having checked them. Each call turns the drawable into a new
     * bitmap.
     */
    private void drawMarkerTower(GoogleMap googleMap,Tower tower) {
        String latitude = tower.getLatitude();
        String longitude = tower.getLongitude();

        // The same comma-to-dot swap as in the scan, so both read the same number from the stored
        // text.
        latitude = latitude.replace(",",".");
        longitude = longitude.replace(",",".");

        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);

        if(tower.getOwner().equals("MITRATEL")){
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat,lng)).icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_red))).title(tower.getProject_id()));
        }else{
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat,lng)).icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_blue))).title(tower.getProject_id()));
        }
    }

    /**
     * Reads every column of the row the cursor is on; the caller positions the cursor and closes
     * it. The query must return all columns under these names, as SELECT * does, because each
     * value is found by getColumnIndex.
     */
    private Tower cursorToTower(Cursor c) {
        Tower tower = new Tower();

        tower.setFL2(c.getString(c.getColumnIndex(FL2)));
        tower.setFL(c.getString(c.getColumnIndex(FL)));
        tower.setProject_id(c.getString(c.getColumnIndex(project_id)));
        tower.setPID(c.getString(c.getColumnIndex(PID)));
        tower.setKET(c.getString(c.getColumnIndex(KET)));
        tower.setKET(c.getString(c.getColumnIndex(KET)));
        tower.setCC(c.getString(c.getColumnIndex(CC)));
        tower.setCREATED(c.getString(c.getColumnIndex(CREATED)));
        tower.setCHANGED(c.getString(c.getColumnIndex(CHANGED)));
        tower.setDATAB(c.getString(c.getColumnIndex(DATAB)));
        tower.setGROES(c.getString(c.getColumnIndex(GROES)));
        tower.setTYPBZ(c.getString(c.getColumnIndex(TYPBZ)));
        tower.setSERGE(c.getString(c.getColumnIndex(SERGE)));
        tower.setOBJ_TYPE(c.getString(c.getColumnIndex(OBJ_TYPE)));
        tower.setPLAN_GRP(c.getString(c.getColumnIndex(PLAN_GRP)));
        tower.setSYS_STAT(c.getString(c.getColumnIndex(SYS_STAT)));
        tower.setUSR_STAT(c.getString(c.getColumnIndex(USR_STAT)));
        tower.setSETLORDER(c.getString(c.getColumnIndex(SETLORDER)));
        tower.setAlamat1(c.getString(c.getColumnIndex(Alamat1)));
        tower.setAlamat2(c.getString(c.getColumnIndex(Alamat2)));
        tower.setAlamat3(c.getString(c.getColumnIndex(Alamat3)));
        tower.setAlamat4(c.getString(c.getColumnIndex(Alamat4)));
        tower.setIjinLain1(c.getString(c.getColumnIndex(IjinLain1)));
        tower.setIjinLain2(c.getString(c.getColumnIndex(IjinLain2)));
        tower.setIjinLain3(c.getString(c.getColumnIndex(IjinLain3)));
        tower.setIjinLain4(c.getString(c.getColumnIndex(IjinLain4)));
        tower.setIjinLain5(c.getString(c.getColumnIndex(IjinLain5)));
        tower.setLatitude(c.getString(c.getColumnIndex(latitude)));
        tower.setLatitudeNominal(c.getString(c.getColumnIndex(LatitudeNominal)));
        tower.setLebarLahan(c.getString(c.getColumnIndex(LebarLahan)));
        tower.setLongitude(c.getString(c.getColumnIndex(longitude)));
        tower.setLongitudeNominal(c.getString(c.getColumnIndex(LongitudeNominal)));
        tower.setNomorIMB(c.getString(c.getColumnIndex(NomorIMB)));
        tower.setNomorIMB2(c.getString(c.getColumnIndex(NomorIMB2)));
        tower.setPanjangLahan(c.getString(c.getColumnIndex(PanjangLahan)));
        tower.setPBB(c.getString(c.getColumnIndex(PBB)));
        tower.setPemilikLahan(c.getString(c.getColumnIndex(PemilikLahan)));
        tower.setRetribusiPEMDA(c.getString(c.getColumnIndex(RetribusiPEMDA)));
        tower.setPKSSewaLahan(c.getString(c.getColumnIndex(PKSSewaLahan)));
        tower.setSiteIDMarketing(c.getString(c.getColumnIndex(SiteIDMarketing)));
        tower.setSiteID(c.getString(c.getColumnIndex(SiteID)));
        tower.setSiteOwner(c.getString(c.getColumnIndex(SiteOwner)));
        tower.setSiteNameOwner(c.getString(c.getColumnIndex(SiteNameOwner)));
        tower.setSiteType(c.getString(c.getColumnIndex(SiteType)));
        tower.setTowerOwner(c.getString(c.getColumnIndex(TowerOwner)));
        tower.setTinggiTower(c.getString(c.getColumnIndex(TinggiTower)));
        tower.setADRNO(c.getString(c.getColumnIndex(ADRNO)));
        tower.setAlm1_act(c.getString(c.getColumnIndex(alm1_act)));
        tower.setAlm2_act(c.getString(c.getColumnIndex(alm2_act)));
        tower.setAlm3_act(c.getString(c.getColumnIndex(alm3_act)));
        tower.setAlm4_act(c.getString(c.getColumnIndex(alm4_act)));
        tower.setAlm5_act(c.getString(c.getColumnIndex(alm5_act)));
        tower.setAlm6_act(c.getString(c.getColumnIndex(alm6_act)));
        tower.setAlm7_act(c.getString(c.getColumnIndex(alm7_act)));
        tower.setRoID(c.getString(c.getColumnIndex(RoID)));
        tower.setTGL(c.getString(c.getColumnIndex(TGL)));
        tower.setOwner(c.getString(c.getColumnIndex(owner)));
        tower.setType_tower(c.getString(c.getColumnIndex(type_tower)));
        tower.setPortofolio(c.getString(c.getColumnIndex(portofolio)));

        return tower;
    }

    /**
     * Renders a drawable resource into an ARGB_8888 bitmap at the drawable's intrinsic size, for
     * use as a marker icon. It reads the static mContext, so some DB must have been constructed
     * first.
     */
    public static Bitmap getBitmapFromVectorDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);

        // Before Lollipop the drawable is wrapped through DrawableCompat and mutated, so changes
        // to it do not reach other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // createBitmap throws IllegalArgumentException when a size is 0 or less, which happens for
        // a drawable that reports no intrinsic size (-1).
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

}
