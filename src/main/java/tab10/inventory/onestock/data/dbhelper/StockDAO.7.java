package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.Date;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.data.models.Shopcustommer;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;

public class StockDAO {

    // Database fields
    private SQLiteDatabase database;

    public ArrayList<Unit> getunittosync () {
        ArrayList<Unit> result = new ArrayList<>();
        // Every add and update in this class sets sync_status to 2, so this returns each unit
        // created or edited since the flag was last changed elsewhere.
        Cursor cur = database.rawQuery("SELECT * FROM unit where sync_status = 2;", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Unit result2 = new Unit();
            // Columns are read by position from SELECT *, so the table's column order must match
            // these indexes.
            result2.setId(cur.getInt(0));
            result2.setUnit_name(cur.getString(1));
            result2.setCreate_date(cur.getLong(2));
            result2.setCreate_user(cur.getInt(3));
            result2.setEdit_date(cur.getLong(4));
            result2.setEdit_user(cur.getInt(5));
            result2.setSync_status(cur.getInt(6));
            result2.setSync_type(cur.getInt(7));
            result2.setSync_date(cur.getLong(8));
            result2.setDevice_id(cur.getString(9));
            result.add(result2);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * The new row is marked pending sync (status 2, type 2), and create, edit and sync dates share
     * one timestamp.
     */
    public void addnewunit (String strunitname, String Device_id) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("id", maxid("unit"));
        values.put("unit_name", strunitname);
        values.put("create_date", date.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("sync_type", 2);
        values.put("sync_date", date.getTime());
        values.put("device_id", Device_id);
        database.insert("unit", null, values);
    }

    /**
     * Only the name and edit fields change. create_*, sync_type and sync_date keep their values,
     * and the row goes back to pending sync.
     */
    public void updateunit (int Id, String strunitname) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("unit_name", strunitname);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = " + Id ;
        database.update("unit", values, cond, null);
    }

    /**
     * True when the table holds at least one customer.
     */
    public boolean checkshopcustommer () {
        Cursor cur = database.rawQuery("SELECT * FROM shopcustommer;", null);
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    public boolean checkvendor () {
        Cursor cur = database.rawQuery("SELECT * FROM vendor;", null);
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Looks up the vendor's bill_no column with an exact match.
     */
    public boolean checkvendorcodeexsit (String Bill_no) {
        Cursor cur = database.rawQuery("SELECT * FROM vendor where bill_no = ?", new String[] { String.valueOf(Bill_no) });
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    public ArrayList<Vendor> getallvendor (String strVendorname) {
        ArrayList<Vendor> result = new ArrayList<>();
        // Substring match. An empty name matches every vendor whose name is not NULL, and SQLite's
        // LIKE ignores case only for ASCII letters.
        Cursor cur = database.rawQuery("SELECT * FROM vendor where vendor_name like ?", new String[] { "%" + strVendorname + "%" });
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Vendor result2 = new Vendor();
            result2.setId(cur.getInt(0));
            result2.setBill_no(cur.getString(1));
            result2.setVendor_name(cur.getString(2));
            result2.setAddress(cur.getString(3));
            result2.setPhone(cur.getString(4));
            result2.setFax(cur.getString(5));
            result2.setEmail(cur.getString(6));
            result2.setLine(cur.getString(7));
            result2.setFacebook(cur.getString(8));
            result2.setCreate_date(cur.getLong(9));
            result2.setCreate_user(cur.getInt(10));
            result2.setEdit_date(cur.getLong(11));
            result2.setEdit_user(cur.getInt(12));
            result2.setSync_status(cur.getInt(13));
            result2.setSync_type(cur.getInt(14));
            result2.setSync_date(cur.getLong(15));
            result2.setDevice_id(cur.getString(16));
            result.add(result2);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    public ArrayList<Vendor> getvendortosync () {
        ArrayList<Vendor> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM vendor where sync_status = 2;"  , null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Vendor result2 = new Vendor();
            result2.setId(cur.getInt(0));
            result2.setBill_no(cur.getString(1));
            result2.setVendor_name(cur.getString(2));
            result2.setAddress(cur.getString(3));
            result2.setPhone(cur.getString(4));
            result2.setFax(cur.getString(5));
            result2.setEmail(cur.getString(6));
            result2.setLine(cur.getString(7));
            result2.setFacebook(cur.getString(8));
            result2.setCreate_date(cur.getLong(9));
            result2.setCreate_user(cur.getInt(10));
            result2.setEdit_date(cur.getLong(11));
            result2.setEdit_user(cur.getInt(12));
            result2.setSync_status(cur.getInt(13));
            result2.setSync_type(cur.getInt(14));
            result2.setSync_date(cur.getLong(15));
            result2.setDevice_id(cur.getString(16));
            // Unlike getallvendor, this also reads column 17 (vendor_id), so the vendor table must
            // have at least 18 columns.
            result2.setVendor_id(cur.getString(17));
            result.add(result2);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    public void addnewvendor (String Bill_no,
                              String strVendorname,
                              String Address,
                              String phone,
                              String Fax,
                              String Email,
                              String line,
                              String facebook,
                              String Device_id) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("id", maxid("vendor"));
        values.put("bill_no", Bill_no);
        values.put("vendor_name", strVendorname);
        values.put("address",Address);
        values.put("phone", phone);
        values.put("fax", Fax);
        values.put("email", Email);
        values.put("line", line);
        values.put("facebook", facebook);
        values.put("create_date", date.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("sync_type", 2);
        values.put("sync_date", date.getTime());
        values.put("device_id", Device_id);
        // vendor_id is the creation time in milliseconds, so two vendors added in the same
        // millisecond get the same value.
        values.put("vendor_id", date.getTime());
        database.insert("vendor", null, values);
    }

    public void updatevendor (int Id,
                              String Bill_no,
                              String strVendorname,
                              String Address,
                              String phone,
                              String Fax,
                              String Email,
                              String line,
                              String facebook) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("bill_no", Bill_no);
        values.put("vendor_name", strVendorname);
        values.put("address",Address);
        values.put("phone", phone);
        values.put("fax", Fax);
        values.put("email", Email);
        values.put("line", line);
        values.put("facebook", facebook);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = " + Id ;
        database.update("vendor", values, cond, null);
    }

    /**
     * Matches the phone column exactly, not the name.
     */
    public boolean checknamecustommerexsit (String strphonename) {
        Cursor cur = database.rawQuery("SELECT * FROM shopcustommer where phone = ?", new String[] { String.valueOf(strphonename) });
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    public ArrayList<Shopcustommer> getshopcustommertosync () {
        ArrayList<Shopcustommer> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM shopcustommer where sync_status = 2;", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Shopcustommer result2 = new Shopcustommer();
            result2.setId(cur.getInt(0));
            result2.setName(cur.getString(1));
            result2.setOthername(cur.getString(2));
            result2.setEmail(cur.getString(3));
            result2.setPhone(cur.getString(4));
            result2.setNote(cur.getString(5));
            result2.setCreate_date(cur.getLong(6));
            result2.setCreate_user(cur.getInt(7));
            result2.setEdit_date(cur.getLong(8));
            result2.setEdit_user(cur.getInt(9));
            result2.setSync_status(cur.getInt(10));
            result2.setSync_type(cur.getInt(11));
            result2.setSync_date(cur.getLong(12));
            result2.setDevice_id(cur.getString(13));
            result2.setCustommer_status(cur.getInt(14));
            result2.setCustommer_point(cur.getInt(15));
            result.add(result2);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Uses the same filter as selectbillnoforbillstack, so a true result means that method has a
     * row to return.
     */
    public boolean checkcustommerstackbill (int status, int custommerid) {
        Cursor cur = database.rawQuery("SELECT * FROM bill where bill_status = "+status+" and custommer_id = "+custommerid, null);
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Precondition: a matching bill must exist (see checkcustommerstackbill), because moveToFirst
     * on an empty result leaves getString with no row to read. With several matches, LIMIT 1
     * without ORDER BY picks any one of them.
     */
    public String selectbillnoforbillstack (int status, int custommerid) {
        String result;
        Cursor cur = database.rawQuery("SELECT bill_no FROM bill where bill_status = "+status+" and custommer_id = "+custommerid +" limit 1", null);
        cur.moveToFirst();
        result = cur.getString(0);
        cur.close();
        return result;
    }

    public ArrayList<Shopcustommer> getallshopcustommer (String strphone) {
        ArrayList<Shopcustommer> result = new ArrayList<>();
        String strselect = "SELECT * FROM shopcustommer" ;
        String[] args = null;
        // An empty string lists all customers. A null phone is not treated as empty and becomes
        // the pattern "%null%".
        if (!"".equals(strphone)){
            strselect = "SELECT * FROM shopcustommer where phone like ?";
            args = new String[] { "%" + strphone + "%" };
        }
        Cursor cur = database.rawQuery(strselect, args);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Shopcustommer result2 = new Shopcustommer();
            result2.setId(cur.getInt(0));
            result2.setName(cur.getString(1));
            result2.setOthername(cur.getString(2));
            result2.setEmail(cur.getString(3));
            result2.setPhone(cur.getString(4));
            result2.setNote(cur.getString(5));
            result2.setCreate_date(cur.getLong(6));
            result2.setCreate_user(cur.getInt(7));
            result2.setEdit_date(cur.getLong(8));
            result2.setEdit_user(cur.getInt(9));
            result2.setSync_status(cur.getInt(10));
            result2.setSync_type(cur.getInt(11));
            result2.setSync_date(cur.getLong(12));
            result2.setDevice_id(cur.getString(13));
            result2.setCustommer_status(cur.getInt(14));
            result2.setCustommer_point(cur.getInt(15));
            result.add(result2);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    public void addnewshopcustommer (String shopcustommer_name,
                                 String shopcustommer_othername,
                                 String shopcustommer_email,
                                 String shopcustommer_phone,
                                 String shopcustommer_note,
                                 String Device_id,
                                 int customer_status,
                                 int customer_point) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("id", maxid("shopcustommer"));
        values.put("name", shopcustommer_name);
        values.put("othername", shopcustommer_othername);
        values.put("email", shopcustommer_email);
        values.put("phone", shopcustommer_phone);
        values.put("note", shopcustommer_note);
        values.put("create_date", date.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("sync_type", 2);
        values.put("sync_date", date.getTime());
        values.put("device_id", Device_id);
        // Status and points are taken as given. Later edits through updateshopcustommer leave them
        // unchanged.
        values.put("custommer_status", customer_status);
        values.put("custommer_point", customer_point);
        database.insert("shopcustommer", null, values);
    }

    public void updateshopcustommer (int id,
                                 String shopcustommer_name,
                                 String shopcustommer_othername,
                                 String shopcustommer_email,
                                 String shopcustommer_phone,
                                 String shopcustommer_note) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("name", shopcustommer_name);
        values.put("othername", shopcustommer_othername);
        values.put("email", shopcustommer_email);
        values.put("phone", shopcustommer_phone);
        values.put("note", shopcustommer_note);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = " + id ;
        database.update("shopcustommer", values, cond, null);
    }

    /**
     * The table named must have a sync_status column. Returns true if any row is still pending
     * sync.
     */
    public boolean checknotsync (String Stringtable) {
        Cursor cur = database.rawQuery("SELECT * FROM "+Stringtable +" where sync_status = 2;", null);
        cur.moveToFirst();
        if (cur.getCount() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Returns the next id as the highest id + 1, or 1 for an empty table; ids 1, 4 and 7 give 8,
     * so gaps are never reused.
     */
    private int maxid (String tablename) {
        Cursor curnull = database.rawQuery("SELECT id FROM "+tablename +";", null);
        curnull.moveToFirst();
        if (curnull.getCount() == 0){
            return 1;
        }
        // Sorted by id rather than row order so the newest row's position in the table doesn't
        // matter.
        Cursor cur = database.rawQuery("SELECT id FROM "+tablename +" ORDER BY id DESC LIMIT 1;", null);
        cur.moveToFirst();
        return  cur.getInt(0) + 1 ;
    }

    // Adds points to the bill's customer for refund-free promotion items, at the branch's baht-per-point rate
    public void calpoint (String billid) {
        Cursor cur = database.rawQuery("SELECT bill.custommer_id , sum(outinventory.price) FROM outinventory LEFT JOIN product on outinventory.product_code = product.product_code left join bill on outinventory.bill_id = bill.bill_no where outinventory.bill_id = ? and outinventory.refund_status = '1' and product.product_promotion = 'on'"     , new String[] { String.valueOf(billid) });
        cur.moveToFirst();
        // The sum has no GROUP BY, so exactly one row always comes back; this guard skips bills
        // with no customer or no qualifying promotion sales.
        if (cur.getInt(0) != 0 && cur.getFloat(1) != 0){
            Cursor cur2 = database.rawQuery("select custommer_point from shopcustommer where id = '"+cur.getInt(0)+"'" , null);
            cur2.moveToFirst();
            // Only awards points when the customer row exists locally.
            if (cur2.getCount() > 0){
                Date date = new Date();
                ContentValues values = new ContentValues();
                // Adds the sum divided by the branch's baht-per-point setting, which must parse as
                // an int. For example, 10 points plus 250 baht at 50 baht per point stores 15.
                values.put("custommer_point", cur2.getInt(0) + (cur.getFloat(1) / (Integer.parseInt(getbranchtable("bahtperpoint")))));
                values.put("sync_status", 2);
                values.put("edit_date", date.getTime());
                values.put("edit_user", LoginActivity.getGlobaluser_id());
                String cond = "id = " + cur.getInt(0) ;
                database.update("shopcustommer", values, cond, null);
            }
            cur2.close();
        }
        cur.close();
    }

    /**
     * Sets one int column on every row with this bill_no and marks those rows pending sync.
     */
    public void changtablestatusbybillon (String Table, String BillNo, String Column, int valuesstring) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, valuesstring);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Sets one int column on the row with this id and flags it for sync.
     */
    public void changtablestatus (String Table, int Id, String Column, int valuesstring) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, valuesstring);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = '" + Id +"'" ;
        database.update(Table, values, cond, null);
    }

    public void changtablebillstatus (String Table, String BillNo, String Column, int valuesstring) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, valuesstring);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Same as changtablestatus but stores a float value.
     */
    public void changtablestatus2 (String Table, int Id, String Column, float valuesstring) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, valuesstring);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = '" + Id +"'" ;
        database.update(Table, values, cond, null);
    }

    /**
     * Same as changtablestatusbybillon but stores a float value.
     */
    public void changtablestatus3 (String Table, String BillNo, String Column, float valuesstring) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, valuesstring);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Changes no data column. It only stamps the edit fields and re-flags the bill's refund_status
     * 2 rows so the next sync picks them up.
     */
    public void updaterefusditem (String Table, String billid) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_id = ? and refund_status = 2" ;
        database.update(Table, values, cond, new String[] { String.valueOf(billid) });
    }

    public void cleartable (String tablename) {
        database.delete(tablename, null, null);
    }

    /**
     * Keeps rows with bill_status 5 and deletes all others. The table must have a bill_status
     * column.
     */
    public void cleartable2 (String tablename) {
        String cond = "bill_status <> 5";
        database.delete(tablename, cond, null);
    }

    /**
     * Deletes every row whose given column equals the value, which may be more than one row.
     */
    public void cleardatafromid (String tablename, String columnsname, int valuesstring) {
        String cond = columnsname + " = '" + valuesstring +"'";
        database.delete(tablename, cond, null);
    }

    public void cleardatafromvalue (String tablename, String columnsname, String valuesstring) {
        String cond = columnsname + " = ?";
        database.delete(tablename, cond, new String[] { String.valueOf(valuesstring) });
    }

    /**
     * Removes all outinventory rows for this bill, product and Product_num, not only the first
     * match.
     */
    public void cleardatafromoutinventory (String Bill_id, String procode, int Product_num) {
        String cond = " bill_id = ? and product_code = ? and Product_num = '" + Product_num +"'" ;
        database.delete("outinventory", cond, new String[] { String.valueOf(Bill_id), String.valueOf(procode) });
    }

    public void cleardatafromoutinventoryid (int id) {
        String cond = " id = " + id ;
        database.delete("outinventory", cond, null);
    }

    public void deletemeterialfromproduct (String product_code, String meterial_code){
        String cond = "product_code = ? and meterial_code = ?";
        database.delete("meterialforproduct", cond, new String[] { String.valueOf(product_code), String.valueOf(meterial_code) });
    }

    /**
     * Log ids come from maxid, and the user and device are taken from the current login.
     */
    public void addlog (String logtitle, String logname, String logvalue) {
        Date date = new Date();
        ContentValues values = new ContentValues();
        values.put("id", maxid("d2dlog"));
        values.put("logdate", date.getTime());
        values.put("logtitle", logtitle);
        values.put("logname", logname);
        values.put("logvalue", logvalue);
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("device_id", LoginActivity.getGlobalandroid_id());
        Log.d("TAG", "addlog: "+logtitle+logname+logvalue);
        database.insert("d2dlog", null, values);
    }

}
