package tab10.inventory.onestock.data.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Date;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.Meterialforproduct;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;

public class StockDAO {

    private SQLiteDatabase database;

    /**
     * The search text is wrapped in wildcards, so an empty string returns every category with a
     * non-null name. No id is excluded by this query.
     */
    public ArrayList<Category> getallcategorynoid0(String search) {
        ArrayList<Category> data = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM category where cat_name like ?", new String[]{"%" + search + "%"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category catalogs = new Category();
            catalogs.setId(cursor.getInt(0));
            catalogs.setCat_name(cursor.getString(1));
            catalogs.setCreate_date(cursor.getLong(2));
            catalogs.setCreate_user(cursor.getInt(3));
            catalogs.setEdit_date(cursor.getLong(4));
            catalogs.setEdit_user(cursor.getInt(5));
            data.add(catalogs);
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * Rows with sync_status 2 are the ones waiting to be sent. Inserts and updates in this class
     * set that value, so every local change shows up here.
     */
    public ArrayList<Category> getcategorytosync() {
        ArrayList<Category> data = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM category where sync_status = 2;", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category catalogs = new Category();
            catalogs.setId(cursor.getInt(0));
            catalogs.setCat_name(cursor.getString(1));
            catalogs.setCreate_date(cursor.getLong(2));
            catalogs.setCreate_user(cursor.getInt(3));
            catalogs.setEdit_date(cursor.getLong(4));
            catalogs.setEdit_user(cursor.getInt(5));
            catalogs.setSync_status(cursor.getInt(6));
            catalogs.setSync_type(cursor.getInt(7));
            catalogs.setSync_date(cursor.getLong(8));
            catalogs.setDevice_id(cursor.getString(9));
            data.add(catalogs);
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * The new row takes its id from maxid and is marked pending with sync_status 2 and sync_type
     * 2. Create, edit and sync times share one timestamp, so a freshly added row has all three
     * equal.
     */
    public void addnewcatalog(String catalogname, String device_id) {
        Date today = new Date();
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("id", Integer.valueOf(maxid("category")));
        cv.put("cat_name", catalogname);
        cv.put("create_date", Long.valueOf(today.getTime()));
        cv.put("create_user", Integer.valueOf(LoginActivity.getGlobaluser_id()));
        cv.put("edit_date", Long.valueOf(today.getTime()));
        cv.put("edit_user", Integer.valueOf(LoginActivity.getGlobaluser_id()));
        cv.put("sync_status", Integer.valueOf(2));
        cv.put("sync_type", Integer.valueOf(2));
        cv.put("sync_date", Long.valueOf(today.getTime()));
        cv.put("device_id", device_id);
        database.insert("category", null, cv);
    }

    /**
     * Follows the same pending-sync pattern as addnewcatalog. The big and small unit ids are
     * stored together with how many small units make one big unit.
     */
    public void addnewunitcontrol(String meterial_code, int big_unit, int small_unit, int small_unit_vol, String device_id) {
        Date today = new Date();
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("id", Integer.valueOf(maxid("unitcontrol")));
        cv.put("meterial_code", meterial_code);
        cv.put("big_unit_id", big_unit);
        cv.put("samll_unit_id", small_unit);
        cv.put("small_unit_vol", small_unit_vol);
        cv.put("create_date", Long.valueOf(today.getTime()));
        cv.put("create_user", Integer.valueOf(LoginActivity.getGlobaluser_id()));
        cv.put("edit_date", Long.valueOf(today.getTime()));
        cv.put("edit_user", Integer.valueOf(LoginActivity.getGlobaluser_id()));
        cv.put("sync_status", Integer.valueOf(2));
        cv.put("sync_type", Integer.valueOf(2));
        cv.put("sync_date", Long.valueOf(today.getTime()));
        cv.put("device_id", device_id);
        database.insert("unitcontrol", null, cv);
    }

    /**
     * Resets sync_status to 2 so the renamed category is picked up again by getcategorytosync.
     * sync_type and the create fields are left as they were.
     */
    public void updatecatalog(int catalogid, String catalogname) {
        Date today = new Date();
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("cat_name", catalogname);
        cv.put("edit_date", Long.valueOf(today.getTime()));
        cv.put("edit_user", Integer.valueOf(LoginActivity.getGlobaluser_id()));
        cv.put("sync_status", Integer.valueOf(2));
        String whereClause = "id = '" + catalogid + "'";
        database.update("category", cv, whereClause, null);
    }

    /**
     * Returns true as soon as the product table holds at least one row.
     */
    public boolean checkproduct() {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product;", null);

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Returns true when the meterial table holds at least one row.
     */
    public boolean checkmeterial() {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterial;", null);

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Returns true when at least one material is linked to this product code.
     */
    public boolean checkmeterialinproduct(String product_code) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Rows with this id are left out, so a material being edited does not clash with its own
     * barcode. Returns true only when another material already uses it.
     */
    public boolean checkbarcodemeterial1(int id, String barcode) {
        boolean datacencer = false;

        Cursor cursor = database.rawQuery("SELECT * FROM meterial where barcode = ? and id <> " + id + ";", new String[]{String.valueOf(barcode)});
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Product version of checkbarcodemeterial1: a barcode held only by the product with this id
     * counts as free.
     */
    public boolean checkbarcodeex1(int id, String barcode) {
        boolean datacencer = false;

        Cursor cursor = database.rawQuery("SELECT * FROM product where barcode = ? and id <> " + id + ";", new String[]{String.valueOf(barcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Returns true when any product already carries this barcode. The parameter holds a barcode
     * despite its name.
     */
    public boolean checkbarcodeex(String productcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where barcode = ?;"
                , new String[]{String.valueOf(productcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Returns true when any material already carries this barcode.
     */
    public boolean checkbarcodemeterialex(String productcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterial where barcode = ?;"
                , new String[]{String.valueOf(productcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Runs the same query as checkbarcodeex.
     */
    public boolean checkbarcode(String productcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where barcode = ?;"
                , new String[]{String.valueOf(productcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    public boolean checkproduct2(String product_code) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where product_code = ?"
                , new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    public boolean checkproductcodeexsit(String product_code) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where product_code = ?"
                , new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Returns true when this exact product and material pair is already linked, so adding it again
     * would duplicate the link.
     */
    public boolean checkmeterialforproductexsit(String product_code, String meterial_code) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterialforproduct where product_code = ? and meterial_code = ?"
                , new String[]{String.valueOf(product_code), String.valueOf(meterial_code)});
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    public boolean checkmeterialcodeexsit(String meterial_code) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterial where meterial_code = ?"
                , new String[]{String.valueOf(meterial_code)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }


    /**
     * Reads the first row with this code. The caller must be sure the code exists, for example
     * with checkproductcodeexsit, because on an empty result reading column 0 throws. The image at
     * column 6 and the columns after 11 are not loaded.
     */
    public Product getoneproductdetail(String productcode) {
        Product products = new Product();
        Cursor cursor = database.rawQuery("SELECT * FROM product where product_code = ?;", new String[]{String.valueOf(productcode)});

        cursor.moveToFirst();
        products.setId(cursor.getInt(0));
        products.setProduct_code(cursor.getString(1));
        products.setCategory_id(cursor.getInt(2));
        products.setProduct_name(cursor.getString(3));
        products.setUnit_id(cursor.getInt(4));
        products.setPrice(cursor.getFloat(5));
        products.setAmount_minimum(cursor.getInt(7));
        products.setCreate_date(cursor.getLong(8));
        products.setCreate_user(cursor.getInt(9));
        products.setEdit_date(cursor.getLong(10));
        products.setEdit_user(cursor.getInt(11));

        cursor.close();

        return products;
    }

    /**
     * Same precondition as getoneproductdetail: the code must exist. Sync columns 12 to 14 are
     * skipped, while device, barcode and howtoadd are read from 15 to 17.
     */
    public Meterial getonemeterialdetail(String meterial_code) {
        Meterial meterials = new Meterial();
        Cursor cursor = database.rawQuery("SELECT * FROM meterial where meterial_code = ?;", new String[]{String.valueOf(meterial_code)});

        cursor.moveToFirst();
        meterials.setId(cursor.getInt(0));
        meterials.setMeterial_code(cursor.getString(1));
        meterials.setCategory_id(cursor.getInt(2));
        meterials.setMeterial_name(cursor.getString(3));
        meterials.setUnit_id(cursor.getInt(4));
        meterials.setPrice(cursor.getFloat(5));
        meterials.setAmount_minimum(cursor.getInt(7));
        meterials.setCreate_date(cursor.getLong(8));
        meterials.setCreate_user(cursor.getInt(9));
        meterials.setEdit_date(cursor.getLong(10));
        meterials.setEdit_user(cursor.getInt(11));
        meterials.setDevice_id(cursor.getString(15));
        meterials.setBarcode(cursor.getString(16));
        meterials.setHowtoadd(cursor.getInt(17));

        cursor.close();

        return meterials;
    }

    /**
     * Maps a selector code to a product filter. 0 or 1 selects that product_type. 99 drops types 2
     * and 3. 98 drops types 2 and 4 and keeps only rows whose status is 'on'. 97 and any unlisted
     * code apply no type filter. 3 selects type 3, 4 selects type 2, and 5 selects types 1 and 4
     * with a nonzero point. The name is always matched as a substring.
     */
    public ArrayList<Product> getallproduct(int select_product_type, String name_search) {
        Cursor cursor;
        ArrayList<Product> dataproduct = new ArrayList<>();
        String[] likeArgs = new String[]{"%" + name_search + "%"};
        if (select_product_type == 0 || select_product_type == 1) {
            cursor = database.rawQuery("SELECT * FROM product where product_type = " + select_product_type + " and product_name like ?", likeArgs);
        } else if (select_product_type == 99) {
            cursor = database.rawQuery("SELECT * FROM product where product_type not in ('2','3') and product_name like ?", likeArgs);
        } else if (select_product_type == 98) {
            cursor = database.rawQuery("SELECT * FROM product where product_type not in ('2','4') and product_status = 'on' and product_name like ?", likeArgs);
        } else if (select_product_type == 97) {
            cursor = database.rawQuery("SELECT * FROM product where  product_name like ?", likeArgs);
        } else if (select_product_type == 3) {
            cursor = database.rawQuery("SELECT * FROM product where product_type = 3 and product_name like ?", likeArgs);
        } else if (select_product_type == 4) {
            // Selector 4 maps to product_type 2, not 4.
            cursor = database.rawQuery("SELECT * FROM product where product_type = 2 and product_name like ?", likeArgs);
        } else if (select_product_type == 5) {
            cursor = database.rawQuery("SELECT * FROM product where product_type in ('1','4') and product_name like ? and point <> 0", likeArgs);
        } else {
            cursor = database.rawQuery("SELECT * FROM product where product_name like ?", likeArgs);
        }

        // Every reader in this class maps columns by position, so they rely on the table's column
        // order. Adding or reordering columns in product means updating each index here and in the
        // other product readers.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Product products = new Product();
            products.setId(cursor.getInt(0));
            products.setProduct_code(cursor.getString(1));
            products.setCategory_id(cursor.getInt(2));
            products.setProduct_name(cursor.getString(3));
            products.setUnit_id(cursor.getInt(4));
            products.setPrice(cursor.getFloat(5));
            products.setProduct_image(cursor.getBlob(6));
            products.setAmount_minimum(cursor.getInt(7));
            products.setCreate_date(cursor.getLong(8));
            products.setCreate_user(cursor.getInt(9));
            products.setEdit_date(cursor.getLong(10));
            products.setEdit_user(cursor.getInt(11));
            products.setSync_status(cursor.getInt(12));
            products.setSync_type(cursor.getInt(13));
            products.setSync_date(cursor.getLong(14));
            products.setDevice_id(cursor.getString(15));
            products.setProduct_type(cursor.getInt(16));
            products.setBarcode(cursor.getString(17));
            products.setProduct_status(cursor.getString(18));
            products.setProduct_promotion(cursor.getString(19));
            products.setPoint(cursor.getInt(20));
            dataproduct.add(products);
            cursor.moveToNext();
        }
        cursor.close();

        return dataproduct;
    }

    /**
     * Loads every material, including its image blob.
     */
    public ArrayList<Meterial> getallmeterial() {
        ArrayList<Meterial> datameterial = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM meterial ;", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Meterial meterials = new Meterial();
            meterials.setId(cursor.getInt(0));
            meterials.setMeterial_code(cursor.getString(1));
            meterials.setCategory_id(cursor.getInt(2));
            meterials.setMeterial_name(cursor.getString(3));
            meterials.setUnit_id(cursor.getInt(4));
            meterials.setPrice(cursor.getFloat(5));
            meterials.setMeterial_image(cursor.getBlob(6));
            meterials.setAmount_minimum(cursor.getInt(7));
            meterials.setCreate_date(cursor.getLong(8));
            meterials.setCreate_user(cursor.getInt(9));
            meterials.setEdit_date(cursor.getLong(10));
            meterials.setEdit_user(cursor.getInt(11));
            meterials.setSync_status(cursor.getInt(12));
            meterials.setSync_type(cursor.getInt(13));
            meterials.setSync_date(cursor.getLong(14));
            meterials.setDevice_id(cursor.getString(15));
            meterials.setBarcode(cursor.getString(16));
            meterials.setHowtoadd(cursor.getInt(17));
            datameterial.add(meterials);
            cursor.moveToNext();
        }
        cursor.close();

        return datameterial;
    }

    /**
     * Lists every material link for the product. Column 13 holds the active flag.
     */
    public ArrayList<Meterialforproduct> getallmeterialforproduct(String product_code) {
        ArrayList<Meterialforproduct> datameterialforproduct = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Meterialforproduct datas = new Meterialforproduct();
            datas.setId(cursor.getInt(0));
            datas.setProduct_code(cursor.getString(1));
            datas.setMeterial_code(cursor.getString(2));
            datas.setVol(cursor.getInt(3));
            datas.setVol_type(cursor.getInt(4));
            datas.setCreate_date(cursor.getLong(5));
            datas.setCreate_user(cursor.getInt(6));
            datas.setEdit_date(cursor.getLong(7));
            datas.setEdit_user(cursor.getInt(8));
            datas.setSync_status(cursor.getInt(9));
            datas.setSync_type(cursor.getInt(10));
            datas.setSync_date(cursor.getLong(11));
            datas.setDevice_id(cursor.getString(12));
            datas.setActive(cursor.getInt(13));
            datameterialforproduct.add(datas);
            cursor.moveToNext();
        }
        cursor.close();
        return datameterialforproduct;
    }

    // Smallest number of products that the material in stock can make; only materials with vol_type 1 count.
    public int calproductfrommeterial(String product_code) {
        int product_stock = 0;
        Cursor cursor = database.rawQuery("SELECT * FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String meterial_code = cursor.getString(2);
            int tmp_stock = 0;
            // Column 4 is vol_type and column 3 is the amount one product uses, following
            // meterialforproduct's column order.
            if (cursor.getInt(4) == 1) {
                int meterial_stock = callmstock(meterial_code, "vol_afterprocess");
                int product_use = cursor.getInt(3);
                tmp_stock = meterial_stock / product_use;
                if (product_stock == 0) {
                    product_stock = tmp_stock;
                } else if (tmp_stock < product_stock) {
                    product_stock = tmp_stock;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();

        return product_stock;
    }

    public ArrayList<Product> getproductminstock() {

        ArrayList<Product> dataproduct = getallproduct(0, "");
        ArrayList<Product> products = new ArrayList<>();
        for (int h = 0; h < dataproduct.size(); h++) {
            Product tmp = dataproduct.get(h);
            // Free stock is stock in minus stock out. A product is listed when that figure is at
            // or below its minimum, so a minimum of 0 still reports products that have run out.
            int stock = callstock(tmp.getProduct_code()) - calloutstock(tmp.getProduct_code());
            if (stock <= tmp.getAmount_minimum()) {
                // The copy carries the fields up to barcode. Status, promotion and point keep
                // whatever a fresh Product starts with.
                Product products1 = new Product();
                products1.setId(tmp.getId());
                products1.setProduct_code(tmp.getProduct_code());
                products1.setCategory_id(tmp.getCategory_id());
                products1.setProduct_name(tmp.getProduct_name());
                products1.setUnit_id(tmp.getUnit_id());
                products1.setPrice(tmp.getPrice());
                products1.setProduct_image(tmp.getProduct_image());
                products1.setAmount_minimum(tmp.getAmount_minimum());
                products1.setCreate_date(tmp.getCreate_date());
                products1.setCreate_user(tmp.getCreate_user());
                products1.setEdit_date(tmp.getEdit_date());
                products1.setEdit_user(tmp.getEdit_user());
                products1.setSync_status(tmp.getSync_status());
                products1.setSync_type(tmp.getSync_type());
                products1.setSync_date(tmp.getSync_date());
                products1.setDevice_id(tmp.getDevice_id());
                products1.setProduct_type(tmp.getProduct_type());
                products1.setBarcode(tmp.getBarcode());
                products.add(products1);
            }

        }


        return products;
    }

    /**
     * Ranks products by how many outinventory rows with refund_status 1 they have, not by the
     * quantities on those rows. The top 10 are returned, and each row count is stored in qty.
     */
    public ArrayList<Outinventory> getproducttopsaler() {
        ArrayList<Outinventory> datareturn = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT product_code,count(product_code) as topsale FROM outinventory where refund_status = 1 group by product_code  order by topsale desc limit 10 ;", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Outinventory outinventory = new Outinventory();
            outinventory.setProduct_code(cursor.getString(0));
            outinventory.setQty(cursor.getInt(1));
            datareturn.add(outinventory);
            cursor.moveToNext();
        }
        cursor.close();

        return datareturn;

    }

    /**
     * Products of type 2 are left out of category listings.
     */
    public ArrayList<Product> getallproductfromcatagory(int category_id) {
        ArrayList<Product> dataproduct = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM product where category_id = '" + category_id + "' and product_type <> 2;", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Product products = new Product();
            products.setId(cursor.getInt(0));
            products.setProduct_code(cursor.getString(1));
            products.setCategory_id(cursor.getInt(2));
            products.setProduct_name(cursor.getString(3));
            products.setUnit_id(cursor.getInt(4));
            products.setPrice(cursor.getFloat(5));
            products.setProduct_image(cursor.getBlob(6));
            products.setAmount_minimum(cursor.getInt(7));
            products.setCreate_date(cursor.getLong(8));
            products.setCreate_user(cursor.getInt(9));
            products.setEdit_date(cursor.getLong(10));
            products.setEdit_user(cursor.getInt(11));
            products.setSync_status(cursor.getInt(12));
            products.setSync_type(cursor.getInt(13));
            products.setSync_date(cursor.getLong(14));
            products.setDevice_id(cursor.getString(15));
            products.setProduct_type(cursor.getInt(16));
            products.setBarcode(cursor.getString(17));
            products.setProduct_status(cursor.getString(18));
            products.setProduct_promotion(cursor.getString(19));
            products.setPoint(cursor.getInt(20));
            dataproduct.add(products);
            cursor.moveToNext();
        }
        cursor.close();

        return dataproduct;
    }

    /**
     * Loads every product without its image blob.
     */
    public ArrayList<Product> getallproducttopos() {
        ArrayList<Product> dataproduct = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM product ;", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Product products = new Product();
            products.setId(cursor.getInt(0));
            products.setProduct_code(cursor.getString(1));
            products.setCategory_id(cursor.getInt(2));
            products.setProduct_name(cursor.getString(3));
            products.setUnit_id(cursor.getInt(4));
            products.setPrice(cursor.getFloat(5));
            products.setAmount_minimum(cursor.getInt(7));
            products.setCreate_date(cursor.getLong(8));
            products.setCreate_user(cursor.getInt(9));
            products.setEdit_date(cursor.getLong(10));
            products.setEdit_user(cursor.getInt(11));
            products.setSync_status(cursor.getInt(12));
            products.setSync_type(cursor.getInt(13));
            products.setSync_date(cursor.getLong(14));
            products.setDevice_id(cursor.getString(15));
            products.setProduct_type(cursor.getInt(16));
            products.setBarcode(cursor.getString(17));
            products.setProduct_status(cursor.getString(18));
            products.setProduct_promotion(cursor.getString(19));
            products.setPoint(cursor.getInt(20));
            dataproduct.add(products);
            cursor.moveToNext();
        }
        cursor.close();

        return dataproduct;
    }

    /**
     * The field name is placed into the SQL text, so it must be an existing column name. Only the
     * value of the first matching row is returned, and a missing product code makes the read
     * throw.
     */
    public String getproducttable(String product_code, String field) {
        String tmp;
        Cursor cursor = database.rawQuery("SELECT " + field + " FROM product where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        tmp = cursor.getString(0);
        cursor.close();

        return tmp;
    }

    /**
     * Returns the id of the first product with this code. The code must exist.
     */
    public int getproducttableid(String product_code) {
        int tmp = 0;
        Cursor cursor = database.rawQuery("SELECT id  FROM product where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        tmp = cursor.getInt(0);
        cursor.close();

        return tmp;
    }

    /**
     * Table and field names become part of the SQL text while only the search value is bound.
     * Returns the id of the first match, and throws when nothing matches.
     */
    public int getidfromtable(String table, String field, String searchtext) {
        int tmp = 0;
        Cursor cursor = database.rawQuery("SELECT id  FROM " + table + " where " + field + " = ?;", new String[]{String.valueOf(searchtext)});
        cursor.moveToFirst();
        tmp = cursor.getInt(0);
        cursor.close();

        return tmp;
    }

    /**
     * Returns the id of the first vendor row with this bill number. At least one match must exist.
     */
    public int getvendorid(String vendor_bill_no) {
        int tmp = 0;
        Cursor cursor = database.rawQuery("SELECT id  FROM vendor where bill_no = ?;", new String[]{String.valueOf(vendor_bill_no)});

        cursor.moveToFirst();
        tmp = cursor.getInt(0);
        cursor.close();
        return tmp;
    }

}
