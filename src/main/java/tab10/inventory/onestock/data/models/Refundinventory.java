/*
 * Holds one refund line with a bill_id, a product_code, a refund date, quantity, price, a
 * refund_status code, and the audit and sync fields. Each field has a getter and setter with no
 * checks. Nothing here multiplies qty by price or looks up the bill, so the object only carries
 * values.
 */
package tab10.inventory.onestock.data.models;

public class Refundinventory {

    private int id;
    /**
     * bill_id is an int, the same type as Bill's id, but this class neither holds nor loads a
     * Bill, so matching the two is left to the code that uses it.
     */
    private int bill_id;
    private String product_code;
    private long refund_date;
    /**
     * qty accepts any int, including 0 or a negative value.
     */
    private int qty;
    /**
     * price is an int here, unlike the float prices in Product and Meterial, so only whole values
     * fit, and a fractional amount has to be converted to an int before it can be passed to
     * setPrice.
     */
    private int price;
    private int refund_status;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public long getRefund_date() {
        return refund_date;
    }

    public void setRefund_date(long refund_date) {
        this.refund_date = refund_date;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getPrice() {
        return price;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public void setPrice(int price) {
        this.price = price;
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
