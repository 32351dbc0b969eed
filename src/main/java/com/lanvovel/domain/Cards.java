/*
 * Keeps the cards in one static list shared by the whole process. The list is null until add or
 * loadFromPhysicalMemory creates it, and clear sets it back to null, which size and isEmpty report
 * as empty. Lookups by number scan the list in order.
 */
package com.lanvovel.domain;

import android.content.Context;

import com.lanvovel.utils.AESCrypto;
import com.lanvovel.utils.SecurePreferences;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cards {

	private static CopyOnWriteArrayList<Card> cards;
	
	public static void clear() {
		cards = null;		
	}
	
	public static void add(Card card) {
		if(cards == null)
			cards = new CopyOnWriteArrayList<Card>();
		cards.add(card);
	}
	
	public static void remove(int index) {
		cards.remove(index);
	}

	public static boolean findCardByNumber(String number) {
		if(cards!=null) {
			for (Card card : Cards.cards) {
				if(card.getNumber().equals(number))
					return true;
			}
		}
		return false;
	}
	
	public static Card getCardByNumber(String number) {
		if(cards!=null) {
			for (Card card : Cards.cards) {
				if(card.getNumber().equals(number))
					return card;
			}
		}
		return null;
	}

	/**
	 * An id past the end falls back to the first card, so with two cards id 5 returns card 0; on
	 * an empty list, get(0) throws.
	 */
	public static Card getById(int id) {
		if (cards.size() < id + 1) {
			return cards.get(0);
		} else {
			return cards.get(id);
		}
	}

	@SuppressWarnings("deprecation")
	public static void loadFromPhysicalMemory(Context context) {
		SecurePreferences preferences = new SecurePreferences(context, Card.FILE_NAME, Card.SECRET_KEY, true);

        Map<String, String> allEncrypt = preferences.getAll();
        // Replaces the list, so cards held only in memory are dropped; an entry that fails to
        // decrypt or parse is printed and skipped.
        Cards.cards = new CopyOnWriteArrayList<Card>();
        for (String key : allEncrypt.keySet()) {
			try {
				String decrypted = AESCrypto.decrypt(allEncrypt.get(key));
				Card card = new Card(context, decrypted);
				
				cards.add(card);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}

	public static int size() {
		return cards!=null?cards.size():0;
	}

	public static CopyOnWriteArrayList<Card> getCards() {
		return cards;
	}

	public static boolean isEmpty() {
		return (cards == null || cards.size() == 0);
	}

	/**
	 * Unlike isEmpty, this expects the list to exist.
	 */
	public static boolean isNotEmpty() {
		return (cards.size() != 0);
	}
}
