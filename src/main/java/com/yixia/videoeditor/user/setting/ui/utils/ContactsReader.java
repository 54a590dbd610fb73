package com.yixia.videoeditor.user.setting.ui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.yixia.base.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @说明：读取通讯录中的姓名和手机号
 */

public class ContactsReader {
    /**
     * Returns one "name,phone" line per valid number, so a contact with two numbers gives two
     * lines. Any exception, including a missing contacts permission, returns "".
     */
    public static String readContactPhones(Context context) {
        try {
            StringBuffer sb = new StringBuffer();
            String phoneInfo = "";

            ContentResolver resolver = context.getContentResolver();
            // 获取手机联系人
            Cursor phones = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            while (phones.moveToNext()) {
                String contactId = phones.getString(phones.getColumnIndex("_id"));
                String name = phones.getString(phones.getColumnIndex("display_name"));
                // 查询该联系人的电话号码
                Cursor ph = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                while (ph.moveToNext()) {
                    String phone = ph.getString(ph.getColumnIndex("data1"));
                    if (!StringUtils.isEmpty(phone)) {
                        //去除空格
                        phone = phone.replace(" ", "").trim();
                        //去除-
                        phone = phone.replace("-", "").trim();
                        // Spaces and hyphens are removed first, so "+86 138-0000-0000" becomes
                        // "+8613800000000" and matches.
                        if (isValidPhone(phone)) {
                            sb.append(name);
                            sb.append(',');
                            sb.append(phone);
                            sb.append("\n");
                        }
                    }
                }
                ph.close();
            }
            phones.close();

            phoneInfo = sb.toString();
            return phoneInfo;
        } catch (Exception e) {

        }
        return "";
    }

    private static boolean isValidPhone(String phoneNumber) {
        // Optional +86 or 86, then a 1 followed by exactly 10 digits.
        String regExp = "^((\\+86)|(86))?[1]\\d{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }
}
