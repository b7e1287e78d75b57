/*
 * Mutable log entry holding a long logdate, three free-text strings for title, name and value, the
 * creating user's id and the device id. The accessors pass values in and out unchecked; primitives
 * start at 0 and strings at null.
 */
package tab10.inventory.onestock.data.models;

public class d2dlog {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLogdate() {
        return logdate;
    }

    public void setLogdate(long logdate) {
        this.logdate = logdate;
    }

    public String getLogtitle() {
        return logtitle;
    }

    public void setLogtitle(String logtitle) {
        this.logtitle = logtitle;
    }

    public String getLogname() {
        return logname;
    }

    public void setLogname(String logname) {
        this.logname = logname;
    }

    public String getLogvalue() {
        return logvalue;
    }

    public void setLogvalue(String logvalue) {
        this.logvalue = logvalue;
    }

    public int getCreate_user() {
        return create_user;
    }

    public void setCreate_user(int create_user) {
        this.create_user = create_user;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    private int id;
    /**
     * Kept as a long; no unit or format is applied here.
     */
    private long logdate;
    private String logtitle;
    private String logname;
    /**
     * Free text; the record sets no length or format.
     */
    private String logvalue;
    private  int   create_user;
    private  String   device_id;

}
