/*
 * Holds one sold line of a bill: the product, quantity and unit price, a refund flag, and the same
 * create, edit and sync bookkeeping fields that Shopcustommer and Vendor in this document carry.
 * It has no logic. Each getter returns what its setter last stored, and fields that were never set
 * read as 0, 0L or null.
 */
package tab10.inventory.onestock.data.models;

/**
 * Sold line of a bill. bill_id holds the String bill_no although the column is INTEGER;
 * out_date is local midnight of the sale day.
 */
public class Outinventory {

    /**
     * Local int row id, separate from the String inventory_id below.
     */
    private int id;
    private String bill_id;
    private String product_code;
    /**
     * Epoch milliseconds. Every sale on one day carries the same value, so sorting by it groups
     * lines by day but gives no order within a day.
     */
    private long out_date;
    private int qty;
    /**
     * Unit price as a float. 20.5 round-trips exactly, but a value such as 0.1 is stored only
     * approximately, so compare prices with a tolerance rather than ==.
     */
    private float price;
    private int refund_status;
    /**
     * create_date, edit_date and sync_date use the same long millisecond form as out_date, and
     * nothing here checks that they are in order.
     */
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * sync_status and sync_type are bare ints with no range check. Their meaning lives with the
     * code that writes them.
     */
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;
    private String inventory_id;
    private int recoed_status;
    private int product_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public long getOut_date() {
        return out_date;
    }

    public void setOut_date(long out_date) {
        this.out_date = out_date;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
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

    public String getInventory_id() {
        return inventory_id;
    }

    public void setInventory_id(String inventory_id) {
        this.inventory_id = inventory_id;
    }

    public int getRecoed_status() {
        return recoed_status;
    }

    public void setRecoed_status(int recoed_status) {
        this.recoed_status = recoed_status;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }
}
