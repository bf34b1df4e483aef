/*
 * Holds one session log row as five strings. They are set once in the constructor and read back
 * through getters by listviewAdapter, with no setters or validation, so a row cannot change after
 * it is built.
 */
package jsx.ametyst.sessionLog;

public class Model {
    private  String No;
    private String user;
    private String addres;
    private String date;
    private String status;

    public Model(String no, String user, String addres, String date, String status) {
        this.No = no;
        this.user = user;
        this.addres = addres;
        this.date = date;
        this.status = status;
    }

    public String getNo(){return  No;}

    public String getUser(){return  user;}

    public String getAddres(){return  addres;}

    public String getDate(){return  date;}

    public String getStatus(){return  status;}

}
