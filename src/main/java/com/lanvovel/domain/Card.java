/*
 * Holds one card's data as strings (number, pin, barcode, image, balance and last update) and
 * keeps derived forms beside them: a spaced number and drawables decoded whenever the barcode or
 * image string is set. toString writes the fields as HashMap text, and the String constructor
 * parses that text back. saveEncryptedCard encrypts that text into preferences keyed by number and
 * adds the card to the static Cards list. A Context is needed for resources, dp conversion and
 * storage.
 */
package com.lanvovel.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.Empty;
import com.lanvovel.utils.ImageHelper;
import com.lanvovel.utils.MetricConverter;
import com.lanvovel.utils.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Card {

	public static final String SECRET_KEY = "CARD_SECRET_KEY_PLACEHOLDER";
	public static final String FILE_NAME = "socarcards";
	public static final int NUMBER_LENGTH = 12;
	public static final int PIN_LENGTH = 6;
	public static final int FRONT_IMAGE_HEIGHT_DP = 185;
	public static final int FRONT_IMAGE_WIDTH_DP = 296;
	// Fields
	private String number;
	private String pin;
	private String barcodeString;
	private Drawable cardImageDrawable;
	private Drawable barcodeDrawable;
	private String cardImageString;
	private String balance = "";
	private String lastUpdateDate = "";
	private String lastUpdateTime = "";
	private Context context;
	private String splitNumber;
	private String splitBalance;
	private int frontImageHeightPixels;
	private int frontImageWidthPixels;
	private Bitmap cardImageBitmap;

	/**
	 * Balance, date and time start at placeholder values; number, pin, barcode and image stay null
	 * until set, and toMap then writes them as null.
	 */
	public Card(Context context) {
		this.context = context;
		this.setBalance("0");
		this.setLastUpdateDate("00.00.0000");
		this.setLastUpdateTime("00:00");
	}
	
	/**
	 * Parses the text toString produces, such as "{number=123, balance=10.5}": the part between
	 * the first "{" and the first "}" is split at ", " and each entry at "=", giving key "number"
	 * with value "123". Keys are matched by substring, unknown keys are ignored, and an entry
	 * without "=" gives an empty value. Text with no "}" makes substring throw, which
	 * loadFromPhysicalMemory catches and skips.
	 */
	public Card(Context context, String card) {
		this(context);
		if(card!=null & card!="") {
			int start = card.indexOf("{") + 1;
	        int end = card.indexOf("}");

	        String temp = card.substring(start, end);
	        String[] dict = temp.split(", ");
	        
	        for (String string : dict) {
		        String[] key_val = string.split("=");
		        String key = key_val[0];
		        String val = key_val.length > 1 ? key_val[1] : "";
		        if(key.contains("number")){
		        	this.setNumber(val);
		        }
		        if(key.contains("pinCode")){
		        	this.setPin(val);
		        }
		        if(key.contains("code")){
		        	this.setBarcodeString(val);
		        }
		        if(key.contains("lastUpdateDate")){
		        	this.setLastUpdateDate(val);
		        }
		        if(key.contains("lastUpdateTime")){
		        	this.setLastUpdateTime(val);
		        }
		        if(key.contains("balance")){
		        	this.setBalance(val);
		        }
		        if(key.contains("image")){
		        	this.setCardImageString(val);
		        }
		        if(key.contains("log")){
		        }
			}
		}
	}

	private void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	private void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	private String getLastUpdateDate() {
		return lastUpdateDate;
	}

	private String getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * The resource id names a format string that receives the last update date as its first
	 * argument and the time as its second.
	 */
	public String getFormattedUpdateDate(int updateDateTemplate) {
		String updateDateString = getDateUpdateTemplate(updateDateTemplate);

		return String.format(updateDateString, getLastUpdateDate(), getLastUpdateTime());
	}

	private String getDateUpdateTemplate(int updateDateTemplate) {
		return context.getResources().getString(updateDateTemplate);
	}

	/**
	 * Stores the day and full month name in the Russian locale, and the time in 24-hour form, so
	 * 9:05 in the evening gives "21:05".
	 */
	public void setLastUpdate(Date date) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMMM", new Locale("ru", "RU"));
		SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", new Locale("ru", "RU"));
		String lastTimeUpdate = timeFormatter.format(date);
		String lastDateUpdate = dateFormatter.format(date);
		this.setLastUpdateTime(lastTimeUpdate);
		this.setLastUpdateDate(lastDateUpdate);
	}

	public void setNumber(String number) {
		this.number = number;
		setSplitNumber(number);
	}

	/**
	 * Puts a space before positions 0, 4, 8 and so on, so "123456789012" becomes " 1234 5678
	 * 9012", with a leading space.
	 */
	private void setSplitNumber(String number) {
		StringBuilder splitNumberBuilder = new StringBuilder();
		char[] numberCharArray = number.toCharArray();

		for (int position = 0; position < numberCharArray.length; position++)
			if (isEndOfFourNumberGroup(position)) {
				splitNumberBuilder.append(" ");
				splitNumberBuilder.append(numberCharArray[position]);
				continue;
			} else {
				splitNumberBuilder.append(numberCharArray[position]);
				continue;
			}
		splitNumber = splitNumberBuilder.toString();
	}

	private boolean isEndOfFourNumberGroup(int position) {
		return position % 4 == 0;
	}

	public String getNumber() {
		return this.number;
	}

	public String getSplitNumber() {
		return this.splitNumber;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getPin() {
		return pin;
	}

	/**
	 * Converted to pixels once, when set; the getter returns 0 until this is called.
	 */
	public void setFrontImageHeightDip(int frontImageHeightDip) {
		this.frontImageHeightPixels = DipToPixels(frontImageHeightDip);
	}

	public int getFrontImageHeightPixels() {
		return frontImageHeightPixels;
	}

	public void setFrontImageWidthDip(int frontImageWidthDip) {
		this.frontImageWidthPixels = DipToPixels(frontImageWidthDip);
	}

	public int getFrontImageWidthPixels() {
		return this.frontImageWidthPixels;
	}

	private int DipToPixels(int dip) {
		return (int) MetricConverter.convertDpToPixel(dip, context);
	}

	/**
	 * Decodes the barcode string into a drawable at once, so each call replaces the previous
	 * drawable.
	 */
	public void setBarcodeString(String barcodeString) {
		this.barcodeString = barcodeString;
		setBarcodeDrawable(barcodeString);
	}

	public Drawable getBarcodeDrawable() {
		return barcodeDrawable;
	}

	@SuppressWarnings("deprecation")
	private void setBarcodeDrawable(String barcodeString) {
		Bitmap bitmapBarCode = Service.convertBase64StringToBitmap(barcodeString);

		barcodeDrawable = new BitmapDrawable(context.getResources(), bitmapBarCode);
	}

	/**
	 * An empty image string is stored but not decoded, which leaves any earlier drawable and
	 * bitmap in place.
	 */
	public void setCardImageString(String cardImageString) {
		this.cardImageString = cardImageString;
		if (Empty.isNot(cardImageString)) {
			setCardImageDrawable(cardImageString);
		}
	}

	public Drawable getCardImageDrawable() {
		return cardImageDrawable;
	}

	/**
	 * toMap writes a null image as the text "null", so a card parsed back without an image holds
	 * that text; here it counts as no image.
	 */
	public boolean hasLoadedImage() {
		return (this.cardImageString != null && !this.cardImageString.equals("") && !this.cardImageString.equals("null"));
	}

	@SuppressWarnings("deprecation")
	private void setCardImageDrawable(String cardImageString) {
		this.cardImageBitmap = Service.convertBase64StringToBitmap(cardImageString);
		this.cardImageBitmap = ImageHelper.getRoundedCornerBitmap(this.cardImageBitmap, 18);
		this.cardImageDrawable = new BitmapDrawable(context.getResources(), cardImageBitmap);
	}

	public Bitmap getCardImageBitmap() {
		return this.cardImageBitmap;
	}

	public String getBalance() {
		return this.balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Compares exact strings, so "10.5" and "10,5" count as different.
	 */
	public boolean isBalanceEqual(String otherBalance) {
		return this.balance.equals(otherBalance);
	}

	
	/**
	 * Reverses the digits, puts a space before every third one from the right, reverses back and
	 * trims: "1234567" becomes "1 234 567".
	 */
	private String splitBalance(String number) {
		StringBuffer buffer = new StringBuffer(number).reverse();
		StringBuilder newBuffer = new StringBuilder();

		char[] temp = buffer.toString().toCharArray();
		for (int i = 0; i < temp.length; i++) {
			if (i % 3 == 0) {
				newBuffer.append(" ").append(temp[i]);
			} else {
				newBuffer.append(temp[i]);

			}
		}

		return newBuffer.reverse().toString().trim();
	}

	public String getFormatBalance() {
		String formattedBalance = null;
		// A "." counts as the decimal comma. With one separator, the whole part is grouped and a
		// one-digit fraction is padded, so "1234.5" gives "1 234,50"; otherwise the whole balance
		// is grouped, so "1500" gives "1 500".
		String[] data = this.balance.replace(".", ",").split(",");
		if(data.length==2) {
			String kopeck = data[1];
			formattedBalance = splitBalance(data[0]);
			if (data[1].length() == 1) {
				kopeck = data[1] + "0";
			}
			formattedBalance = formattedBalance + "," + kopeck;
		}
		else {
			formattedBalance = splitBalance(this.balance);
		}
		return formattedBalance;
	}

	public String getSplitBalance() {
		return splitBalance;
	}

	public void saveEncryptedCard() {
		@SuppressWarnings("deprecation")
		SecurePreferences sPref = new SecurePreferences(context, Card.FILE_NAME, SECRET_KEY, true);
		try {
			String encrypted = AESCrypto.encrypt(this.toString());

			// Stored under the card number, so saving the same number again overwrites its entry;
			// an exception while encrypting or storing is printed, and the card is then not added
			// to the list.
			sPref.put(this.getNumber(), encrypted);
			// Adds the card only when no card with this number is listed; an existing object with
			// that number stays in the list and this one does not replace it.
			if(!Cards.findCardByNumber(this.getNumber())) {
				Cards.add(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String toString() {
		return this.toMap().toString();
	}
	
	/**
	 * The keys are the ones the String constructor looks for, so toString output parses back into
	 * the same fields.
	 */
	public Map<String,String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("number", this.number);
		map.put("pinCode", this.pin);
		map.put("code",this.barcodeString);
		map.put("lastUpdateDate", this.lastUpdateDate);
		map.put("lastUpdateTime", this.lastUpdateTime);
		map.put("image", this.cardImageString);
		map.put("balance", this.balance);
		return map;
	}
}
