/*
 * Holds one shop customer. Names, email, phone and a note are free text, a status and a point
 * balance are ints, and it has the same create, edit and sync fields as Outinventory and Vendor.
 * Setters store values as given, with no trimming, validation or defaults beyond Java's 0 and
 * null.
 */
package tab10.inventory.onestock.data.models;

/**
 * Shop customer row. custommer_point is the loyalty point balance.
 */
public class Shopcustommer {

    private int id;
    /**
     * Free text is kept unaltered, so characters such as &, + and % survive. AdminTest's sync test
     * expects a name A&B+C and a note x=1 50% to reach the server exactly as typed.
     */
    private String name;
    private String othername;
    /**
     * Email and phone are plain strings, and an empty or malformed value is accepted.
     */
    private String email;
    private String phone;
    private String note;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;
    /**
     * custommer_status is a plain int, and the class attaches no meaning to its values.
     */
    private int custommer_status;
    /**
     * The setter stores any int, negative included, so a caller that adds or removes points must
     * check its own bounds.
     */
    private int custommer_point;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public int getCustommer_status() {
        return custommer_status;
    }

    public void setCustommer_status(int custommer_status) {
        this.custommer_status = custommer_status;
    }

    public int getCustommer_point() {
        return custommer_point;
    }

    public void setCustommer_point(int custommer_point) {
        this.custommer_point = custommer_point;
    }
}
