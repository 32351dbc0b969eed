/*
 * Plain constants with no fields or methods; each one carries only its identity.
 */
package com.lanvovel.enums;

/**
 * Tells the card list which screen opened it: the payment log, the registration or card removal.
 */
public enum CardListLauncher {
    LOGS,
    REGISTRATION,
    REMOVE
}
