/*
 * Stores the fields of one custommer row, with a getter and setter per field and no checks. Each
 * value reads back exactly as last set, or as 0 or null if it was never set.
 */
package tab10.inventory.onestock.data.models;

public class D2dcustommer {

    private int id;
    private String custommer_no;
    private String custommer_name;
    /**
     * create_date and edit_date change only through their setters, and nothing here stamps them
     * automatically.
     */
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * emailtime is a String rather than a long like the dates above, so it is stored and returned
     * as raw text with no parsing.
     */
    private String emailtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustommer_no() {
        return custommer_no;
    }

    public void setCustommer_no(String custommer_no) {
        this.custommer_no = custommer_no;
    }

    public String getCustommer_name() {
        return custommer_name;
    }

    public void setCustommer_name(String custommer_name) {
        this.custommer_name = custommer_name;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public int getCreate_user() {
        return create_user;
    }

    public void setCreate_user(int create_user) {
        this.create_user = create_user;
    }

    public long getEdit_date() {
        return edit_date;
    }

    public void setEdit_date(long edit_date) {
        this.edit_date = edit_date;
    }

    public int getEdit_user() {
        return edit_user;
    }

    public void setEdit_user(int edit_user) {
        this.edit_user = edit_user;
    }

    public String getEmailtime() {
        return emailtime;
    }

    public void setEmailtime(String emailtime) {
        this.emailtime = emailtime;
    }
}
