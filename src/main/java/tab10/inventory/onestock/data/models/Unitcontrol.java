/*
 * Mutable record linking a material code to a big unit id, a small unit id and a small_unit_vol
 * count, with the same audit and sync fields as the unit record. Each field is reached only
 * through an unchecked getter/setter pair, so callers must keep the two unit ids and the volume
 * consistent. Primitives default to 0 and strings to null until set.
 */
package tab10.inventory.onestock.data.models;

public class Unitcontrol {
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

    public int getBig_unit_id() {
        return big_unit_id;
    }

    public void setBig_unit_id(int big_unit_id) {
        this.big_unit_id = big_unit_id;
    }

    public int getSamll_unit_id() {
        return samll_unit_id;
    }

    public void setSamll_unit_id(int samll_unit_id) {
        this.samll_unit_id = samll_unit_id;
    }

    public int getSmall_unit_vol() {
        return small_unit_vol;
    }

    public void setSmall_unit_vol(int small_unit_vol) {
        this.small_unit_vol = small_unit_vol;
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

    /**
     * Row key, separate from meterial_code; each can be set on its own.
     */
    private int id;
    /**
     * String key for the material this row applies to; it is null until set.
     */
    private String meterial_code;
    /**
     * Both unit fields are int ids, the same kind of int unit id that the adapters look up in the
     * "unit" table. Each is 0 until set.
     */
    private int big_unit_id;
    private int samll_unit_id;
    /**
     * Plain int with no range check, so zero or negative values are stored as given.
     */
    private int small_unit_vol;
    /**
     * Audit fields: the creator and editor ids with long timestamps, each set separately.
     */
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    /**
     * Sync status, type and date, plus the originating device id, are carried as plain values.
     */
    private int sync_status;
    private int sync_type;
    private long sync_date;
    private String device_id;

}
