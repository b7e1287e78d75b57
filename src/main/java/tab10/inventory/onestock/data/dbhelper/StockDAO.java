/*
 * Keeps one SQLite handle, taken from DbHelper in open(), and offers the app's screens and its
 * server sync row-level reads, writes, counts and deletes over the shop tables: branch and user
 * setup, products and materials, stock lots, bills and their sold lines, shop customers, vendors,
 * units, categories, printers and a log. Selling ties three tables together. addnewbill returns a
 * generated bill number, additemtooutinven writes one outinventory line per item under that number
 * in bill_id and lowers onhand on an inventory lot, and refund helpers flip a line's refund_status
 * between 1 and 2. Report sums read those lines back by out_date or bill number. LoginActivity's
 * static user id and device id supply the audit columns on most writes. The *fromweb loaders take
 * server JSON after one of the clear methods has emptied the tables.
 */
package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;
import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.Meterialforproduct;
import tab10.inventory.onestock.data.models.Bill;
import tab10.inventory.onestock.data.models.Billslip;
import tab10.inventory.onestock.data.models.Category;
import tab10.inventory.onestock.data.models.D2dcustommer;
import tab10.inventory.onestock.data.models.D2dcustommeruser;
import tab10.inventory.onestock.data.models.D2dcustommerusertype;
import tab10.inventory.onestock.data.models.Dialyreport;
import tab10.inventory.onestock.data.models.Inventory;
import tab10.inventory.onestock.data.models.Master;
import tab10.inventory.onestock.data.models.Meterial;
import tab10.inventory.onestock.data.models.Meterialinventory;
import tab10.inventory.onestock.data.models.Outinventory;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Shopcustommer;
import tab10.inventory.onestock.data.models.Sprinter;
import tab10.inventory.onestock.data.models.Unit;
import tab10.inventory.onestock.data.models.Vendor;

/**
 * Data access for the local store. Call open() before any query method, because database is unset
 * until then.
 *
 * Data access for the stock tables. Rows with sync_status 2 are waiting to be sent, and the update
 * methods set 1 once a row is synced. Reads map columns by position from SELECT *.
 *
 * Reads and writes sales, bills, inventory and units through the database field. Every mapper
 * reads columns by position from SELECT *, so the table column order must stay as the indexes
 * expect.
 */
public class StockDAO {

	// Database fields
	private SQLiteDatabase database;
	private DbHelper dbHelper;


	/**
	 * Only builds the helper; no database is opened here, so a new instance is unusable until
	 * open() runs.
	 */
	public StockDAO(Context context) {
		dbHelper = new DbHelper(context);

	}

	public void open() {
		database = dbHelper.getWritableDatabase();

	}

	/**
	 * Closes through the helper and leaves the database field holding its old reference, so open()
	 * must run again before any further query.
	 */
	public void close() {
		dbHelper.close();

	}

	/**
	 * Registers a printer only when no row already has both this name and this address; an
	 * existing pair leaves every row as it was. A new printer is stored with size 2 and made the
	 * default.
	 */
	public void addprinter(String printer_name, String printer_address) {
		Cursor cursor = database.rawQuery("SELECT * FROM printer where printer_name = ? and printer_address = ?;",
				new String[] { String.valueOf(printer_name), String.valueOf(printer_address) });
		cursor.moveToFirst();
		// A match needs both values; the same address under a different name is still treated as a
		// new printer and inserted.
		if (cursor.getCount()==0){
			ContentValues values = new ContentValues();
			// maxid gives the highest printer id plus one, or 1 on an empty table.
			values.put("id", maxid("printer"));
			values.put("printer_name", printer_name);
			values.put("printer_address", printer_address);
			values.put("size", 2);
			values.put("setdefault", 1);

			database.insert("printer", null, values);
			ContentValues values2 = new ContentValues();
			values2.put("setdefault", 0);

			// every other printer loses its default flag
			String strFilter = "printer_address <> ?";
			database.update("printer", values2, strFilter, new String[] { String.valueOf(printer_address) });
		}
	}

	/**
	 * Makes the printer at this address the default in two passes: rows with the address get
	 * setdefault 1, then every row with another address gets 0. printer_name takes no part in
	 * either filter. An address with no row still runs the second pass, which leaves no default
	 * printer at all.
	 */
	public void updateprinter(String printer_name, String printer_address) {
		ContentValues values = new ContentValues();
		values.put("setdefault", 1);

		String strFilter = "printer_address = ?";
		database.update("printer", values, strFilter, new String[] { String.valueOf(printer_address) });


		ContentValues values2 = new ContentValues();
		values2.put("setdefault", 0);

		String strFilter2 = "printer_address <> ?";
		database.update("printer", values2, strFilter2, new String[] { String.valueOf(printer_address) });
	}
	/**
	 * The id goes straight into the filter text; an id with no row changes nothing and raises no
	 * error.
	 */
	public void updateprintersize(int id, int size) {
		ContentValues values = new ContentValues();
		values.put("size", size);

		String strFilter = "id = " + id + "";
		database.update("printer", values, strFilter, null);


	}

	/**
	 * Adds one image row per call for a bill number, with setdefault 1. Calling it twice for the
	 * same bill keeps both rows instead of replacing the first.
	 */
	public void addbillimage(String billno, String imagepath) {
		ContentValues values = new ContentValues();
		values.put("id", maxid("billslip"));
		values.put("bill_no", billno);
		values.put("imagepath", imagepath);
		values.put("setdefault", 1);

		database.insert("billslip", null, values);


	}
	/**
	 * Maps every billslip row by position: id, bill number, image path, then setdefault. An empty
	 * table returns an empty list.
	 */
	public ArrayList<Billslip> getbillslip() {
		ArrayList<Billslip> dataSet = new ArrayList<Billslip>();
		Cursor cursor = database.rawQuery("SELECT * FROM billslip;",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Billslip data = new Billslip();
			data.setId(cursor.getInt(0));
			data.setBill_no(cursor.getInt(1));
			data.setImagepath(cursor.getString(2));
			data.setSetdefault(cursor.getInt(3));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * Counts rows by selecting every id and taking the cursor's row count. tablename is spliced
	 * into the SQL text, so it must be a real table name.
	 */
	public int countrowfromtable(String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT id FROM "+tablename+";", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * Same counting as countrowfromtable, limited to rows with sync_status 2; the table must have
	 * that column or the query fails.
	 */
	public int countrowsyncstatusfromtable(String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT id FROM "+tablename+" where sync_status = 2;", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * count(*) always yields exactly one row, so reading column 0 is valid even when no row has
	 * this id; the result is then 0.
	 */
	public int countdatafromtable(int dataid,String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT count(*) FROM "+tablename+" where id ='"+dataid+"';", null);
		cursor.moveToFirst();

		datacount=cursor.getInt(0);

		cursor.close();
		return datacount;
	}

	/**
	 * Number of stored printers, found by loading them all and reading the cursor's count.
	 */
	public int countprinter() {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT * FROM printer ;", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * Counts rows whose named field equals data and whose bill_status is 2, so only a table with a
	 * bill_status column works here. data is quoted as text in the SQL, and SQLite's type affinity
	 * lets it match an integer column.
	 */
	public int countdatafromtable2(int data,String field,String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT id FROM "+tablename+" where "+field+" = '"+data+"' and bill_status = 2 ;", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * date must equal the stored bill_date exactly, which for local bills is the midnight
	 * timestamp that addnewbill writes. Bills with status 3 or 5 are left out of the count.
	 */
	public int countrowdatefromtable(String tablename,long date) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT * FROM "+tablename+" where bill_date = '"+date+"' and bill_status not in ('3','5')", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * Counts sold lines for one day that are still kept (refund_status 1); lines marked 2 are not
	 * counted.
	 */
	public int countrowoutinventory(long date) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT * FROM outinventory where out_date = '"+date+"' and refund_status  = '1'", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}

	/**
	 * Takes the newest bill_date for a customer from the first row of a descending sort. The
	 * customer must have at least one bill, because with an empty cursor getLong(0) has no row to
	 * read.
	 */
	public long getbillcustommerlastdate(int data) {
		long date = 0;

		Cursor cursor = database.rawQuery("SELECT bill_date FROM bill where "
				+ " custommer_id" + " = '"+data+"' order by bill_date desc", null);
		cursor.moveToFirst();

		date=cursor.getLong(0);

		cursor.close();
		return date;
	}

	/**
	 * Looks a bill up by its bill number; if several rows share the number the first one returned
	 * is used, and a missing number leaves nothing to read.
	 */
	public long getbilldate(String data) {
		long date = 0;

		Cursor cursor = database.rawQuery("SELECT bill_date FROM bill where bill_no = ?",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();

		date=cursor.getLong(0);

		cursor.close();
		return date;
	}


	public long getlastvisit(int data) {
		long date = 0;

		Cursor cursor = database.rawQuery("SELECT bill_date FROM shopcustommer where "
				+ "custommer_id" + " = '"+data+"' order by bill_date desc", null);
		cursor.moveToFirst();

		date=cursor.getLong(0);

		cursor.close();
		return date;
	}

	/**
	 * Generic single-value lookup by numeric id. field and tablename are spliced into the SQL and
	 * the value comes back through getString, so numeric columns return their text form. An id
	 * with no row leaves the cursor empty and the read throws.
	 */
	public String getdatafromtable(int data, String tablename, String field) {
		String fieldresult = "";

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getString(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Same single-value text lookup as getdatafromtable, keyed by bill_no through a bound argument
	 * instead of id.
	 */
	public String getdatafromtable2(String billno, String tablename, String field) {
		String fieldresult = "";

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where bill_no = ?;",
				new String[] { String.valueOf(billno) });
		cursor.moveToFirst();

		fieldresult=cursor.getString(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Looks up get_field where name_field equals data and reads it as an int. With several matches
	 * the first returned row wins; with none the read has no row.
	 */
	public int getdataintfromtable(String data, String tablename, String name_field, String get_field) {
		int fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+get_field+" FROM "+tablename+" where "+name_field+" = ?;",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();

		fieldresult=cursor.getInt(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Float version of getdataintfromtable, same filter and same need for at least one match.
	 */
	public Float getfloatfromtable(String data, String tablename, String name_field, String get_field) {
		Float fieldresult = 0.0f;

		Cursor cursor = database.rawQuery("SELECT "+get_field+" FROM "+tablename+" where "+name_field+" = ?;",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();

		fieldresult=cursor.getFloat(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Text version with an explicit limit 1, so duplicates in name_field never matter; a missing
	 * value still leaves no row to read.
	 */
	public String getdatanamefromtable(String data, String tablename, String name_field, String get_field) {
		String fieldresult = "";

		Cursor cursor = database.rawQuery("SELECT "+get_field+" FROM "+tablename+" where "+name_field+" = ? limit 1;",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();

		fieldresult=cursor.getString(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Reads one column as a long by id, as used for the millisecond date columns.
	 */
	public long getdatefromtable(int data, String tablename, String field) {
		long fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getLong(0);

		cursor.close();
		return fieldresult;
	}
	/**
	 * Long value keyed by bill_no, such as a bill's create or edit time.
	 */
	public long getdatefromtable2(String billno, String tablename, String field) {
		long fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where bill_no = ?;",
				new String[] { String.valueOf(billno) });
		cursor.moveToFirst();

		fieldresult=cursor.getLong(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Reads a blob column by id, for image columns such as product_image.
	 */
	public byte[] getbytefromtable(int data, String tablename, String field) {
		byte[] fieldresult = null;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getBlob(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Fixed lookup of the name in shopcustommer row 3. It shares the name getdatafromtable2 with
	 * the bill-number lookup and differs only by taking no parameters.
	 */
	public String getdatafromtable2() {
		String datecus = "";

		Cursor cursor = database.rawQuery("SELECT name from shopcustommer where id = 3;",null);
		cursor.moveToFirst();

		datecus=cursor.getString(0);

		cursor.close();
		return datecus;
	}

	/**
	 * No WHERE clause: the value comes from the first d2dcustommer row the cursor returns, which
	 * is well defined only while the table holds a single row, as after one addcustommer load.
	 */
	public String getcustommertable(String field) {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT " + field
				+ " FROM d2dcustommer", null);
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}

	/**
	 * Returns the stored password of the user named admin; with no such user the cursor is empty
	 * and the read fails.
	 */
	public String getadminpass() {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT " + "password" + " FROM d2dcustommeruser" + " where username = 'admin'", null);
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}
	/**
	 * Reads one setting from d2dbranch without a filter, so it assumes one branch row.
	 * gennewproductcode uses it for safety_key, getbillfromdate for billstatus and calpoint for
	 * bahtperpoint.
	 */
	public String getbranchtable(String field) {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + field
				+ " FROM d2dbranch", null);
		cursor.moveToFirst();

		bcode = cursor.getString(0);
		cursor.close();

		return bcode;
	}
	/**
	 * Logo bytes from the single branch row, as stored decoded by addbranch or updatelogoimg.
	 */
	public byte[] getbytelogo() {
		byte[] logo = null;

		Cursor cursor = database.rawQuery("SELECT logo_img FROM  d2dbranch",null);
		cursor.moveToFirst();

		logo=cursor.getBlob(0);

		cursor.close();
		return logo;
	}
	/**
	 * Sets the password of the row whose username equals LoginActivity's current user. sync_status
	 * is not touched, so this change alone does not queue the row for upload.
	 */
	public void updatepassword(String newassword) {
		ContentValues values = new ContentValues();

		values.put("password", newassword);

		String strFilter = "username = ?";
		database.update("d2dcustommeruser", values, strFilter,
				new String[] { String.valueOf(LoginActivity.getGlobalUseruse()) });
	}

	/**
	 * Reads one column of the logged-in user's row, matched by username through LoginActivity.
	 */
	public String getcustommerusertable(String field) {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT " + field
				+ " FROM d2dcustommeruser where username = ?;",
				new String[] { String.valueOf(LoginActivity.getGlobalUseruse()) });
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}

	/**
	 * True when at least one user has exactly this username; the match is case-sensitive under
	 * SQLite's default comparison.
	 */
	public boolean checkuserexist(String data) {
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommeruser where username = ?;",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {

			return false;
		}else{

			return true;
		}
	}

	/**
	 * True when at least one bill has bill_status 5. That status is excluded by the date counts
	 * and reports and is spared by cleartable2.
	 */
	public boolean getrowbillstack() {
		Cursor cursor = database.rawQuery("SELECT * FROM bill where bill_status = '5';",null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {

			return false;
		}else{

			return true;
		}
	}

	/**
	 * The first query only checks that unitcontrol has any rows; the per-code query runs after
	 * that. An empty table answers false either way, so the result equals that of the
	 * code-specific query alone.
	 */
	public boolean checkunitcontrol(String meterial_code) {
		Cursor cursor = database.rawQuery("SELECT * FROM unitcontrol",null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			return false;
		} else {
			// Reassigning cursor drops the reference to the first query's cursor.
			cursor = database.rawQuery("SELECT * FROM unitcontrol where meterial_code = ?;",
					new String[] { String.valueOf(meterial_code) });
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {

				return false;
			} else {

				return true;
			}
		}
	}


	/**
	 * Answers false without touching the database.
	 */
	public boolean checkdeadstock() {
		return false;


	}



	/**
	 * Checks every product returned for type 0 and reports true if any one's total added volume
	 * minus sold quantity is at or below its amount_minimum. Example: lots summing 20, 18 sold and
	 * a minimum of 2 give a balance of 2, which counts as low.
	 */
	public boolean checkminstock() {
		boolean minstock=false;

		ArrayList<Product> data = getallproduct(0, "");
		for (int i = 0; i < data.size(); i++) {
			Product productdata = data.get(i);

			// callstock and calloutstock both return 0 for a product with no inventory lot, so
			// such a product has balance 0 and is flagged whenever its minimum is 0 or more.
			int in = callstock(productdata.getProduct_code());
			int out = calloutstock(productdata.getProduct_code());
			int balance = in - out;
			if (balance<=productdata.getAmount_minimum()){
				minstock=true;
			}
		}

		return minstock;
	}

	/**
	 * Answers false without touching the database.
	 */
	public boolean checktopsaler() {
		return false;
	}



	/**
	 * where is spliced between "id" and the literal 1, so the caller passes an operator: ">"
	 * returns types with id above 1, ">=" returns every type from 1 up, "=" only type 1.
	 */
	public ArrayList<D2dcustommerusertype> getallcustommerusertype(String where) {
		ArrayList<D2dcustommerusertype> dataSet = new ArrayList<>();
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommerusertype where id " + where + " 1;", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			D2dcustommerusertype data = new D2dcustommerusertype();
			data.setId(cursor.getInt(0));
			data.setName(cursor.getString(1));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * Inserts a local user with id from maxid and the customer number copied from the branch row.
	 * Create and edit fields carry the current time and LoginActivity's user id. user_use is
	 * stored as user_status, and getd2dcustommeruser lists only users whose status is 1.
	 */
	public void addnewuser(String username, String password, int user_type, String firstname, String lastname, String email, String line, String facebook, int user_use, String device_id, int email_send_status) {
		Date dnow=new Date();
		ContentValues values = new ContentValues();
		int new_id = maxid("d2dcustommeruser");
		values.put("id", new_id);
		// getcustommercode reads d2dbranch, so the branch row must already be loaded before a user
		// can be added.
		values.put("custommer_no", getcustommercode());
		values.put("username", username);
		values.put("password", password);
		values.put("user_type", user_type);
		values.put("firstname", firstname);
		values.put("lastname", lastname);
		values.put("email", email);
		values.put("email_send_status", email_send_status);
		values.put("line", line);
		values.put("facebook", facebook);
		values.put("user_status", user_use);
		values.put("create_date", dnow.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", dnow.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", dnow.getTime());
		values.put("device_id", device_id);

		database.insert("d2dcustommeruser", null, values);

	}

	/**
	 * Rewrites every editable column of the user with this id, including create_date and
	 * create_user, and sets sync_status 2 again. sync_type and sync_date keep their earlier
	 * values.
	 */
	public void updateuser(int user_id, String username, String password, int user_type, String firstname, String lastname, String email, String line, String facebook, int user_use, String device_id, int email_send_status) {
		Date dnow = new Date();
		ContentValues values = new ContentValues();
		values.put("custommer_no", getcustommercode());
		values.put("username", username);
		values.put("password", password);
		values.put("user_type", user_type);
		values.put("firstname", firstname);
		values.put("lastname", lastname);
		values.put("email", email);
		values.put("email_send_status", email_send_status);
		values.put("line", line);
		values.put("facebook", facebook);
		values.put("user_status", user_use);
		values.put("create_date", dnow.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", dnow.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", dnow.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);

		// user_id is spliced into the filter; a user id with no row changes nothing.
		String strFilter = "id = " + user_id + "";
		database.update("d2dcustommeruser", values, strFilter, null);

	}

	/**
	 * Maps every d2dcustommer row by position, with emailtime read as text from column 7.
	 */
	public ArrayList<D2dcustommer> getd2dcustommer() {
		ArrayList<D2dcustommer> dataSet = new ArrayList<D2dcustommer>();
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommer ;",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			D2dcustommer data = new D2dcustommer();
			data.setId(cursor.getInt(0));
			data.setCustommer_no(cursor.getString(1));
			data.setCustommer_name(cursor.getString(2));
			data.setCreate_date(cursor.getLong(3));
			data.setCreate_user(cursor.getInt(4));
			data.setEdit_date(cursor.getLong(5));
			data.setEdit_user(cursor.getInt(6));
			data.setEmailtime(cursor.getString(7));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * Active users only (user_status 1), mapped over the twenty column positions that
	 * addcustommeruser fills, password included.
	 */
	public ArrayList<D2dcustommeruser> getd2dcustommeruser() {
		ArrayList<D2dcustommeruser> dataSet = new ArrayList<D2dcustommeruser>();
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommeruser where user_status = 1;",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			D2dcustommeruser data = new D2dcustommeruser();
			data.setId(cursor.getInt(0));
			data.setCustommer_no(cursor.getString(1));
			data.setUsername(cursor.getString(2));
			data.setPassword(cursor.getString(3));
			data.setUser_type(cursor.getInt(4));
			data.setFirstname(cursor.getString(5));
			data.setLastname(cursor.getString(6));
			data.setEmail(cursor.getString(7));
			data.setEmail_send_status(cursor.getInt(8));
			data.setLine(cursor.getString(9));
			data.setFacebook(cursor.getString(10));
			data.setUser_status(cursor.getInt(11));
			data.setCreate_date(cursor.getLong(12));
			data.setCreate_user(cursor.getInt(13));
			data.setEdit_date(cursor.getLong(14));
			data.setEdit_user(cursor.getInt(15));
			data.setSync_status(cursor.getInt(16));
			data.setSync_type(cursor.getInt(17));
			data.setSync_date(cursor.getLong(18));
			data.setDevice_id(cursor.getString(19));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * Same mapping as the active-user list but selected by sync_status 2 whatever the user_status,
	 * so disabled users that changed locally are returned too.
	 */
	public ArrayList<D2dcustommeruser> getusertosync() {
		ArrayList<D2dcustommeruser> dataSet = new ArrayList<D2dcustommeruser>();
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommeruser where sync_status = 2;",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			D2dcustommeruser data = new D2dcustommeruser();
			data.setId(cursor.getInt(0));
			data.setCustommer_no(cursor.getString(1));
			data.setUsername(cursor.getString(2));
			data.setPassword(cursor.getString(3));
			data.setUser_type(cursor.getInt(4));
			data.setFirstname(cursor.getString(5));
			data.setLastname(cursor.getString(6));
			data.setEmail(cursor.getString(7));
			data.setEmail_send_status(cursor.getInt(8));
			data.setLine(cursor.getString(9));
			data.setFacebook(cursor.getString(10));
			data.setUser_status(cursor.getInt(11));
			data.setCreate_date(cursor.getLong(12));
			data.setCreate_user(cursor.getInt(13));
			data.setEdit_date(cursor.getLong(14));
			data.setEdit_user(cursor.getInt(15));
			data.setSync_status(cursor.getInt(16));
			data.setSync_type(cursor.getInt(17));
			data.setSync_date(cursor.getLong(18));
			data.setDevice_id(cursor.getString(19));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * Column 3 is setdefault and column 4 is size, in the order the printer table is read here;
	 * addprinter fills both.
	 */
	public ArrayList<Sprinter> getallprinter() {
		ArrayList<Sprinter> dataSet = new ArrayList<Sprinter>();
		Cursor cursor = database.rawQuery("SELECT * FROM printer ;",null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Sprinter data = new Sprinter();
			data.setId(cursor.getInt(0));
			data.setPrinter_name(cursor.getString(1));
			data.setPrinter_address(cursor.getString(2));
			data.setSetdefault(cursor.getInt(3));
			data.setSize(cursor.getInt(4));
			dataSet.add(data);
			cursor.moveToNext();
		}
		cursor.close();
		return dataSet;
	}

	/**
	 * The type id arrives as text and is bound as a string; SQLite's affinity lets it match an
	 * integer id column. An unknown id leaves no row to read.
	 */
	public String getusertypetable(String usertype) {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT name FROM d2dcustommerusertype where id = ?",
				new String[] { String.valueOf(usertype) });
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}

	/**
	 * Customer number of the single branch row, copied into each new user by addnewuser and
	 * updateuser.
	 */
	public String getcustommercode() {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + "custommer_no"
				+ " FROM d2dbranch",null);
		cursor.moveToFirst();

		bcode=cursor.getString(0);
		cursor.close();

		return bcode;
	}

	/**
	 * Branch number from the single d2dbranch row.
	 */
	public String getbranchno() {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + "branch_no"
				+ " FROM d2dbranch",null);
		cursor.moveToFirst();

		bcode=cursor.getString(0);
		cursor.close();

		return bcode;
	}

	/**
	 * safety_key from the branch row; gennewproductcode reaches the same value through
	 * getbranchtable.
	 */
	public String getkey() {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + "safety_key"
				+ " FROM d2dbranch",null);
		cursor.moveToFirst();

		bcode=cursor.getString(0);
		cursor.close();

		return bcode;
	}

	/**
	 * True when d2dcustommer has at least one row, which tells whether the account data has been
	 * loaded.
	 */
	public boolean checkd2dcustommer() {
		Cursor cursor = database.rawQuery("SELECT * FROM d2dcustommer;",null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			return false;
		} else {
			return true;
		}
	}





    /**
     * Copies one server JSON object into d2dcustommer, turning create_date and edit_date text into
     * timestamps through Globalfunction.convertdatetotimestamp. A missing key throws JSONException
     * inside the try, so the exception is printed and nothing is inserted.
     */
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

    /**
     * Stores a master row from an already parsed Master object instead of JSON; any exception is
     * printed and the row is skipped.
     */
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
    /**
     * JSON counterpart of addmasterfromwebold; chkmaster and getallmaster read the rows it writes.
     */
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
    /**
     * Loads one user from server JSON with the server's own sync_status, sync_type and dates, so
     * downloaded rows carry whatever status the server sent rather than 2. Any missing key aborts
     * the whole insert.
     */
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

    /**
     * Loads one user type; getusertypetable and getallcustommerusertype read these rows by id.
     */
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
    /**
     * Loads the single branch row from server JSON, including the billstatus, bahtperpoint and
     * safety_key settings that other methods read through getbranchtable.
     */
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

            // The logo arrives as Base64 text and is stored as decoded bytes. Malformed text makes
            // Base64.decode throw IllegalArgumentException, which this catch for JSONException
            // does not handle.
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

    /**
     * Empties category, inventory, product, unit and vendor before a fresh download; bills, sales
     * lines and customers stay in place.
     */
    public void clearbasedb() {
        database.delete("category", null, null);
        database.delete("inventory", null, null);
        database.delete("product", null, null);
        database.delete("unit", null, null);
        database.delete("vendor ", null , null);
    }

    /**
     * Clears the same master data as clearbasedb plus bills, sales lines and shop customers;
     * account, branch and printer rows remain.
     */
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

    /**
     * Wipes the account tables (customer, users, user types, branch) along with all sales and
     * master data, so checkd2dcustommer answers false afterwards. printer, master and the material
     * tables are not touched here.
     */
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

    /**
     * Loads one bill from server JSON. bill_date goes through the date-only conversion, the same
     * one addnewbill uses, so downloaded and local bills of one day compare equal in the date
     * filters.
     */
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
            // recoed_status 2 marks a downloaded bill, while bills created on the device by
            // addnewbill carry 1.
            values.put("recoed_status", 2);
            database.insert("bill", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty-string prefix turns the name into a String value; edit_date is not read from the
     * JSON and is left unset in the row.
     */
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
    /**
     * Loads one product from server JSON; the image is Base64 text stored as decoded bytes, and
     * price is read as a double.
     */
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

            // barcode, product_status, product_promotion and point are read outside the indented
            // block but inside the same try, so a missing key still cancels the insert.
            values.put("barcode" , syncinarray.getString("barcode"));
            values.put("product_status" , syncinarray.getString("product_status"));
            values.put("product_promotion" , syncinarray.getString("product_promotion"));
            values.put("point" , syncinarray.getInt("point"));


                database.insert("product", null , values);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one unit; like the category loader it sets no edit_date.
     */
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

    /**
     * Loads one vendor; the text fields are forced to String with an empty-string prefix before
     * storing.
     */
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

    /**
     * Loads one stock lot. onhand and inventory_id are copied as text as sent, and sale lines
     * refer to the lot through that inventory_id.
     */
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

    /**
     * Loads one shop customer, with its status and point balance as integers.
     */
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

    /**
     * Loads one sold line. out_date uses the date-only conversion so that day totals match, and
     * recoed_status 2 marks it as downloaded.
     */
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

    /**
     * count(*) always returns one row, so the else branch is not reached in practice and the
     * method returns the number of master rows.
     */
    public int chkmaster(){

        String query = "SELECT count(*) FROM master;";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();


        if(cursor.getCount() > 0)
        {
            int temp = cursor.getInt(0);
            return temp;
        }
        else
        {
            cursor.close();
            return 0;
        }
    }

    /**
     * True when a user with this username exists; same test as checkuserexist.
     */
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
    /**
     * Matches username and password exactly as stored; the second parameter is the password
     * despite its name.
     */
    public boolean chkpass(String user, String whereArgs){

        boolean bol;

        String query = "SELECT * FROM d2dcustommeruser where username = ? and password = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(user), String.valueOf(whereArgs) });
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

    /**
     * The bound values follow the query's order, password first and then username.
     */
    public int getuser_id(String user , String pass){

        String query = "SELECT id FROM d2dcustommeruser where password = ? and username = ?;";
        Cursor cursor = database.rawQuery(query, new String[]{ String.valueOf(pass), String.valueOf(user) });
        // No row gives 0, which maxid never hands out, so it means "no such user".
        int temp = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();

        return temp;

    }

    /**
     * True when at least one real category is stored.
     */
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

    /**
     * True when a category with exactly this name exists, for rejecting duplicate names.
     */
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

    /**
     * True when at least one printer is stored.
     */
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

    /**
     * The pseudo entry sits at index 0 and the stored categories follow, so list positions run one
     * ahead of table rows, and an empty table still gives a one-element list.
     */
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


    /**
     * No pseudo entry here. The search text is wrapped in % for a substring match, so an empty
     * search returns every category whose name is not null.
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
     * Same mapping as the category list plus the four sync columns at positions 6 to 9.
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
     * Creates a category stamped with the current time and user and queued with sync_status 2.
     */
    public void addnewcatalog(String catalogname, String device_id) {
        Date today = new Date();
        ContentValues cv = new ContentValues();
        cv.put("id", maxid("category"));
        cv.put("cat_name", catalogname);
        cv.put("create_date", today.getTime());
        cv.put("create_user", LoginActivity.getGlobaluser_id());
        cv.put("edit_date", today.getTime());
        cv.put("edit_user", LoginActivity.getGlobaluser_id());
        cv.put("sync_status", 2);
        cv.put("sync_type", 2);
        cv.put("sync_date", today.getTime());
        cv.put("device_id", device_id);
        database.insert("category", null, cv);
    }

    /**
     * Stores a big-unit and small-unit pair for a material, with small_unit_vol small units per
     * big unit; checkunitcontrol tests for these rows.
     */
    public void addnewunitcontrol(String meterial_code, int big_unit, int small_unit, int small_unit_vol, String device_id) {
        Date today = new Date();
        ContentValues cv = new ContentValues();
        cv.put("id", maxid("unitcontrol"));
        cv.put("meterial_code", meterial_code);
        cv.put("big_unit_id", big_unit);
        cv.put("samll_unit_id", small_unit);
        cv.put("small_unit_vol", small_unit_vol);
        cv.put("create_date", today.getTime());
        cv.put("create_user", LoginActivity.getGlobaluser_id());
        cv.put("edit_date", today.getTime());
        cv.put("edit_user", LoginActivity.getGlobaluser_id());
        cv.put("sync_status", 2);
        cv.put("sync_type", 2);
        cv.put("sync_date", today.getTime());
        cv.put("device_id", device_id);
        database.insert("unitcontrol", null, cv);
    }

    /**
     * Renames a category and queues it for sync; create fields are kept.
     */
    public void updatecatalog(int catalogid, String catalogname) {
        Date today = new Date();
        ContentValues cv = new ContentValues();
        cv.put("cat_name", catalogname);
        cv.put("edit_date", today.getTime());
        cv.put("edit_user", LoginActivity.getGlobaluser_id());
        cv.put("sync_status", 2);
        String whereClause = "id = '" + catalogid + "'";
        database.update("category", cv, whereClause, null);
    }

    /**
     * True when the product table is not empty.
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
     * True when the material table is not empty.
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
     * True when the product has at least one material recipe row.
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
     * Excludes the material being edited by id, so saving one with its own unchanged barcode is
     * not reported as a clash.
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
     * Product counterpart of checkbarcodemeterial1: a barcode clash with any product other than
     * the one with this id.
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
     * Returns true when any product already carries this barcode.
     */
    public boolean checkbarcodeex(String barcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where barcode = ?;"
                , new String[]{String.valueOf(barcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * True when any material already carries this barcode, for checks on new materials.
     */
    public boolean checkbarcodemeterialex(String barcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterial where barcode = ?;"
                , new String[]{String.valueOf(barcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * Same query as checkbarcodeex: true when any product has this barcode.
     */
    public boolean checkbarcode(String barcode) {
        boolean datacencer = false;
        Cursor cursor = database.rawQuery("SELECT * FROM product where barcode = ?;"
                , new String[]{String.valueOf(barcode)});

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            datacencer = true;
        }
        return datacencer;
    }

    /**
     * True when a product with this exact code exists.
     */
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

    /**
     * Same query as checkproduct2.
     */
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
     * True when this material is already linked to this product, so a second link can be refused.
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

    /**
     * True when a material with this exact code exists.
     */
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
     * Maps one product by code without the image at position 6 and without the sync and later
     * columns. The code must exist, since an empty cursor leaves nothing to read.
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
     * Maps one material by code, skipping the image and the sync columns at positions 12 to 14;
     * the code must exist.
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
     * Picks the product filter from select_product_type and always applies a substring match on
     * the name. A code with no branch of its own, such as 2, falls to the last branch and returns
     * every type.
     */
    public ArrayList<Product> getallproduct(int select_product_type, String name_search) {
        Cursor cursor;
        ArrayList<Product> dataproduct = new ArrayList<>();
        String[] likeArgs = new String[]{"%" + name_search + "%"};
        // 0 and 1 match product_type directly. 99 drops types 2 and 3, 98 drops 2 and 4 and keeps
        // only rows whose product_status is 'on', and 97 applies no type filter.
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
            cursor = database.rawQuery("SELECT * FROM product where product_type = 2 and product_name like ?", likeArgs);
        } else if (select_product_type == 5) {
            cursor = database.rawQuery("SELECT * FROM product where product_type in ('1','4') and product_name like ? and point <> 0", likeArgs);
        } else {
            cursor = database.rawQuery("SELECT * FROM product where product_name like ?", likeArgs);
        }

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
     * Maps every material, image included, across eighteen column positions.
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
     * Recipe rows for a product: material code, per-product vol, vol_type and an active flag at
     * position 13.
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
        boolean counted = false;
        Cursor cursor = database.rawQuery("SELECT * FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(product_code)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String meterial_code = cursor.getString(2);
            int tmp_stock = 0;
            // Only vol_type 1 rows count. Each divides the material's summed vol_afterprocess by
            // the per-product use with integer division: 25 in stock at 4 per product gives 6.
            if (cursor.getInt(4) == 1) {
                int meterial_stock = callmstock(meterial_code, "vol_afterprocess");
                int product_use = cursor.getInt(3);
                // A use value of 0 makes this integer division throw ArithmeticException.
                tmp_stock = meterial_stock / product_use;
                // The first counted material sets the running minimum and later ones can only
                // lower it, so 6 and 3 give 3. A product with no vol_type 1 rows returns 0.
                if (!counted) {
                    product_stock = tmp_stock;
                    counted = true;
                } else if (tmp_stock < product_stock) {
                    product_stock = tmp_stock;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();

        return product_stock;
    }

    /**
     * Returns products of type 0 whose added volume minus sold quantity is at or below
     * amount_minimum. Example: 30 added, 27 sold and a minimum of 5 leave 3, so the product is
     * listed.
     */
    public ArrayList<Product> getproductminstock() {

        ArrayList<Product> dataproduct = getallproduct(0, "");
        ArrayList<Product> products = new ArrayList<>();
        for (int h = 0; h < dataproduct.size(); h++) {
            Product tmp = dataproduct.get(h);
            int stock = callstock(tmp.getProduct_code()) - calloutstock(tmp.getProduct_code());
            if (stock <= tmp.getAmount_minimum()) {
                // Copies fields into a fresh Product; product_status, product_promotion and point
                // are not copied and stay at the model's defaults.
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
     * Ranks products by the number of kept sold lines, not by summed quantity: a line with qty 5
     * counts once. The top ten come back with that count stored in the qty field.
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
     * Products of one category except type 2, with the image included.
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
     * Every product, without the image at position 6, for lists that do not show pictures.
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
     * One column of a product as text by product code; the code must exist.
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
     * Local id of a product by its code.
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
     * Generic id lookup in any table by one text column; table and field are spliced into the SQL.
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
     * Vendor id by the vendor's bill_no code.
     */
    public int getvendorid(String vendor_bill_no) {
        int tmp = 0;
        Cursor cursor = database.rawQuery("SELECT id  FROM vendor where bill_no = ?;", new String[]{String.valueOf(vendor_bill_no)});

        cursor.moveToFirst();
        tmp = cursor.getInt(0);
        cursor.close();
        return tmp;
    }


    /**
     * Queued products (sync_status 2) without the image column.
     */
    public ArrayList<Product> getproducttosync() {
            ArrayList<Product> list = new ArrayList<Product>();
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

    /**
     * Gives a row the id the server assigned (nid) and marks it synced. The row is found by its
     * old id oid, so after this call it is only reachable under nid.
     */
    public void updateIdAndStatus(String nid,int oid, String tablename) {
           Date d = new Date();
            ContentValues values = new ContentValues();
            values.put("id", nid);
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            String where = "id = " + oid;
            database.update(tablename, values, where, null);
    }

    /**
     * No where clause, so every row of the table receives the value and the current edit_user.
     */
    public void updatetable(String tablename,String itemtoedit,String tablefield) {
        ContentValues values = new ContentValues();
        values.put(tablefield, itemtoedit);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        database.update(tablename, values, null, null);
    }

    /**
     * Decodes Base64 image text and writes the bytes into every row of the table, as there is no
     * filter.
     */
    public void updatelogoimg(String tablename,String imgbase64,String tablefield) {
        ContentValues values = new ContentValues();
        byte[] decodedString = Base64.decode(imgbase64, Base64.NO_WRAP);
        values.put(tablefield, decodedString);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        database.update(tablename, values, null, null);
    }

    /**
     * Sets an integer column on the rows where another column equals the given text, stamping the
     * current edit_user.
     */
    public void updatetablecondition(String tablename,String tablefield,int itemtoedit,String tableconditionfield,String tableconditionvol) {
        ContentValues values = new ContentValues();
        values.put(tablefield, itemtoedit);
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        String where = tableconditionfield+" = ?";
        database.update(tablename, values, where, new String[]{String.valueOf(tableconditionvol)});
    }


    /**
     * Like updateIdAndStatus, and also rewrites out_date from the server's date text with the
     * date-only conversion, matching how sold lines are dated.
     */
    public void updateIdAndStatusAndDate(String nid,int oid, String tablename,String newdate) {
           Date d = new Date();
            ContentValues values = new ContentValues();
            values.put("id", nid);
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            values.put("out_date", Globalfunction.convertdateonlytotimestamp(newdate));
            String where = "id = " + oid;
            database.update(tablename, values, where, null);
    }


    /**
     * Repoints child rows from an old bill id to a new one, limited to rows written by the given
     * device, so lines from other devices with the same old value are left alone.
     */
    public void updatebillid(String newid,int oldid, String tablename,String deviceid) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("bill_id", newid);
        String where = "bill_id = " + oldid+" and device_id = ?";
        database.update(tablename, values, where, new String[]{String.valueOf(deviceid)});
    }

    /**
     * Records a credit payment amount and sets sync_status 2, queuing the bill for upload, unlike
     * the methods around it that mark rows as synced.
     */
    public void updateStatusCredit(int oid,float credit) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("pay", credit);
        values.put("sync_status", 2);
        values.put("sync_date", d.getTime());
        String where = "id = " + oid;
        database.update("bill", values, where, null);
    }

    /**
     * Marks one row by id as synced (1) with the current time as sync_date.
     */
    public void updateStatusonly(int oid,String tablename) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        values.put("sync_date", d.getTime());
        String where = "id = " + oid;
        database.update(tablename, values, where, null);
    }

    /**
     * Marks as synced every row whose named column equals the value, for tables keyed by a code
     * rather than id.
     */
    public void updateStatusbyfield(String tablename,String fieldname,String value) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("sync_status", 1);
        values.put("sync_date", d.getTime());
        String where = fieldname+" = ?";
        database.update(tablename, values, where, new String[]{String.valueOf(value)});
    }

    /**
     * Marks every row with this bill number as synced.
     */
    public void updateBillStatus(String billno,String tablename) {
            Date d = new Date();
            ContentValues values = new ContentValues();
            values.put("sync_status", 1);
            values.put("sync_date", d.getTime());
            String where = "bill_no = ?";
            database.update(tablename, values, where, new String[]{String.valueOf(billno)});
        }

    /**
     * Inserts a product with id from maxid and its image decoded from Base64 text. point arrives
     * as a string and SQLite stores it under the column's affinity.
     */
    public void addnewproduct(String productcode,int categoryid,String productname,int unitid,float price
            ,String product_image,int minstock,String device_id,int product_type,String barcode,String point,String promotion,String prostatus) {

           Date d = new Date();
            ContentValues values = new ContentValues();
            int maxid = maxid("product");
            values.put("id", maxid);
            values.put("product_code", productcode);
            values.put("category_id", categoryid);
            values.put("product_name", productname);
            values.put("unit_id", unitid);
            values.put("price", price);
            byte[] decodedString = Base64.decode(product_image, Base64.NO_WRAP);
            values.put("product_image", decodedString);
            values.put("amount_minimum", minstock);
            values.put("create_date", d.getTime());
            values.put("create_user", LoginActivity.getGlobaluser_id());
            values.put("edit_date", d.getTime());
            values.put("edit_user", LoginActivity.getGlobaluser_id());
            values.put("sync_status", 2);
            values.put("sync_type", 2);
            values.put("sync_date", d.getTime());
            values.put("device_id", device_id);
            values.put("product_type", product_type);
            values.put("barcode", barcode);
            values.put("point", point);
            values.put("product_promotion", promotion);
            values.put("product_status", prostatus);


            database.insert("product", null, values);
        }

    /**
     * Inserts a material; unlike a product it has no image and adds howtoadd.
     */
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

    /**
     * Rewrites a material's fields by id and queues it with sync_status 2; create fields are kept.
     */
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
        values.put("sync_status", 2);
        values.put("device_id", device_id);
        values.put("barcode", barcode);
        values.put("howtoadd",howtoadd);

        String where = "id = " + id;
        database.update("meterial", values, where, null);
    }

    /**
     * Links a material to a product with a per-product volume, unit type and active code;
     * calproductfrommeterial counts only vol_type 1 links.
     */
    public void addnewmeterialforproduct(String product_code,String meterial_code,int meterialvol,int meterialunit,String device_id,int active_code) {
        Date d = new Date();
        ContentValues values = new ContentValues();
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

    /**
     * Updates an existing product–material link in place. sync_status is not touched, so the
     * change is not queued for upload by this call.
     */
    public void updatemeterialforproduct(String product_code,String meterial_code,int meterialvol,int meterialunit,String device_id) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("vol", meterialvol);
        values.put("vol_type", meterialunit);
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("device_id", device_id);
        String where = "product_code = ? and meterial_code = ?";
        database.update("meterialforproduct", values, where, new String[]{String.valueOf(product_code), String.valueOf(meterial_code)});
    }


    /**
     * statusimg false keeps the stored image and only the other fields change. create_date and
     * create_user are reset to now and the current user on every edit.
     */
    public void updateproduct(int id,String productcode,int categoryid,String productname,int unitid,float price
    ,boolean statusimg,String product_image,int minstock,int product_type,String barcode,String point,String promotion,String prostatus) {
        Date d = new Date();
        ContentValues values = new ContentValues();
        values.put("product_code", productcode);
        values.put("category_id", categoryid);
        values.put("product_name", productname);
        values.put("unit_id", unitid);
        values.put("price", price);
        if (statusimg){
            byte[] decodedString = Base64.decode(product_image, Base64.NO_WRAP);
            values.put("product_image", decodedString);
        }
        values.put("amount_minimum", minstock);
        values.put("create_date", d.getTime());
        values.put("create_user", LoginActivity.getGlobaluser_id());
        values.put("edit_date", d.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        values.put("product_type", product_type);
        values.put("barcode", barcode);
        values.put("point", point);
        values.put("product_promotion", promotion);
        values.put("product_status", prostatus);
        String where = "id = " + id;
        database.update("product", values, where, null);
    }

    /**
     * True when any inventory lot exists; this check closes its cursor before returning.
     */
    public boolean checkinventory() {
        Cursor cursor = database.rawQuery("SELECT * FROM inventory;", null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        if (count != 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Maps the first fifteen lot columns; onhand and inventory_id are not read here.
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

    /**
     * Queued lots with all seventeen columns, onhand and inventory_id included.
     */
    public ArrayList<Inventory> getinventorytosync() {
        ArrayList<Inventory> list = new ArrayList<Inventory>();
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

    /**
     * Queued sold lines with all eighteen columns, including recoed_status and product_num.
     */
    public ArrayList<Outinventory> getoutinventorytosync() {
        ArrayList<Outinventory> list = new ArrayList<Outinventory>();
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

    /**
     * Queued bills, including recoed_status at position 18.
     */
    public ArrayList<Bill> getbilltosync() {
        ArrayList<Bill> list = new ArrayList<Bill>();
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
            pp.setPay(cursor.getFloat(16));
            pp.setPay_type(cursor.getInt(17));
            pp.setRecoed_status(cursor.getInt(18));
            list.add(pp);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Number of lots for a product; count(*) always yields one row, so no match gives 0.
     */
    public int getcountinventoryfromproductcode(String productcode) {
        int allqty = 0;
            Cursor cursor = database.rawQuery("SELECT count(*) FROM inventory where product_code = ?;", new String[]{String.valueOf(productcode)});
            cursor.moveToFirst();
            allqty = cursor.getInt(0);
            cursor.close();
        return allqty;

    }

    /**
     * Number of material lots for one material code.
     */
    public int getcountminventoryfromproductcode(String meterialpcode) {
        int allqty = 0;
        Cursor cursor = database.rawQuery("SELECT count(*) FROM meterialinventory where meterial_code = ?;", new String[]{String.valueOf(meterialpcode)});
        cursor.moveToFirst();
        allqty = cursor.getInt(0);
        cursor.close();
        return allqty;

    }

    /**
     * Number of materials linked to a product.
     */
    public int getcountmeterialinproduct(String productcode) {
        int allqty = 0;
        Cursor cursor = database.rawQuery("SELECT count(*) FROM meterialforproduct where product_code = ?;", new String[]{String.valueOf(productcode)});
        cursor.moveToFirst();
        allqty = cursor.getInt(0);
        cursor.close();
        return allqty;

    }

    /**
     * The parameter is compared with product_code, not with id.
     */
    public ArrayList<Inventory> getinventoryfromproductcode(String productcode) {

        // Lots of one product in full, onhand and inventory_id included.
        ArrayList<Inventory> list = new ArrayList<Inventory>();
            Cursor cursor = database.rawQuery("SELECT * FROM inventory where product_code = ?;", new String[]{String.valueOf(productcode)});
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

    /**
     * Material lots for one code; vol_afterprocess at position 4 is the figure
     * calproductfrommeterial sums.
     */
    public ArrayList<Meterialinventory> getminventoryfrommeterialcode(String meterialcode) {
        ArrayList<Meterialinventory> list = new ArrayList<Meterialinventory>();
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


	// add a new product lot to inventory
	public void addinventory(String productcode, int vol,
			String venderno, float cost, Long dateexpire, String device_id) {

		Date date = new Date();
		Globalfunction.formatDate(date);
		ContentValues values = new ContentValues();
		values.put("id", maxid("inventory"));
		// The lot key is the current time in milliseconds. Sale lines refer to the lot through
		// this inventory_id, not through id, and the onhand updates match on it.
		values.put("inventory_id",date.getTime());
		values.put("product_code", productcode);
		values.put("dateadd", date.getTime());
		values.put("vol", vol);
		values.put("vender_no", venderno);
		values.put("cost", cost);
		values.put("date_expire", dateexpire);
		values.put("create_date", date.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", date.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", device_id);
		// onhand starts equal to the added volume; additemtooutinven lowers it per sale and the
		// refund helpers raise it again.
		values.put("onhand", vol);
		database.insert("inventory", null, values);

	}
	public void addminventory(String meterial_code, int vol,int vol_afterprocess,
					  String venderno, float cost, int add_stock_by, Long dateexpire, String device_id) {

		Date date = new Date();
		Globalfunction.formatDate(date);
		ContentValues values = new ContentValues();
		// No inventory_id is set for material lots; they are found by meterial_code.
		values.put("id", maxid("meterialinventory"));
		values.put("meterial_code", meterial_code);
		values.put("dateadd", date.getTime());
		values.put("vol", vol);
		values.put("vol_afterprocess", vol_afterprocess);
		values.put("vender_no", venderno);
		values.put("cost", cost);
		values.put("add_stock_by", add_stock_by);
		values.put("date_expire", dateexpire);
		values.put("create_date", date.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", date.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", device_id);
		values.put("onhand", vol);
		database.insert("meterialinventory", null, values);

	}

	// update a material lot by id
	public void updateminventory(int id, int vol, int vol_afterprocess,
			String venderno, float cost, Long dateexpire, String device_id) {

		Date date = new Date();
		ContentValues values = new ContentValues();
		values.put("vol", vol);
		values.put("vol_afterprocess", vol_afterprocess);
		values.put("vender_no", venderno);
		values.put("cost", cost);
		values.put("date_expire", dateexpire);
		values.put("edit_date", date.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", device_id);
		// Unlike most updates here, the id is bound as an argument rather than spliced into the
		// filter.
		database.update("meterialinventory", values, "id = ?", new String[] { String.valueOf(id) });

	}

	// update an inventory lot by id
	public void updateinventory(int id, String productcode, int vol,
			String venderno, float cost, Long dateexpire, String device_id,int onhandcal) {

		// Overwrites the lot with new values and sets onhand to the figure the caller computed;
		// dateadd and create_date are reset to now.
		Date date = new Date();
		ContentValues values = new ContentValues();

		values.put("product_code", productcode);
		values.put("dateadd", date.getTime());
		values.put("vol", vol);
		values.put("vender_no", venderno);
		values.put("cost", cost);
		values.put("date_expire", dateexpire);
		values.put("create_date", date.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", date.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", device_id);
		values.put("onhand", onhandcal);
		String where = "id = " + id;
		database.update("inventory", values, where, null);

	}

	// sum of added volume for a product
	public int callstock(String productcode) {


		int allstock = 0;
		// Without any lot for the product the sum is not run and 0 is returned; otherwise sum(vol)
		// totals the volume of every lot ever added.
		if (checkproductoninventory(productcode)) {
			Cursor cursor = database.rawQuery(

					"SELECT sum(vol) as sumvol FROM inventory where product_code = ?;",
					new String[] { String.valueOf(productcode) });
			cursor.moveToFirst();
			allstock = cursor.getInt(0);
			cursor.close();
		}
		return allstock;
	}
	// check meterial on stock
	public int callmstock(String mcode, String Field) {


		int allstock = 0;
		// Field is spliced into sum(), so the caller picks the column, such as vol_afterprocess;
		// no lot for the material gives 0.
		if (checkmeterialoninventory(mcode)) {
			Cursor cursor = database.rawQuery(

					"SELECT sum("+Field+") as sum FROM meterialinventory where meterial_code = ?;",
					new String[] { String.valueOf(mcode) });
			cursor.moveToFirst();
			allstock = cursor.getInt(0);
			cursor.close();
		}
		return allstock;
	}
	// check on hand
	public int callinventoryonhand(String productcode) {


		int allstock = 0;
		// Sums the remaining onhand across the product's lots, which is what is actually left
		// after sales and refunds.
		if (checkproductoninventory(productcode)) {
			Cursor cursor = database.rawQuery(

					"SELECT sum(onhand) as onhand FROM inventory where product_code = ? group by product_code;",
					new String[] { String.valueOf(productcode) });
			cursor.moveToFirst();
			allstock = cursor.getInt(0);
			cursor.close();
		}
		return allstock;
	}

	// sum of sold quantity for a product
	public int calloutstock(String productcode) {

		int allstock = 0;
		// Totals qty over kept lines (refund_status 1). Lines qty 1, 1 and 3, plus a refunded line
		// of 1, give 5. The inventory check comes first, so a product with no lot returns 0 even
		// if lines exist.
		if (checkproductoninventory(productcode)) {
			Cursor cursor = database.rawQuery(

					"SELECT sum(qty) as sumvol FROM outinventory where product_code = ? and refund_status = 1;",
					new String[] { String.valueOf(productcode) });
			cursor.moveToFirst();
			allstock = cursor.getInt(0);
			cursor.close();
		}
		return allstock;
	}

	// check product exists in inventory
	private boolean checkproductoninventory(String productcode) {


		Cursor cursor = database.rawQuery(

				"SELECT * FROM inventory where product_code = ?;",
				new String[] { String.valueOf(productcode) });
		cursor.moveToFirst();

		// Any lot row counts, even one with onhand 0.
		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}
	// check meterial exists in inventory
	private boolean checkmeterialoninventory(String mcode) {


		Cursor cursor = database.rawQuery(

				"SELECT * FROM meterialinventory where meterial_code = ?;",
				new String[] { String.valueOf(mcode) });
		cursor.moveToFirst();

		// Any material lot row counts, whatever its volume.
		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}


	// get bill all

	public ArrayList<Bill> getallbill() {
		// Maps every bill over eighteen columns; recoed_status at position 18 is not read here.
		ArrayList<Bill> billList = new ArrayList<Bill>();
		Cursor cursor = database.rawQuery("SELECT * FROM bill ;", null);
		Bill bill = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {


			bill = new Bill();
			bill.setId(cursor.getInt(0));
			bill.setBill_no(cursor.getString(1));
			bill.setBill_date(cursor.getLong(2));
			bill.setCustommer_id(cursor.getInt(3));
			bill.setBill_status(cursor.getInt(4));
			bill.setBill_type(cursor.getInt(5));
			bill.setCreate_date(cursor.getLong(6));
			bill.setCreate_user(cursor.getInt(7));
			bill.setEdit_date(cursor.getLong(8));
			bill.setEdit_user(cursor.getInt(9));
			bill.setSync_status(cursor.getInt(10));
			bill.setSync_type(cursor.getInt(11));
			bill.setSync_date(cursor.getLong(12));
			bill.setDevice_id(cursor.getString(13));
			bill.setDiscount(cursor.getFloat(14));
			bill.setCredit_status(cursor.getInt(15));
			bill.setPay(cursor.getFloat(16));
			bill.setPay_type(cursor.getInt(17));

			billList.add(bill);
			cursor.moveToNext();
		}

		cursor.close();

		return billList;
	}
	// get credit

	public ArrayList<Bill> getcusbillcredit(int cusid) {
		// Credit bills (credit_status 1) of one customer, whatever their bill_status or payment.
		ArrayList<Bill> creditlist = new ArrayList<Bill>();
		Cursor cursor = database.rawQuery("SELECT * FROM bill where custommer_id = '"+cusid+"' and credit_status = 1;", null);
		Bill bill = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {


			bill = new Bill();
			bill.setId(cursor.getInt(0));
			bill.setBill_no(cursor.getString(1));
			bill.setBill_date(cursor.getLong(2));
			bill.setCustommer_id(cursor.getInt(3));
			bill.setBill_status(cursor.getInt(4));
			bill.setBill_type(cursor.getInt(5));
			bill.setCreate_date(cursor.getLong(6));
			bill.setCreate_user(cursor.getInt(7));
			bill.setEdit_date(cursor.getLong(8));
			bill.setEdit_user(cursor.getInt(9));
			bill.setSync_status(cursor.getInt(10));
			bill.setSync_type(cursor.getInt(11));
			bill.setSync_date(cursor.getLong(12));
			bill.setDevice_id(cursor.getString(13));
			bill.setDiscount(cursor.getFloat(14));
			bill.setCredit_status(cursor.getInt(15));
			bill.setPay(cursor.getFloat(16));
			bill.setPay_type(cursor.getInt(17));

			creditlist.add(bill);
			cursor.moveToNext();
		}

		cursor.close();

		return creditlist;
	}


	// random number between 10000 and 29999
	public int gen() {
		// Seeded with the current millisecond, so two calls in the same millisecond return the
		// same number. nextInt(2) gives 0 or 1, making the leading digit 1 or 2, and
		// nextInt(10000) fills the last four digits.
		Random r = new Random( System.currentTimeMillis() );
		return  (r.nextInt(2) + 1) * 10000 + r.nextInt(10000);
	}


	// gen new product code
	public String gennewproductcode() {
		// max product id

		String newid = maxid("product")+"";
		// Pads short ids to three digits: 7 becomes 007 and 45 becomes 045, while 123 or 1234 stay
		// as they are.
		if(newid.length() == 1) {
			newid = "00"+newid;
		}else if(newid.length() == 2) {
			newid = "0"+newid;
		}
		// check exist
		if(chknewprocode(newid) == 0) {
			// not exist
			return getbranchtable("safety_key").substring(0, 1)+newid;
		}else {
			// exist
			Random r = new Random( System.currentTimeMillis() );
			// When the padded number is taken, a random 10000–29999 tail in the style of gen() is
			// appended, as in Q00721234.
			return getbranchtable("safety_key").substring(0, 1)+newid+((r.nextInt(2) + 1) * 10000 + r.nextInt(10000));
		}

	}
	/**
	 * Returns how many products use exactly this code; 0 means the code is free.
	 */
	public int chknewprocode(String product_code) {
		Cursor cursor = database.rawQuery(

				"SELECT product_code FROM product where product_code = ?;",
				new String[] { String.valueOf(product_code) });
		cursor.moveToFirst();
		cursor.close();
		return cursor.getCount();

	}

	// create new bill, returns the generated bill number
	public String addnewbill(int Custommerid, int bill_type) {
		// Creates an open bill (bill_status 1) for a customer and returns its bill number;
		// outinventory lines later store that number in bill_id.
		Date billdate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting to yyyy-MM-dd and converting back drops the time of day, so every bill made
		// on one day shares one bill_date, which the date filters compare with "=".
		String forrterdate = formatter.format(billdate.getTime());
		Globalfunction.formatDate(billdate);
		Date date = new Date();
		ContentValues values = new ContentValues();

		int maxid = maxid("bill");


		// The number is the first three characters of the device id, a gen() value, a dash and the
		// new row id: a prefix abc with 21234 and id 57 gives abc21234-57. A device id shorter
		// than three characters makes substring throw.
		String genbillno = LoginActivity.getGlobalandroid_id().substring(0, 3) + gen() + "-" + maxid;

		values.put("id", maxid);
		values.put("bill_no", genbillno);
		values.put("bill_date", Globalfunction.convertdateonlytotimestamp(forrterdate));
		values.put("custommer_id", Custommerid);
		values.put("bill_status", 1);
		values.put("bill_type", bill_type);
		values.put("create_date", billdate.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", billdate.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", LoginActivity.getGlobalandroid_id());
		values.put("discount", 0);
		values.put("credit_status", 0);
		values.put("pay", 0);
		values.put("pay_type", 0);
		values.put("recoed_status", 1);
		database.insert("bill", null, values);
		return genbillno;

	}

	/**
	 * Promotion bill: same layout with a pro- prefix, and it starts with bill_status 2 and
	 * pay_type 4 instead of 1 and 0.
	 */
	public String addnewbillpromotion(int Custommerid, int bill_type) {
		Date billdate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String forrterdate = formatter.format(billdate.getTime());
		Globalfunction.formatDate(billdate);
		Date date = new Date();
		ContentValues values = new ContentValues();

		int maxid = maxid("bill");


		String genbillno = "pro-" +LoginActivity.getGlobalandroid_id().substring(0, 3) + gen() + "-" + maxid;

		values.put("id", maxid);
		values.put("bill_no", genbillno);
		values.put("bill_date", Globalfunction.convertdateonlytotimestamp(forrterdate));
		values.put("custommer_id", Custommerid);
		values.put("bill_status", 2);
		values.put("bill_type", bill_type);
		values.put("create_date", billdate.getTime());
		values.put("create_user", LoginActivity.getGlobaluser_id());
		values.put("edit_date", billdate.getTime());
		values.put("edit_user", LoginActivity.getGlobaluser_id());
		values.put("sync_status", 2);
		values.put("sync_type", 2);
		values.put("sync_date", date.getTime());
		values.put("device_id", LoginActivity.getGlobalandroid_id());
		values.put("discount", 0);
		values.put("credit_status", 0);
		values.put("pay", 0);
		values.put("pay_type", 4);
		values.put("recoed_status", 1);
		database.insert("bill", null, values);
		return genbillno;

	}

	// check bill is sold (bill_status = 2)
	public boolean checkbillsell(String bill_no) {
		// True when the bill number has a row with bill_status 2; an open or other-status bill
		// gives false.
		Cursor cursor = database.rawQuery(

				"SELECT * FROM bill where bill_no = ? and bill_status = 2;",
				new String[] { String.valueOf(bill_no) });
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}
	// check bill  creadit
	public boolean checkbillcredit(int billid) {
		// True when the bill with this id is a credit bill.
		Cursor cursor = database.rawQuery(

				"SELECT * FROM bill where id ='" + billid
						+ "' and credit_status = 1;", null);
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}

	// check lot have ?
	public boolean checklotamount(String inventoryid) {


		// True when any kept sale line draws on this lot, which tells whether the lot has been
		// sold from.
		Cursor cursor = database.rawQuery(

				"SELECT * FROM outinventory where inventory_id ='" + inventoryid
						+ "' and refund_status = '1';", null);
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}
	/**
	 * Number of kept lines drawing on this lot; count(qty) counts lines with a non-null qty, not
	 * units.
	 */
	public int getcountlotamount(String inventoryid) {



			Cursor cursor = database.rawQuery(

					"SELECT count(qty) FROM outinventory where inventory_id ='" + inventoryid
							+ "' and refund_status = '1';", null);
			cursor.moveToFirst();

		    int allitem =cursor.getInt(0);
		    cursor.close();
		 return allitem;
	}
	// check have no refund?
	public boolean checkrefund(String billid,String productcode,int refund_status) {


		// True when the bill has at least one line for this product in the given refund state, 1
		// kept or 2 refunded.
		Cursor cursor = database.rawQuery(

				"SELECT * FROM outinventory "
						+ "where bill_id = ?"
						+ " and product_code = ?"
						+ " and refund_status = "
						+ refund_status +";",
				new String[] { String.valueOf(billid), String.valueOf(productcode) });
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}

	// check bill have or not product ?
	public boolean checkrefund2(String billid, int refund_status) {

		// True when the bill has any line in the given refund state.
		Cursor cursor = database.rawQuery(

				"SELECT * FROM outinventory "
						+ "where bill_id = ?"
						+ " and refund_status = "
						+ refund_status +";",
				new String[] { String.valueOf(billid) });
		cursor.moveToFirst();

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}



	/**
	 * Finds the product_num of the first line of this product in the bill with the given
	 * refund_status. addorremove 1 then marks that line refunded and 2 restores it; any other
	 * value only logs. With no such line the cursor is empty and the read throws.
	 */
	public void getpidfromoutinventory(String billid,String product_code,int refund_status,int addorremove) {

		Cursor cursor = database.rawQuery(

				"SELECT product_num FROM outinventory where bill_id = ? " +
						"and product_code = ? " +
						"and refund_status = '" + refund_status + "' limit 1;",
				new String[] { String.valueOf(billid), String.valueOf(product_code) });
		cursor.moveToFirst();


		Log.d("asd",cursor.getInt(0)+"");

		if (addorremove == 1) {
			additemtorefundinven(billid, cursor.getInt(0));
		}else if (addorremove == 2) {
			removeitemtorefundinven(billid, cursor.getInt(0));
		}

		cursor.close();
	}
	/**
	 * Same steps as getpidfromoutinventory, kept as a separate entry point for service items.
	 */
	public void getpidfromoutinventoryforservice(String billid,String product_code,int refund_status,int addorremove) {

		Cursor cursor = database.rawQuery(

				"SELECT product_num FROM outinventory where bill_id = ? " +
						"and product_code = ? " +
						"and refund_status = '" + refund_status + "' limit 1;",
				new String[] { String.valueOf(billid), String.valueOf(product_code) });
		cursor.moveToFirst();


		Log.d("asd",cursor.getInt(0)+"");

		if (addorremove == 1) {
			additemtorefundinven(billid, cursor.getInt(0));
		}else if (addorremove == 2) {
			removeitemtorefundinven(billid, cursor.getInt(0));
		}

		cursor.close();
	}
	// count items of a product in bill
	public int getallsellqty(String billid, String productcode, int refund_status) {


		int allsellqty = 0;
		// Counts lines, not units: a type-2 line with qty 5 counts once. The inventory check
		// returns 0 for a product with no lot.
		if (checkproductoninventory(productcode)) {

			Cursor cursor = database.rawQuery(

					"SELECT count(qty) FROM outinventory "
							+ "where bill_id = ?"
							+ " and product_code = ?"
							+ " and refund_status = " + refund_status + ";",
					new String[] { String.valueOf(billid), String.valueOf(productcode) });
			cursor.moveToFirst();

			allsellqty = cursor.getInt(0);
			cursor.close();
		}
		return allsellqty;

	}

	// count items of a product in bill
	public int getallsellqtyservice(String billid, String productcode, int refund_status) {


		// Same line count without the inventory check, so products with no lot, such as services,
		// are still counted.
		Cursor cursor = database.rawQuery(

				"SELECT count(qty) FROM outinventory "
						+ "where bill_id = ?"
						+ " and product_code = ?"
						+ " and refund_status = " + refund_status + ";",
				new String[] { String.valueOf(billid), String.valueOf(productcode) });
		cursor.moveToFirst();

		int allsellqty = cursor.getInt(0);
		cursor.close();
		return allsellqty;

	}
	// count all items in bill
	public int getitemonoutinventory(String billid, int refund_status) {


		// Number of lines in the bill with the given refund state, across all products.
		Cursor cursor = database.rawQuery(

				"SELECT count(qty) FROM outinventory " + "where bill_id = ?"
						+ " and refund_status = '" + refund_status + "';",
				new String[] { String.valueOf(billid) });
		cursor.moveToFirst();

		int allsellqty = cursor.getInt(0);
		cursor.close();
		return allsellqty;

	}

	// sum total sell in bill
	public float sumtotalsell(String billid, int refund_status) {


		// Sums price over the bill's lines in the given state; each line carries the price passed
		// to additemtooutinven, so a bill of lines at 40, 40 and 25 sums to 105.
		Cursor cursor = database.rawQuery(

				"SELECT sum(price) FROM outinventory " + "where bill_id = ?"
						+ " and refund_status = '" + refund_status + "';",
				new String[] { String.valueOf(billid) });
		cursor.moveToFirst();


		float totalsell = cursor.getFloat(0);
		cursor.close();
		return totalsell;

	}

	// sum total credit all in customer
	public float sumtotalcredit(int cusid) {

		float totalsell = 0;


		// Sums kept line prices over the customer's sold (2), credit (1) and unpaid (pay 0) bills.
		// Lines join to bills through bill_id holding the bill number. The GROUP BY yields at most
		// one row, so the first query only tests whether anything matches.
		Cursor chk = database.rawQuery(

				"SELECT Sum(outinventory.price) FROM  outinventory LEFT JOIN bill ON outinventory.bill_id = bill.bill_no WHERE bill.custommer_id = '"
						+ cusid + "' AND bill.bill_status = 2 AND bill.credit_status = 1 and refund_status = 1 and pay = 0 GROUP BY bill.custommer_id, bill.bill_status, bill.credit_status;",
				null);
		chk.moveToFirst();

		// With no matching lines the second query is skipped and 0 is returned; otherwise the same
		// query runs again to read the sum.
		if (chk.getCount() != 0) {

			Cursor cursor = database.rawQuery(

					"SELECT Sum(outinventory.price) FROM  outinventory LEFT JOIN bill ON outinventory.bill_id = bill.bill_no WHERE bill.custommer_id = '"
							+ cusid + "' AND bill.bill_status = 2 AND bill.credit_status = 1 and refund_status = 1 and pay = 0 GROUP BY bill.custommer_id, bill.bill_status, bill.credit_status;",
					null);
			cursor.moveToFirst();

			totalsell = cursor.getFloat(0);

			cursor.close();



		}
		chk.close();

		return totalsell;

	}
	// sum discount credit all bill
	public float sumdiscount(int cusid) {

		// Discounts over the same sold, credit and unpaid bills that sumtotalcredit covers. sum
		// over no rows gives NULL, which this getFloat reads as 0.
		Cursor cursor2 = database.rawQuery(

				"SELECT Sum(discount) FROM  bill WHERE bill.custommer_id = '"
						+ cusid + "' AND bill.bill_status = 2 AND bill.credit_status = 1 and pay = 0 ;",
				null);

		cursor2.moveToFirst();
		float totaldiscount = cursor2.getFloat(0);

		cursor2.close();

		return totaldiscount;
	}

	/**
	 * credit_status of the bill with this number: 1 for credit, 0 as addnewbill sets it.
	 */
	public int getcredit(String billid) {

		Cursor cursor = database.rawQuery(

				"SELECT credit_status FROM bill where bill_no = ?;",
				new String[] { String.valueOf(billid) });
		cursor.moveToFirst();

		int creditstatus = cursor.getInt(0);
		cursor.close();

		return creditstatus;

	}
	// sum discount from date
	public float sumdiscountfromdate(int refund_status,long out_date) {

		// Discounts of sold bills (bill_status 2) on one bill_date value.
		Cursor cursor2 = database.rawQuery(

				"SELECT sum(discount) FROM bill where bill_date = '"+out_date+"' and bill_status  = '2';",
				null);
		cursor2.moveToFirst();

		float dc = cursor2.getFloat(0);
		cursor2.close();

		return dc;

	}

	// sum total sell in bill from date

	public float sumtotalsellfromdatenodiscount(int refund_status,long out_date) {


		// Gross line total for one day in the given refund state, with no discount taken off.
		Cursor cursor = database.rawQuery(

				"SELECT sum(price) FROM outinventory where out_date = '"+out_date+"' and refund_status = '"
						+ refund_status + "';",
				null);
		cursor.moveToFirst();

		float totalsell = cursor.getFloat(0);
		cursor.close();


		return totalsell;

	}
	// sum total sell from date minus discounts of bills not in status 3
	public float sumtotalsellfromdate(int refund_status,long out_date) {


		// Lines of 100 and 50 on the day with one bill discount of 20 give 130. The discount query
		// counts every bill of that date whose status is not 3, open bills included.
		Cursor cursor = database.rawQuery(

				"SELECT sum(price) FROM outinventory where out_date = '"+out_date+"' and refund_status = '"
						+ refund_status + "';",
				null);
		cursor.moveToFirst();

		float totalsell = cursor.getFloat(0);
		cursor.close();

		Cursor cursor2 = database.rawQuery(

				"SELECT sum(discount) FROM bill where bill_date = '"+out_date+"' and bill_status <> '3';",
				null);
		cursor2.moveToFirst();

		float dc = cursor2.getFloat(0);
		cursor2.close();

		return totalsell-dc;

	}






    /**
     * Kept line total for one day, limited to one product type and one bill pay_type, such as type
     * 1 on pay_type 4 promotion bills. A line whose product or bill is missing drops out, since
     * the WHERE tests their columns.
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
     * True when the bill has any line, whatever its refund state.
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
     * True when outinventory holds at least one row, false when it is empty.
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
     * Minimal line mapping for one bill: id, bill number, product code, lot id and product_num.
     */
    public ArrayList<Outinventory> getalloutinventoryfronbillid(String getbill_id) {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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

            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }
    /**
     * Every line with the base columns plus lot id and product_num; sync columns are not read.
     */
    public ArrayList<Outinventory> getalloutinventory() {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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

            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }

    /**
     * One row per out_date, newest first, for bills not in status 3 or 5. With SELECT * and GROUP
     * BY, SQLite takes the other columns from one line of each day, and outinventory's columns
     * come first in the join, so positions 0 to 10 are that line's.
     */
    public ArrayList<Outinventory> getalloutinventorygroupdate() {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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

            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }

    public ArrayList<Bill> getbillfromdate(long date) {
        ArrayList<Bill> bill = new ArrayList<Bill>();

        Cursor cursor;
        // The branch setting billstatus "on" lists every bill of the day; any other value hides
        // status 3 and 5 bills.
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
            item.setPay(cursor.getFloat(16));
            item.setPay_type(cursor.getInt(17));
            item.setRecoed_status(cursor.getInt(18));

            bill.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return bill;
    }
    /**
     * Every bill in one status, such as 5 for the held bills that getrowbillstack checks.
     */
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
            item.setPay(cursor.getFloat(16));
            item.setPay_type(cursor.getInt(17));
            item.setRecoed_status(cursor.getInt(18));

            bill.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return bill;
    }
    /**
     * One row per product in the bill, ordered by the product's category. The values come from one
     * line of each product group, so qty and price describe that single line rather than a total.
     */
    public ArrayList<Outinventory> getoutinventoryfrombillid(String _bill_id) {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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


            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }
    /**
     * Daily sales per product and unit price for one out_date. Three kept units at 20 give qty 3
     * and sumsale 60; a product sold at two prices gives two rows. Products with no sale that day
     * have a NULL sumsalevol, which fails the "<> 0" test and drops out.
     */
    public ArrayList<Dialyreport> getoutinventoryfromdate(long date) {
        ArrayList<Dialyreport> dialyreport = new ArrayList<Dialyreport>();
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
     * The bill's kept lines (refund_status 1) with lot id and product_num.
     */
    public ArrayList<Outinventory> getoutinventoryallitemaddfrombillid(String _bill_id) {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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

            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }
    /**
     * The bill's refunded lines (refund_status 2).
     */
    public ArrayList<Outinventory> getoutinventoryallitemdelfrombillid(String _bill_id) {
        ArrayList<Outinventory> allOutinventory = new ArrayList<Outinventory>();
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

            allOutinventory.add(Outinventory);
            cur.moveToNext();
        }

        cur.close();
        return allOutinventory;
    }

    /**
     * Writes one sale line and adjusts lot stock first. Types 0 and 4 take one unit from the
     * lowest-id lot that still has onhand; type 2 lowers the caller's lot by getvolonhand; other
     * types change no onhand and store the lot id as passed.
     */
    public void additemtooutinven(String getbill_id, String getproductcode, float getproductsale, int type_amount, String inventory_id, int onhand, int getvolonhand) {


        String selectQuery;
        Cursor cursor;
        // types 0 and 4 take one unit from the oldest inventory lot that still has stock
        if (type_amount == 0||type_amount == 4) {
            selectQuery = "select inventory_id,onhand from inventory where onhand <> 0 "
                    + "and product_code = ? "
                    + "order by id asc limit 1;";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(getproductcode)});


            // If no lot of this product has onhand left the cursor is empty and getString throws,
            // so the line is never written.
            cursor.moveToFirst();
            inventory_id = cursor.getString(0);
            onhand = cursor.getInt(1);
            onhand = onhand - 1;
            cursor.close();

            updateinventoryonhand(inventory_id,onhand);

        }
        // type 2 takes the given volume from the given inventory lot
        if (type_amount == 2) {

            // Caller-supplied onhand minus the sold volume: a lot at 5 selling 3 is set to 2 and
            // the line's qty becomes 3.
            onhand = onhand - getvolonhand;

            updateinventoryonhand(inventory_id,onhand);

        }

        Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String forrterdate = formatter.format(d.getTime());
        Globalfunction.formatDate(d);

        ContentValues values = new ContentValues();
        values.put("id", maxid("outinventory"));
        values.put("bill_id", getbill_id);
        values.put("product_code", getproductcode);
        // incproductnum counts the bill's existing lines and adds one, so lines are numbered 1, 2,
        // 3 within a bill; refunds address a line by this number.
        values.put("product_num", incproductnum(getbill_id));
        // Dated to midnight of today, like bill_date, so day sums over out_date match.
        values.put("out_date", Globalfunction.convertdateonlytotimestamp(forrterdate));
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
     * Returns 1 for a bill with no lines, otherwise the current line count plus one.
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
     * Puts one unit back on the lot by inventory_id, for undoing a type 0 or 4 sale line; the lot
     * must exist or the read throws.
     */
    public void getbackonhand(String inventory_id) {

        Cursor cursor;

        String updateonhand = "select onhand from inventory "
                + " where inventory_id =?";
        cursor = database.rawQuery(updateonhand, new String[]{String.valueOf(inventory_id)});
        cursor.moveToFirst();
        int onhand;
        onhand = cursor.getInt(0);
        onhand = onhand + 1;
        cursor.close();
        updateinventoryonhand(inventory_id,onhand);

    }



    /*------------refund-inventory----------------*/
    public void updateaddinventoryonhandfromrefund(String getinventory_id) {
        // Raises a lot's onhand by one and queues it for sync.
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
        // Lowers a lot's onhand by one and queues it; no lower bound is applied, so a lot at 0
        // goes to -1.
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
     * Sets onhand to the given value for the lot with this inventory_id and queues it with
     * sync_status 2.
     */
    public void updateinventoryonhand(String getinventory_id,int onhand) {
        ContentValues values = new ContentValues();
        values.put("onhand", onhand);
        values.put("sync_status", 2);
        String where = "inventory_id = ?";
        Log.d("TAG", "additemtooutinven: " + onhand);
        database.update("inventory", values, where, new String[]{String.valueOf(getinventory_id)});
    }
    /**
     * Moves the bill with this number to another customer; sync_status is not changed.
     */
    public void updatebillcustommer(String getbill_id,int custommerid) {
        ContentValues values = new ContentValues();
        values.put("custommer_id", custommerid);
        String where = "bill_no = ?";
        database.update("bill", values, where, new String[]{String.valueOf(getbill_id)});
    }
    /**
     * Marks the line with this product_num as refunded (refund_status 2), so it leaves stock and
     * sales sums, and queues it for sync.
     */
    public void additemtorefundinven(String billid, int itemnum) {
        ContentValues values = new ContentValues();
        values.put("refund_status", 2);
        values.put("sync_status", 2);
        String where = "bill_id = ?" + " and product_num = '" + itemnum + "'";
        database.update("outinventory", values, where, new String[]{String.valueOf(billid)});

    }
    /**
     * Returns the line to refund_status 1, counting it in sales again.
     */
    public void removeitemtorefundinven(String billid, int itemnum) {
        ContentValues values = new ContentValues();
        values.put("refund_status", 1);
        values.put("sync_status", 2);
        String where = "bill_id = ?" + " and product_num = '" + itemnum + "'";
        database.update("outinventory", values, where, new String[]{String.valueOf(billid)});

    }
    /**
     * True when any unit is stored.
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
     * True when a unit with exactly this name exists.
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
     * Unit name from position 1 of the row with this id; an unknown id leaves no row to read.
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
     * Material name by code; the code must exist.
     */
    public String getmeterialname(String meterial_code) {
        String selectQuery = "SELECT meterial_name FROM meterial where meterial_code = ?;";
        String meterialname;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(meterial_code)});
        cursor.moveToFirst();
        meterialname = cursor.getString(0);
        cursor.close();
        return meterialname;
    }
    /**
     * Units whose name contains the search text; an empty text returns every unit with a non-null
     * name.
     */
    public ArrayList<Unit> getallunit(String searchText) {
        ArrayList<Unit> allUnit = new ArrayList<Unit>();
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
    /**
     * Every master row: id, customer number and name, branch number and safety_key.
     */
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


    /**
     * Queued units (sync_status 2).
     */
    public ArrayList<Unit> getunittosync () {
        ArrayList<Unit> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM unit where sync_status = 2;", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Unit unit = new Unit();
            unit.setId(cur.getInt(0));
            unit.setUnit_name(cur.getString(1));
            unit.setCreate_date(cur.getLong(2));
            unit.setCreate_user(cur.getInt(3));
            unit.setEdit_date(cur.getLong(4));
            unit.setEdit_user(cur.getInt(5));
            unit.setSync_status(cur.getInt(6));
            unit.setSync_type(cur.getInt(7));
            unit.setSync_date(cur.getLong(8));
            unit.setDevice_id(cur.getString(9));
            result.add(unit);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Creates a unit queued for sync with the current time and user.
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
     * Renames a unit by id and queues it for sync.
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
     * True when any shop customer exists.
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

    /**
     * True when any vendor exists.
     */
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
     * True when a vendor already uses this code in bill_no.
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

    /**
     * Vendors whose name contains the text, mapped over seventeen columns; vendor_id at position
     * 17 is not read here.
     */
    public ArrayList<Vendor> getallvendor (String strVendorname) {
        ArrayList<Vendor> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM vendor where vendor_name like ?", new String[] { "%" + strVendorname + "%" });
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Vendor vendor = new Vendor();
            vendor.setId(cur.getInt(0));
            vendor.setBill_no(cur.getString(1));
            vendor.setVendor_name(cur.getString(2));
            vendor.setAddress(cur.getString(3));
            vendor.setPhone(cur.getString(4));
            vendor.setFax(cur.getString(5));
            vendor.setEmail(cur.getString(6));
            vendor.setLine(cur.getString(7));
            vendor.setFacebook(cur.getString(8));
            vendor.setCreate_date(cur.getLong(9));
            vendor.setCreate_user(cur.getInt(10));
            vendor.setEdit_date(cur.getLong(11));
            vendor.setEdit_user(cur.getInt(12));
            vendor.setSync_status(cur.getInt(13));
            vendor.setSync_type(cur.getInt(14));
            vendor.setSync_date(cur.getLong(15));
            vendor.setDevice_id(cur.getString(16));
            result.add(vendor);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Queued vendors, including vendor_id at position 17.
     */
    public ArrayList<Vendor> getvendortosync () {
        ArrayList<Vendor> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM vendor where sync_status = 2;"  , null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Vendor vendor = new Vendor();
            vendor.setId(cur.getInt(0));
            vendor.setBill_no(cur.getString(1));
            vendor.setVendor_name(cur.getString(2));
            vendor.setAddress(cur.getString(3));
            vendor.setPhone(cur.getString(4));
            vendor.setFax(cur.getString(5));
            vendor.setEmail(cur.getString(6));
            vendor.setLine(cur.getString(7));
            vendor.setFacebook(cur.getString(8));
            vendor.setCreate_date(cur.getLong(9));
            vendor.setCreate_user(cur.getInt(10));
            vendor.setEdit_date(cur.getLong(11));
            vendor.setEdit_user(cur.getInt(12));
            vendor.setSync_status(cur.getInt(13));
            vendor.setSync_type(cur.getInt(14));
            vendor.setSync_date(cur.getLong(15));
            vendor.setDevice_id(cur.getString(16));
            vendor.setVendor_id(cur.getString(17));
            result.add(vendor);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Creates a vendor whose vendor_id is the current time in milliseconds.
     */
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
        values.put("vendor_id", date.getTime());
        database.insert("vendor", null, values);
    }

    /**
     * Rewrites a vendor's contact fields by id and queues it; vendor_id is kept.
     */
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
     * Despite the name, the match is on phone: true when a shop customer has exactly this phone
     * number.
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

    /**
     * Queued shop customers with status and point balance.
     */
    public ArrayList<Shopcustommer> getshopcustommertosync () {
        ArrayList<Shopcustommer> result = new ArrayList<>();
        Cursor cur = database.rawQuery("SELECT * FROM shopcustommer where sync_status = 2;", null);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Shopcustommer custommer = new Shopcustommer();
            custommer.setId(cur.getInt(0));
            custommer.setName(cur.getString(1));
            custommer.setOthername(cur.getString(2));
            custommer.setEmail(cur.getString(3));
            custommer.setPhone(cur.getString(4));
            custommer.setNote(cur.getString(5));
            custommer.setCreate_date(cur.getLong(6));
            custommer.setCreate_user(cur.getInt(7));
            custommer.setEdit_date(cur.getLong(8));
            custommer.setEdit_user(cur.getInt(9));
            custommer.setSync_status(cur.getInt(10));
            custommer.setSync_type(cur.getInt(11));
            custommer.setSync_date(cur.getLong(12));
            custommer.setDevice_id(cur.getString(13));
            custommer.setCustommer_status(cur.getInt(14));
            custommer.setCustommer_point(cur.getInt(15));
            result.add(custommer);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * True when the customer has a bill in the given status, as for finding a held bill.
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
     * Number of one bill in the given status for the customer; the caller must first confirm one
     * exists with checkcustommerstackbill.
     */
    public String selectbillnoforbillstack (int status, int custommerid) {
        String result;
        Cursor cur = database.rawQuery("SELECT bill_no FROM bill where bill_status = "+status+" and custommer_id = "+custommerid +" limit 1", null);
        cur.moveToFirst();
        result = cur.getString(0);
        cur.close();
        return result;
    }

    /**
     * An empty phone returns every customer; any other text matches phone numbers that contain it.
     */
    public ArrayList<Shopcustommer> getallshopcustommer (String strphone) {
        ArrayList<Shopcustommer> result = new ArrayList<>();
        String strselect = "SELECT * FROM shopcustommer" ;
        String[] args = null;
        if (!"".equals(strphone)){
            strselect = "SELECT * FROM shopcustommer where phone like ?";
            args = new String[] { "%" + strphone + "%" };
        }
        Cursor cur = database.rawQuery(strselect, args);
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            Shopcustommer custommer = new Shopcustommer();
            custommer.setId(cur.getInt(0));
            custommer.setName(cur.getString(1));
            custommer.setOthername(cur.getString(2));
            custommer.setEmail(cur.getString(3));
            custommer.setPhone(cur.getString(4));
            custommer.setNote(cur.getString(5));
            custommer.setCreate_date(cur.getLong(6));
            custommer.setCreate_user(cur.getInt(7));
            custommer.setEdit_date(cur.getLong(8));
            custommer.setEdit_user(cur.getInt(9));
            custommer.setSync_status(cur.getInt(10));
            custommer.setSync_type(cur.getInt(11));
            custommer.setSync_date(cur.getLong(12));
            custommer.setDevice_id(cur.getString(13));
            custommer.setCustommer_status(cur.getInt(14));
            custommer.setCustommer_point(cur.getInt(15));
            result.add(custommer);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Creates a shop customer with an initial status and point balance.
     */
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
        values.put("custommer_status", customer_status);
        values.put("custommer_point", customer_point);
        database.insert("shopcustommer", null, values);
    }

    /**
     * Updates contact fields by id and queues the row; status and points are not touched.
     */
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
     * True when the table has any row still queued (sync_status 2).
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
     * Highest id plus one: ids 1, 2 and 5 give 6, and an empty table gives 1. The first query only
     * checks for emptiness before the sorted one reads the top id.
     */
    private int maxid (String tablename) {
        Cursor curnull = database.rawQuery("SELECT id FROM "+tablename +";", null);
        curnull.moveToFirst();
        if (curnull.getCount() == 0){
            return 1;
        }
        Cursor cur = database.rawQuery("SELECT id FROM "+tablename +" ORDER BY id DESC LIMIT 1;", null);
        cur.moveToFirst();
        return  cur.getInt(0) + 1 ;
    }

    // Adds points to the bill's customer for refund-free promotion items, at the branch's baht-per-point rate
    public void calpoint (String billid) {
        // Sums kept lines of promoted products in the bill together with the bill's customer id.
        // An aggregate with no matching line still returns one row of NULLs, which read as 0 and
        // skip the update.
        Cursor cur = database.rawQuery("SELECT bill.custommer_id , sum(outinventory.price) FROM outinventory LEFT JOIN product on outinventory.product_code = product.product_code left join bill on outinventory.bill_id = bill.bill_no where outinventory.bill_id = ? and outinventory.refund_status = '1' and product.product_promotion = 'on'"     , new String[] { String.valueOf(billid) });
        cur.moveToFirst();
        if (cur.getInt(0) != 0 && cur.getFloat(1) != 0){
            Cursor cur2 = database.rawQuery("select custommer_point from shopcustommer where id = '"+cur.getInt(0)+"'" , null);
            cur2.moveToFirst();
            if (cur2.getCount() > 0){
                Date date = new Date();
                ContentValues values = new ContentValues();
                // Adds the promoted total divided by bahtperpoint to the stored balance: 250 at 50
                // per point adds 5 points. The division is in float, so 260 adds 5.2 before the
                // value is stored.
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
     * Sets one integer column on the rows with this bill number, stamps the edit fields and queues
     * them for sync.
     */
    public void changtablestatusbybillon (String Table, String BillNo, String Column, int value) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, value);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Same update keyed by id instead of bill number.
     */
    public void changtablestatus (String Table, int Id, String Column, int value) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, value);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = '" + Id +"'" ;
        database.update(Table, values, cond, null);
    }

    /**
     * Identical update to changtablestatusbybillon.
     */
    public void changtablebillstatus (String Table, String BillNo, String Column, int value) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, value);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Float-valued update by id, as for amounts such as discount.
     */
    public void changtablestatus2 (String Table, int Id, String Column, float value) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, value);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "id = '" + Id +"'" ;
        database.update(Table, values, cond, null);
    }

    /**
     * Float-valued update by bill number.
     */
    public void changtablestatus3 (String Table, String BillNo, String Column, float value) {
        Date date = new Date();
        Globalfunction.formatDate(date);
        ContentValues values = new ContentValues();
        values.put(Column, value);
        values.put("edit_date", date.getTime());
        values.put("edit_user", LoginActivity.getGlobaluser_id());
        values.put("sync_status", 2);
        String cond = "bill_no = ?" ;
        database.update(Table, values, cond, new String[] { String.valueOf(BillNo) });
    }

    /**
     * Stamps the edit fields on the bill's refunded lines and queues them, so the refunds are
     * uploaded.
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

    /**
     * Removes every row of the table.
     */
    public void cleartable (String tablename) {
        database.delete(tablename, null, null);
    }

    /**
     * Removes every row except those with bill_status 5, so the table must have that column.
     */
    public void cleartable2 (String tablename) {
        String cond = "bill_status <> 5";
        database.delete(tablename, cond, null);
    }

    /**
     * Deletes rows where the named column equals the value, quoted as text.
     */
    public void cleardatafromid (String tablename, String columnsname, int value) {
        String cond = columnsname + " = '" + value +"'";
        database.delete(tablename, cond, null);
    }

    /**
     * Deletes rows where the named column equals the bound text value.
     */
    public void cleardatafromvalue (String tablename, String columnsname, String valuesstring) {
        String cond = columnsname + " = ?";
        database.delete(tablename, cond, new String[] { String.valueOf(valuesstring) });
    }

    /**
     * Deletes one line of a bill, chosen by product code and product_num.
     */
    public void cleardatafromoutinventory (String Bill_id, String procode, int Product_num) {
        String cond = " bill_id = ? and product_code = ? and Product_num = '" + Product_num +"'" ;
        database.delete("outinventory", cond, new String[] { String.valueOf(Bill_id), String.valueOf(procode) });
    }

    /**
     * Deletes a sold line by its row id.
     */
    public void cleardatafromoutinventoryid (int id) {
        String cond = " id = " + id ;
        database.delete("outinventory", cond, null);
    }

    /**
     * Removes the link between a product and one of its materials.
     */
    public void deletemeterialfromproduct (String product_code, String meterial_code){
        String cond = "product_code = ? and meterial_code = ?";
        database.delete("meterialforproduct", cond, new String[] { String.valueOf(product_code), String.valueOf(meterial_code) });
    }

    /**
     * Appends a log entry with the current time, user and device id, and echoes it to Logcat.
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
