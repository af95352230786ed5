package com.zf.windpower.util;

import java.util.regex.Pattern;

public class FormatCheckUtils {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && Pattern.matches("1[3-9]\\d{9}", phone);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+", email);
    }

    /**
     * The password rule: 8 to 18 letters and digits, both kinds present, no character three
     * times in a row.
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && Pattern.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{8,18}", pwd)
                && !Pattern.compile("(.)\\1\\1").matcher(pwd).find();
    }
}
