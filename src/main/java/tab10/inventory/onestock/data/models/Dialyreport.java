/*
 * Carries one aggregated line of a daily sales report, filled through setters: the product's code,
 * name and unit, the quantity sold and the summed sale value. Only the name, quantity and sum can
 * be read back here.
 */
package tab10.inventory.onestock.data.models;

/**
 * One product row of a day's sales. id is never set, so it reads 0.
 */
public class Dialyreport {

    private int id;
    private String productcode;
    private String productname;
    private int productqty;
    /**
     * A float keeps about seven significant digits, so totals longer than that lose their last
     * decimals.
     */
    private float sumsale;
    private String unitname;

    public int getId() {
        return id;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getProductqty() {
        return productqty;
    }

    public void setProductqty(int productqty) {
        this.productqty = productqty;
    }

    public float getSumsale() {
        return sumsale;
    }

    public void setSumsale(float sumsale) {
        this.sumsale = sumsale;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }
}
