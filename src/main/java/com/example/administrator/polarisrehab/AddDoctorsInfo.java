/*
 * Holds a doctor record as fourteen string fields and exposes them to ksoap2 serialization by
 * index, so each field can be read and written by position. getPropertyCount, getProperty,
 * getPropertyInfo and setProperty must all keep the same index-to-field mapping. That mapping
 * differs from the declaration order: indexes 6 to 13 are intent, office, phone, hospital,
 * address, Permitted, other and sex. Any index outside 0 to 13 returns null from getProperty and
 * is ignored by the other two switch methods.
 */
package com.example.administrator.polarisrehab;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AddDoctorsInfo implements KvmSerializable {
    public String D_username;//账号
    public String D_password;//密码
    public String D_name;//姓名
    public String D_mobile;//手机号
    public String D_email;//邮箱
    public String D_type;//类型

    public String D_sex;//性别
    public String D_phone;//座机号
    public String D_hospital;//医院
    public String D_office;//科室
    public String D_other;//其他信息
    public String D_intent;//意向
    public String D_address;//地址
    /**
     * Like the other fields, this one has no default and stays null until it is set directly or
     * through setProperty index 11.
     */
    public String D_Permitted;
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return D_username;
            case 1:
                return D_password;
            case 2:
                return D_name;
            case 3:
                return D_mobile;
            case 4:
                return D_email;
            case 5:
                return D_type;
            case 6:
                return D_intent;
            case 7:
                return D_office;
            case 8:
                return D_phone;
            case 9:
                return D_hospital;
            case 10:
                return D_address;
            case 11:
                return D_Permitted;
            case 12:
                return D_other;
            case 13:
                return D_sex;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases, 0 to 13, in the three switch methods. Lowering it drops
        // trailing fields such as D_sex. Raising it without adding cases leaves the extra indexes
        // without a name in getPropertyInfo and null in getProperty.
        return 14;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {

            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_username";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_password";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_name";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_mobile";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_email";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_type";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_intent";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_office";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_phone";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_hospital";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_address";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_Permitted";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_other";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "D_sex";
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Stores each incoming value in its toString form. A null value throws
        // NullPointerException before any field changes, and an unknown index is skipped without
        // error.
        switch (index) {
            case 0:
                D_username = value.toString();
                break;
            case 1:
                D_password = value.toString();
                break;
            case 2:
                D_name = value.toString();
                break;
            case 3:
                D_mobile = value.toString();
                break;
            case 4:
                D_email = value.toString();
                break;
            case 5:
                D_type = value.toString();
                break;
            case 6:
                D_intent = value.toString();
                break;
            case 7:
                D_office = value.toString();
                break;
            case 8:
                D_phone = value.toString();
                break;
            case 9:
                D_hospital = value.toString();
                break;
            case 10:
                D_address = value.toString();
                break;
            case 11:
                D_Permitted = value.toString();
                break;
            case 12:
                D_other = value.toString();
                break;
            case 13:
                D_sex = value.toString();
                break;
        }
    }
}
