/*
 * Holds one vendor: its name and contact details as free text, plus the create, edit and sync
 * fields shared with Outinventory and Shopcustommer. No method validates or derives anything.
 * Getters return what setters stored, and unset fields read as 0 or null.
 */
package tab10.inventory.onestock.data.models;

/**
 * Vendor row. bill_no is the vendor code that inventory rows keep as vender_no.
 */
public class Vendor {

    /**
     * VendorspinnerAdapter hands out this int id as the spinner's item id, so a selection listener
     * receives it rather than the String vendor_id.
     */
    private int id;
    private String bill_no;
    /**
     * The only field VendorspinnerAdapter shows. A null name gives an empty spinner row, since
     * TextView shows null text as empty.
     */
    private String vendor_name;
    /**
     * Address, phone, fax, email, line and facebook are unchecked strings, and empty and null are
     * both kept as given.
     */
    private String address;
    private String phone;
    private String fax;
    private String email;
    private String line;
    private String facebook;
    /**
     * Dates are long milliseconds and user fields are ints, as in Outinventory. Nothing checks
     * that edit_date follows create_date.
     */
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * sync_status and sync_type are bare ints, and any value is stored.
     */
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;
    /**
     * A second identifier, a String, beside the int id. The two are set independently, and nothing
     * here keeps them consistent.
     */
    private String vendor_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }
}
