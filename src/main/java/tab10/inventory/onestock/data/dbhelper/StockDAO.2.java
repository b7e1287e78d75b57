package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Master;

public class StockDAO {

    private SQLiteDatabase database;


    public void addcustommer(JSONObject syncinarray) {

        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));
            values.put("custommer_no", syncinarray.getString("custommer_no"));
            values.put("custommer_name", syncinarray.getString("custommer_name"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));

            if(syncinarray.getString("edit_date") != null){
                long convertedit = Globalfunction.convertdatetotimestamp(syncinarray.getString("edit_date"));
                values.put("edit_date", convertedit);
            }

            values.put("edit_user", syncinarray.getInt("edit_user"));
            values.put("emailtime", syncinarray.getString("emailtime"));
            database.insert("d2dcustommer", null , values);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addmasterfromwebold(Master temp) {
        ContentValues values = new ContentValues();
        try {

            values.put("id", temp.getId());

            values.put("custommer_no", temp.getCustommer_no());
            values.put("custommer_name", temp.getCustommer_name());
            values.put("branch_no", temp.getBranch_no());
            values.put("safety_key", temp.getSafety_key());


            database.insert("master", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addmasterfromweb(JSONObject syncinarray) {
        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));

            values.put("custommer_no", syncinarray.getString("custommer_no"));
            values.put("custommer_name", syncinarray.getString("custommer_name"));
            values.put("branch_no", syncinarray.getString("branch_no"));
            values.put("safety_key", syncinarray.getString("safety_key"));


            database.insert("master", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void addcustommeruser(JSONObject syncinarray) {

        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));

            values.put("custommer_no", syncinarray.getString("custommer_no"));


            values.put("username", syncinarray.getString("username"));
            values.put("password", syncinarray.getString("password"));
            values.put("user_type", syncinarray.getInt("user_type"));
            values.put("firstname", syncinarray.getString("firstname"));
            values.put("lastname", syncinarray.getString("lastname"));
            values.put("email", syncinarray.getString("email"));
            values.put("email_send_status", syncinarray.getInt("email_send_status"));

            values.put("line", syncinarray.getString("line"));
            values.put("facebook", syncinarray.getString("facebook"));
            values.put("user_status", syncinarray.getInt("user_status"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));

            long convertedit = Globalfunction.convertdatetotimestamp(syncinarray.getString("edit_date"));
            values.put("edit_date", convertedit);

            values.put("edit_user", syncinarray.getInt("edit_user"));
            values.put("sync_status", syncinarray.getInt("sync_status"));
            values.put("sync_type", syncinarray.getInt("sync_type"));
            long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
            values.put("sync_date", convertsync);

            values.put("device_id", syncinarray.getString("device_id"));
            database.insert("d2dcustommeruser", null , values);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void addcustommerusertype(JSONObject syncinarray) {

        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));

            values.put("name", syncinarray.getString("name"));


            database.insert("d2dcustommerusertype", null , values);



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void addbranch(JSONObject syncinarray) {
        ContentValues values = new ContentValues();
        try {
            values.put("id", syncinarray.getInt("id"));
            values.put("custommer_no", syncinarray.getString("custommer_no"));
            values.put("branch_no", syncinarray.getString("branch_no"));
            values.put("branch_name", syncinarray.getString("branch_name"));
            values.put("db_name", syncinarray.getString("db_name"));
            values.put("address", syncinarray.getString("address"));
            values.put("phone", syncinarray.getString("phone"));
            values.put("fax", syncinarray.getString("fax"));
            values.put("billslip1", syncinarray.getString("billslip1"));
            values.put("billslip2", syncinarray.getString("billslip2"));
            values.put("billslip3", syncinarray.getString("billslip3"));
            values.put("billslip4", syncinarray.getString("billslip4"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));

            long convertedit = Globalfunction.convertdatetotimestamp(syncinarray.getString("edit_date"));
            values.put("edit_date", convertedit);

            values.put("edit_user", syncinarray.getInt("edit_user"));
            values.put("branch_status", syncinarray.getInt("branch_status"));
            values.put("safety_key", syncinarray.getString("safety_key"));

            byte[] data = Base64.decode(syncinarray.getString("logo_img"), Base64.NO_WRAP);
            values.put("logo_img", data);

            values.put("autosync", syncinarray.getString("autosync"));
            values.put("billstatus", syncinarray.getString("billstatus"));
            values.put("bahtperpoint", syncinarray.getInt("bahtperpoint"));
            values.put("pointsystemstatus", syncinarray.getString("pointsystemstatus"));
            database.insert("d2dbranch", null, values);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearbasedb() {
        database.delete("category", null, null);
        database.delete("inventory", null, null);
        database.delete("product", null, null);
        database.delete("unit", null, null);
        database.delete("vendor ", null , null);
    }

    public void clearfornewdata() {
        database.delete("category", null, null);
        database.delete("inventory", null, null);
        database.delete("product", null, null);
        database.delete("unit", null, null);
        database.delete("vendor", null, null);
        database.delete("bill", null, null);
        database.delete("outinventory", null , null);
        database.delete("shopcustommer", null , null);
    }

    public void clearcus() {
        database.delete("d2dcustommer ", null, null);
        database.delete("d2dcustommeruser", null, null);
        database.delete("d2dcustommerusertype", null, null);
        database.delete("d2dbranch", null, null);
        database.delete("bill", null, null);
        database.delete("category", null, null);
        database.delete("inventory", null, null);
        database.delete("outinventory", null , null);
        database.delete("product", null, null);
        database.delete("unit", null, null);
        database.delete("shopcustommer", null , null);
        database.delete("vendor ", null , null);
    }

    public void addbillfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));
            values.put("bill_no", syncinarray.getString("bill_no"));

            long convertbillcredt = Globalfunction.convertdateonlytotimestamp(syncinarray.getString("bill_date"));
            values.put("bill_date", convertbillcredt);

            values.put("custommer_id", syncinarray.getInt("custommer_id"));
            values.put("bill_status", syncinarray.getInt("bill_status"));
            values.put("bill_type", syncinarray.getInt("bill_type"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));

            long convertedit = Globalfunction.convertdatetotimestamp(syncinarray.getString("edit_date"));
            values.put("edit_date", convertedit);

            values.put("edit_user", syncinarray.getInt("edit_user"));

            values.put("sync_status", syncinarray.getInt("sync_status"));
            values.put("sync_type", syncinarray.getInt("sync_type"));

            long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
            values.put("sync_date", convertsync);

            values.put("device_id", syncinarray.getString("device_id"));

            values.put("discount", syncinarray.getString("discount"));
            values.put("credit_status", syncinarray.getString("credit_status"));
            values.put("pay", syncinarray.getString("pay"));
            values.put("pay_type", syncinarray.getInt("pay_type"));
            values.put("recoed_status", 2);
            database.insert("bill", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addcategoryfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));
            values.put("cat_name", ""+syncinarray.getString("cat_name"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));

            values.put("edit_user", syncinarray.getInt("edit_user"));

            values.put("sync_status", syncinarray.getInt("sync_status"));
            values.put("sync_type", syncinarray.getInt("sync_type"));

            long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
            values.put("sync_date", convertsync);

            values.put("device_id", syncinarray.getString("device_id"));

            database.insert("category", null , values);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void addproductfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {


                values.put("id", syncinarray.getInt("id"));
                values.put("product_code", ""+syncinarray.getString("product_code"));
                values.put("category_id", syncinarray.getInt("category_id"));
                values.put("product_name", ""+syncinarray.getString("product_name"));
                values.put("unit_id", syncinarray.getInt("unit_id"));
                values.put("price", syncinarray.getDouble("price"));
                byte[] data = Base64.decode(syncinarray.getString("product_image"), Base64.NO_WRAP);
                values.put("product_image", data);
                values.put("amount_minimum", syncinarray.getInt("amount_minimum"));

                long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
                values.put("create_date", convertcredt);

                values.put("create_user", syncinarray.getInt("create_user"));
                values.put("edit_user", syncinarray.getInt("edit_user"));
                values.put("sync_status", syncinarray.getInt("sync_status"));
                values.put("sync_type", syncinarray.getInt("sync_type"));

                long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
                values.put("sync_date", convertsync);

                values.put("device_id", syncinarray.getString("device_id"));
                values.put("product_type" , syncinarray.getInt("product_type"));

            values.put("barcode" , syncinarray.getString("barcode"));
            values.put("product_status" , syncinarray.getString("product_status"));
            values.put("product_promotion" , syncinarray.getString("product_promotion"));
            values.put("point" , syncinarray.getInt("point"));


                database.insert("product", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addunitfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

                values.put("id", syncinarray.getInt("id"));
                values.put("unit_name", ""+syncinarray.getString("unit_name"));

                long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
                values.put("create_date", convertcredt);

                values.put("create_user", syncinarray.getInt("create_user"));
                values.put("edit_user", syncinarray.getInt("edit_user"));
                values.put("sync_status", syncinarray.getInt("sync_status"));
                values.put("sync_type", syncinarray.getInt("sync_type"));

                long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
                values.put("sync_date", convertsync);

                values.put("device_id", syncinarray.getString("device_id"));


                database.insert("unit", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addvendorfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

            values.put("id", syncinarray.getInt("id"));
            values.put("bill_no", ""+syncinarray.getString("bill_no"));
            values.put("vendor_name", ""+syncinarray.getString("vendor_name"));
            values.put("address", ""+syncinarray.getString("address"));
            values.put("phone", ""+syncinarray.getString("phone"));
            values.put("fax", ""+syncinarray.getString("fax"));
            values.put("email", ""+syncinarray.getString("email"));
            values.put("line", ""+syncinarray.getString("line"));
            values.put("facebook", ""+syncinarray.getString("facebook"));

            long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
            values.put("create_date", convertcredt);

            values.put("create_user", syncinarray.getInt("create_user"));
            values.put("edit_user", syncinarray.getInt("edit_user"));
            values.put("sync_status", syncinarray.getInt("sync_status"));
            values.put("sync_type", syncinarray.getInt("sync_type"));

            long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
            values.put("sync_date", convertsync);

            values.put("device_id", syncinarray.getString("device_id"));


            database.insert("vendor", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addinventoryfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

                values.put("id", syncinarray.getInt("id"));
                values.put("product_code", ""+syncinarray.getString("product_code"));

                long convertdateadd = Globalfunction.convertdatetotimestamp(syncinarray.getString("dateadd"));
                values.put("dateadd", convertdateadd);

                values.put("vol", syncinarray.getInt("vol"));
                values.put("vender_no", ""+syncinarray.getString("vender_no"));
                values.put("cost", syncinarray.getDouble("cost"));

                long dateexpire = Globalfunction.convertdatetotimestamp(syncinarray.getString("date_expire"));
                values.put("date_expire", dateexpire);

                long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
                values.put("create_date", convertcredt);

                values.put("create_user", syncinarray.getInt("create_user"));
                values.put("edit_user", syncinarray.getInt("edit_user"));
                values.put("sync_status", syncinarray.getInt("sync_status"));
                values.put("sync_type", syncinarray.getInt("sync_type"));

                long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
                values.put("sync_date", convertsync);

                values.put("device_id", syncinarray.getString("device_id"));

                values.put("onhand", syncinarray.getString("onhand"));
                values.put("inventory_id", syncinarray.getString("inventory_id"));


                database.insert("inventory", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addshopcustommerfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

                values.put("id", syncinarray.getInt("id"));
                values.put("name", ""+syncinarray.getString("name"));
                values.put("othername", ""+syncinarray.getString("othername"));
                values.put("email", ""+syncinarray.getString("email"));
                values.put("phone", ""+syncinarray.getString("phone"));
                values.put("note", ""+syncinarray.getString("note"));

                long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
                values.put("create_date", convertcredt);

                values.put("create_user", syncinarray.getInt("create_user"));
                values.put("edit_user", syncinarray.getInt("edit_user"));
                values.put("sync_status", syncinarray.getInt("sync_status"));
                values.put("sync_type", syncinarray.getInt("sync_type"));

                long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
                values.put("sync_date", convertsync);

                values.put("device_id", syncinarray.getString("device_id"));

                values.put("custommer_status" , syncinarray.getInt("custommer_status"));
                values.put("custommer_point" , syncinarray.getInt("custommer_point"));

                database.insert("shopcustommer", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addoutinventoryfromweb(JSONObject syncinarray){
        ContentValues values = new ContentValues();
        try {

                values.put("id", syncinarray.getInt("id"));
                values.put("bill_id", syncinarray.getString("bill_id"));
                values.put("product_code", syncinarray.getString("product_code"));
                long convertdateout = Globalfunction.convertdateonlytotimestamp(syncinarray.getString("out_date"));
                values.put("out_date", convertdateout);

                values.put("qty", syncinarray.getInt("qty"));
                values.put("price", syncinarray.getDouble("price"));
                values.put("refund_status", syncinarray.getInt("refund_status"));

                long convertcredt = Globalfunction.convertdatetotimestamp(syncinarray.getString("create_date"));
                values.put("create_date", convertcredt);

                values.put("create_user", syncinarray.getInt("create_user"));

                long convertedit = Globalfunction.convertdatetotimestamp(syncinarray.getString("edit_date"));
                values.put("edit_date", convertedit);

                values.put("edit_user", syncinarray.getInt("edit_user"));
                values.put("sync_status", syncinarray.getInt("sync_status"));
                values.put("sync_type", syncinarray.getInt("sync_type"));

                long convertsync = Globalfunction.convertdatetotimestamp(syncinarray.getString("sync_date"));
                values.put("sync_date", convertsync);

                values.put("device_id", syncinarray.getString("device_id"));
                values.put("inventory_id", syncinarray.getString("inventory_id"));
                values.put("recoed_status", 2);
                values.put("product_num", syncinarray.getString("product_num"));
                database.insert("outinventory", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int chkmaster(){

        String query = "SELECT count(*) FROM master;";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();


        if(cursor.getCount() > 0)
        {
            int temp = cursor.getCount();
            return temp;
        }
        else
        {
            cursor.close();
            return 0;
        }
    }

    public boolean chkuser(String user){

        boolean bol;

        String query = "SELECT * FROM d2dcustommeruser where username = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(user) });
        cursor.moveToFirst();
        bol = false;

        if(cursor.getCount() > 0)
        {
            bol = true;
            return bol;
        }
        else
        {
            cursor.close();
        }

        return bol;


    }
    public boolean chkpass(String whereArgs){

        boolean bol;

        String query = "SELECT * FROM d2dcustommeruser where password = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(whereArgs) });
        cursor.moveToFirst();
        bol = false;

        if(cursor.getCount() > 0)
        {
            bol = true;
            return bol;
        }
        else
        {
            cursor.close();
        }

        return bol;


    }

    public int getuser_id(String user , String pass){

        String query = "SELECT id FROM d2dcustommeruser where password = ? and username = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(pass), String.valueOf(user) });
        cursor.moveToFirst();
        int temp = cursor.getInt(0);
        cursor.close();

        return temp;

    }

    public boolean checkcat(){

        boolean bol;

        String query = "SELECT * FROM category;";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        bol = false;

        if (cursor.getCount() == 0) {
            return bol;
        }else{
            bol = true;
            return bol;
        }


    }

    public boolean checkcatexist(String catname){

        boolean bol;

        String query = "SELECT * FROM category where cat_name = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(catname) });
        cursor.moveToFirst();
        bol = false;

        if (cursor.getCount() == 0) {
            return bol;
        }else{
            bol = true;
            return bol;
        }
    }

    public boolean checkprinyrtexist(){

        boolean bol;

        String query = "SELECT * FROM printer ;";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        bol = false;

        if (cursor.getCount() == 0) {
            return bol;
        }else{
            bol = true;
            return bol;
        }
    }

    public ArrayList<Category> getallcategory(){

        ArrayList<Category> categories = new ArrayList<>();

        // Pseudo-category with id 0 standing for all products
        Category categoryall = new Category();
        categoryall.setId(0);
        categoryall.setCat_name("สินค้าทั้งหมด");

        categories.add(categoryall);

        String query = "SELECT * FROM category ;";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Category temp = new Category();
            temp.setId(cursor.getInt(0));
            temp.setCat_name(cursor.getString(1));
            temp.setCreate_date(cursor.getLong(2));
            temp.setCreate_user(cursor.getInt(3));
            temp.setEdit_date(cursor.getLong(4));
            temp.setEdit_user(cursor.getInt(5));
            categories.add(temp);
            cursor.moveToNext();
        }
        cursor.close();

        return categories;

    }

}
