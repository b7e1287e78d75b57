/*
 * Maps one JSON object carrying id, custommer_no, branch_no, safety_key, status and custommer_name
 * onto fields through Gson, with a getter and setter for each field.
 */
package tab10.inventory.onestock.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Master {


    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("custommer_no")
    @Expose
    private String custommer_no;
    @SerializedName("branch_no")
    @Expose
    private String branch_no;
    @SerializedName("safety_key")
    @Expose
    private String safety_key;
    /**
     * status is read as a String, so any check on it is a text comparison.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("custommer_name")
    @Expose
    private String custommer_name;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getSafety_key() {
        return safety_key;
    }

    public String getCustommer_name() {
        return custommer_name;
    }

    public void setCustommer_name(String custommer_name) {
        this.custommer_name = custommer_name;
    }

    public void setSafety_key(String safety_key) {
        this.safety_key = safety_key;
    }
}
