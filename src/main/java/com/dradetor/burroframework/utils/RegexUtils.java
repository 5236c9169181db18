/*
 * Pattern checks for mobile and landline numbers, numeric codes, Chinese names and usernames. The
 * phone and numeric checks first remove dashes and spaces with stripSeparators. Null or empty
 * input always yields false.
 */
package com.dradetor.burroframework.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtils {
	/**
	 * 去掉字符串中间的"-"和空格字符
	 */
	public static String stripSeparators(String phone) {
		// Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(phone)) {
			if (phone.contains("-")) {
				phone = phone.replaceAll("-", "");
			}
			if (phone.contains(" ")) {
				phone = phone.replaceAll(" ", "");
			}
		}
		return phone;
	}

	/**
	 * 判断给出的字符串是否为合法的手机号码
	 */
	public static boolean isMobilePhone(String phone) {
		boolean ret = false;
		if (!TextUtils.isEmpty(phone)) {
			// After stripping, an optional country prefix from the listed forms is followed by a
			// three-character carrier prefix and eight digits. The prefix is 13, 14 or 17 with any
			// digit, 15 with any digit except 4, or the 18 class. For example, "+86 13812345678"
			// becomes "+8613812345678" and matches.
			phone = stripSeparators(phone);
			Pattern p = Pattern.compile("^((\\+86)|(86)|(\\+86 )|(086)|(\\+086))?((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
			Matcher m = p.matcher(phone);
			ret = m.matches();
		}
		return ret;
	}
	
	/**
	 * 判断给出的字符串是否是座机电话
	 */
	public static boolean isLandlinePhone(String phone) {
		boolean ret = false;
		if (!TextUtils.isEmpty(phone)) {
			phone = stripSeparators(phone);
			// Matching runs on the stripped string, so "010-12345678" is tested as "01012345678"
			// and fits 0\d{2}\d{8}. A parenthesised area code such as "(0755)1234567" fits its own
			// form.
			Pattern p = Pattern.compile("(0\\d{2})-\\d{8}|(0\\d{3})-\\d{7,8}|(0\\d{2})\\d{8}|(0\\d{3})\\d{7,8}|(\\(0\\d{3}\\))\\d{7,8}|(\\(0\\d{2}\\))\\d{8}|(0\\d{3})\\d{7,8}");
			Matcher m = p.matcher(phone);
			ret = m.matches();
		}
		return ret;
	}

	/**
	 * 判断给出的字符串是否是5到12位纯数字
	 */
	public static boolean isNumericCode(String number) {
		boolean ret = false;
		if (!TextUtils.isEmpty(number)) {
			number = stripSeparators(number);
			// Separators are removed before counting, so "12-345" becomes "12345" and passes the
			// 5-to-12-digit rule.
			Pattern p = Pattern.compile("^\\d{5,12}$");
			Matcher m = p.matcher(number);
			ret = m.matches();
		}
		return ret;
	}

	/**
	 * 判断是否为中文姓名
	 */
	public static boolean isChineseName(String name) {
		boolean ret = false;
		if (!TextUtils.isEmpty(name)) {
			Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{2,15}$");
			Matcher m = p.matcher(name);
			ret = m.matches();
		}
		return ret;
	}

	/**
	 * 判断是否为合法用户名(3~20个中英文或数字自由组合)
	 */
	public static boolean isValidUsername(String userName) {
		boolean strResult = false;
		if (!TextUtils.isEmpty(userName)) {
			String strPattern = "^[\\u4e00-\\u9fa5|a-zA-Z|\\d]{3,20}$";
			String numPattern = "^\\d{3,20}$";
			Pattern p = Pattern.compile(strPattern);
			Pattern p2 = Pattern.compile(numPattern);
			Matcher m = p.matcher(userName);
			Matcher m2 = p2.matcher(userName);
			// The name must fit the 3-to-20 character class and must not be made only of digits,
			// so "abc" passes and "123" fails.
			if (m.matches()&&(!m2.matches())) {
				strResult = true;
			}
		}
		return strResult;
	}
}
