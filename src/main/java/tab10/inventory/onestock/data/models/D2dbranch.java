/*
 * Carries one branch's settings as fields with a getter and setter pair for each, including
 * contact text, four bill-slip lines, a logo image and point settings. No method reads another
 * field or checks its input, so the object only holds what other code fills and reads field by
 * field. References start at null and ints and longs at 0 until they are set.
 */
package tab10.inventory.onestock.data.models;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every field at its
 * default until setters run.
 */
public class D2dbranch {

    private int id;
    private String custommer_no;
    private String branch_no;
    private String branch_name;
    private String db_name;
    private String address;
    private String phone;
    private String fax;
    /**
     * The four billslip fields are separate Strings rather than a list, so code that needs all of
     * them reads each getter in turn, and any slip left unset reads back as null.
     */
    private String billslip1;
    private String billslip2;
    private String billslip3;
    private String billslip4;
    private long create_date;
    private int create_user;
    private long edit_date;
    private int edit_user;
    private int branch_status;
    private String safety_key;
    /**
     * logo_img holds raw image bytes, and the getter and setter pass the array reference itself. A
     * change a caller makes to that array therefore shows through this object too, and null means
     * no logo.
     */
    private byte[] logo_img;
    /**
     * autosync, billstatus and pointsystemstatus are Strings, not booleans or ints, so callers
     * compare them as text against whatever the rest of the program writes into them.
     */
    private String autosync;
    private String billstatus;
    /**
     * bahtperpoint is an int with no range check, and an unset instance reads back 0, which cannot
     * be told apart from a 0 that was set on purpose.
     */
    private int bahtperpoint;
    private String pointsystemstatus;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustommer_no() {
        return custommer_no;
    }

    public void setCustommer_no(String custommer_no) {
        this.custommer_no = custommer_no;
    }

    public String getBranch_no() {
        return branch_no;
    }

    public void setBranch_no(String branch_no) {
        this.branch_no = branch_no;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDb_name() {
        return db_name;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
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

    public String getBillslip1() {
        return billslip1;
    }

    public void setBillslip1(String billslip1) {
        this.billslip1 = billslip1;
    }

    public String getBillslip2() {
        return billslip2;
    }

    public void setBillslip2(String billslip2) {
        this.billslip2 = billslip2;
    }

    public String getBillslip3() {
        return billslip3;
    }

    public void setBillslip3(String billslip3) {
        this.billslip3 = billslip3;
    }

    public String getBillslip4() {
        return billslip4;
    }

    public void setBillslip4(String billslip4) {
        this.billslip4 = billslip4;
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

    public int getBranch_status() {
        return branch_status;
    }

    public void setBranch_status(int branch_status) {
        this.branch_status = branch_status;
    }

    public String getSafety_key() {
        return safety_key;
    }

    public void setSafety_key(String safety_key) {
        this.safety_key = safety_key;
    }

    public byte[] getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(byte[] logo_img) {
        this.logo_img = logo_img;
    }

    public String getAutosync() {
        return autosync;
    }

    public void setAutosync(String autosync) {
        this.autosync = autosync;
    }

    public String getBillstatus() {
        return billstatus;
    }

    public void setBillstatus(String billstatus) {
        this.billstatus = billstatus;
    }

    public int getBahtperpoint() {
        return bahtperpoint;
    }

    public void setBahtperpoint(int bahtperpoint) {
        this.bahtperpoint = bahtperpoint;
    }

    public String getPointsystemstatus() {
        return pointsystemstatus;
    }

    public void setPointsystemstatus(String pointsystemstatus) {
        this.pointsystemstatus = pointsystemstatus;
    }
}
