/*
 * Holds one row as five strings: asset, site, perolehan, tsi and premi. One constructor reads them
 * from positions 0 to 4 of a JSON array, the other takes them directly, and the getters expose
 * them read-only.
 */
package jsx.ametyst.assurance2;

import org.json.JSONArray;
import org.json.JSONException;

class BankerModel {
    /**
     * The empty-string defaults are overwritten by either constructor.
     */
    private String                                          asset="";
    private String                                          site="";
    private String                                          perolehan="";
    private String                                          tsi="";
    private String                                          premi="";

    /**
     * Reads positions 0 to 4 in field order. JSONArray.getString coerces numbers to text, and
     * throws JSONException when an index is missing or holds null.
     */
    BankerModel(JSONArray row) throws JSONException{
        this.asset          = row.getString(0);
        this.site           = row.getString(1);
        this.perolehan      = row.getString(2);
        this.tsi            = row.getString(3);
        this.premi          = row.getString(4);
    }

    /**
     * Builds a row from values already in hand, with no parsing.
     */
    BankerModel(String asset,String site,String perolehan, String tsi,String premi){
        this.asset          = asset;
        this.site           = site;
        this.perolehan      = perolehan;
        this.tsi            = tsi;
        this.premi          = premi;
    }

    public String getAsset() {
        return asset;
    }

    public String getSite() {
        return site;
    }

    public String getPerolehan() {
        return perolehan;
    }

    public String getTsi() {
        return tsi;
    }

    public String getPremi() {
        return premi;
    }
}
