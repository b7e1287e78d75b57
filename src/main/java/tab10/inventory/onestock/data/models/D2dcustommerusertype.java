package tab10.inventory.onestock.data.models;

/**
 * User type row shown in the user type spinner.
 */
public class D2dcustommerusertype {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
