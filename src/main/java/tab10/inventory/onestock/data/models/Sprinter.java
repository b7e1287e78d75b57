/*
 * Holds one saved Bluetooth printer as a name, a device address, a chosen flag and a paper flag.
 * In AdminTest a switch on a printer row toggles size: after it is switched off, the stored size
 * reads 1 and the row shows 58 mm.
 */
package tab10.inventory.onestock.data.models;

/**
 * Bluetooth printer row. setdefault 1 marks the printer in use; size 2 is 80 mm paper,
 * anything else 58 mm.
 */
public class Sprinter {

    private int id;
    private String printer_name;
    /**
     * Colon-separated address text such as 00:11:22:33:44:55, which AdminTest uses as the key to
     * look rows up.
     */
    private String printer_address;
    private int setdefault;
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrinter_name() {
        return printer_name;
    }

    public void setPrinter_name(String printer_name) {
        this.printer_name = printer_name;
    }

    public String getPrinter_address() {
        return printer_address;
    }

    public void setPrinter_address(String printer_address) {
        this.printer_address = printer_address;
    }

    public int getSetdefault() {
        return setdefault;
    }

    public void setSetdefault(int setdefault) {
        this.setdefault = setdefault;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
