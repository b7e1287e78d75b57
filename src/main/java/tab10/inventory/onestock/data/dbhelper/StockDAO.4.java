package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import java.util.ArrayList;
import java.util.Date;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Meterialinventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;

/**
 * Data access for the stock tables. Rows with sync_status 2 are waiting to be sent, and the update
 * methods set 1 once a row is synced. Reads map columns by position from SELECT *.
 */
public class StockDAO {

       // Database fields
        private SQLiteDatabase database;

    public ArrayList<Product> getproducttosync() {
            ArrayList<Product> list = new ArrayList<Product>();
            // Columns are read by position from SELECT *, so the indexes below depend on the
            // table's column order. Index 6 is not read, so that column stays unset on the
            // returned Product.
            Cursor cursor = database.rawQuery("SELECT * FROM product where sync_status = 2;", null);
            cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Product pp = new Product();
            pp.setId(cursor.getInt(0));
            pp.setProduct_code(cursor.getString(1));
            pp.setCategory_id(cursor.getInt(2));
            pp.setProduct_name(cursor.getString(3));
            pp.setUnit_id(cursor.getInt(4));
            pp.setPrice(cursor.getFloat(5));
            pp.setAmount_minimum(cursor.getInt(7));
            pp.setCreate_date(cursor.getLong(8));
            pp.setCreate_user(cursor.getInt(9));
            pp.setEdit_date(cursor.getLong(10));
            pp.setEdit_user(cursor.getInt(11));
            pp.setSync_status(cursor.getInt(12));
            pp.setSync_type(cursor.getInt(13));
            pp.setSync_date(cursor.getLong(14));
            pp.setDevice_id(cursor.getString(15));
            pp.setProduct_type(cursor.getInt(16));
            pp.setBarcode(cursor.getString(17));
            pp.setProduct_status(cursor.getString(18));
            pp.setProduct_promotion(cursor.getString(19));
            pp.setPoint(cursor.getInt(20));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
            return list;
       }

    public void updateIdAndStatus(String nid,int oid, String tablename) {
           Date d = new Date();
            ContentValues values = new ContentValues();
            // The local id is replaced by nid in the same update that sets sync_status to 1. The
            // row then drops out of the sync_status = 2 queries under its new id.
            values.put("id", nid);
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            // Only the old id selects the row. After this update the row is known by nid, so a
            // second call with the same oid matches nothing.
            String where = "id = " + oid;
            database.update(tablename, values, where, null);
    }

    public void updatetable(String tablename,String itemtoedit,String tablefield) {
        ContentValues values = new ContentValues();
        values.put(tablefield, itemtoedit);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        // There is no where clause, so every row in tablename gets the new value and edit_user.
        database.update(tablename, values, null, null);
    }

    public void updatelogoimg(String tablename,String imgbase64,String tablefield) {
        ContentValues values = new ContentValues();
        byte[] decodedString = Base64.decode(imgbase64, Base64.NO_WRAP);
        values.put(tablefield, decodedString);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        // Like updatetable, this writes to every row of tablename. An imgbase64 that is not valid
        // Base64 makes Base64.decode throw before anything is written.
        database.update(tablename, values, null, null);
    }

    public void updatetablecondition(String tablename,String tablefield,int itemtoedit,String tableconditionfield,String tableconditionvol) {
        ContentValues values = new ContentValues();
        values.put(tablefield, itemtoedit);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        // The field name is placed directly into the SQL text. Only the value is bound as a
        // parameter.
        String where = tableconditionfield+" = ?";
        database.update(tablename, values, where, new String[]{String.valueOf(tableconditionvol)});
    }


    public void updateIdAndStatusAndDate(String nid,int oid, String tablename,String newdate) {
           Date d = new Date();
            ContentValues values = new ContentValues();
            values.put("id", nid);
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            // out_date is rewritten in the same update that replaces id and marks the row as
            // synced.
            values.put("out_date", Globalfunction.convertdateonlytotimestamp(newdate));
            String where = "id = " + oid;
            database.update(tablename, values, where, null);
    }


    public void updatebillid(String newid,int oldid, String tablename,String deviceid) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("bill_id", newid);
        // oldid is placed into the SQL text while deviceid is bound. Only rows that match both
        // change bill_id, so the same old bill_id on another device is left alone.
        String where = "bill_id = " + oldid+" and device_id = ?";
        database.update(tablename, values, where, new String[]{String.valueOf(deviceid)});
    }

    public void updateStatusCredit(int oid,float credit) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("pay", credit);
        // This sets sync_status back to 2, so the bill is returned by getbilltosync again even if
        // it was already marked as synced.
        values.put("sync_status", 2);
        values.put("sync_date", d.getTime());
        String where = "id = " + oid;
        database.update("bill", values, where, null);
    }

    public void updateStatusonly(int oid,String tablename) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        values.put("sync_date", d.getTime());
        String where = "id = " + oid;
        // This sets status 1 without changing the id. It is used when the row keeps its local id
        // after syncing.
        database.update(tablename, values, where, null);
    }

    public void updateStatusbyfield(String tablename,String fieldname,String value) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        values.put("sync_date", d.getTime());
        String where = fieldname+" = ?";
        // fieldname goes into the SQL text unbound. String.valueOf on a null value binds the text
        // "null", so it matches only rows holding that literal.
        database.update(tablename, values, where, new String[]{String.valueOf(value)});
    }

    public void updateBillStatus(String id,String tablename) {
            Date d = new Date();
            ContentValues values = new ContentValues();
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            // Rows are matched by bill_no, not by id, so every row sharing that bill_no is marked
            // as synced.
            String where = "bill_no = ?";
            database.update(tablename, values, where, new String[]{String.valueOf(id)});
        }

    public void addnewproduct(String productcode,int categoryid,String productname,int unitid,float price
            ,String product_image,int minstock,String device_id,int product_type,String barcode,String point,String promotion,String prostatus) {

           Date d = new Date();
            ContentValues values = new ContentValues();
            // The id comes from maxid for this table and is not assigned by SQLite. Two inserts
            // that read the same maxid would try to use the same id.
            int maxid = maxid("product");
            values.put("id", maxid);
            values.put("product_code", productcode);
            values.put("category_id", categoryid);
            values.put("product_name", productname);
            values.put("unit_id", unitid);
            values.put("price", price);
            // Invalid Base64 makes decode throw here, before the insert, so no product row is
            // added.
            byte[] decodedString = Base64.decode(product_image, Base64.NO_WRAP);
            values.put("product_image", decodedString);
            values.put("amount_minimum", minstock);
            values.put("create_date", d.getTime());
            values.put("create_user", LoginActivity.getGlobaluser_id());
            values.put("edit_date", d.getTime());
            values.put("edit_user", LoginActivity.getGlobaluser_id());
            // sync_status 2 queues the new row. getproducttosync selects exactly these rows until
            // an update sets the status to 1.
            values.put("sync_status", 2);
            values.put("sync_type", 2);
            values.put("sync_date", d.getTime());
            values.put("device_id", device_id);
            values.put("product_type", product_type);
            values.put("barcode", barcode);
            values.put("point", point);
            values.put("product_promotion", promotion);
            values.put("product_status", prostatus);


            // insert reports failure through its return value, which is ignored here. A failed
            // insert therefore goes unnoticed by the caller.
            database.insert("product", null, values);
        }

    public void addnewmeterial(String meterialcode,int categoryid,String meterialname,int unitid,float price
            ,int minstock,String device_id,String barcode,int howtoadd) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        int maxid = maxid("meterial");
        values.put("id", maxid);
        values.put("meterial_code", meterialcode);
        values.put("category_id", categoryid);
        values.put("meterial_name", meterialname);
        values.put("unit_id", unitid);
        values.put("price", price);
        values.put("amount_minimum", minstock);
        values.put("create_date", d.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("sync_type", 2);
        values.put("sync_date", d.getTime());
        values.put("device_id", device_id);
        values.put("barcode", barcode);
        values.put("howtoadd",howtoadd);
        database.insert("meterial", null, values);
    }

    public void updatemeterial(int id,String meterialcode,int categoryid,String meterialname,int unitid,float price
            ,int minstock,String device_id,String barcode,int howtoadd) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("meterial_code", meterialcode);
        values.put("category_id", categoryid);
        values.put("meterial_name", meterialname);
        values.put("unit_id", unitid);
        values.put("price", price);
        values.put("amount_minimum", minstock);
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        // sync_status is set back to 2 so that the edited material is sent again.
        values.put("sync_status", 2);
        values.put("device_id", device_id);
        values.put("barcode", barcode);
        values.put("howtoadd",howtoadd);

        // Only rows whose id equals the given value are changed. create_date, create_user and
        // sync_type keep their stored values.
        String where = "id = " + id;
        database.update("meterial", values, where, null);
    }

    public void addnewmeterialforproduct(String product_code,String meterial_code,int meterialvol,int meterialunit,String device_id,int active_code) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        // meterialforproduct ids come from maxid just like product and meterial ids.
        int maxid = maxid("meterialforproduct");
        values.put("id", maxid);
        values.put("product_code", product_code);
        values.put("meterial_code", meterial_code);
        values.put("vol", meterialvol);
        values.put("vol_type", meterialunit);
        values.put("create_date", d.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("sync_type", 2);
        values.put("sync_date", d.getTime());
        values.put("device_id", device_id);
        values.put("active", active_code);
        database.insert("meterialforproduct", null, values);
    }

    public void updatemeterialforproduct(String product_code,String meterial_code,int meterialvol,int meterialunit,String device_id) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("vol", meterialvol);
        values.put("vol_type", meterialunit);
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("device_id", device_id);
        // Every row with this product and material pair is updated. sync_status and sync_date are
        // not changed by this method.
        String where = "product_code = ? and meterial_code = ?";
        database.update("meterialforproduct", values, where, new String[]{String.valueOf(product_code), String.valueOf(meterial_code)});
    }


    public void updateproduct(int id,String productcode,int categoryid,String productname,int unitid,float price
    ,boolean statusimg,String product_image,int minstock,int product_type,String barcode,String point,String promotion,String prostatus) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("product_code", productcode);
        values.put("category_id", categoryid);
        values.put("product_name", productname);
        values.put("unit_id", unitid);
        values.put("price", price);
        // The image column is written only when statusimg is true. Otherwise the stored image is
        // kept and product_image is not decoded.
        if (statusimg){
            byte[] decodedString = Base64.decode(product_image, Base64.NO_WRAP);
            values.put("product_image", decodedString);
        }
        values.put("amount_minimum", minstock);
        values.put("create_date", d.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        // Marking the row 2 queues the edited product for getproducttosync.
        values.put("sync_status", 2);
        values.put("product_type", product_type);
        values.put("barcode", barcode);
        values.put("point", point);
        values.put("product_promotion", promotion);
        values.put("product_status", prostatus);
        String where = "id = " + id;
        database.update("product", values, where, null);
    }

    public boolean checkinventory() {
        Cursor cursor = database.rawQuery("SELECT * FROM inventory;", null);
        cursor.moveToFirst();
        // Any row at all makes this return true. An empty inventory table returns false.
        int count = cursor.getCount();
        cursor.close();
        if (count != 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * This returns all inventory rows and reads columns 0 to 14. Columns 15 (onhand) and 16
     * (inventory_id) are not read here.
     */
    public ArrayList<Inventory> getallinventory() {
        ArrayList<Inventory> list = new ArrayList<Inventory>();
        Cursor cursor = database.rawQuery("SELECT * FROM inventory ;", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Inventory pp = new Inventory();
            pp.setId(cursor.getInt(0));
            pp.setProduct_code(cursor.getString(1));
            pp.setDateadd(cursor.getLong(2));
            pp.setVol(cursor.getInt(3));
            pp.setVender_no(cursor.getString(4));
            pp.setCost(cursor.getFloat(5));
            pp.setDate_expire(cursor.getLong(6));
            pp.setCreate_date(cursor.getLong(7));
            pp.setCreate_user(cursor.getInt(8));
            pp.setEdit_date(cursor.getLong(9));
            pp.setEdit_user(cursor.getInt(10));
            pp.setSync_status(cursor.getInt(11));
            pp.setSync_type(cursor.getInt(12));
            pp.setSync_date(cursor.getLong(13));
            pp.setDevice_id(cursor.getString(14));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    public ArrayList<Inventory> getinventorytosync() {
        ArrayList<Inventory> list = new ArrayList<Inventory>();
        // This reads two more columns than getallinventory: onhand at 15 and inventory_id at 16.
        Cursor cursor = database.rawQuery("SELECT * FROM inventory where sync_status = 2 ;", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Inventory pp = new Inventory();
            pp.setId(cursor.getInt(0));
            pp.setProduct_code(cursor.getString(1));
            pp.setDateadd(cursor.getLong(2));
            pp.setVol(cursor.getInt(3));
            pp.setVender_no(cursor.getString(4));
            pp.setCost(cursor.getFloat(5));
            pp.setDate_expire(cursor.getLong(6));
            pp.setCreate_date(cursor.getLong(7));
            pp.setCreate_user(cursor.getInt(8));
            pp.setEdit_date(cursor.getLong(9));
            pp.setEdit_user(cursor.getInt(10));
            pp.setSync_status(cursor.getInt(11));
            pp.setSync_type(cursor.getInt(12));
            pp.setSync_date(cursor.getLong(13));
            pp.setDevice_id(cursor.getString(14));
            pp.setOnhand(cursor.getInt(15));
            pp.setInventory_id(cursor.getString(16));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    public ArrayList<Outinventory> getoutinventorytosync() {
        ArrayList<Outinventory> list = new ArrayList<Outinventory>();
        // Column 16 is read into setRecoed_status and column 17 into setProduct_num. The mapping
        // follows column order, not column names.
        Cursor cursor = database.rawQuery("SELECT * FROM outinventory  where outinventory.sync_status = 2  ;", null);
            cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Outinventory pp = new Outinventory();
            pp.setId(cursor.getInt(0));
            pp.setBill_id(cursor.getString(1));
            pp.setProduct_code(cursor.getString(2));
            pp.setOut_date(cursor.getLong(3));
            pp.setQty(cursor.getInt(4));
            pp.setPrice(cursor.getFloat(5));
            pp.setRefund_status(cursor.getInt(6));
            pp.setCreate_date(cursor.getLong(7));
            pp.setCreate_user(cursor.getInt(8));
            pp.setEdit_date(cursor.getLong(9));
            pp.setEdit_user(cursor.getInt(10));
            pp.setSync_status(cursor.getInt(11));
            pp.setSync_type(cursor.getInt(12));
            pp.setSync_date(cursor.getLong(13));
            pp.setDevice_id(cursor.getString(14));
            pp.setInventory_id(cursor.getString(15));
            pp.setRecoed_status(cursor.getInt(16));
            pp.setProduct_num(cursor.getInt(17));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    public ArrayList<Bill> getbilltosync() {
        ArrayList<Bill> list = new ArrayList<Bill>();
        // Positional reads go up to column 18. Adding a column before any of these shifts every
        // later index.
        Cursor cursor = database.rawQuery("SELECT * FROM bill where sync_status = '2' ;", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Bill pp = new Bill();
            pp.setId(cursor.getInt(0));
            pp.setBill_no(cursor.getString(1));
            pp.setBill_date(cursor.getLong(2));
            pp.setCustommer_id(cursor.getInt(3));
            pp.setBill_status(cursor.getInt(4));
            pp.setBill_type(cursor.getInt(5));
            pp.setCreate_date(cursor.getLong(6));
            pp.setCreate_user(cursor.getInt(7));
            pp.setEdit_date(cursor.getLong(8));
            pp.setEdit_user(cursor.getInt(9));
            pp.setSync_status(cursor.getInt(10));
            pp.setSync_type(cursor.getInt(11));
            pp.setSync_date(cursor.getLong(12));
            pp.setDevice_id(cursor.getString(13));
            pp.setDiscount(cursor.getFloat(14));
            pp.setCredit_status(cursor.getInt(15));
            pp.setPay(cursor.getInt(16));
            pp.setPay_type(cursor.getInt(17));
            pp.setRecoed_status(cursor.getInt(18));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    public int getcountinventoryfromproductcode(String productcode) {
        int allqty = 0;
            // count(*) always returns exactly one row, so reading index 0 after moveToFirst is
            // valid. The result is 0 when nothing matches.
            Cursor cursor = database.rawQuery("SELECT count(*) FROM inventory where product_code = ?;", new String[]{String.valueOf(productcode)});
            cursor.moveToFirst();
            allqty = cursor.getInt(0);
            cursor.close();
        return allqty;

    }

    public int getcountminventoryfromproductcode(String meterialpcode) {
        int allqty = 0;
        // This counts rows in meterialinventory, not inventory, even though the method name
        // mentions productcode.
        Cursor cursor = database.rawQuery("SELECT count(*) FROM meterialinventory where meterial_code = ?;", new String[]{String.valueOf(meterialpcode)});
        cursor.moveToFirst();
        allqty = cursor.getInt(0);
        cursor.close();
        return allqty;

    }

    public int getcountmeterialinproduct(String productcode) {
        int allqty = 0;
        Cursor cursor = database.rawQuery("SELECT count(*) FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(productcode)});
        cursor.moveToFirst();
        allqty = cursor.getInt(0);
        cursor.close();
        return allqty;

    }

    /**
     * The parameter is compared with product_code, not with id. Column 16 is not read, so
     * inventory_id stays unset here.
     */
    public ArrayList<Inventory> getinventoryfromproductcode(String id) {

        ArrayList<Inventory> list = new ArrayList<Inventory>();
            Cursor cursor = database.rawQuery("SELECT * FROM inventory where product_code = ?;", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Inventory pp = new Inventory();
                pp.setId(cursor.getInt(0));
                pp.setProduct_code(cursor.getString(1));
                pp.setDateadd(cursor.getLong(2));
                pp.setVol(cursor.getInt(3));
                pp.setVender_no(cursor.getString(4));
                pp.setCost(cursor.getFloat(5));
                pp.setDate_expire(cursor.getLong(6));
                pp.setCreate_date(cursor.getLong(7));
                pp.setCreate_user(cursor.getInt(8));
                pp.setEdit_date(cursor.getLong(9));
                pp.setEdit_user(cursor.getInt(10));
                pp.setSync_status(cursor.getInt(11));
                pp.setSync_type(cursor.getInt(12));
                pp.setSync_date(cursor.getLong(13));
                pp.setDevice_id(cursor.getString(14));
                pp.setOnhand(cursor.getInt(15));
                list.add(pp);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        return list;
    }

    public ArrayList<Meterialinventory> getminventoryfrommeterialcode(String meterialcode) {
        ArrayList<Meterialinventory> list = new ArrayList<Meterialinventory>();
        // The column layout here differs from inventory: vol_afterprocess is at 4, and everything
        // after it is shifted by one, up to device_id at 16.
        Cursor cursor = database.rawQuery("SELECT * FROM meterialinventory where meterial_code = ?;", new String[]{String.valueOf(meterialcode)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Meterialinventory pp = new Meterialinventory();
            pp.setId(cursor.getInt(0));
            pp.setMeterial_code(cursor.getString(1));
            pp.setDateadd(cursor.getLong(2));
            pp.setVol(cursor.getInt(3));
            pp.setVol_afterprocess(cursor.getInt(4));
            pp.setVender_no(cursor.getString(5));
            pp.setCost(cursor.getFloat(6));
            pp.setAdd_stock_by(cursor.getInt(7));
            pp.setDate_expire(cursor.getLong(8));
            pp.setCreate_date(cursor.getLong(9));
            pp.setCreate_user(cursor.getInt(10));
            pp.setEdit_date(cursor.getLong(11));
            pp.setEdit_user(cursor.getInt(12));
            pp.setSync_status(cursor.getInt(13));
            pp.setSync_type(cursor.getInt(14));
            pp.setSync_date(cursor.getLong(15));
            pp.setDevice_id(cursor.getString(16));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }
}
