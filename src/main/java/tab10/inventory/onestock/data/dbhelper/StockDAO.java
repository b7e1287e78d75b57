package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Date;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.data.models.Billslip;
import tab10.inventory.onestock.data.models.D2dcustommer;
import tab10.inventory.onestock.data.models.D2dcustommeruser;
import tab10.inventory.onestock.data.models.D2dcustommerusertype;
import tab10.inventory.onestock.data.models.Product;
import tab10.inventory.onestock.data.models.Sprinter;

/**
 * Data access for the local store. Call open() before any query method, because database is unset
 * until then.
 */
public class StockDAO {

	// Database fields
	private SQLiteDatabase database;
	private DbHelper dbHelper;


	public StockDAO(Context context) {
		dbHelper = new DbHelper(context);

	}

	/**
	 * All queries and updates go through the writable handle stored here.
	 */
	public void open() {
		database = dbHelper.getWritableDatabase();

	}

	/**
	 * Closes through the helper. Call open() again before using this object any further.
	 */
	public void close() {
		dbHelper.close();

	}

	/**
	 * Adds a printer only when no row has both this name and this address. A duplicate pair does
	 * nothing and leaves every default flag as it was. A new printer gets size 2 and becomes the
	 * default.
	 */
	public void addprinter(String printer_name, String printer_address) {
		Cursor cursor = database.rawQuery("SELECT * FROM printer where printer_name = ? and printer_address = ?;",
				new String[] { String.valueOf(printer_name), String.valueOf(printer_address) });
		cursor.moveToFirst();
		if (cursor.getCount()==0){
			ContentValues values = new ContentValues();
			values.put("id", maxid("printer"));
			values.put("printer_name", printer_name);
			values.put("printer_address", printer_address);
			values.put("size", 2);
			values.put("setdefault", 1);

			database.insert("printer", null, values);
			// This runs after the insert, so the new row is left out by its address. Any other row
			// with the same address also keeps setdefault = 1.
			ContentValues values2 = new ContentValues();
			values2.put("setdefault", 0);

			// every other printer loses its default flag
			String strFilter = "printer_address <> ?";
			database.update("printer", values2, strFilter, new String[] { String.valueOf(printer_address) });
		}
	}

	/**
	 * Makes the printer at this address the default. It sets the flag first, then clears it on
	 * every row with a different address. The name is ignored. An unknown address leaves no
	 * default at all, because the second update still clears every row.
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
	 * Sets the paper size by id. An unknown id updates nothing.
	 */
	public void updateprintersize(int id, int size) {
		ContentValues values = new ContentValues();
		values.put("size", size);

		String strFilter = "id = " + id + "";
		database.update("printer", values, strFilter, null);


	}

	/**
	 * There is no duplicate check. Every call adds a row with setdefault 1.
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
	 * Columns are read by position, so changing the table's column order breaks this mapping.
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
	 * tablename is concatenated into the SQL, so it must be a fixed table name.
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
	 * Status 2 is the value addnewuser and updateuser write, and the one getusertosync selects.
	 */
	public int countrowsyncstatusfromtable(String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT id FROM "+tablename+" where sync_status = 2;", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	public int countdatafromtable(int dataid,String tablename) {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT count(*) FROM "+tablename+" where id ='"+dataid+"';", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}

	public int countprinter() {
		int datacount=0;

		Cursor cursor = database.rawQuery("SELECT * FROM printer ;", null);
		cursor.moveToFirst();

		datacount=cursor.getCount();

		cursor.close();
		return datacount;
	}
	/**
	 * Counts only rows with bill_status 2. data is compared as quoted text against the given
	 * column.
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
	 * Leaves out bills with status 3 or 5; getrowbillstack looks for status 5. The date must equal
	 * the stored bill_date exactly, so callers pass the same long that was stored.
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
	 * Counts only rows with refund_status 1 on exactly this out_date.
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
	 * Takes the newest bill_date through the descending order plus the first row. A customer with
	 * no bills makes the read throw instead of returning 0.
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
	 * If several bills share a bill_no, the first row returned is used. If no row matches, the
	 * read throws.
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


	/**
	 * Same pattern as getbillcustommerlastdate, but over shopcustommer. A customer with no rows
	 * throws.
	 */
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
	 * Table, column and id are all concatenated into the SQL. An id with no row makes the read
	 * throw.
	 */
	public String getdatafromtable(int data, String tablename, String field) {
		String fieldresult = "";

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getString(0);

		cursor.close();
		return fieldresult;
	}

	public String getdatafromtable2(String billno, String tablename, String field) {
		String fieldresult = "";

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where bill_no = ?;",
				new String[] { String.valueOf(billno) });
		cursor.moveToFirst();

		fieldresult=cursor.getString(0);

		cursor.close();
		return fieldresult;
	}

	public int getdataintfromtable(String data, String tablename, String name_field, String get_field) {
		int fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+get_field+" FROM "+tablename+" where "+name_field+" = ?;",
				new String[] { String.valueOf(data) });
		cursor.moveToFirst();

		fieldresult=cursor.getInt(0);

		cursor.close();
		return fieldresult;
	}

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
	 * limit 1 keeps only the first matching row when the lookup value is not unique.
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

	public long getdatefromtable(int data, String tablename, String field) {
		long fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getLong(0);

		cursor.close();
		return fieldresult;
	}
	public long getdatefromtable2(String billno, String tablename, String field) {
		long fieldresult = 0;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where bill_no = ?;",
				new String[] { String.valueOf(billno) });
		cursor.moveToFirst();

		fieldresult=cursor.getLong(0);

		cursor.close();
		return fieldresult;
	}

	public byte[] getbytefromtable(int data, String tablename, String field) {
		byte[] fieldresult = null;

		Cursor cursor = database.rawQuery("SELECT "+field+" FROM "+tablename+" where id = "+data+";",null);
		cursor.moveToFirst();

		fieldresult=cursor.getBlob(0);

		cursor.close();
		return fieldresult;
	}

	/**
	 * Always reads the shopcustommer row with id 3.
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
	 * Reads the first row of d2dcustommer with no ordering. The d2dbranch getters below work the
	 * same way and expect a single branch row.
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

	public String getadminpass() {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT " + "password" + " FROM d2dcustommeruser" + " where username = 'admin'", null);
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}
	public String getbranchtable(String field) {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + field
				+ " FROM d2dbranch", null);
		cursor.moveToFirst();

		bcode = cursor.getString(0);
		cursor.close();

		return bcode;
	}
	public byte[] getbytelogo() {
		byte[] logo = null;

		Cursor cursor = database.rawQuery("SELECT logo_img FROM  d2dbranch",null);
		cursor.moveToFirst();

		logo=cursor.getBlob(0);

		cursor.close();
		return logo;
	}
	/**
	 * Changes only the password of the user named by LoginActivity.getGlobalUseruse().
	 */
	public void updatepassword(String newassword) {
		ContentValues values = new ContentValues();

		values.put("password", newassword);

		String strFilter = "username = ?";
		database.update("d2dcustommeruser", values, strFilter,
				new String[] { String.valueOf(LoginActivity.getGlobalUseruse()) });
	}

	/**
	 * Reads from the same logged-in user row that updatepassword writes.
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
	 * True when at least one user has this username.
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
	 * True when any bill has status 5.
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
	 * An empty unitcontrol table returns false without running the second query. Otherwise the
	 * answer depends only on whether this material code has a row.
	 */
	public boolean checkunitcontrol(String meterial_code) {
		Cursor cursor = database.rawQuery("SELECT * FROM unitcontrol",null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			return false;
		} else {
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
	 * Always returns false.
	 */
	public boolean checkdeadstock() {
		return false;


	}



	/**
	 * Loads every product and computes balance = in - out. For example, in 10 and out 7 gives 3,
	 * which is flagged when the minimum is 3 or more, because equality counts. The loop never
	 * stops early, so every product is queried.
	 */
	public boolean checkminstock() {
		boolean minstock=false;

		ArrayList<Product> data = getallproduct(0, "");
		for (int i = 0; i < data.size(); i++) {
			Product productdata = data.get(i);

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
	 * Always returns false.
	 */
	public boolean checktopsaler() {
		return false;
	}



	/**
	 * The argument is spliced between "id" and "1", so it must be a comparison operator. For
	 * example, "<>" gives "where id <> 1;" and ">" gives "where id > 1;".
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
	 * The new id comes from maxid and custommer_no from the branch row. sync_status and sync_type
	 * 2 put the row in getusertosync. user_use goes into user_status, and getd2dcustommeruser
	 * lists only rows where it is 1.
	 */
	public void addnewuser(String username, String password, int user_type, String firstname, String lastname, String email, String line, String facebook, int user_use, String device_id, int email_send_status) {
		Date dnow=new Date();
		ContentValues values = new ContentValues();
		int new_id = maxid("d2dcustommeruser");
		values.put("id", new_id);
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
	 * Keeps sync_status at 2 so an edited user is picked up again by getusertosync. sync_type and
	 * sync_date are left unchanged. create_date and create_user are rewritten with the current
	 * time and user on every update.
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

		String strFilter = "id = " + user_id + "";
		database.update("d2dcustommeruser", values, strFilter, null);

	}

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
	 * Only active users, where user_status is 1. Columns are read by position 0 to 19 and must
	 * match the table's column order.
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
	 * Selects on sync_status only, so rows with any user_status are returned.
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
	 * setdefault is read at index 3 and size at index 4, following the table's column order.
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

	public String getusertypetable(String usertype) {
		String data = "";

		Cursor cursor = database.rawQuery("SELECT name FROM d2dcustommerusertype where id = ?",
				new String[] { String.valueOf(usertype) });
		cursor.moveToFirst();

		data = cursor.getString(0);
		cursor.close();

		return data;
	}

	public String getcustommercode() {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + "custommer_no"
				+ " FROM d2dbranch",null);
		cursor.moveToFirst();

		bcode=cursor.getString(0);
		cursor.close();

		return bcode;
	}

	public String getbranchno() {
		String bcode = "";

		Cursor cursor = database.rawQuery("SELECT " + "branch_no"
				+ " FROM d2dbranch",null);
		cursor.moveToFirst();

		bcode=cursor.getString(0);
		cursor.close();

		return bcode;
	}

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
	 * True when any d2dcustommer row exists.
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



}
