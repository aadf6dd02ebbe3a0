/*
 * Holds a contact and a sort key: the upper-cased pinyin of the name. The key orders contacts in
 * compareTo.
 */
package com.jaltaren.ihome.utils.pinying;

/**
 * 联系人，按拼音排序
 */
public class Contacts implements Comparable<Contacts> {
    private String name;
    private String phone;
    private String pinyin;

    /**
     * 拼音大写；不以字母开头时前面加"#"
     */
    public Contacts(String name, String phone) {
        this.name = name;
        this.phone = phone;
        // A null name gives the key "#".
        String py = name == null ? "" : PinyinUtil.getPinyin(name).toUpperCase();
        // "李A" becomes "LIA", while "123" and an empty name get a leading "#", giving "#123" and
        // "#".
        if (py.length() > 0 && py.charAt(0) >= 'A' && py.charAt(0) <= 'Z') {
            pinyin = py;
        } else {
            pinyin = "#" + py;
        }
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int compareTo(Contacts another) {
        // '#' sorts before 'A', so contacts whose key does not start with a letter come first.
        return pinyin.compareTo(another.pinyin);
    }
}
