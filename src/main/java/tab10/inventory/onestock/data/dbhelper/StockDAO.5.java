package tab10.inventory.onestock.data.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import tab10.inventory.onestock.Globalfunction;
import tab10.inventory.onestock.LoginActivity;
import tab10.inventory.onestock.data.models.Bill;

public class StockDAO {


	private SQLiteDatabase database;


	// add a new product lot to inventory
	public void addinventory(String productcode, int vol,
			String venderno, float cost, Long dateexpire, String device_id) {

		Date date = new Date();
		Globalfunction.formatDate(date);
		ContentValues values = new ContentValues();
		values.put("id", maxid("inventory"));
		// inventory_id is the insert time in milliseconds, so two lots added in the same
		// millisecond share it.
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
		// A new lot starts fully on hand, so onhand equals vol.
		values.put("onhand", vol);
		database.insert("inventory", null, values);

	}
	public void addminventory(String meterial_code, int vol,int vol_afterprocess,
					  String venderno, float cost, int add_stock_by, Long dateexpire, String device_id) {

		Date date = new Date();
		Globalfunction.formatDate(date);
		ContentValues values = new ContentValues();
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


	// update an inventory lot by id
	public void updateinventory(int id, String productcode, int vol,
			String venderno, float cost, Long dateexpire, String device_id,int onhandcal) {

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
		// onhand is taken from the caller's recalculated value, not from vol, so changing vol here
		// does not change what is on hand.
		values.put("onhand", onhandcal);
		String where = "id = " + id;
		database.update("inventory", values, where, null);

	}

	// sum of added volume for a product
	public int callstock(String productcode) {


		int allstock = 0;
		// Returns 0 when the product has no lot.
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
		// Only lines with refund_status 1 are counted. The product must have an inventory lot,
		// otherwise 0 is returned whatever outinventory holds.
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

		if (cursor.getCount() == 0) {

			return false;
		} else {

			return true;
		}
	}


	// get bill all

	public ArrayList<Bill> getallbill() {
		ArrayList<Bill> billList = new ArrayList<Bill>();
		Cursor cursor = database.rawQuery("SELECT * FROM bill ;", null);
		Bill comment = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {


			comment = new Bill();
			// Columns are read by position, so the bill table's column order must match indexes 0
			// to 17. Adding or reordering schema columns ahead of these shifts every field.
			comment.setId(cursor.getInt(0));
			comment.setBill_no(cursor.getString(1));
			comment.setBill_date(cursor.getLong(2));
			comment.setCustommer_id(cursor.getInt(3));
			comment.setBill_status(cursor.getInt(4));
			comment.setBill_type(cursor.getInt(5));
			comment.setCreate_date(cursor.getLong(6));
			comment.setCreate_user(cursor.getInt(7));
			comment.setEdit_date(cursor.getLong(8));
			comment.setEdit_user(cursor.getInt(9));
			comment.setSync_status(cursor.getInt(10));
			comment.setSync_type(cursor.getInt(11));
			comment.setSync_date(cursor.getLong(12));
			comment.setDevice_id(cursor.getString(13));
			comment.setDiscount(cursor.getFloat(14));
			comment.setCredit_status(cursor.getInt(15));
			comment.setPay(cursor.getInt(16));
			comment.setPay_type(cursor.getInt(17));

			billList.add(comment);
			cursor.moveToNext();
		}

		cursor.close();

		return billList;
	}
	// get credit

	public ArrayList<Bill> getcusbillcredit(int cusid) {
		ArrayList<Bill> creditlist = new ArrayList<Bill>();
		Cursor cursor = database.rawQuery("SELECT * FROM bill where custommer_id = '"+cusid+"' and credit_status = 1;", null);
		Bill comment = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {


			comment = new Bill();
			comment.setId(cursor.getInt(0));
			comment.setBill_no(cursor.getString(1));
			comment.setBill_date(cursor.getLong(2));
			comment.setCustommer_id(cursor.getInt(3));
			comment.setBill_status(cursor.getInt(4));
			comment.setBill_type(cursor.getInt(5));
			comment.setCreate_date(cursor.getLong(6));
			comment.setCreate_user(cursor.getInt(7));
			comment.setEdit_date(cursor.getLong(8));
			comment.setEdit_user(cursor.getInt(9));
			comment.setSync_status(cursor.getInt(10));
			comment.setSync_type(cursor.getInt(11));
			comment.setSync_date(cursor.getLong(12));
			comment.setDevice_id(cursor.getString(13));
			comment.setDiscount(cursor.getFloat(14));
			comment.setCredit_status(cursor.getInt(15));
			comment.setPay(cursor.getInt(16));
			comment.setPay_type(cursor.getInt(17));

			creditlist.add(comment);
			cursor.moveToNext();
		}

		cursor.close();

		return creditlist;
	}


	// random number between 10000 and 29999
	public int gen() {
		Random r = new Random( System.currentTimeMillis() );
		// nextInt(2) + 1 is 1 or 2, giving 10000 or 20000, and nextInt(10000) adds 0 to 9999. For
		// example, draws of 1 and 4321 give 24321, so the result is always five digits. The seed
		// is the current millisecond, so calls within the same millisecond return the same number.
		return  (r.nextInt(2) + 1) * 10000 + r.nextInt(10000);
	}


	// gen new product code
	public String gennewproductcode() {
		// max product id

		String newid = maxid("product")+"";
		// Pads the id to at least three digits: 7 becomes "007" and 42 becomes "042". Ids of three
		// or more digits are left as they are.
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
			// An existing code gets a five-digit random suffix. The first character of safety_key,
			// then id 007, then 15432 forms that character followed by "00715432". safety_key must
			// be non-empty or substring throws.
			return getbranchtable("safety_key").substring(0, 1)+newid+((r.nextInt(2) + 1) * 10000 + r.nextInt(10000));
		}

	}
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
		Date billdate = new Date();
		// bill_date keeps only the calendar day, from the yyyy-MM-dd string. The by-date sums
		// below compare bill_date by equality, so their out_date must be the same day-only value.
		SimpleDateFormat date2 = new SimpleDateFormat("yyyy-MM-dd");
		String forrterdate = date2.format(billdate.getTime());
		Globalfunction.formatDate(billdate);
		Date date = new Date();
		ContentValues values = new ContentValues();

		int maxid = maxid("bill");


		// The bill number is the first three characters of the device id, then a five-digit gen()
		// value, then "-" and the row id. Device id "abc", gen 21034 and id 57 give "abc21034-57".
		// The device id must have at least three characters.
		String genbillno = LoginActivity.getGlobalandroid_id().substring(0, 3) + gen() + "-" + maxid;

		values.put("id", maxid);
		values.put("bill_no", genbillno);
		values.put("bill_date", Globalfunction.convertdateonlytotimestamp(forrterdate));
		values.put("custommer_id", Custommerid);
		// New regular bills start at bill_status 1; checkbillsell only reports bill_status 2.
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

	public String addnewbillpromotion(int Custommerid, int bill_type) {
		Date billdate = new Date();
		SimpleDateFormat date2 = new SimpleDateFormat("yyyy-MM-dd");
		String forrterdate = date2.format(billdate.getTime());
		Globalfunction.formatDate(billdate);
		Date date = new Date();
		ContentValues values = new ContentValues();

		int maxid = maxid("bill");


		// Same scheme with a "pro-" prefix. Promotion bills start at bill_status 2 and pay_type 4,
		// so checkbillsell treats them as sold at once.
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
		// Looks up the bill by numeric id, while getcredit looks it up by bill_no.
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
	public boolean checklotamount(int inventoryid) {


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
	 * count(qty) counts rows, not their quantities: three lines with qty 5 give 3.
	 */
	public int getcountlotamount(int inventoryid) {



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



	public void getpidfromoutinventory(String billid,String product_code,int refund_status,int addorremove) {

		Cursor cursor = database.rawQuery(

				"SELECT product_num FROM outinventory where bill_id = ? " +
						"and product_code = ? " +
						"and refund_status = '" + refund_status + "' limit 1;",
				new String[] { String.valueOf(billid), String.valueOf(product_code) });
		// A matching row must exist; on an empty cursor getInt(0) throws.
		cursor.moveToFirst();


		Log.d("asd",cursor.getInt(0)+"");

		// With 1 the product_num goes to additemtorefundinven, with 2 to removeitemtorefundinven.
		// Any other value only logs.
		if (addorremove == 1) {
			additemtorefundinven(billid, cursor.getInt(0));
		}else if (addorremove == 2) {
			removeitemtorefundinven(billid, cursor.getInt(0));
		}

		cursor.close();
	}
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


		// count(qty) counts sale lines, not units. The result is 0 when the product has no
		// inventory lot, even if outinventory has matching rows.
		int allsellqty = 0;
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


		// Unlike getallsellqty, this skips the inventory check, so it also counts products that
		// have no lot.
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


		Cursor chk = database.rawQuery(

				"SELECT Sum(outinventory.price) FROM  outinventory LEFT JOIN bill ON outinventory.bill_id = bill.bill_no WHERE bill.custommer_id = '"
						+ cusid + "' AND bill.bill_status = 2 AND bill.credit_status = 1 and refund_status = 1 and pay = 0 GROUP BY bill.custommer_id, bill.bill_status, bill.credit_status;",
				null);
		chk.moveToFirst();

		// The GROUP BY makes this query return no row at all when nothing matches, so the count
		// check must come first; reading the second cursor without it would fail on an empty
		// result. With no unpaid credit the method returns 0.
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

		Cursor cursor2 = database.rawQuery(

				"SELECT Sum(discount) FROM  bill WHERE bill.custommer_id = '"
						+ cusid + "' AND bill.bill_status = 2 AND bill.credit_status = 1 and pay = 0 ;",
				null);

		cursor2.moveToFirst();
		float totaldiscount = cursor2.getFloat(0);

		cursor2.close();

		return totaldiscount;
	}

	public int getcredit(String billid) {

		Cursor cursor = database.rawQuery(

				"SELECT credit_status FROM bill where bill_no = ?;",
				new String[] { String.valueOf(billid) });
		// A bill with this bill_no must exist; otherwise getInt(0) throws on the empty cursor.
		cursor.moveToFirst();

		int creditstatus = cursor.getInt(0);
		cursor.close();

		return creditstatus;

	}
	// sum discount from date
	public float sumdiscountfromdate(int refund_status,long out_date) {

		// Only bills with bill_status 2 on exactly that bill_date are summed.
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


		// Same sum as sumtotalsellfromdate but without subtracting bill discounts.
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


		Cursor cursor = database.rawQuery(

				"SELECT sum(price) FROM outinventory where out_date = '"+out_date+"' and refund_status = '"
						+ refund_status + "';",
				null);
		cursor.moveToFirst();

		float totalsell = cursor.getFloat(0);
		cursor.close();

		// Discounts of every bill on that day are subtracted except bills with bill_status 3.
		// Sales of 500 and discounts of 30 give 470.
		Cursor cursor2 = database.rawQuery(

				"SELECT sum(discount) FROM bill where bill_date = '"+out_date+"' and bill_status <> '3';",
				null);
		cursor2.moveToFirst();

		float dc = cursor2.getFloat(0);
		cursor2.close();

		return totalsell-dc;

	}





}
