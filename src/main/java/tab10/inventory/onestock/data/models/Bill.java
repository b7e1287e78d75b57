/*
 * Holds one bill record as a set of fields, with a getter and a setter for each. Nothing in the
 * class computes, checks or links values, so any rule on them is kept by the code that fills and
 * reads the object. Numeric fields start at 0 and the two String fields at null until a setter
 * runs. Each setter overwrites its field with whatever it is given, zero or negative included.
 */
package tab10.inventory.onestock.data.models;

/**
 * There is no explicit constructor, so an instance comes from the implicit no-argument constructor
 * and is then filled by setter calls.
 */
public class Bill {

    private int id;
    private String bill_no;
    /**
     * Dates are held as long values that the class stores as given, with no conversion or range
     * check.
     */
    private long bill_date;
    private int custommer_id;
    /**
     * discount and pay are float, so amounts are kept in single precision, and nothing here
     * relates them to each other or to any total.
     */
    private float discount;
    /**
     * Status and type codes such as this one are plain ints with no allowed range enforced, so a
     * setter accepts any int.
     */
    private int bill_status;
    private int bill_type;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    /**
     * device_id is stored as given and reads back null until set.
     */
    private String device_id;
    private int credit_status;
    private float pay;
    private int pay_type;
    private int recoed_status;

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

    public long getBill_date() {
        return bill_date;
    }

    public void setBill_date(long bill_date) {
        this.bill_date = bill_date;
    }

    public int getCustommer_id() {
        return custommer_id;
    }

    public void setCustommer_id(int custommer_id) {
        this.custommer_id = custommer_id;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getBill_status() {
        return bill_status;
    }

    public void setBill_status(int bill_status) {
        this.bill_status = bill_status;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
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

    public int getCredit_status() {
        return credit_status;
    }

    public void setCredit_status(int credit_status) {
        this.credit_status = credit_status;
    }

    public float getPay() {
        return pay;
    }

    public void setPay(float pay) {
        this.pay = pay;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getRecoed_status() {
        return recoed_status;
    }

    public void setRecoed_status(int recoed_status) {
        this.recoed_status = recoed_status;
    }
}
