/*
 * Holds four strings (id, site, days and progress) set once by the constructor and read through
 * getters.
 */
package jsx.ametyst.assurance2;

//Model Non Klaim
class MonitoringModel {
    private String                                      id="";
    private String                                      site="";
    private String                                      days="";
    /**
     * Unlike the other fields, progress is package-private, so same-package code can read or
     * change it without the getter.
     */
    String                                              progress="";
    public MonitoringModel(String id,String site,String days,String progress){
        this.id     = id;
        this.site   = site;
        this.days   = days;
        this.progress=progress;
    }

    public String getId() {
        return id;
    }

    public String getSite() {
        return site;
    }

    public String getDays() {
        return days;
    }

    public String getProgress() {
        return progress;
    }
}
