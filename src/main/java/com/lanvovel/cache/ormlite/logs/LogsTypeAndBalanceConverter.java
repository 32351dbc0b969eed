/*
 * Turns raw log strings into display values. A numeric type code becomes a LogType, and a decimal
 * amount becomes space-grouped digits with a comma and at most two decimals.
 */
package com.lanvovel.cache.ormlite.logs;

import com.lanvovel.enums.LogType;

public class LogsTypeAndBalanceConverter {


	public static LogType determineType(String type) {
		// Only the exact codes "3", "2" and "45" are recognised; any other code becomes CANCEL.
		return type.contentEquals("3") ? LogType.INCOME : type.contentEquals("2") ? LogType.OUTCOME : type.contentEquals("45") ? LogType.BONUS : LogType.CANCEL;
	}

	public static String getFormatCoinsBalance(String balance) {
		String result;
		// A dot and a comma both work as the separator. A string with two separators, such as
		// "1.234,5", splits into three parts and is grouped whole.
		String [] balanceParts = balance.replace(".", ",").split(",");
		if(balanceParts.length == 2){
			result = splitBalance(balanceParts[0]);
			String coins = balanceParts[1];
			if(coins.length() == 1)
				coins += "0";
			// Extra decimals are cut off, not rounded. For example, "2.999" gives "2,99", while
			// "7.00" gives just "7".
			if(coins.length() > 2)
				coins = coins.substring(0, 2);
			if(!coins.equals("00"))
				result += "," + coins;
		} else
			result = splitBalance(balance);
		return result;
	}

	private static String splitBalance(String balance) {
		// Digits are grouped from the right: the text is reversed, a space goes before every third
		// character, and the result is reversed back and trimmed. For example, "1234567" becomes
		// "1 234 567".
		StringBuffer buffer = new StringBuffer(balance).reverse();
		StringBuilder newBuffer = new StringBuilder();
		char [] temp = buffer.toString().toCharArray();
		for(int i = 0; i < temp.length; i++){
			if(i%3 == 0)
				newBuffer.append(" ").append(temp[i]);
			else
				newBuffer.append(temp[i]);
		}
		return newBuffer.reverse().toString().trim();
	}

}
