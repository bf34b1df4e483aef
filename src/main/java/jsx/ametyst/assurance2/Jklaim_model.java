package jsx.ametyst.assurance2;

/**
 * One claim row of the SIMA home reply, filled by Gson: the claim stage's name, its count in each
 * of the four areas and its total. The counts are kept as the text the screen shows.
 */
public class Jklaim_model {

    /**
     * Field names must match the reply's JSON keys for Gson to fill them; a renamed field stays
     * null.
     */
    public String nama_flag;
    public String jumlah;
    public String jumlah1;
    public String jumlah2;
    public String jumlah3;
    public String jumlah4;

    public String getJumlah() {
        return jumlah;
    }

    public String getJumlah2() {
        return jumlah2;
    }

    public String getJumlah3() {
        return jumlah3;
    }

    public String getJumlah4() {
        return jumlah4;
    }
}
