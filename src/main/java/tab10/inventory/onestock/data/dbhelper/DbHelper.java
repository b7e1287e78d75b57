/*
 * Defines the app's local SQLite schema and builds it the first time the database file is opened.
 * The constructor passes Android's SQLiteOpenHelper a file name derived from
 * MainActivity.getGlobalVersion() and schema version 1. When the framework finds no existing
 * schema in that file, it calls onCreate, which runs each CREATE TABLE string held in the static
 * fields. Because onUpgrade runs no statements, edits to these strings take effect only in
 * database files created after the change.
 */
package tab10.inventory.onestock.data.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tab10.inventory.onestock.MainActivity;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Computed once, when the class is first loaded: whatever getGlobalVersion() returns then,
     * plus the ".sqliet" suffix, is the file name for the rest of the process. Different returned
     * values open different, independent database files.
     */
    private  static  final  String databaseName= MainActivity.getGlobalVersion()+".sqliet";
    Context dbContext;
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. It calls onCreate
     * for a new file and onUpgrade when the stored number is lower.
     */
    private static final int databaseVersion = 1;
    /**
     * Like many tables below, category pairs its own columns with create/edit audit columns and
     * sync_status, sync_type, sync_date and device_id. Declaring id as INTEGER PRIMARY KEY makes
     * it SQLite's rowid, so an insert that leaves id out gets the next number automatically.
     */
    private  static  final  String  tablecategoryCreateSQL ="CREATE TABLE category (id INTEGER PRIMARY KEY,cat_name TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,category_id TEXT);";
    private  static  final  String  tableunitCreateSQL ="CREATE TABLE unit (id INTEGER PRIMARY KEY,unit_name TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,unit_id TEXT);";
    private  static  final  String  tablevendorCreateSQL ="CREATE TABLE vendor (id INTEGER PRIMARY KEY,bill_no TEXT,vendor_name TEXT,address TEXT,phone TEXT,fax TEXT,email TEXT,line TEXT,facebook TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,vendor_id TEXT);";
    /**
     * category_id and unit_id are plain INTEGER columns with no FOREIGN KEY clause, so SQLite does
     * not check that the referenced category or unit row exists. FLOAT is stored with REAL
     * affinity, and the image is kept inline as a BLOB.
     */
    private  static  final  String  tableproductCreateSQL ="CREATE TABLE product (id INTEGER PRIMARY KEY,product_code TEXT,category_id INTEGER,product_name TEXT,unit_id INTEGER,price FLOAT,product_image BLOB,amount_minimum INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,product_type INTEGER,barcode TEXT,product_status TEXT,product_promotion TEXT,point INTEGER);";
    /**
     * Stock rows point to products through the text product_code, not the product's numeric id.
     * vol and onhand are separate quantity columns on each row.
     */
    private  static  final  String  tableinventoryCreateSQL ="CREATE TABLE inventory (id INTEGER PRIMARY KEY,product_code TEXT,dateadd DATE,vol INTEGER,vender_no TEXT,cost FLOAT,date_expire DATE,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,onhand INTEGER,inventory_id INTEGER);";
    private  static  final  String  tablemeterialinventoryCreateSQL ="CREATE TABLE meterialinventory (id INTEGER PRIMARY KEY,meterial_code TEXT,dateadd DATE,vol INTEGER,vol_afterprocess INTEGER,vender_no TEXT,cost FLOAT,add_stock_by INTEGER,date_expire DATE,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,onhand INTEGER,meterial_id TEXT);";
    /**
     * Sales lines tie to a bill through bill_id and to a stock row through inventory_id. As
     * elsewhere, SQLite does not enforce these links.
     */
    private  static  final  String  tableoutinventoryCreateSQL ="CREATE TABLE outinventory (id INTEGER PRIMARY KEY,bill_id INTEGER,product_code TEXT,out_date DATE,qty INTEGER,price FLOAT,refund_status INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,inventory_id INTEGER,recoed_status INTEGER,product_num INTEGER);";
    private  static  final  String  tablebillCreateSQL ="CREATE TABLE bill (id INTEGER PRIMARY KEY,bill_no TEXT,bill_date DATE,custommer_id INTEGER,bill_status INTEGER,bill_type INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,discount FLOAT,credit_status INTEGER,pay FLOAT,pay_type INTEGER,recoed_status INTEGER);";
    /**
     * Unlike most tables here, d2dcustommer has no sync_status, sync_type, sync_date or device_id
     * columns.
     */
    private  static  final  String  tabled2dcustommerCreateSQL ="CREATE TABLE d2dcustommer (id INTEGER PRIMARY KEY,custommer_no TEXT,custommer_name TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,emailtime TEXT);";
    private  static  final  String  tabled2dcustommeruserCreateSQL ="CREATE TABLE d2dcustommeruser (id INTEGER PRIMARY KEY,custommer_no TEXT,username TEXT,password TEXT,user_type INTEGER,firstname TEXT,lastname TEXT,email TEXT,email_send_status INTEGER,line TEXT,facebook TEXT,user_status INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT);";
    private  static  final  String  tabled2dcustommerusertypeCreateSQL ="CREATE TABLE d2dcustommerusertype (id INTEGER PRIMARY KEY,name TEXT);";
    /**
     * The statement creates a table named d2dbranch, so queries must use that name rather than the
     * field's "branch".
     */
    private  static  final  String  tablebranchCreateSQL ="CREATE TABLE d2dbranch (id INTEGER PRIMARY KEY,custommer_no TEXT,branch_no TEXT,branch_name TEXT,db_name TEXT,address TEXT,phone TEXT,fax TEXT,billslip1 TEXT,billslip2 TEXT,billslip3 TEXT,billslip4 TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,branch_status INTEGER,safety_key  TEXT,logo_img BLOB,autosync TEXT,billstatus TEXT,bahtperpoint INTEGER,pointsystemstatus TEXT);";
    private  static  final  String  tableshopcustommerCreateSQL ="CREATE TABLE shopcustommer (id INTEGER PRIMARY KEY,name TEXT,othername TEXT,email TEXT,phone TEXT,note TEXT,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,custommer_status INTEGER,custommer_point INTEGER);";
    private  static  final  String  tableprinterCreateSQL ="CREATE TABLE printer (id INTEGER PRIMARY KEY,printer_name TEXT,printer_address TEXT,setdefault INTEGER,size INTEGER);";
    private  static  final  String  tablemasterCreateSQL ="CREATE TABLE master (id INTEGER PRIMARY KEY,custommer_no TEXT,custommer_name TEXT,branch_no TEXT,safety_key TEXT);";
    private  static  final  String  tablebillslipCreateSQL ="CREATE TABLE billslip (id INTEGER PRIMARY KEY,bill_no INTEGER,imagepath TEXT,setdefault INTEGER);";
    private  static  final  String  tablemeterialCreateSQL ="CREATE TABLE meterial (id INTEGER PRIMARY KEY,meterial_code TEXT,category_id INTEGER,meterial_name TEXT,unit_id INTEGER,price FLOAT,meterial_image BLOB,amount_minimum INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,barcode TEXT,howtoadd INTEGER);";
    private  static  final  String  tablemeterialforproductCreateSQL ="CREATE TABLE meterialforproduct (id INTEGER PRIMARY KEY,product_code TEXT,meterial_code TEXT,vol INTEGER,vol_type INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT,active INTEGER);";
    /**
     * Column names are created exactly as spelled, including samll_unit_id, so queries must match
     * that spelling or SQLite reports no such column.
     */
    private  static  final  String  tableunitcontrolCreateSQL ="CREATE TABLE unitcontrol (id INTEGER PRIMARY KEY,meterial_code TEXT,big_unit_id INTEGER,samll_unit_id INTEGER,small_unit_vol INTEGER,create_date DATE,create_user INTEGER,edit_date DATE,edit_user INTEGER,sync_status INTEGER,sync_type INTEGER,sync_date INTEGER,device_id TEXT);";
    private  static  final  String  tabled2dlogCreateSQL ="CREATE TABLE d2dlog (id INTEGER PRIMARY KEY,logdate DATE,logtitle TEXT,logname TEXT,logvalue TEXT,create_user INTEGER,device_id TEXT);";

    /**
     * The super call only records the name and version; the file is opened, and onCreate possibly
     * run, on the first getWritableDatabase or getReadableDatabase call.
     */
    public DbHelper(Context context ) {
        super( context, databaseName, null, databaseVersion);
        dbContext  = context;
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction. If any statement throws, none of the tables
     * are kept and the file's version stays unset, so the next open tries again. Each table name
     * must be new, otherwise execSQL throws. No statement references another table, so the order
     * of these calls does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tablecategoryCreateSQL);
        db.execSQL(tableunitCreateSQL);
        db.execSQL(tablevendorCreateSQL);
        db.execSQL(tableproductCreateSQL);
        db.execSQL(tableinventoryCreateSQL);
        db.execSQL(tablemeterialinventoryCreateSQL);
        db.execSQL(tableoutinventoryCreateSQL);
        db.execSQL(tablebillCreateSQL);
        db.execSQL(tabled2dcustommerCreateSQL);
        db.execSQL(tabled2dcustommeruserCreateSQL);
        db.execSQL(tabled2dcustommerusertypeCreateSQL);
        db.execSQL(tablebranchCreateSQL);
        db.execSQL(tableshopcustommerCreateSQL);
        db.execSQL(tableprinterCreateSQL);
        db.execSQL(tablebillslipCreateSQL);
        db.execSQL(tablemasterCreateSQL);
        db.execSQL(tablemeterialCreateSQL);
        db.execSQL(tablemeterialforproductCreateSQL);
        db.execSQL(tableunitcontrolCreateSQL);
        db.execSQL(tabled2dlogCreateSQL);

    }
    /**
     * Called only when an existing file's stored version is below databaseVersion. The body
     * executes nothing, so existing tables keep their current columns, and the framework then
     * records the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
