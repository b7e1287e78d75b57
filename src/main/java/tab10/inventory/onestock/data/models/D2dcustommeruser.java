/*
 * Holds one app login user as private fields with getters and setters. It does no checking, so
 * nulls, any int and any string pass through unchanged. The firstname and lastname stored in this
 * table are what PrintslipActivity reads, by the bill's create_user id, to print the seller line.
 * The three date fields are longs in the same form as the other models' dates.
 */
package tab10.inventory.onestock.data.models;

/**
 * App login user row.
 */
public class D2dcustommeruser {

    /**
     * Numeric key of the user, the value bills store as create_user.
     */
    private int id;
    /**
     * Customer number as text, so leading zeros or letters are kept as set.
     */
    private String custommer_no;
    private String username;
    /**
     * Held and returned exactly as set; this class neither transforms nor compares it.
     */
    private String password;
    /**
     * user_type, user_status and email_send_status are plain ints whose codes are not interpreted
     * here.
     */
    private int user_type;
    private String firstname;
    private String lastname;
    private String email;
    private int email_send_status;
    /**
     * line and facebook are free-text contact fields, kept as given and possibly null.
     */
    private String line;
    private String facebook;
    private int user_status;
    private long create_date;
    /**
     * Id of the creating user; edit_user below is the id of the last editor.
     */
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * The sync fields mirror the ones on Category and are only stored and returned.
     */
    private int sync_status;
    private int sync_type;
    private long sync_date;
    /**
     * Text id of a device, copied in and out unchanged.
     */
    private String device_id;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmail_send_status() {
        return email_send_status;
    }

    public void setEmail_send_status(int email_send_status) {
        this.email_send_status = email_send_status;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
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
