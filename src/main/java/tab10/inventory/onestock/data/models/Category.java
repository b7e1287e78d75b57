/*
 * Holds one category record as private fields with plain getters and setters. There is no
 * validation and no logic, so any id, name or sync value a caller sets is returned unchanged.
 */
package tab10.inventory.onestock.data.models;

/**
 * Category row. Id 0 is the "all products" pseudo-row built by getallcategory().
 */
public class Category {

    private int id;
    private String cat_name;
    /**
     * Creation time as a long, like the other date fields here; Globalfunction treats stored dates
     * as epoch milliseconds.
     */
    private long create_date;
    /**
     * Id of the user who created the row; edit_user below is the same for the last edit.
     */
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * sync_status, sync_type and sync_date are just stored and returned; this class does not
     * interpret them.
     */
    private int sync_status;
    private int sync_type;
    private long sync_date;
    /**
     * Text id of a device, kept as given.
     */
    private String device_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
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

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSync_type() {
        return sync_type;
    }

    public void setSync_type(int sync_type) {
        this.sync_type = sync_type;
    }

    public long getSync_date() {
        return sync_date;
    }

    public void setSync_date(long sync_date) {
        this.sync_date = sync_date;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
