/*
 * Holds one meterial record with a code, name, category and unit ids, price, image bytes, a
 * minimum amount, barcode, a howtoadd value, and the audit and sync fields used by the other
 * models here. Each field has a getter and setter with no checks and no derived values. The object
 * reads back whatever was last set, or 0 or null for anything never set.
 */
package tab10.inventory.onestock.data.models;

public class Meterial {

    private int id;
    private String meterial_code;
    private int category_id;
    private String meterial_name;
    private int unit_id;
    /**
     * price is a float, held in single precision.
     */
    private float price;
    /**
     * The image array is stored and returned by reference, so later edits a caller makes to that
     * array appear in this object, and null means no image.
     */
    private byte[] meterial_image;
    /**
     * amount_minimum is only a stored int, and no method here compares it with any stock count.
     */
    private int amount_minimum;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;
    /**
     * barcode is a String separate from meterial_code, and nothing here ties the two together or
     * checks either for uniqueness.
     */
    private String barcode;
    /**
     * howtoadd is an int with no range enforced, so any int is accepted.
     */
    private int howtoadd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeterial_code() {
        return meterial_code;
    }

    public void setMeterial_code(String meterial_code) {
        this.meterial_code = meterial_code;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getMeterial_name() {
        return meterial_name;
    }

    public void setMeterial_name(String meterial_name) {
        this.meterial_name = meterial_name;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public byte[] getMeterial_image() {
        return meterial_image;
    }

    public void setMeterial_image(byte[] meterial_image) {
        this.meterial_image = meterial_image;
    }

    public int getAmount_minimum() {
        return amount_minimum;
    }

    public void setAmount_minimum(int amount_minimum) {
        this.amount_minimum = amount_minimum;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getHowtoadd() {
        return howtoadd;
    }

    public void setHowtoadd(int howtoadd) {
        this.howtoadd = howtoadd;
    }
}
