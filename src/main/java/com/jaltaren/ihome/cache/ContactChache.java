/*
 * Reads every phone row from the contacts provider into Contacts objects, with each number
 * normalised to digits only. getInstance stores the application context on one shared instance, so
 * it must be called before getConstacts.
 */
package com.jaltaren.ihome.cache;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jaltaren.ihome.utils.pinying.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录(需要READ_CONTACTS权限)
 */
public class ContactChache {

	private static ContactChache instance = new ContactChache();
	private Context context;

	public static ContactChache getInstance(Context context) {
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 读取通讯录中的姓名和号码,号码去掉空格、"-"和"+86"
	 */
	public List<Contacts> getConstacts() {
		List<Contacts> list = new ArrayList<Contacts>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// A null cursor gives an empty list rather than null.
		if (cursor == null) {
			return list;
		}
		// Each phone row becomes one entry, so a contact with several numbers is listed once per
		// number.
		while (cursor.moveToNext()) {
			// Example: "+86 123-4567" becomes "+861234567", and the prefix check below turns it
			// into "1234567".
			String phone = cursor.getString(1).replaceAll("[\\s-]", "");
			list.add(new Contacts(cursor.getString(0), phone.startsWith("+86") ? phone.substring(3) : phone));
		}
		cursor.close();
		return list;
	}
}
