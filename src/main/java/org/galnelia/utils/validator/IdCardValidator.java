/*
 * Validates 18-character identity numbers by digit format, a weighted mod-11 check character, a
 * first digit of 1 to 7 and a birth date from 1900-01-01 to 2024-12-31, with optional parity and
 * age checks layered on top. A static initializer fills the two lookup tables that isValid reads,
 * and calculate appends the check character to a 17-digit prefix.
 */
package org.galnelia.utils.validator;

import java.util.Date;

import org.galnelia.utils.DateUtils;

public class IdCardValidator {
    
    
    // 下标为 日期(yyyyMMdd) - 19000101，覆盖1900-01-01至2024-12-31
    private static final boolean[] dates = new boolean[20241231 - 19000101 + 1];
    
    private static final String verifyLastData ="10X98765432";
    
    /**
     * Maps a check character's offset from '0' to the remainder it stands for; 'X' minus '0' is
     * 40, hence 41 slots.
     */
    private static final int[] last = new int[41];
    

    static {
        for (int j = 0, len = verifyLastData.length(); j < len; j++) {
            last[verifyLastData.charAt(j) - '0'] = j;
        }
        // Only real calendar dates become true, so indexes for month 13 or April 31 stay false and
        // are rejected.
        for (int year = 1900; year < 2025; year++)
            for (int month = 1; month <= 12; month++)
                for (int day = 1, e = daysInMonth(year, month); day <= e; day++)
                    dates[year * 10000 + month * 100 + day - 19000101] = true;
    }

    private static int daysInMonth(int year, int month) {
    	int daysInMonth;
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
        	daysInMonth = 31;
        	break;
        case 4:
        case 6:
        case 9:
        case 11:
        	daysInMonth =  30;
        	break;
        case 2:
            daysInMonth =  ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0) ? 29 : 28;
            break;
        default:
        	daysInMonth = 30;
            break;
        }
        return daysInMonth;
    }


    public static boolean isValid(String idCard, boolean isMale) {
        boolean r = isValid(idCard);
        // A character code has the same parity as its digit because '0' is 48, so an odd 17th
        // digit passes only with isMale true and an even one only with false.
        if(r && isMale ^ idCard.charAt(16) % 2 == 0) {
            return true;
        }
        return false;
    }
    
    public static boolean isValid(String idCard, boolean isMale, int minAge, int maxAge) {
        boolean r = isValid(idCard, isMale);
        if(r) {
            return checkAge(idCard, minAge, maxAge);
        }
        return false;
    }
    
    public static boolean isValid(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        int dateCode = 0;
        if ('x' == idCard.charAt(17)) {
            idCard = idCard.toUpperCase();
        }
        char[] arr = idCard.toCharArray();
        // The seventeen weights add up to 100, so subtracting 48 times 100 turns the weighted sum
        // of character codes into the weighted sum of digit values.
        sum = arr[0] * 7 + arr[1] * 9 + arr[2] * 10 + arr[3] * 5 + arr[4] * 8 + arr[5] * 4 + arr[6] * 2 + arr[7] * 1 + arr[8] * 6 + arr[9] * 3 + arr[10] * 7 + arr[11] * 9 + arr[12] * 10 + arr[13] * 5 + arr[14] * 8 + arr[15] * 4 + arr[16] * 2 - 4800;
        if (arr[0] > '9' || arr[1] > '9' || arr[2] > '9' || arr[3] > '9' || arr[4] > '9' || arr[5] > '9' || arr[6] > '9' || arr[7] > '9' || arr[8] > '9' || arr[9] > '9' || arr[10] > '9' || arr[11] > '9' || arr[12] > '9' || arr[13] > '9' || arr[14] > '9' || arr[15] > '9' || arr[16] > '9' || arr[0] < '0' || arr[1] < '0' || arr[2] < '0' || arr[3] < '0' || arr[4] < '0' || arr[5] < '0' || arr[6] < '0' || arr[7] < '0' || arr[8] < '0' || arr[9] < '0' || arr[10] < '0' || arr[11] < '0' || arr[12] < '0' || arr[13] < '0' || arr[14] < '0' || arr[15] < '0' || arr[16] < '0' || (arr[17] < 'X' && arr[17] > '9') || arr[17] < '0' || arr[17] > 'X') {
            return false;
        }
        
        // 验证校验码
        if (sum % 11 != last[arr[17] - '0']) {
            return false;
        }
        // 验证日期
        dateCode = arr[6] * 10000000 + arr[7] * 1000000 + arr[8] * 100000 + arr[9] * 10000 + arr[10] * 1000 + arr[11] * 100 + arr[12] * 10 + arr[13] - 552333429;
        // 首位须为1-7，且出生日期须在有效范围内
        if ('0' < arr[0] && arr[0] < '8' && dateCode >= 0 && dateCode < dates.length && dates[dateCode]) {
            return true;
        }
        return false;
    }
    
    /**
     * 检查身份证中的出生日期距今是否至少满minAge岁，且年份差小于maxAge。
     * 参数不大于0时不做对应检查。
     */
    public static final boolean checkAge(String idCard, int minAge, int maxAge) {
        if(idCard.length() != 18) return false;
        char[] arr = idCard.toCharArray();
        // Character codes are not offset here; the same 533333328 surplus in nowCode cancels in
        // the subtraction, so birth 20000615 against today 20180614 gives 179999, under 180000 for
        // minAge 18.
        int dateCode = arr[6] * 10000000 + arr[7] * 1000000 + arr[8] * 100000 + arr[9] * 10000 + arr[10] * 1000 + arr[11] * 100 + arr[12] * 10 + arr[13];
        int nowCode;
        // The current date is read as eight characters with the birth-date weights, so it must be
        // formatted in yyyyMMdd order.
        char[] nowc = DateUtils.getTimeString(new Date(), DateUtils.STYLE_YEAR_DAY_NOSYMBOL).toCharArray();
        nowCode = nowc[0] * 10000000 + nowc[1] * 1000000 + nowc[2] * 100000 + nowc[3] * 10000 + nowc[4] * 1000 + nowc[5] * 100 + nowc[6] * 10 + nowc[7];
        
        if(minAge > 0) {
            if((nowCode - dateCode)  < (minAge * 10000)) {
                // 未满minAge岁
                return false;
            }
        }
        if(maxAge > 0) {
            // Dividing by 10000 gives the year plus 53333 for both codes, since MMdd plus 3328
            // never reaches 10000, so the difference is the plain year difference.
            if((nowCode / 10000 - dateCode / 10000)  >= maxAge) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 根据身份证的前17位计算校验码（数字或X），返回补全后的18位号码。
     */
    public static String calculate(String idCard) {
        char[] arr = idCard.toCharArray();
        if(arr.length != 17)
            return null;
        int sum = arr[0] * 7 + arr[1] * 9 + arr[2] * 10 + arr[3] * 5 + arr[4] * 8 + arr[5] * 4 + arr[6] * 2 + arr[7] * 1 + arr[8] * 6 + arr[9] * 3 + arr[10] * 7 + arr[11] * 9 + arr[12] * 10 + arr[13] * 5 + arr[14] * 8 + arr[15] * 4 + arr[16] * 2 - 4800;
        // The remainder indexes verifyLastData directly; for the prefix in main the weighted sum
        // is 106, remainder 7, giving check character '5'.
        int s = sum % 11;
        return idCard+verifyLastData.charAt(s);
    }

	/**
	 * Demonstration entry point that prints 110101199001010015.
	 */
	public static void main(String[] args) {
		System.out.println(calculate("11010119900101001"));
	}
}
