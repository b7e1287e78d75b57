package tab10.inventory.onestock.data.models;

/**
 * Slip image row of a bill. bill_no is read back as an int.
 */
public class Billslip {

    private int id;
    private int bill_no;
    private String imagepath;
    private int setdefault;

    public void setId(int id) {
        this.id = id;
    }

    public void setBill_no(int bill_no) {
        this.bill_no = bill_no;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setSetdefault(int setdefault) {
        this.setdefault = setdefault;
    }
}
