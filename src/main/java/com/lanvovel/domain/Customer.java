/*
 * Holds a customer's registration data as strings, each starting empty. The String constructor
 * parses "{key=value, ...}" text such as toString produces, and it also accepts alternative key
 * names and "; " separators. The birthday is kept in a "dd MMMM yyyy" display form and converted
 * back to the service form by getBirthdayService. Gender is reduced to "0" or "1", and the phone
 * is read in three positional parts.
 */
package com.lanvovel.domain;

import com.lanvovel.helpers.PlastekPhoneNumberHelper;
import com.lanvovel.utils.CommonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Customer {

	public static final String KEY = "user";
	public static final String FILE_NAME = "user";
	public static final String SECRET_KEY = "CUSTOMER_SECRET_KEY_PLACEHOLDER";
	// registration data
	private String id;
	private String login;
	private String password;
	private String email;
	private String surname;
	private String name;
	private String birthday;
	private String gender;
	private String address;
	private String phone;
	private String activationCode;
	private String profession;
	private String cardNumber;
	private String cardPinCode;

	/**
	 * Instance initializers run before the constructor body, so sdf is ready when the constructor
	 * calls setBirthday.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", CommonHelper.myLocale);
	Calendar calendar = Calendar.getInstance();

	/**
	 * These are static, so every Customer shares them, and they are not part of toMap or the
	 * parsed text.
	 */
	public static int TEMP_SECRET_QUESTION_ID;
	public static String TEMP_BIRTHDAY;
	public static String TEMP_GENDER;
	public static String TEMP_PROFESSION;

	public Customer() {
		this.setId("");
		this.setLogin("");
		this.setPassword("");
		this.setEmail("");
		this.setSurname("");
		this.setName("");
		this.setBirthday("");
		this.setGender("");
		this.setAddress("");
		this.setPhone("");
		this.setActivationCode("");
		this.setProfession("");
		this.setCardNumber("");
		this.setCardPinCode("");
	}

	public Customer(String user) {
		this();
		// Null or empty text leaves every field at its empty default.
		if (user != null && !user.isEmpty()) {
			int start = user.indexOf("{") + 1;
			// Uses the last "}", unlike Card, or the end when there is none; entries may be
			// separated by "; " or ", ".
			int end = user.contains("}") ? user.lastIndexOf("}") : user.length();

			// After the outer braces are cut off, "; " becomes ", " so both separators split
			// alike: "{name=A; email=b}" gives "name=A, email=b".
			String temp = user.substring(start, end).trim().replace("; ", ", ");
			// A separator counts only before the next "key=", so a value holding ", " stays whole.
			String[] dict = temp.split(", (?=\\w+=)");

			for (String string : dict) {

				// The limit of 2 keeps any later "=" inside the value, so "password=a=b" gives
				// "a=b".
				String[] key_val = string.split("=", 2);
				String key = key_val[0];
				String val = key_val.length > 1 ? key_val[1] : "";
				// Keys are matched with contains, but the name keys exactly, since "surname" also
				// contains "name". As in the login answer, firstName is the name and lastName the
				// surname.
				if (key.contains("id") | key.contains("customerID")) {
					this.setId(val);
				}
				if (key.contains("login") | key.contains("customerLogin")) {
					this.setLogin(val);
				}
				if (key.contains("password") | key.contains("customerPassword")) {
					this.setPassword(val);
				}
				if (key.contains("email")) {
					this.setEmail(val);
				}
				if (key.equals("surname") | key.equals("lastName")) {
					this.setSurname(val);
				}
				if (key.equals("name") | key.equals("firstName")) {
					this.setName(val);
				}
				if (key.contains("birthday") | key.contains("dob")) {
					this.setBirthday(val);
				}
				if (key.contains("gender")) {
					this.setGender(val);
				}
				if (key.contains("address")) {
					this.setAddress(val);
				}
				if (key.contains("phone")) {
					this.setPhone(val);
				}
				if (key.contains("activationCode") | key.contains("passport")) {
					this.setActivationCode(val);
				}
				if (key.contains("profession") | key.contains("occupation")) {
					this.setProfession(val);
				}
				if (key.contains("cardNumber")) {
					this.setCardNumber(val);
				}
				if (key.contains("cardPinCode")) {
					this.setCardPinCode(val);
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBirthdayService() {
		// Stays null if birthday is not in "dd MMMM yyyy" form, for example the empty default.
		String birthdayService = null;
		try {
			// Reverses setBirthday: "05", the month name and "1990" give "1990-03-05 00:00:00",
			// and the time part is always zero because the display form has none.
			birthdayService = sdf.format(new SimpleDateFormat("dd MMMM yyyy", CommonHelper.myLocale).parse(birthday));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return birthdayService;
	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMMM yyyy" ("1990-03-05 00:00:00" gives "05", the
	 * month name and "1990"); input that does not parse is kept unchanged.
	 */
	public void setBirthday(String birthday) {
		// toString writes the display form, which does not parse here, so a Customer parsed from
		// that text keeps its birthday unchanged.
		this.birthday = birthday;
		try {
			this.birthday = new SimpleDateFormat("dd MMMM yyyy", CommonHelper.myLocale).format(sdf.parse(birthday));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getGender() {
		return gender;
	}

	public String getGenderDisplay() {
		// Any value other than "0", including the "1" that setGender produces, shows the second
		// label.
		return gender.contentEquals("0") ? "Женский" : "Мужской";
	}

	public void setGender(String gender) {
		// Starts at "1", so the empty default and any unknown text count as "1"; only the first
		// label or "0" give "0", so the "0" or "1" from toMap keeps its value.
		this.gender = "1";
		if (gender.contentEquals("Женский") || gender.contentEquals("0"))
			this.gender = "0";
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The phone is split by position: "79161234567" gives "7", "916" and "1234567". A phone of
	 * fewer than four characters, such as the empty default, gives what it has and empty parts.
	 */
	public String getPhoneCountryCode() {
		return phone.substring(0, Math.min(1, phone.length()));
	}

	public String getPhoneOperatorCode() {
		return phone.substring(Math.min(1, phone.length()), Math.min(4, phone.length()));
	}

	public String getPhoneUserCode() {
		return phone.substring(Math.min(4, phone.length()), phone.length());
	}

	public void setLoginPhone(String phone) {
		this.phone = PlastekPhoneNumberHelper.clear(phone);
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardPinCode() {
		return cardPinCode;
	}

	public void setCardPinCode(String cardPinCode) {
		this.cardPinCode = cardPinCode;
	}
	/**
	 * Every key written here is one the String constructor matches, so toString output parses back
	 * into the same values.
	 */
	public Map<String,String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", this.getId());
		map.put("login", this.getLogin());
		map.put("password", this.getPassword());
		map.put("email", this.getEmail());
		map.put("surname", this.getSurname());
		map.put("name", this.getName());
		map.put("birthday", this.getBirthday());
		map.put("gender", this.getGender());
		map.put("address", this.getAddress());
		map.put("phone", this.getPhone());
		map.put("activationCode", this.getActivationCode());
		map.put("profession", this.getProfession());
		map.put("cardNumber", this.getCardNumber());
		map.put("cardPinCode", this.getCardPinCode());
		return map;
	}
	
	public String toString(){

		// HashMap order is not fixed; the parser matches entries by key, so the order does not
		// matter.
		return this.toMap().toString();
	}
}
