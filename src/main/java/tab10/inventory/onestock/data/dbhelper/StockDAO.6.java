package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Dialyreport;
import tab10.inventory.onestock.data.models.Master;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Unit;

/**
 * Reads and writes sales, bills, inventory and units through the database field. Every mapper
 * reads columns by position from SELECT *, so the table column order must stay as the indexes
 * expect.
 */
public class StockDAO {

    private SQLiteDatabase database;

    /**
     * Sums the price column only, not price times qty, for unrefunded rows on the exact out_date.
     * The product and bill conditions sit in WHERE, so rows with no matching product or bill are
     * left out even though the joins are LEFT.
     */
    public float sumtotalsellfromdate2(int producttype,int paytype, long date) {
        float datereturn = 0f;
        String selectQuery = "SELECT sum(outinventory.price) FROM outinventory"
                +" LEFT JOIN product ON product.product_code = outinventory.product_code"
                +" LEFT JOIN bill ON outinventory.bill_id = bill.bill_no"
                +" where outinventory.out_date = '"+ date +"'"
                + "and outinventory.refund_status = '"+ 1 + "'"
                + "and product.product_type = '"+  producttype + "'"
                + "and bill.pay_type= '" + paytype +"'";
        final Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        datereturn = cursor.getFloat(0);
        cursor.close();
        return datereturn;
    }

    /**
     * True when any outinventory row belongs to the bill, whatever its refund_status.
     */
    public boolean checkoutinventory(String getbill_id) {
        String selectQuery = "SELECT * FROM outinventory"
                + " where bill_id = ?;";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(getbill_id)});

        cur.moveToFirst();

        if (cur.getCount() == 0) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Returns true when the table has at least one row and false when it is empty.
     */
    public boolean checkoutinventoryempty() {
        String selectQuery = "SELECT * FROM outinventory;";
        Cursor cur = database.rawQuery(selectQuery, null);

        cur.moveToFirst();

        if (cur.getCount() == 0) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Fills only id, bill_id, product_code, inventory_id and product_num. Other fields keep their
     * defaults.
     */
    public ArrayList<Outinventory> getalloutinventoryfronbillid(String getbill_id) {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT * FROM outinventory"
                + " where bill_id = ?;";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(getbill_id)});

        cur.moveToFirst();

        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setInventory_id(cur.getString(15));
            Outinventory.setProduct_num(cur.getInt(17));

            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }
    public ArrayList<Outinventory> getalloutinventory() {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT * FROM outinventory";
        Cursor cur = database.rawQuery(selectQuery, null);

        cur.moveToFirst();

        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setOut_date(cur.getLong(3));
            Outinventory.setQty(cur.getInt(4));
            Outinventory.setPrice(cur.getFloat(5));
            Outinventory.setRefund_status(cur.getInt(6));
            Outinventory.setCreate_date(cur.getLong(7));
            Outinventory.setCreate_user(cur.getInt(8));
            Outinventory.setEdit_date(cur.getLong(9));
            Outinventory.setEdit_user(cur.getInt(10));
            Outinventory.setInventory_id(cur.getString(15));
            Outinventory.setProduct_num(cur.getInt(17));

            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }

    /**
     * Gives one row per out_date, newest first, leaving out bills with status 3 or 5. Which row of
     * a day fills the fields is left to SQLite. Columns 0 to 10 are outinventory's because it
     * comes first in SELECT *.
     */
    public ArrayList<Outinventory> getalloutinventorygroupdate() {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT * FROM outinventory"
                + " inner join bill"
                + " on bill.bill_no = outinventory.bill_id"
                + " where bill.bill_status not in ('3','5') "
                + " group by outinventory.out_date"
                + " order by outinventory.out_date desc";
        Cursor cur = database.rawQuery(selectQuery, null);

        cur.moveToFirst();

        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setOut_date(cur.getLong(3));
            Outinventory.setQty(cur.getInt(4));
            Outinventory.setPrice(cur.getFloat(5));
            Outinventory.setRefund_status(cur.getInt(6));
            Outinventory.setCreate_date(cur.getLong(7));
            Outinventory.setCreate_user(cur.getInt(8));
            Outinventory.setEdit_date(cur.getLong(9));
            Outinventory.setEdit_user(cur.getInt(10));

            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }

    public ArrayList<Bill> getbillfromdate(long date) {
        ArrayList<Bill> bill = new ArrayList<Bill>();

        Cursor cursor;
        // When the billstatus branch setting is "on", bills of every status are listed. Otherwise
        // statuses 3 and 5 are left out.
        if(getbranchtable("billstatus").equals("on"))
        {
            String selectQuery = "SELECT * FROM bill where "
                    + "bill_date"
                    + " = '" + date + "'";

             cursor = database.rawQuery(selectQuery, null);
        }
        else
        {
            String selectQuery = "SELECT * FROM bill where "
                    + "bill_date"
                    + " = '" + date + "'"
                    + " and bill_status "
                    + " not in ('3','5')";

             cursor = database.rawQuery(selectQuery, null);
        }
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Bill item = new Bill();
            item.setId(cursor.getInt(0));
            item.setBill_no(cursor.getString(1));
            item.setBill_date(cursor.getLong(2));
            item.setCustommer_id(cursor.getInt(3));
            item.setBill_status(cursor.getInt(4));
            item.setBill_type(cursor.getInt(5));
            item.setCreate_date(cursor.getLong(6));
            item.setCreate_user(cursor.getInt(7));
            item.setEdit_date(cursor.getLong(8));
            item.setEdit_user(cursor.getInt(9));
            item.setSync_status(cursor.getInt(10));
            item.setSync_type(cursor.getInt(11));
            item.setSync_date(cursor.getLong(12));
            item.setDevice_id(cursor.getString(13));
            item.setDiscount(cursor.getFloat(14));
            item.setCredit_status(cursor.getInt(15));
            item.setPay(cursor.getInt(16));
            item.setPay_type(cursor.getInt(17));
            item.setRecoed_status(cursor.getInt(18));

            bill.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return bill;
    }
    public ArrayList<Bill> getbillfromstatus(int status) {
        ArrayList<Bill> bill = new ArrayList<Bill>();

        String selectQuery = "SELECT * FROM bill where "
                + " bill_status"
                + " =  '" + status + "'"
                ;

        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Bill item = new Bill();
            item.setId(cursor.getInt(0));
            item.setBill_no(cursor.getString(1));
            item.setBill_date(cursor.getLong(2));
            item.setCustommer_id(cursor.getInt(3));
            item.setBill_status(cursor.getInt(4));
            item.setBill_type(cursor.getInt(5));
            item.setCreate_date(cursor.getLong(6));
            item.setCreate_user(cursor.getInt(7));
            item.setEdit_date(cursor.getLong(8));
            item.setEdit_user(cursor.getInt(9));
            item.setSync_status(cursor.getInt(10));
            item.setSync_type(cursor.getInt(11));
            item.setSync_date(cursor.getLong(12));
            item.setDevice_id(cursor.getString(13));
            item.setDiscount(cursor.getFloat(14));
            item.setCredit_status(cursor.getInt(15));
            item.setPay(cursor.getInt(16));
            item.setPay_type(cursor.getInt(17));
            item.setRecoed_status(cursor.getInt(18));

            bill.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return bill;
    }
    /**
     * Gives one row per product_code, ordered by product category. Qty and price come from a
     * single row SQLite picks within each group and are not summed.
     */
    public ArrayList<Outinventory> getoutinventoryfrombillid(String _bill_id) {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT outinventory.*"
                + " FROM outinventory"
                +" left join product on product.product_code = outinventory.product_code"
                + " where "
                + "outinventory.bill_id"
                +" =?"
                + " group by outinventory.product_code"
                + " order by product.category_id;";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(_bill_id)});
        cur.moveToFirst();
        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setOut_date(cur.getLong(3));
            Outinventory.setQty(cur.getInt(4));
            Outinventory.setPrice(cur.getFloat(5));
            Outinventory.setRefund_status(cur.getInt(6));
            Outinventory.setCreate_date(cur.getLong(7));
            Outinventory.setCreate_user(cur.getInt(8));
            Outinventory.setEdit_date(cur.getLong(9));
            Outinventory.setEdit_user(cur.getInt(10));
            Outinventory.setInventory_id(cur.getString(15));


            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }
    public ArrayList<Dialyreport> getoutinventoryfromdate(long date) {
        ArrayList<Dialyreport> dialyreport = new ArrayList<Dialyreport>();
        // Each row is one product and price pair sold on the given day, counting only
        // refund_status 1. A product sold at two prices gives two rows. sumsale is qty times
        // price, so 3 units at 25.0 give 75.0. The outer filter sumsalevol <> 0 also drops
        // products with no sales row, because the NULL it meets is never kept.
        String selectQuery = "SELECT product.product_code,"
                + "product.product_name,"
                + "coalesce(" + "outslae_now" + "." +"sumsalevol, 0" + ")" + " as qty ,"
                + "coalesce(" + "outslae_now" + "." +"sumsalevol * " + "outslae_now" + "." + "price" + ", 0" + ")"
                + " as sumsale , "
                + "unit.unit_name"
                + " from product"
                + " left join unit on product.unit_id"
                + " = unit.id"

                + " left join (" + " SELECT product_code"
                + "," + "sum(qty)" + " as sumsalevol " + ","
                + " price"
                + " FROM outinventory"
                + " where refund_status = 1"
                + " and out_date = '" + date + "'"
                + " group by product_code"
                +" , price"
                + " )" + "as " + "outslae_now" + " on "
                + "product.product_code = "
                + "outslae_now"+ "." + "product_code"
                + " where " + "outslae_now" + "." + "sumsalevol" + " <> 0";

        Cursor cur = database.rawQuery(selectQuery, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Dialyreport dialyreps = new Dialyreport();
            dialyreps.setProductcode(cur.getString(0));
            dialyreps.setProductname(cur.getString(1));
            dialyreps.setProductqty(cur.getInt(2));
            dialyreps.setSumsale(cur.getFloat(3));
            dialyreps.setUnitname(cur.getString(4));
            dialyreport.add(dialyreps);
            cur.moveToNext();
        }
        cur.close();
        return dialyreport;
    }
    /**
     * Items of the bill still counted as sold, refund_status 1.
     */
    public ArrayList<Outinventory> getoutinventoryallitemaddfrombillid(String _bill_id) {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT * FROM outinventory where bill_id =?"
                +" and refund_status = 1"
                +";";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(_bill_id)});

        cur.moveToFirst();

        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setOut_date(cur.getLong(3));
            Outinventory.setQty(cur.getInt(4));
            Outinventory.setPrice(cur.getFloat(5));
            Outinventory.setRefund_status(cur.getInt(6));
            Outinventory.setCreate_date(cur.getLong(7));
            Outinventory.setCreate_user(cur.getInt(8));
            Outinventory.setEdit_date(cur.getLong(9));
            Outinventory.setEdit_user(cur.getInt(10));
            Outinventory.setInventory_id(cur.getString(15));
            Outinventory.setProduct_num(cur.getInt(17));

            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }
    /**
     * Items of the bill marked refunded, refund_status 2.
     */
    public ArrayList<Outinventory> getoutinventoryallitemdelfrombillid(String _bill_id) {
        ArrayList<Outinventory> allUser = new ArrayList<Outinventory>();
        String selectQuery = "SELECT * FROM outinventory where bill_id = ?"
                +" and refund_status = 2"
                +";";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(_bill_id)});

        cur.moveToFirst();

        while (!cur.isAfterLast()) {

            Outinventory Outinventory = new Outinventory();
            Outinventory.setId(cur.getInt(0));
            Outinventory.setBill_id(cur.getString(1));
            Outinventory.setProduct_code(cur.getString(2));
            Outinventory.setOut_date(cur.getLong(3));
            Outinventory.setQty(cur.getInt(4));
            Outinventory.setPrice(cur.getFloat(5));
            Outinventory.setRefund_status(cur.getInt(6));
            Outinventory.setCreate_date(cur.getLong(7));
            Outinventory.setCreate_user(cur.getInt(8));
            Outinventory.setEdit_date(cur.getLong(9));
            Outinventory.setEdit_user(cur.getInt(10));
            Outinventory.setInventory_id(cur.getString(15));
            Outinventory.setProduct_num(cur.getInt(17));

            allUser.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allUser;
    }

    /**
     * Writes one outinventory row for a bill item. For types 0 and 4 the inventory_id and onhand
     * arguments are replaced by the lot found here. For type 2 they must hold the lot and its
     * current onhand. Any other type leaves stock untouched and stores inventory_id as given.
     */
    public void additemtooutinven(String getbill_id, String getproductcode, float getproductsale, int type_amount, String inventory_id, int onhand, int getvolonhand) {


        String selectQuery;
        Cursor cursor;
        // types 0 and 4 take one unit from the oldest inventory lot that still has stock
        if (type_amount == 0||type_amount == 4) {
            // The lot with the lowest id whose onhand is not 0 is used, and a negative onhand also
            // counts. At least one such lot must exist for the product, since column 0 is read
            // without checking the cursor.
            selectQuery = "select inventory_id,onhand from inventory where onhand <> 0 "
                    + "and product_code = ? "
                    + "order by id asc limit 1;";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(getproductcode)});


            cursor.moveToFirst();
            inventory_id = cursor.getString(0);
            onhand = cursor.getInt(1);
            onhand = onhand - 1;
            cursor.close();

            updateinventoryonhand(inventory_id,onhand);

        }
        // type 2 takes the given volume from the given inventory lot
        if (type_amount == 2) {

            // The caller's onhand is the lot's count before this sale, so 10 on hand with volume 3
            // stores 7.
            onhand = onhand - getvolonhand;

            updateinventoryonhand(inventory_id,onhand);

        }

        // out_date keeps only the yyyy-MM-dd day, so every item sold on one day shares the same
        // value. The date queries in this class match that value exactly, and callers must pass a
        // day value built the same way.
        Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String forrterdate = formatter.format(d.getTime());
        Globalfunction.formatDate(d);

        ContentValues values = new ContentValues();
        values.put("id", maxid("outinventory"));
        values.put("bill_id", getbill_id);
        values.put("product_code", getproductcode);
        // product_num numbers items within a bill starting at 1. The refund updates pick an item
        // by this number together with bill_id.
        values.put("product_num", incproductnum(getbill_id));
        values.put("out_date", Globalfunction.convertdateonlytotimestamp(forrterdate));
        // Only type 2 sells more than one unit per row.
        if (type_amount == 2) {
            values.put("qty", getvolonhand);
        } else {
            values.put("qty", 1);
        }
        values.put("price", getproductsale);
        values.put("refund_status", 1);
        values.put("create_date", d.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", d.getTime());
        values.put("edit_user", 0);
        values.put("sync_status",2);
        values.put("sync_type",2);
        values.put("sync_date",d.getTime());
        values.put("device_id",LoginActivity.getGlobalandroid_id());
        values.put("inventory_id",inventory_id);
        values.put("recoed_status",1);


        Log.d("TAG", "inventory_id: " + inventory_id);

        database.insert("outinventory", null, values);
    }

    /**
     * Returns the count of existing rows for the bill plus one, so the first item is 1 and a bill
     * with 3 rows gives 4. Rows marked refunded are still counted.
     */
    private int incproductnum(String bill_id) {
        String selectQuery = "SELECT bill_id FROM outinventory where bill_id =?;";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(bill_id)});
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            return 1;
        } else {
            String selectQuery2 = "SELECT bill_id FROM outinventory where bill_id =?;";
            Cursor cursor2 = database.rawQuery(selectQuery2, new String[]{String.valueOf(bill_id)});
            cursor2.moveToFirst();
            return cursor.getCount() + 1;
        }

    }
    /**
     * The argument is matched against inventory_id and adds one unit back to that lot. The lot
     * must exist, since its onhand is read without checking the cursor.
     */
    public void getbackonhand(String productcode_returnonhand) {

        Cursor cursor;

        String updateonhand = "select onhand from inventory "
                + " where inventory_id =?";
        cursor = database.rawQuery(updateonhand, new String[]{String.valueOf(productcode_returnonhand)});
        cursor.moveToFirst();
        int onhand;
        onhand = cursor.getInt(0);
        onhand = onhand + 1;
        cursor.close();
        updateinventoryonhand(productcode_returnonhand,onhand);

    }



    /*------------refund-inventory----------------*/
    public void updateaddinventoryonhandfromrefund(String getinventory_id) {
        String getonhand = "select onhand from inventory "
                + " where inventory_id =?;";
        Cursor cursor = database.rawQuery(getonhand, new String[]{String.valueOf(getinventory_id)});
        cursor.moveToFirst();

        int onhand = cursor.getInt(0);

        cursor.close();

        ContentValues values = new ContentValues();
        values.put("onhand", onhand + 1);
        values.put("sync_status", 2);
        String where = "inventory_id = ?";
        database.update("inventory", values, where, new String[]{String.valueOf(getinventory_id)});
    }
    /*------------refund-inventory----------------*/
    public void updatedelinventoryonhandfromrefund(String getinventory_id) {
        String getonhand = "select onhand from inventory "
                + " where inventory_id =?;";
        Cursor cursor = database.rawQuery(getonhand, new String[]{String.valueOf(getinventory_id)});
        cursor.moveToFirst();

        int onhand = cursor.getInt(0);

        cursor.close();

        ContentValues values = new ContentValues();
        values.put("onhand", onhand-1);
        values.put("sync_status", 2);
        String where = "inventory_id = ?";
        Log.d("TAG", "additemtooutinven: " + onhand);
        database.update("inventory", values, where, new String[]{String.valueOf(getinventory_id)});
    }
    /**
     * Stores onhand as an absolute value, not a change. It also sets sync_status 2 like the other
     * writes in this class.
     */
    public void updateinventoryonhand(String getinventory_id,int onhand) {
        ContentValues values = new ContentValues();
        values.put("onhand", onhand);
        values.put("sync_status", 2);
        String where = "inventory_id = ?";
        Log.d("TAG", "additemtooutinven: " + onhand);
        database.update("inventory", values, where, new String[]{String.valueOf(getinventory_id)});
    }
    public void updatebillcustommer(String getbill_id,int custommerid) {
        ContentValues values = new ContentValues();
        values.put("custommer_id", custommerid);
        String where = "bill_no = ?";
        database.update("bill", values, where, new String[]{String.valueOf(getbill_id)});
    }
    /**
     * Marks one bill item as refunded, so queries that filter on refund_status 1 skip it.
     * Inventory onhand is not changed here.
     */
    public void additemtorefundinven(String billid, int itemnum) {
        ContentValues values = new ContentValues();
        values.put("refund_status", 2);
        values.put("sync_status", 2);
        String where = "bill_id = ?" + " and product_num = '" + itemnum + "'";
        database.update("outinventory", values, where, new String[]{String.valueOf(billid)});

    }
    /**
     * Puts a refunded item back to sold, refund_status 1. Inventory onhand is not changed here.
     */
    public void removeitemtorefundinven(String billid, int itemnum) {
        ContentValues values = new ContentValues();
        values.put("refund_status", 1);
        values.put("sync_status", 2);
        String where = "bill_id = ?" + " and product_num = '" + itemnum + "'";
        database.update("outinventory", values, where, new String[]{String.valueOf(billid)});

    }
    /**
     * True when at least one unit exists.
     */
    public boolean checkunit() {
        String selectQuery = "SELECT * FROM unit;";
        Cursor cur = database.rawQuery(selectQuery, null);
        cur.moveToFirst();

        if (cur.getCount() == 0) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Exact unit_name match.
     */
    public boolean checkunitexist(String getproductunit) {
        String selectQuery = "SELECT * FROM unit where unit_name = ?;";
        Cursor cur = database.rawQuery(selectQuery, new String[]{String.valueOf(getproductunit)});
        cur.moveToFirst();

        if (cur.getCount() == 0) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * The id must exist. Column 1 is unit_name, as in getallunit.
     */
    public String getunit(int _id) {
        String selectQuery = "SELECT * FROM unit where id =" + _id + ";";
        String unitname;
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        unitname = cursor.getString(1);
        cursor.close();
        return unitname;
    }
    /**
     * The code must exist, or the first read fails.
     */
    public String getmeterialname(String _id) {
        String selectQuery = "SELECT meterial_name FROM meterial where meterial_code = ?;";
        String meterialname;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(_id)});
        cursor.moveToFirst();
        meterialname = cursor.getString(0);
        cursor.close();
        return meterialname;
    }
    public ArrayList<Unit> getallunit(String searchText) {
        ArrayList<Unit> allUnit = new ArrayList<Unit>();
        // Substring match, so an empty searchText lists every unit. Any % or _ inside searchText
        // also acts as a wildcard, and SQLite LIKE ignores ASCII case.
        String selectQuery = "SELECT * FROM unit where unit_name like ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"%" + searchText + "%"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Unit unit = new Unit();
            unit.setId(cursor.getInt(0));
            unit.setUnit_name(cursor.getString(1));
            unit.setCreate_date(cursor.getLong(2));
            unit.setCreate_user(cursor.getInt(3));
            unit.setEdit_date(cursor.getLong(4));
            unit.setEdit_user(cursor.getInt(5));
            unit.setSync_status(cursor.getInt(6));
            unit.setSync_type(cursor.getInt(7));
            unit.setSync_date(cursor.getLong(8));
            unit.setDevice_id(cursor.getString(9));

            allUnit.add(unit);
            cursor.moveToNext();
        }

        cursor.close();
        return allUnit;
    }
    public ArrayList<Master> getallmaster() {
        ArrayList<Master> mas = new ArrayList<Master>();
        String selectQuery = "SELECT * FROM master ;";
        Cursor cur = database.rawQuery(selectQuery, null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Master ms = new Master();
            ms.setId(cur.getInt(0));
            ms.setCustommer_no(cur.getString(1));
            ms.setCustommer_name(cur.getString(2));
            ms.setBranch_no(cur.getString(3));
            ms.setSafety_key(cur.getString(4));

            mas.add(ms);
            cur.moveToNext();
        }

        cur.close();
        return mas;
    }

}
