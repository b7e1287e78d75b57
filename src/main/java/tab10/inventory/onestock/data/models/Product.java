/*
 * Holds one product record: code, name, category and unit ids, price, image bytes, minimum amount,
 * type, barcode, status and promotion text, points, and the audit and sync fields shared with the
 * other models. Each field sits behind a getter and setter that stores the argument unchanged.
 * Nothing is validated or computed, and fields that are never set read back as 0 or null.
 */
package tab10.inventory.onestock.data.models;

/**
 * The class is built only through the implicit no-argument constructor, after which setters fill
 * the fields one by one.
 */
public class Product {

    private int id;
    private String product_code;
    private int category_id;
    private String product_name;
    private int unit_id;
    /**
     * price is a float in single precision, and this class applies no discount or promotion to it.
     */
    private float price;
    /**
     * product_image is handed out and taken in as the same array reference with no copy, so a
     * caller that changes the array changes what this object returns.
     */
    private byte[] product_image;
    /**
     * amount_minimum is only stored, and no method here compares it with stock.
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
     * product_type is an int, while product_status and product_promotion are Strings, so type is
     * compared by number and the other two as text.
     */
    private int product_type;
    /**
     * barcode is independent of product_code, and neither is checked for being set or unique.
     */
    private String barcode;
    private String product_status;
    private String product_promotion;
    /**
     * point is an int stored as given, and nothing here works it out from price.
     */
    private int point;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public byte[] getProduct_image() {
        return product_image;
    }

    public void setProduct_image(byte[] product_image) {
        this.product_image = product_image;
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

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public String getProduct_promotion() {
        return product_promotion;
    }

    public void setProduct_promotion(String product_promotion) {
        this.product_promotion = product_promotion;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
