/*
 * Keeps a local SQLite copy of tower records in one table and turns it into map output: plain
 * markers, clustered items, radius-limited markers with owner counts, filter value lists and
 * legend counts per portfolio group. Rows enter through insertData from Tower objects and come
 * back as Tower objects built column by column, mostly through cursorToTower. The marker methods
 * read the table in pages of 100 rows. They accept a row only when its latitude and longitude text
 * parses as a number with exactly one decimal point, and skip the rest. The static mContext is set
 * by the constructor and used by the static bitmap helper to draw icons, so a helper must be
 * constructed before any icon is made. The cluster and radius methods also store a row count in
 * shared preferences under numofrows.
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

/**
 * All columns are declared as text, so every value, coordinates included, is stored and read back
 * as a string; numbers are parsed only where markers need them.
 */
public class MTowerDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "MTowerDBHelper";

	/**
	 * Static so that the static getBitmapFromVectorDrawable can reach a Context; each new helper
	 * replaces the value, and it stays null until the first helper is built.
	 */
	private static Context mContext;
	/**
	 * Preferences store named by the mitratel string resource; the cluster and radius marker
	 * methods write their counted row total into it.
	 */
	SharedPrefsUtil sharedPrefsUtil;

	/**
	 * Version 1 is passed to SQLiteOpenHelper; onUpgrade runs only after this number is raised in
	 * a later build, and it then empties the table.
	 */
	public MTowerDBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);

		sharedPrefsUtil = new SharedPrefsUtil(
				context.getString(R.string.mitratel), context);

		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the constants at the end of the class, because insertData
		// and every reader address columns only through those constants. project_id is the primary
		// key, so a second row with the same id is refused; every other column accepts null and
		// any text. Changes to this statement reach only new databases, since onCreate runs once,
		// when the file is first created.
		db.execSQL("create table mtower "
				+ "(FL2 text,\n"
				+ "FL text,\n"
				+ "project_id text primary key,\n"
				+ "PID text,\n"
				+ "KET text,\n"
				+ "CC text,\n"
				+ "CREATED text,\n"
				+ "CHANGED text,\n"
				+ "DATAB text,\n"
				+ "GROES text,\n"
				+ "TYPBZ text,\n"
				+ "SERGE text,\n"
				+ "OBJ_TYPE text,\n"
				+ "PLAN_GRP text,\n"
				+ "SYS_STAT text,\n"
				+ "USR_STAT text,\n"
				+ "SETLORDER text,\n"
				+ "Alamat1 text,\n"
				+ "Alamat2 text,\n"
				+ "Alamat3 text,\n"
				+ "Alamat4 text,\n"
				+ "IjinLain1 text,\n"
				+ "IjinLain2 text,\n"
				+ "IjinLain3 text,\n"
				+ "IjinLain4 text,\n"
				+ "IjinLain5 text,\n"
				+ "latitude text,\n"
				+ "LatitudeNominal text,\n"
				+ "LebarLahan text,\n"
				+ "longitude text,\n"
				+ "LongitudeNominal text,\n"
				+ "NomorIMB text,\n"
				+ "NomorIMB2 text,\n"
				+ "PanjangLahan text,\n"
				+ "PBB text,\n"
				+ "PemilikLahan text,\n"
				+ "RetribusiPEMDA text,\n"
				+ "PKSSewaLahan text,\n"
				+ "SiteIDMarketing text,\n"
				+ "SiteID text,\n"
				+ "SiteOwner text,\n"
				+ "SiteNameOwner text,\n"
				+ "SiteType text,\n"
				+ "TowerOwner text,\n"
				+ "TinggiTower text,\n"
				+ "ADRNO text,\n"
				+ "alm1_act text,\n"
				+ "alm2_act text,\n" + "alm3_act text,\n"
				+ "alm4_act text,\n" + "alm5_act text,\n"
				+ "alm6_act text,\n" + "alm7_act text,\n"
				+ "RoID text,\n" + "TGL text,\n" + "owner text,\n"
				+ "portofolio text,\n" + "type_tower text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping instead of migrating discards every stored tower, so after an upgrade the table
		// stays empty until rows are inserted again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Copies each Tower getter into the column of the same name and inserts one row. Returns false
	 * when the insert fails, which includes a project_id that is already present, because
	 * SQLiteDatabase.insert reports such a conflict by returning -1 instead of throwing.
	 */
	public boolean insertData(Tower tower) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		// A null getter result is stored as SQL NULL, which the marker methods later skip as a
		// missing coordinate.
		contentValues.put(FL2, tower.getFL2());
		contentValues.put(FL, tower.getFL());
		contentValues.put(project_id, tower.getProject_id());
		contentValues.put(PID, tower.getPID());
		contentValues.put(KET, tower.getKET());
		contentValues.put(KET, tower.getKET());
		contentValues.put(CC, tower.getCC());
		contentValues.put(CREATED, tower.getCREATED());
		contentValues.put(CHANGED, tower.getCHANGED());
		contentValues.put(DATAB, tower.getDATAB());
		contentValues.put(GROES, tower.getGROES());
		contentValues.put(TYPBZ, tower.getTYPBZ());
		contentValues.put(SERGE, tower.getSERGE());
		contentValues.put(OBJ_TYPE, tower.getOBJ_TYPE());
		contentValues.put(PLAN_GRP, tower.getPLAN_GRP());
		contentValues.put(SYS_STAT, tower.getSYS_STAT());
		contentValues.put(USR_STAT, tower.getUSR_STAT());
		contentValues.put(SETLORDER, tower.getSETLORDER());
		contentValues.put(Alamat1, tower.getAlamat1());
		contentValues.put(Alamat2, tower.getAlamat2());
		contentValues.put(Alamat3, tower.getAlamat3());
		contentValues.put(Alamat4, tower.getAlamat4());
		contentValues.put(IjinLain1, tower.getIjinLain1());
		contentValues.put(IjinLain2, tower.getIjinLain2());
		contentValues.put(IjinLain3, tower.getIjinLain3());
		contentValues.put(IjinLain4, tower.getIjinLain4());
		contentValues.put(IjinLain5, tower.getIjinLain5());
		contentValues.put(latitude, tower.getLatitude());
		contentValues.put(LatitudeNominal, tower.getLatitudeNominal());
		contentValues.put(LebarLahan, tower.getLebarLahan());
		contentValues.put(longitude, tower.getLongitude());
		contentValues.put(LongitudeNominal, tower.getLongitudeNominal());
		contentValues.put(NomorIMB, tower.getNomorIMB());
		contentValues.put(NomorIMB2, tower.getNomorIMB2());
		contentValues.put(PanjangLahan, tower.getPanjangLahan());
		contentValues.put(PBB, tower.getPBB());
		contentValues.put(PemilikLahan, tower.getPemilikLahan());
		contentValues.put(RetribusiPEMDA, tower.getRetribusiPEMDA());
		contentValues.put(PKSSewaLahan, tower.getPKSSewaLahan());
		contentValues.put(SiteIDMarketing, tower.getSiteIDMarketing());
		contentValues.put(SiteID, tower.getSiteID());
		contentValues.put(SiteOwner, tower.getSiteOwner());
		contentValues.put(SiteNameOwner, tower.getSiteNameOwner());
		contentValues.put(SiteType, tower.getSiteType());
		contentValues.put(TowerOwner, tower.getTowerOwner());
		contentValues.put(TinggiTower, tower.getTinggiTower());
		contentValues.put(ADRNO, tower.getADRNO());
		contentValues.put(alm1_act, tower.getAlm1_act());
		contentValues.put(alm2_act, tower.getAlm2_act());
		contentValues.put(alm3_act, tower.getAlm3_act());
		contentValues.put(alm4_act, tower.getAlm4_act());
		contentValues.put(alm5_act, tower.getAlm5_act());
		contentValues.put(alm6_act, tower.getAlm6_act());
		contentValues.put(alm7_act, tower.getAlm7_act());
		contentValues.put(RoID, tower.getRoID());
		contentValues.put(TGL, tower.getTGL());
		contentValues.put(owner, tower.getOwner());
		contentValues.put(portofolio, tower.getPortofolio());
		contentValues.put(type_tower, tower.getType_tower());

		// insert returns the new row id, or -1 on failure, so any stored row gives true.
		return db.insert(TABLE_NAME, null, contentValues) != -1;
	}

	/**
	 * Counts every row in the table; COUNT(*) comes back as a long and is narrowed to int.
	 */
	public int numberOfRows() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.longForQuery(db,
				"SELECT COUNT(*) FROM " + TABLE_NAME, null);

		return numRows;
	}

	/**
	 * The condition is pasted after WHERE 1, so where must begin with a connector such as AND. For
	 * example, " AND RoID = '3'" gives SELECT COUNT(*) FROM mtower WHERE 1 AND RoID = '3'.
	 */
	public int numberOfRows(String where) {
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE 1 "
				+ where;

		int numRows = (int) DatabaseUtils.longForQuery(db, sql, null);
		return numRows;
	}

	/**
	 * Loads the whole table into memory as one list, with one Tower per row in the order SQLite
	 * returns them; an empty table gives an empty list.
	 */
	public ArrayList<Tower> getAllData() {
		ArrayList<Tower> towers = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);

		res.moveToFirst();

		// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
		// does not run.
		while (res.isAfterLast() == false) {
			Tower tower = new Tower();
			tower.setFL2(res.getString(res.getColumnIndex(FL2)));
			tower.setFL(res.getString(res.getColumnIndex(FL)));
			tower.setProject_id(res.getString(res.getColumnIndex(project_id)));
			tower.setPID(res.getString(res.getColumnIndex(PID)));
			tower.setKET(res.getString(res.getColumnIndex(KET)));
			tower.setKET(res.getString(res.getColumnIndex(KET)));
			tower.setCC(res.getString(res.getColumnIndex(CC)));
			tower.setCREATED(res.getString(res.getColumnIndex(CREATED)));
			tower.setCHANGED(res.getString(res.getColumnIndex(CHANGED)));
			tower.setDATAB(res.getString(res.getColumnIndex(DATAB)));
			tower.setGROES(res.getString(res.getColumnIndex(GROES)));
			tower.setTYPBZ(res.getString(res.getColumnIndex(TYPBZ)));
			tower.setSERGE(res.getString(res.getColumnIndex(SERGE)));
			tower.setOBJ_TYPE(res.getString(res.getColumnIndex(OBJ_TYPE)));
			tower.setPLAN_GRP(res.getString(res.getColumnIndex(PLAN_GRP)));
			tower.setSYS_STAT(res.getString(res.getColumnIndex(SYS_STAT)));
			tower.setUSR_STAT(res.getString(res.getColumnIndex(USR_STAT)));
			tower.setSETLORDER(res.getString(res.getColumnIndex(SETLORDER)));
			tower.setAlamat1(res.getString(res.getColumnIndex(Alamat1)));
			tower.setAlamat2(res.getString(res.getColumnIndex(Alamat2)));
			tower.setAlamat3(res.getString(res.getColumnIndex(Alamat3)));
			tower.setAlamat4(res.getString(res.getColumnIndex(Alamat4)));
			tower.setIjinLain1(res.getString(res.getColumnIndex(IjinLain1)));
			tower.setIjinLain2(res.getString(res.getColumnIndex(IjinLain2)));
			tower.setIjinLain3(res.getString(res.getColumnIndex(IjinLain3)));
			tower.setIjinLain4(res.getString(res.getColumnIndex(IjinLain4)));
			tower.setIjinLain5(res.getString(res.getColumnIndex(IjinLain5)));
			tower.setLatitude(res.getString(res.getColumnIndex(latitude)));
			tower.setLatitudeNominal(res.getString(res
					.getColumnIndex(LatitudeNominal)));
			tower.setLebarLahan(res.getString(res.getColumnIndex(LebarLahan)));
			tower.setLongitude(res.getString(res.getColumnIndex(longitude)));
			tower.setLongitudeNominal(res.getString(res
					.getColumnIndex(LongitudeNominal)));
			tower.setNomorIMB(res.getString(res.getColumnIndex(NomorIMB)));
			tower.setNomorIMB2(res.getString(res.getColumnIndex(NomorIMB2)));
			tower.setPanjangLahan(res.getString(res
					.getColumnIndex(PanjangLahan)));
			tower.setPBB(res.getString(res.getColumnIndex(PBB)));
			tower.setPemilikLahan(res.getString(res
					.getColumnIndex(PemilikLahan)));
			tower.setRetribusiPEMDA(res.getString(res
					.getColumnIndex(RetribusiPEMDA)));
			tower.setPKSSewaLahan(res.getString(res
					.getColumnIndex(PKSSewaLahan)));
			tower.setSiteIDMarketing(res.getString(res
					.getColumnIndex(SiteIDMarketing)));
			tower.setSiteID(res.getString(res.getColumnIndex(SiteID)));
			tower.setSiteOwner(res.getString(res.getColumnIndex(SiteOwner)));
			tower.setSiteNameOwner(res.getString(res
					.getColumnIndex(SiteNameOwner)));
			tower.setSiteType(res.getString(res.getColumnIndex(SiteType)));
			tower.setTowerOwner(res.getString(res.getColumnIndex(TowerOwner)));
			tower.setTinggiTower(res.getString(res.getColumnIndex(TinggiTower)));
			tower.setADRNO(res.getString(res.getColumnIndex(ADRNO)));
			tower.setAlm1_act(res.getString(res.getColumnIndex(alm1_act)));
			tower.setAlm2_act(res.getString(res.getColumnIndex(alm2_act)));
			tower.setAlm3_act(res.getString(res.getColumnIndex(alm3_act)));
			tower.setAlm4_act(res.getString(res.getColumnIndex(alm4_act)));
			tower.setAlm5_act(res.getString(res.getColumnIndex(alm5_act)));
			tower.setAlm6_act(res.getString(res.getColumnIndex(alm6_act)));
			tower.setAlm7_act(res.getString(res.getColumnIndex(alm7_act)));
			tower.setRoID(res.getString(res.getColumnIndex(RoID)));
			tower.setTGL(res.getString(res.getColumnIndex(TGL)));
			tower.setOwner(res.getString(res.getColumnIndex(owner)));
			tower.setType_tower(res.getString(res.getColumnIndex(type_tower)));
			tower.setPortofolio(res.getString(res.getColumnIndex(portofolio)));

			towers.add(tower);
			res.moveToNext();
		}
		res.close();
		return towers;
	}

	/**
	 * Adds a default-icon marker, titled with project_id, for every row whose coordinates pass the
	 * checks below, reading the table 100 rows per query.
	 */
	public void drawMarker(GoogleMap map) {
		SQLiteDatabase db = this.getReadableDatabase();
		int rowCount = numberOfRows();
		int limit = 0;

		// Full pages are read while a whole page fits with rows to spare; the last, possibly
		// partial, page is left to the query after the loop. With 250 rows this reads offsets 0
		// and 100 here and offset 200 below. With exactly 200 rows it reads offset 0 here and
		// offset 100 below. With no rows the final query returns nothing.
		while (limit + 100 < rowCount) {
			// In SQLite's LIMIT a, b form the first value is the offset and the second is the page
			// size, so this returns rows limit through limit + 99.
			Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " LIMIT '" + limit + "', " + "100", null);
			while (res.moveToNext()) {
				String lat = res.getString(res.getColumnIndex(latitude));
				String lon = res.getString(res.getColumnIndex(longitude));

				// Rows without both coordinates are skipped rather than placed at 0,0.
				if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
					continue;
				// Decimal commas become points, so "-6,2088" is read as -6.2088.
				lat = lat.replace(",", ".");
				lon = lon.replace(",", ".");
				// Counts decimal points by how much the string shrinks when they are removed:
				// "106.845.599" loses 2 characters and "106" loses none.
				int countdotLat = lat.length() - lat.replace(".", "").length();
				int countdotLng = lon.length() - lon.replace(".", "").length();

				// Only values with exactly one point go on, so whole numbers without a point and
				// values with several points are both dropped.
				if (countdotLat != 1 || countdotLng != 1)
					continue;

				double latitude, longitude;
				// Text such as "6.2a" still has one point but does not parse; it is logged and the
				// row is skipped, so a parse failure does not stop the loop.
				try {
					latitude = Double.parseDouble(lat.replace(",", "."));
					longitude = Double.parseDouble(lon.replace(",", "."));
				} catch (NumberFormatException e) {
					Log.e(TAG, "Parse error " + e.toString());
					continue;
				}

				map.addMarker(new MarkerOptions().position(
						new LatLng(latitude, longitude)).title(
						(res.getString(res.getColumnIndex(project_id)))));
			}

			res.close();
			limit = limit + 100;
		}

		// remaining rows after the last full page
		int offset = limit;
		// The offset is where the loop stopped, so this page holds the rows that did not fill a
		// whole page, or all rows when there are 100 or fewer.
		Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT '"
				+ offset + "', " + "100", null);
		// Same coordinate checks as in the paged loop above.
		while (res.moveToNext()) {
			String lat = res.getString(res.getColumnIndex(latitude));
			String lon = res.getString(res.getColumnIndex(longitude));

			if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
				continue;
			lat = lat.replace(",", ".");
			lon = lon.replace(",", ".");
			int countdotLat = lat.length() - lat.replace(".", "").length();
			int countdotLng = lon.length() - lon.replace(".", "").length();

			if (countdotLat != 1 || countdotLng != 1)
				continue;

			double latitude, longitude;
			try {
				latitude = Double.parseDouble(lat.replace(",", "."));
				longitude = Double.parseDouble(lon.replace(",", "."));
			} catch (NumberFormatException e) {
				Log.e(TAG, "Parse error " + e.toString());
				continue;
			}
			map.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude)).title(
					res.getString(res.getColumnIndex(project_id))));
		}

		res.close();
	}

	/**
	 * Rebuilds the cluster manager's items from the table, optionally filtered by where, which
	 * uses the same AND-prefixed form as numberOfRows(where); null means no filter. Each item
	 * carries its LatLng, its project_id and the full Tower read from its row.
	 */
	public void drawMarker(ClusterManager<ClusterTower> cluster, String where) {
		// Old items are removed and clustering is rerun, so stale clusters disappear before the
		// reload starts.
		cluster.clearItems();
		cluster.cluster();

		SQLiteDatabase db = this.getReadableDatabase();
		// The count uses the same filter as the page queries, so the paging below stops at the
		// filtered total.
		int rowCount = (where != null) ? numberOfRows(where) : numberOfRows();
		int limit = 0;
		Log.e(TAG, "num of rows " + rowCount);

		// The stored count includes rows that are later skipped for bad coordinates, so it can be
		// larger than the number of items added.
		sharedPrefsUtil.saveStringPref("numofrows", String.valueOf(rowCount));
		sharedPrefsUtil.save();

		// Paging follows drawMarker(GoogleMap), with full pages here and the remainder after the
		// loop; each page query repeats the filter, so offsets count only matching rows.
		while (limit + 100 < rowCount) {
			String sql = (where != null) ? "SELECT * FROM " + TABLE_NAME
					+ " WHERE 1 " + where + " LIMIT '" + limit + "', "
					+ "100" : "SELECT * FROM " + TABLE_NAME + " LIMIT '"
					+ limit + "', " + "100";
			Cursor res = db.rawQuery(sql, null);

			while (res.moveToNext()) {

				String lat = res.getString(res.getColumnIndex(latitude));
				String lon = res.getString(res.getColumnIndex(longitude));

				if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
					continue;
				lat = lat.replace(",", ".");
				lon = lon.replace(",", ".");
				int countdotLat = lat.length() - lat.replace(".", "").length();
				int countdotLng = lon.length() - lon.replace(".", "").length();

				if (countdotLat != 1 || countdotLng != 1)
					continue;

				double latitude, longitude;
				try {
					latitude = Double.parseDouble(lat.replace(",", "."));
					longitude = Double.parseDouble(lon.replace(",", "."));
				} catch (NumberFormatException e) {
					Log.e(TAG, "Parse error " + e.toString());
					continue;
				}

				ClusterTower clusterTower = new ClusterTower(new LatLng(
						latitude, longitude), res.getString(res
						.getColumnIndex(project_id)));
				// cursorToTower reads the cursor's current row, so it has to run here, before
				// moveToNext advances the cursor.
				clusterTower.setmTower(cursorToTower(res));
				cluster.addItem(clusterTower);
			}

			res.close();
			limit = limit + 100;
		}

		// Whichever branch is taken, the offset below ends up equal to limit. Under 100 rows,
		// limit and end are both 0. Exactly 100 rows gives end 0 and offset 0. 150 rows gives
		// limit 100, end 200 and offset 100. 250 rows gives limit 200, end 400 and offset 200.
		int end;
		if (rowCount < 100)
			end = 0;
		else if (rowCount > 100 && rowCount < 200)
			end = 200;
		else
			end = limit * 2;

		int offset = end - limit;
		String sql = (where != null) ? "SELECT * FROM " + TABLE_NAME
				+ " WHERE 1 " + where + " LIMIT '" + offset + "', " + "100"
				: "SELECT * FROM " + TABLE_NAME + " LIMIT '" + offset + "', "
						+ "100";
		Cursor res = db.rawQuery(sql, null);

		// Same coordinate checks and item building as in the paged loop above.
		while (res.moveToNext()) {
			String lat = res.getString(res.getColumnIndex(latitude));
			String lon = res.getString(res.getColumnIndex(longitude));
			if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
				continue;
			lat = lat.replace(",", ".");
			lon = lon.replace(",", ".");
			int countdotLat = lat.length() - lat.replace(".", "").length();
			int countdotLng = lon.length() - lon.replace(".", "").length();

			if (countdotLat != 1 || countdotLng != 1)
				continue;

			double latitude, longitude;
			try {
				latitude = Double.parseDouble(lat.replace(",", "."));
				longitude = Double.parseDouble(lon.replace(",", "."));
			} catch (NumberFormatException e) {
				Log.e(TAG, "Parse error " + e.toString());
				continue;
			}

			ClusterTower clusterTower = new ClusterTower(new LatLng(latitude,
					longitude), res.getString(res.getColumnIndex(project_id)));
			clusterTower.setmTower(cursorToTower(res));
			cluster.addItem(clusterTower);

		}

		res.close();

		// Clustering runs once after all items are added, rather than once per item.
		cluster.cluster();
	}

	/**
	 * Lists each distinct owner value, with null included as one entry when present, in no fixed
	 * order, and logs each one.
	 */
	public List<String> getFilterOwner() {
		List<String> owners = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT DISTINCT(" + owner + ") FROM "
				+ TABLE_NAME, null);

		Log.e(TAG, "filter owner size " + res.getCount());

		while (res.moveToNext()) {
			owners.add(res.getString(res.getColumnIndex(owner)));
			Log.e(TAG, "owner " + res.getString(res.getColumnIndex(owner)));
		}
		res.close();

		return owners;
	}

	/**
	 * Returns distinct RoID values sorted as numbers, so "10" comes after "9" instead of before it
	 * as text order would place it. Text that does not start with digits casts to 0 and sorts
	 * among any zero values.
	 */
	public List<String> getFilterRoid() {
		List<String> roids = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT DISTINCT " + RoID + " FROM "
				+ TABLE_NAME + " GROUP BY " + RoID + " ORDER BY CAST(" + RoID
				+ " AS INTEGER) ASC", null);

		while (res.moveToNext()) {
			roids.add(res.getString(res.getColumnIndex(RoID)));
		}
		res.close();

		return roids;
	}

	/**
	 * Finds one tower whose project_id contains projectId, or returns null when none does.
	 * String.valueOf turns a null argument into the text "null", which is then searched for.
	 * SQLite's LIKE ignores ASCII case by default, so "ab1" also finds "AB12", while the
	 * exact-match ordering compares case-sensitively.
	 */
	public Tower getTowerByProjectId(String projectId) {
		// quotes are doubled so the id stays inside the SQL literal
		String where = " AND project_id LIKE '%"
				+ String.valueOf(projectId).replace("'", "''") + "%'";
		SQLiteDatabase db = this.getReadableDatabase();
		int rowCount = (where != null) ? numberOfRows(where) : numberOfRows();
		// the row whose id is projectId itself comes before those that only contain it
		Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where 1"
				+ ((where != null) ? where : "") + " ORDER BY project_id = ? DESC LIMIT 1",
				new String[]{String.valueOf(projectId)});

		// An empty result closes the cursor and returns null; otherwise the single row is copied
		// into a Tower the same way getAllData does it.
		if (res.getCount() != 0) {
			res.moveToFirst();

			Tower tower = new Tower();
			tower.setFL2(res.getString(res.getColumnIndex(FL2)));
			tower.setFL(res.getString(res.getColumnIndex(FL)));
			tower.setProject_id(res.getString(res.getColumnIndex(project_id)));
			tower.setPID(res.getString(res.getColumnIndex(PID)));
			tower.setKET(res.getString(res.getColumnIndex(KET)));
			tower.setKET(res.getString(res.getColumnIndex(KET)));
			tower.setCC(res.getString(res.getColumnIndex(CC)));
			tower.setCREATED(res.getString(res.getColumnIndex(CREATED)));
			tower.setCHANGED(res.getString(res.getColumnIndex(CHANGED)));
			tower.setDATAB(res.getString(res.getColumnIndex(DATAB)));
			tower.setGROES(res.getString(res.getColumnIndex(GROES)));
			tower.setTYPBZ(res.getString(res.getColumnIndex(TYPBZ)));
			tower.setSERGE(res.getString(res.getColumnIndex(SERGE)));
			tower.setOBJ_TYPE(res.getString(res.getColumnIndex(OBJ_TYPE)));
			tower.setPLAN_GRP(res.getString(res.getColumnIndex(PLAN_GRP)));
			tower.setSYS_STAT(res.getString(res.getColumnIndex(SYS_STAT)));
			tower.setUSR_STAT(res.getString(res.getColumnIndex(USR_STAT)));
			tower.setSETLORDER(res.getString(res.getColumnIndex(SETLORDER)));
			tower.setAlamat1(res.getString(res.getColumnIndex(Alamat1)));
			tower.setAlamat2(res.getString(res.getColumnIndex(Alamat2)));
			tower.setAlamat3(res.getString(res.getColumnIndex(Alamat3)));
			tower.setAlamat4(res.getString(res.getColumnIndex(Alamat4)));
			tower.setIjinLain1(res.getString(res.getColumnIndex(IjinLain1)));
			tower.setIjinLain2(res.getString(res.getColumnIndex(IjinLain2)));
			tower.setIjinLain3(res.getString(res.getColumnIndex(IjinLain3)));
			tower.setIjinLain4(res.getString(res.getColumnIndex(IjinLain4)));
			tower.setIjinLain5(res.getString(res.getColumnIndex(IjinLain5)));
			tower.setLatitude(res.getString(res.getColumnIndex(latitude)));
			tower.setLatitudeNominal(res.getString(res
					.getColumnIndex(LatitudeNominal)));
			tower.setLebarLahan(res.getString(res.getColumnIndex(LebarLahan)));
			tower.setLongitude(res.getString(res.getColumnIndex(longitude)));
			tower.setLongitudeNominal(res.getString(res
					.getColumnIndex(LongitudeNominal)));
			tower.setNomorIMB(res.getString(res.getColumnIndex(NomorIMB)));
			tower.setNomorIMB2(res.getString(res.getColumnIndex(NomorIMB2)));
			tower.setPanjangLahan(res.getString(res
					.getColumnIndex(PanjangLahan)));
			tower.setPBB(res.getString(res.getColumnIndex(PBB)));
			tower.setPemilikLahan(res.getString(res
					.getColumnIndex(PemilikLahan)));
			tower.setRetribusiPEMDA(res.getString(res
					.getColumnIndex(RetribusiPEMDA)));
			tower.setPKSSewaLahan(res.getString(res
					.getColumnIndex(PKSSewaLahan)));
			tower.setSiteIDMarketing(res.getString(res
					.getColumnIndex(SiteIDMarketing)));
			tower.setSiteID(res.getString(res.getColumnIndex(SiteID)));
			tower.setSiteOwner(res.getString(res.getColumnIndex(SiteOwner)));
			tower.setSiteNameOwner(res.getString(res
					.getColumnIndex(SiteNameOwner)));
			tower.setSiteType(res.getString(res.getColumnIndex(SiteType)));
			tower.setTowerOwner(res.getString(res.getColumnIndex(TowerOwner)));
			tower.setTinggiTower(res.getString(res.getColumnIndex(TinggiTower)));
			tower.setADRNO(res.getString(res.getColumnIndex(ADRNO)));
			tower.setAlm1_act(res.getString(res.getColumnIndex(alm1_act)));
			tower.setAlm2_act(res.getString(res.getColumnIndex(alm2_act)));
			tower.setAlm3_act(res.getString(res.getColumnIndex(alm3_act)));
			tower.setAlm4_act(res.getString(res.getColumnIndex(alm4_act)));
			tower.setAlm5_act(res.getString(res.getColumnIndex(alm5_act)));
			tower.setAlm6_act(res.getString(res.getColumnIndex(alm6_act)));
			tower.setAlm7_act(res.getString(res.getColumnIndex(alm7_act)));
			tower.setRoID(res.getString(res.getColumnIndex(RoID)));
			tower.setTGL(res.getString(res.getColumnIndex(TGL)));
			tower.setOwner(res.getString(res.getColumnIndex(owner)));
			tower.setType_tower(res.getString(res.getColumnIndex(type_tower)));
			tower.setPortofolio(res.getString(res.getColumnIndex(portofolio)));
			res.close();

			return tower;
		} else {
			res.close();
			return null;
		}

	}

	/**
	 * Uses a radius of 5, in the distance unit used by isInRadius.
	 */
	public Map<String, Integer> drawMarkerRadius(GoogleMap map, LatLng position) {
		return drawMarkerRadius(map, position, 5);
	}

	/**
	 * Draws an owner-coloured marker for each valid row within radius of position. It returns how
	 * many of those rows have exactly the owner literal checked below and how many have any other
	 * owner, null included, under the two keys put at the end. Rows are read 100 at a time with
	 * the same paging and coordinate checks as drawMarker(GoogleMap).
	 */
	public Map<String, Integer> drawMarkerRadius(GoogleMap map, LatLng position,
												 int radius) {
		int mitratel = 0, other = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		int rowCount = numberOfRows();

		// The stored count covers the whole table, not only the towers inside the radius.
		sharedPrefsUtil.saveStringPref("numofrows", String.valueOf(rowCount));
		sharedPrefsUtil.save();

		int limit = 0;
		while (limit + 100 < rowCount) {
			Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " LIMIT '" + limit + "', " + "100", null);
			while (res.moveToNext()) {
				String lat = res.getString(res.getColumnIndex(latitude));
				String lon = res.getString(res.getColumnIndex(longitude));

				if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
					continue;
				lat = lat.replace(",", ".");
				lon = lon.replace(",", ".");
				int countdotLat = lat.length() - lat.replace(".", "").length();
				int countdotLng = lon.length() - lon.replace(".", "").length();

				if (countdotLat != 1 || countdotLng != 1)
					continue;

				double latitude, longitude;
				try {
					latitude = Double.parseDouble(lat.replace(",", "."));
					longitude = Double.parseDouble(lon.replace(",", "."));
				} catch (NumberFormatException e) {
					Log.e(TAG, "Parse error " + e.toString());
					continue;
				}

				// Rows outside the radius are read and checked but are neither drawn nor counted.
				if (isInRadius(position, latitude, longitude, radius)) {
					drawMarkerTower(map, cursorToTower(res));
					// Calling equals on the literal tolerates a null owner, which is counted as
					// other; the comparison is case-sensitive.
					if ("MITRATEL".equals(res.getString(res.getColumnIndex(owner)))) {
						mitratel++;
					} else {
						other++;
					}
				}
			}

			res.close();
			limit = limit + 100;
		}

		// remaining rows after the last full page
		int offset = limit;
		// Remaining rows after the full pages, handled exactly like the paged loop above.
		Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT '"
				+ offset + "', " + "100", null);
		while (res.moveToNext()) {
			String lat = res.getString(res.getColumnIndex(latitude));
			String lon = res.getString(res.getColumnIndex(longitude));

			if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty())
				continue;
			lat = lat.replace(",", ".");
			lon = lon.replace(",", ".");
			int countdotLat = lat.length() - lat.replace(".", "").length();
			int countdotLng = lon.length() - lon.replace(".", "").length();

			if (countdotLat != 1 || countdotLng != 1)
				continue;

			double latitude, longitude;
			try {
				latitude = Double.parseDouble(lat.replace(",", "."));
				longitude = Double.parseDouble(lon.replace(",", "."));
			} catch (NumberFormatException e) {
				Log.e(TAG, "Parse error " + e.toString());
				continue;
			}

			if (isInRadius(position, latitude, longitude, radius)) {
				drawMarkerTower(map, cursorToTower(res));
				if ("MITRATEL".equals(res.getString(res.getColumnIndex(owner)))) {
					mitratel++;
				} else {
					other++;
				}
			}
		}

		res.close();

		// Both keys are always present, holding 0 when nothing fell inside the radius.
		Map<String, Integer> result = new HashMap<>();
		result.put("mitratel", mitratel);
		result.put("other", other);

		return result;
	}

	// rounding can put the cosine of a zero distance just above 1 (acos NaN), so it is capped at 1
	private boolean isInRadius(LatLng position, double latitude,
							   double longitude, int radius) {
		// Uses the spherical law of cosines: the central angle in radians between the two points
		// is multiplied by 6380, so radius must be in that same unit. Two points 0.001 radians
		// apart give 6.38, which fails a radius of 5. The comparison is strict, so a radius of 0
		// accepts nothing, not even position itself.
		return Math.acos(Math.min(1,
				Math.sin(Math.toRadians(latitude))
						* Math.sin(Math.toRadians(position.latitude))
						+ Math.cos(Math.toRadians(latitude))
						* Math.cos(Math.toRadians(position.latitude))
						* Math.cos(Math.toRadians(longitude)
						- Math.toRadians(position.longitude))))
				* 6380 < radius;
	}

	/**
	 * Plain default-icon marker titled with id.
	 */
	private void drawMarker(GoogleMap map, String id, LatLng position) {
		map.addMarker(new MarkerOptions().position(position).title(id));
	}

	/**
	 * Draws a coloured marker for a tower whose coordinates already passed the checks in
	 * drawMarkerRadius; parsing here repeats the same comma swap on the same text, so it parses
	 * again.
	 */
	private void drawMarkerTower(GoogleMap map, Tower tower) {
		double latitude = Double.parseDouble(tower.getLatitude()
				.replace(",", "."));
		double longitude = Double.parseDouble(tower.getLongitude().replace(",",
				"."));

		// An owner matching the literal gets the red tower icon, and every other owner, null
		// included, gets the blue one; each marker builds a new bitmap through
		// getBitmapFromVectorDrawable.
		if ("MITRATEL".equals(tower.getOwner())) {
			map.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude)).icon(
					BitmapDescriptorFactory
							.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_red)))
					.title(tower.getProject_id()));
		} else {
			map.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude))
					.icon(BitmapDescriptorFactory
							.fromBitmap(getBitmapFromVectorDrawable(R.drawable.ic_tower_blue)))
					.title(tower.getProject_id()));
		}
	}

	/**
	 * Reads every column of the cursor's current row by name into a new Tower. The cursor must
	 * already sit on a row, and it is neither moved nor closed here, so the caller keeps ownership
	 * of it.
	 */
	private Tower cursorToTower(Cursor res) {

		Tower tower = new Tower();
		tower.setFL2(res.getString(res.getColumnIndex(FL2)));
		tower.setFL(res.getString(res.getColumnIndex(FL)));
		tower.setProject_id(res.getString(res.getColumnIndex(project_id)));
		tower.setPID(res.getString(res.getColumnIndex(PID)));
		tower.setKET(res.getString(res.getColumnIndex(KET)));
		tower.setKET(res.getString(res.getColumnIndex(KET)));
		tower.setCC(res.getString(res.getColumnIndex(CC)));
		tower.setCREATED(res.getString(res.getColumnIndex(CREATED)));
		tower.setCHANGED(res.getString(res.getColumnIndex(CHANGED)));
		tower.setDATAB(res.getString(res.getColumnIndex(DATAB)));
		tower.setGROES(res.getString(res.getColumnIndex(GROES)));
		tower.setTYPBZ(res.getString(res.getColumnIndex(TYPBZ)));
		tower.setSERGE(res.getString(res.getColumnIndex(SERGE)));
		tower.setOBJ_TYPE(res.getString(res.getColumnIndex(OBJ_TYPE)));
		tower.setPLAN_GRP(res.getString(res.getColumnIndex(PLAN_GRP)));
		tower.setSYS_STAT(res.getString(res.getColumnIndex(SYS_STAT)));
		tower.setUSR_STAT(res.getString(res.getColumnIndex(USR_STAT)));
		tower.setSETLORDER(res.getString(res.getColumnIndex(SETLORDER)));
		tower.setAlamat1(res.getString(res.getColumnIndex(Alamat1)));
		tower.setAlamat2(res.getString(res.getColumnIndex(Alamat2)));
		tower.setAlamat3(res.getString(res.getColumnIndex(Alamat3)));
		tower.setAlamat4(res.getString(res.getColumnIndex(Alamat4)));
		tower.setIjinLain1(res.getString(res.getColumnIndex(IjinLain1)));
		tower.setIjinLain2(res.getString(res.getColumnIndex(IjinLain2)));
		tower.setIjinLain3(res.getString(res.getColumnIndex(IjinLain3)));
		tower.setIjinLain4(res.getString(res.getColumnIndex(IjinLain4)));
		tower.setIjinLain5(res.getString(res.getColumnIndex(IjinLain5)));
		tower.setLatitude(res.getString(res.getColumnIndex(latitude)));
		tower.setLatitudeNominal(res.getString(res
				.getColumnIndex(LatitudeNominal)));
		tower.setLebarLahan(res.getString(res.getColumnIndex(LebarLahan)));
		tower.setLongitude(res.getString(res.getColumnIndex(longitude)));
		tower.setLongitudeNominal(res
				.getString(res.getColumnIndex(LongitudeNominal)));
		tower.setNomorIMB(res.getString(res.getColumnIndex(NomorIMB)));
		tower.setNomorIMB2(res.getString(res.getColumnIndex(NomorIMB2)));
		tower.setPanjangLahan(res.getString(res.getColumnIndex(PanjangLahan)));
		tower.setPBB(res.getString(res.getColumnIndex(PBB)));
		tower.setPemilikLahan(res.getString(res.getColumnIndex(PemilikLahan)));
		tower.setRetribusiPEMDA(res.getString(res
				.getColumnIndex(RetribusiPEMDA)));
		tower.setPKSSewaLahan(res.getString(res.getColumnIndex(PKSSewaLahan)));
		tower.setSiteIDMarketing(res.getString(res
				.getColumnIndex(SiteIDMarketing)));
		tower.setSiteID(res.getString(res.getColumnIndex(SiteID)));
		tower.setSiteOwner(res.getString(res.getColumnIndex(SiteOwner)));
		tower.setSiteNameOwner(res.getString(res.getColumnIndex(SiteNameOwner)));
		tower.setSiteType(res.getString(res.getColumnIndex(SiteType)));
		tower.setTowerOwner(res.getString(res.getColumnIndex(TowerOwner)));
		tower.setTinggiTower(res.getString(res.getColumnIndex(TinggiTower)));
		tower.setADRNO(res.getString(res.getColumnIndex(ADRNO)));
		tower.setAlm1_act(res.getString(res.getColumnIndex(alm1_act)));
		tower.setAlm2_act(res.getString(res.getColumnIndex(alm2_act)));
		tower.setAlm3_act(res.getString(res.getColumnIndex(alm3_act)));
		tower.setAlm4_act(res.getString(res.getColumnIndex(alm4_act)));
		tower.setAlm5_act(res.getString(res.getColumnIndex(alm5_act)));
		tower.setAlm6_act(res.getString(res.getColumnIndex(alm6_act)));
		tower.setAlm7_act(res.getString(res.getColumnIndex(alm7_act)));
		tower.setRoID(res.getString(res.getColumnIndex(RoID)));
		tower.setTGL(res.getString(res.getColumnIndex(TGL)));
		tower.setOwner(res.getString(res.getColumnIndex(owner)));
		tower.setType_tower(res.getString(res.getColumnIndex(type_tower)));
		tower.setPortofolio(res.getString(res.getColumnIndex(portofolio)));

		return tower;
	}

	/**
	 * Same as getFilterOwner, but over the portofolio column.
	 */
	public List<String> getFilterPortofolio() {
		List<String> portofolios = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT DISTINCT(" + portofolio + ") FROM "
				+ TABLE_NAME, null);

		Log.e(TAG, "filter portofolio size " + res.getCount());

		while (res.moveToNext()) {
			portofolios.add(res.getString(res.getColumnIndex(portofolio)));
			Log.e(TAG, "portofolio " + res.getString(res.getColumnIndex(portofolio)));
		}
		res.close();

		return portofolios;
	}

	/**
	 * Removes every row but keeps the table and its schema, so insertData can refill it straight
	 * away.
	 */
	public void deleteTable() {
		SQLiteDatabase db = this.getReadableDatabase();

		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * Counts rows whose portofolio is exactly one of the two listed values; IN compares
	 * case-sensitively here, so other spellings are not counted.
	 */
	public int legendMacro() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT count(*) "
				+ " FROM "
				+ TABLE_NAME
				+ " WHERE "
				+ portofolio
				+ " IN ('B2S', 'USO TELINFO')", null);
		res.moveToFirst();
		int total = res.getInt(0);
		res.close();

		return total;
	}

	/**
	 * Exact-match count over the seven listed values; none of them appears in the list used by
	 * legendMacro, so no row is counted by both methods.
	 */
	public int legendMicro() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT count(*) "
				+ " FROM "
				+ TABLE_NAME
				+ " WHERE "
				+ portofolio
				+ " IN ('MCP', 'BTS HOTEL', 'MINI MACRO', 'IBS', 'CCTV', 'BTS ROOM', 'EASY MACRO')", null);
		res.moveToFirst();
		int total = res.getInt(0);
		res.close();
		return total;
	}

	/**
	 * Prefix match on any portofolio that starts with PAK; SQLite's LIKE ignores ASCII case by
	 * default, so "PAK 1" and "pak" both count.
	 */
	public int legendPak() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT count(*) " + " FROM " + TABLE_NAME
				+ " WHERE " + portofolio + " LIKE 'PAK%'", null);
		res.moveToFirst();
		int total = res.getInt(0);
		res.close();
		return total;
	}

	/**
	 * Exact-match count for the two listed values, with the column name written inline instead of
	 * through the constant.
	 */
	public int legendReseller() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("SELECT count(*) " + " FROM " + TABLE_NAME
				+ " WHERE portofolio IN ('RESELLER' , 'RESELLER IBS')", null);
		res.moveToFirst();
		int total = res.getInt(0);
		res.close();

		return total;
	}

	/**
	 * Renders a drawable resource, vector drawables included, into a bitmap at its intrinsic size
	 * for use as a marker icon. It reads the static mContext, so a helper must have been
	 * constructed first.
	 */
	public static Bitmap getBitmapFromVectorDrawable(int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
		// Below Lollipop the drawable goes through DrawableCompat.wrap and mutate, which gives it
		// state that is not shared with other drawables loaded from the same resource.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			drawable = DrawableCompat.wrap(drawable).mutate();
		}

		// ARGB_8888 keeps the transparency around the icon shape; a drawable without a positive
		// intrinsic size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Bounds must be set before draw is called, or the drawable paints into an empty
		// rectangle.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Each column constant below serves as both the SQL column name and the ContentValues key, and
	 * must stay equal to the matching name in onCreate.
	 */
	public static final String DATABASE_NAME = "MTower.db";
	public static final String TABLE_NAME = "mtower";
	public static final String FL2 = "FL2";
	public static final String FL = "FL";
	public static final String project_id = "project_id";
	public static final String PID = "PID";
	public static final String KET = "KET";
	public static final String CC = "CC";
	public static final String CREATED = "CREATED";
	public static final String CHANGED = "CHANGED";
	public static final String DATAB = "DATAB";
	public static final String GROES = "GROES";
	public static final String TYPBZ = "TYPBZ";
	public static final String SERGE = "SERGE";
	public static final String OBJ_TYPE = "OBJ_TYPE";
	public static final String PLAN_GRP = "PLAN_GRP";
	public static final String SYS_STAT = "SYS_STAT";
	public static final String USR_STAT = "USR_STAT";
	public static final String SETLORDER = "SETLORDER";
	public static final String Alamat1 = "Alamat1";
	public static final String Alamat2 = "Alamat2";
	public static final String Alamat3 = "Alamat3";
	public static final String Alamat4 = "Alamat4";
	public static final String IjinLain1 = "IjinLain1";
	public static final String IjinLain2 = "IjinLain2";
	public static final String IjinLain3 = "IjinLain3";
	public static final String IjinLain4 = "IjinLain4";
	public static final String IjinLain5 = "IjinLain5";
	public static final String latitude = "latitude";
	public static final String LatitudeNominal = "LatitudeNominal";
	public static final String LebarLahan = "LebarLahan";
	public static final String longitude = "longitude";
	public static final String LongitudeNominal = "LongitudeNominal";
	public static final String NomorIMB = "NomorIMB";
	public static final String NomorIMB2 = "NomorIMB2";
	public static final String PanjangLahan = "PanjangLahan";
	public static final String PBB = "PBB";
	public static final String PemilikLahan = "PemilikLahan";
	public static final String RetribusiPEMDA = "RetribusiPEMDA";
	public static final String PKSSewaLahan = "PKSSewaLahan";
	public static final String SiteIDMarketing = "SiteIDMarketing";
	public static final String SiteID = "SiteID";
	public static final String SiteOwner = "SiteOwner";
	public static final String SiteNameOwner = "SiteNameOwner";
	public static final String SiteType = "SiteType";
	public static final String TowerOwner = "TowerOwner";
	public static final String TinggiTower = "TinggiTower";
	public static final String ADRNO = "ADRNO";
	public static final String alm1_act = "alm1_act";
	public static final String alm2_act = "alm2_act";
	public static final String alm3_act = "alm3_act";
	public static final String alm4_act = "alm4_act";
	public static final String alm5_act = "alm5_act";
	public static final String alm6_act = "alm6_act";
	public static final String alm7_act = "alm7_act";
	public static final String RoID = "RoID";
	public static final String TGL = "TGL";
	public static final String owner = "owner";
	public static final String portofolio = "portofolio";
	public static final String type_tower = "type_tower";
}
