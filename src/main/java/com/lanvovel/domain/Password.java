/*
 * Holds keys and a file name for stored password data, plus three mutable static fields shared by
 * the whole process; the class has no behavior of its own.
 */
package com.lanvovel.domain;

public class Password {

	public static final String PASSWORD_VALIDATION = "password_vlidation";
	public static final String PASSWORD_VALIDATION_FAIL = "password_vlidation_fail";
	public static final String PASSWORD_VALIDATION_SUCCESS = "password_vlidation_success";
	public static final String PASSWORD_SECRET_KEY = "PASSWORD_SECRET_KEY_PLACEHOLDER";
	public static final String PASSWORD_FILE_NAME = "password";
	public static final String PASSWORD_KEY = "password_key";
	public static final String REPEAT_PASSWORD = "reEnter";

	public static String PASSWORD_TEXT = null;
	public static boolean PROTECTION = false;
	public static boolean AUTHENTICATE = false;
}
