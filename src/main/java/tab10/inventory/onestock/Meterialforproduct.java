/*
 * Plain data holder for one link between a product code and a material code, with the amount of
 * material and how that amount is expressed. It also carries creation, edit, active and sync
 * bookkeeping fields. There is only a no-argument constructor plus one getter and setter per
 * field, so each field stays at 0 or null until it is set. MeterialforproductlistwiewAdapter reads
 * meterial_code, vol and vol_type to build its rows.
 */
package tab10.inventory.onestock;

public class Meterialforproduct {

    private int id;
    private String product_code;
    private String meterial_code;
    /**
     * Shown with the material's unit only when vol_type is 1; the list adapter does not display it
     * for other types.
     */
    private int vol;
    /**
     * The list adapter shows vol for 1, a fixed "3 %" for 2 and a fixed "5 %" for 3, and leaves
     * its detail text as the layout had it for any other value.
     */
    private int vol_type;
    private int active;
    /**
     * Dates are kept as long values, while the user ids beside them are ints.
     */
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;

    public Meterialforproduct() {
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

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

    public String getMeterial_code() {
        return meterial_code;
    }

    public void setMeterial_code(String meterial_code) {
        this.meterial_code = meterial_code;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public int getVol_type() {
        return vol_type;
    }

    public void setVol_type(int vol_type) {
        this.vol_type = vol_type;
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
