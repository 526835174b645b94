/*
 * Reads phone entries from the system contacts provider into PhoneDto lists. Each row of the phone
 * table is one number, so a contact with two numbers yields two PhoneDto objects sharing a name.
 * getContact checks the contacts permissions first and returns an empty list without them;
 * getPhone queries directly, asking only for the number and display-name columns.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.tencent.qcloud.tim.uikit.bean.PhoneDto;

import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {

    /**
     * Column names in the phone data table, used as the projection and for column index lookups in
     * getPhone.
     */
    public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
    public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    private Context context;
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * 获取系统联系人
     */
    public List<PhoneDto> getContact() {
        List<PhoneDto> list = new ArrayList<>();

        // Both READ_CONTACTS and WRITE_CONTACTS must be granted; if either is missing the query is
        // skipped and the empty list comes back.
        if (PermissionHelper.hasPermissions(context, Manifest.permission.READ_CONTACTS)&& PermissionHelper.hasPermissions(context, Manifest.permission.WRITE_CONTACTS)){
            // A null projection asks the provider for every column of each phone row.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                //联系人Id
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                //联系人号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //联系人姓名
                String phoneName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // PhoneDto takes the name first and the number second, as in getPhone.
                PhoneDto phoneDto = new PhoneDto(phoneName,phoneNumber);
                list.add(phoneDto);
            }
            cursor.close();
        }
        return list;
    }


    public List<PhoneDto> getPhone( ){
        // Unlike getContact it does no permission check itself, so the caller must already hold
        // READ_CONTACTS.
        List<PhoneDto> list = new ArrayList<>();
        // 获得ContentResolver
        ContentResolver cr = context.getContentResolver();
        // 查询哪几个字段
        String[] columns = { NUM, NAME };
        // 获得游标:
        Cursor cursor =
                cr.query(phoneUri, columns, null, null, null);
        // 遍历集合：
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(NAME));
            String phone = cursor.getString(cursor.getColumnIndex(NUM));

            PhoneDto phoneDto = new PhoneDto(name,phone);
            list.add(phoneDto);
        }
        cursor.close();
        return list;
    }

}
