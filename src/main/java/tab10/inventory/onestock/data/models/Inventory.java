/*
 * Represents one stock entry for a product_code, with a volume, an on-hand count, cost, expiry and
 * sync fields, each exposed by a getter and setter. The class does no arithmetic, and onhand is
 * neither derived from vol nor kept in step with it, so any link between them is kept by the
 * calling code. Fields that are never set read as 0 or null.
 */
package tab10.inventory.onestock.data.models;

public class Inventory {

    /**
     * id is an int, while inventory_id is a separate String, and neither is filled from the other.
     */
    private int id;
    private String product_code;
    private long dateadd;
    /**
     * vol and onhand are ints with no lower bound, so a negative value is stored exactly as given.
     */
    private int vol;
    private String vender_no;
    /**
     * cost is a float and is not multiplied by vol anywhere in this class, so any total value is
     * computed outside it.
     */
    private float cost;
    /**
     * date_expire is a long that nothing in this class compares with anything, and an unset expiry
     * reads 0.
     */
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
    private String inventory_id;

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

    public String getInventory_id() {
        return inventory_id;
    }

    public void setInventory_id(String inventory_id) {
        this.inventory_id = inventory_id;
    }
}
