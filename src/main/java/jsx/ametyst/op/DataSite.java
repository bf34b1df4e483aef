package jsx.ametyst.op;

/**
 * One row of the site list: image URL, FL, description, address and PID, as the server sends
 * them.
 */
public class DataSite {

    /**
     * Read directly by DataSiteAdapter. Values are kept exactly as given, nulls included.
     */
    String IMG;
    String FL;
    String DESC;
    String ADDR;
    String PID;

    public DataSite(String IMG, String FL, String DESC, String ADDR, String PID) {
        this.IMG = IMG;
        this.FL = FL;
        this.DESC = DESC;
        this.ADDR = ADDR;
        this.PID = PID;
    }
}
