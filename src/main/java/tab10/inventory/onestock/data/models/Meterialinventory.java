/*
 * Records one stock lot of a meterial, in the same shape as Inventory but with meterial_code and
 * meterial_id in place of product_code and inventory_id, plus vol_afterprocess and add_stock_by.
 * Every field is set and read through a getter and setter pair with no checks. vol,
 * vol_afterprocess and onhand are three separate ints that nothing here keeps in step, so any rule
 * linking them rests on the caller.
 */
package tab10.inventory.onestock.data.models;

public class Meterialinventory {

    private int id;
    private String meterial_code;
    private long dateadd;
    /**
     * Setting vol leaves vol_afterprocess and onhand unchanged, and the reverse holds too, since
     * each setter touches only its own field.
     */
    private int vol;
    private String vender_no;
    /**
     * cost is a float, and no total is derived from cost and vol here.
     */
    private float cost;
    private long date_expire;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;
    private int onhand;
    private int vol_afterprocess;
    /**
     * add_stock_by is an int that takes any value and is not derived from create_user or any other
     * field.
     */
    private int add_stock_by;
    /**
     * meterial_id is a String, while id is an int, and the two are unrelated here, with neither
     * set from the other.
     */
    private String meterial_id;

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

    public long getDateadd() {
        return dateadd;
    }

    public void setDateadd(long dateadd) {
        this.dateadd = dateadd;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    /**
     * Returns 0 on an instance whose setter was never called, the same value as an explicit 0.
     */
    public int getVol_afterprocess() {
        return vol_afterprocess;
    }

    public void setVol_afterprocess(int vol_afterprocess) {
        this.vol_afterprocess = vol_afterprocess;
    }

    public String getVender_no() {
        return vender_no;
    }

    public void setVender_no(String vender_no) {
        this.vender_no = vender_no;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getAdd_stock_by() {
        return add_stock_by;
    }

    public void setAdd_stock_by(int add_stock_by) {
        this.add_stock_by = add_stock_by;
    }

    public long getDate_expire() {
        return date_expire;
    }

    public void setDate_expire(long date_expire) {
        this.date_expire = date_expire;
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

    public int getOnhand() {
        return onhand;
    }

    public void setOnhand(int onhand) {
        this.onhand = onhand;
    }

    public String getMeterial_id() {
        return meterial_id;
    }

    public void setMeterial_id(String meterial_id) {
        this.meterial_id = meterial_id;
    }
}
